/*
 * Uploads the images or single file chosen on a previous screen and shows per-item upload progress
 * in up to four thumbnail slots. Images are first batch-compressed on a background thread into
 * compressedPaths. A non-image file goes straight in unchanged. UploadTask then hands every entry
 * to ImageBusiness with this activity as the TransferCallback. The onProgress, onFinished and
 * onFailed callbacks animate the matching slot's SectorProgressView. When every image is done, the
 * batch is recorded in AnnotationStore and ComparativeModeActivity opens; a non-image file instead
 * leads to the cast control screen.
 */
package com.renroria.hitebridge.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renroria.communication.control.CastManager;
import com.renroria.communication.control.PenCommands;
import com.renroria.communication.business.ImageBusiness;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.bean.BatchIndexBean;
import com.renroria.hitebridge.bean.event.IndexImageSaveEvent;
import com.renroria.hitebridge.view.SectorProgressView;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.config.ConfigBuilder;
import com.renroria.library.utils.FileUtils;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.SystemUtils;
import com.renroria.library.utils.ToastUtils;
import com.renroria.library.utils.TransferCallback;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 上传所选文件并显示上传进度的activity
 */
public class FileUploadActivity extends BaseActivity implements View.OnClickListener, TransferCallback {

    private Context context;
    /**
     * Real display size in pixels, including system bars; only its height is used, to size the top
     * row for two selections.
     */
    private Point screenSize;

    private ArrayList<String> selectedPaths = new ArrayList<>();

    private LinearLayout bottomLayout, topLayout;
    private ImageView firstImage, secondImage, thirdImage, fourthImage;
    private SectorProgressView firstProgress, secondProgress, thirdProgress, fourthProgress;

    private View thirdLayout, cancelButton;
    private FrameLayout secondLayout, fourthLayout;
    /**
     * Upload sources keyed by selection index, so compressed results keep the order of
     * selectedPaths; UploadTask and the finish check in onFinished both read its size.
     */
    private SparseArray<String> compressedPaths;
    private int fileType;
    /**
     * Makes the one-time width change for the three-item layout run on the first global layout
     * pass only, since the listener is never removed.
     */
    private boolean layoutPending = true;
    /**
     * Static so a cancel survives into callbacks that arrive after finish(); onFinished checks it
     * before navigating, and onCreate resets it for each new screen.
     */
    public static boolean cancelled;

    private UploadTask uploadTask;

    /**
     * Stays -1 for non-image uploads; for images UploadTask sets it to the next batch number
     * before any transfer starts.
     */
    private int batchId = -1;
    private int batchSize = -1;
    private String fileName;
    /**
     * Grows by one on every onFinished call, so for images the batch counts as complete once the
     * number of calls matches the number of upload sources.
     */
    private List<Integer> finishedIndexes = new ArrayList<>();
    private List<BatchIndexBean> batchIndexList;
    private Map<Integer, List<BatchIndexBean>> batchIndexMap;
    private BatchIndexBean indexBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_upload);

        context = this;
        cancelled = false;

        // fileType 0 means images; other values are non-image files, and 4 asks UploadTask to
        // detect the type from the file itself.
        selectedPaths = getIntent().getStringArrayListExtra("SelectedList");
        fileType = getIntent().getIntExtra("fileType", 0);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);

        bottomLayout = (LinearLayout) findViewById(R.id.upload_bottom_layout);
        topLayout = (LinearLayout) findViewById(R.id.upload_top_layout);
        bottomLayout.setOnClickListener(this);

        firstImage = (ImageView) findViewById(R.id.upload_first);
        firstProgress = (SectorProgressView) findViewById(R.id.upload_loading_first);
        secondImage = (ImageView) findViewById(R.id.upload_second);
        secondProgress = (SectorProgressView) findViewById(R.id.upload_loading_second);
        secondLayout = (FrameLayout) findViewById(R.id.upload_second_layout);
        thirdImage = (ImageView) findViewById(R.id.upload_third);
        thirdProgress = (SectorProgressView) findViewById(R.id.upload_loading_third);
        fourthImage = (ImageView) findViewById(R.id.upload_fourth);
        fourthProgress = (SectorProgressView) findViewById(R.id.upload_loading_fourth);
        fourthLayout = (FrameLayout) findViewById(R.id.upload_fourth_layout);
        thirdLayout = findViewById(R.id.upload_third_layout);

        cancelButton = findViewById(R.id.upload_cancel);
        cancelButton.setOnClickListener(this);

        // The layout is adjusted before thumbnails load, so hidden slots never show an image.
        if (selectedPaths != null) updateLayoutForCount();
        loadThumbnails();

        compressedPaths = new SparseArray<>();
        // Images wait for compression to finish before upload. Any other type uploads only the
        // first selected path, uncompressed, and the screen closes at once if that file no longer
        // exists.
        if (fileType == 0) {
            //0为图片
            fileName = "";
            compressFiles();
        } else {
            File file = new File(selectedPaths.get(0));
            if (file.exists()) {
                fileName = file.getName();
                compressedPaths.put(0, selectedPaths.get(0));
                // The null check keeps a second task from starting if one is already set.
                if (uploadTask == null) {
                    uploadTask = new UploadTask();
                    uploadTask.execute();
                }
            } else {
                //针对错误的文件不能进行上传操作
                finish();
            }
        }
    }

    /**
     * 压缩图片
     */
    private void compressFiles() {

        //进行异步调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Tiny takes a String array, so the list is copied before the batch compress call.
                String[] paths = new String[selectedPaths.size()];
                selectedPaths.toArray(paths);
                Tiny.getInstance().source(paths).batchAsFile().batchCompress(new FileBatchCallback() {
                    @Override
                    public void callback(boolean isSuccess, String[] pathArray, Throwable t) {
                        long finishTime = System.currentTimeMillis();
                        // On success, compressed outputs are stored by their position in
                        // pathArray. On failure, the original paths are used, so the upload still
                        // goes ahead.
                        if (isSuccess) {
                            int i = 0;
                            for (String path : pathArray) {
                                compressedPaths.put(i++, path);
                            }
                        } else {
                            //如果图片压缩失败，则直接使用压缩前的图片
                            for (int idx = 0; idx < selectedPaths.size(); idx++) {
                                compressedPaths.put(idx, selectedPaths.get(idx));
                            }
                        }

                        // Upload begins only once there is a source for every selection; the null
                        // check prevents a second UploadTask if the callback fires again.
                        if (compressedPaths.size() == selectedPaths.size()) {
                            if (uploadTask == null) {
                                uploadTask = new UploadTask();
                                // Runs on its own cached thread pool rather than AsyncTask's
                                // default serial executor.
                                uploadTask.executeOnExecutor(Executors.newCachedThreadPool());
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 对布局进行更新
     */
    private void updateLayoutForCount() {
        // Counts of four or more keep the default layout; only the first four selections have
        // slots.
        switch (selectedPaths.size()) {
            case 1:  //只有一个文件选项的时候
                secondLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case 2:  //两个文件选项的时候
                bottomLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                // For example, a 1920-pixel-tall display gives the top row a fixed 960-pixel
                // height; weight is zeroed so the height is not redistributed.
                params.height = screenSize.y / 2;
                params.weight = 0;
                topLayout.setLayoutParams(params);
                break;
            case 3:  //三个文件选项的时候
                fourthLayout.setVisibility(View.GONE);
                // The third slot's measured width is known only after layout, so the halving waits
                // for a global layout pass.
                thirdLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (layoutPending) {
                            layoutPending = false;
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thirdLayout.getLayoutParams();
                            // With weight cleared, the third slot keeps half of the width it was
                            // first measured at, leaving the missing fourth slot's space empty.
                            params.width = thirdLayout.getMeasuredWidth() / 2;
                            params.weight = 0;
                            thirdLayout.setLayoutParams(params);
                        }
                    }
                });
                break;

        }
    }

    /**
     * 加载缩略图
     */
    private void loadThumbnails() {
        RequestOptions centerOption = new RequestOptions();
        centerOption.g();
        int size = selectedPaths.size();
        // Paths at index 4 and above fall through the switch and get no thumbnail.
        for (int i = 0; i < size; i++) {
            String path = selectedPaths.get(i);
            switch (i) {
                case 0:
                    Glide.with(this).load(path).apply(centerOption).into(firstImage);
                    break;
                case 1:
                    Glide.with(this).load(path).apply(centerOption).into(secondImage);
                    break;
                case 2:
                    Glide.with(this).load(path).apply(centerOption).into(thirdImage);
                    break;
                case 3:
                    Glide.with(this).load(path).apply(centerOption).into(fourthImage);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled; clicks on bottomLayout match no case and do nothing.
        switch (v.getId()) {
            case R.id.upload_cancel:    //文件上传取消按钮点击事件
                // The flag is set before finish(), so a late image-completion callback will not
                // open the next screen.
                cancelled = true;
                ImageBusiness.cancelTransfer(batchId,fileName);
                finish();
                break;
        }
    }

    @Override
    public void onProgress(final float progress, final int index) {
        // Every UI change is posted with runOnUiThread, because transfer callbacks may come from
        // worker threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator animator = null;
                        int duration = 0;
                        switch (index) {
                            case 0:
                                animator = ObjectAnimator.ofFloat(firstProgress, "progress", firstProgress.getProgress(), progress);
                                // The animation lasts 3000 ms per whole unit of progress. For
                                // example, 0.2 to 0.5 animates over 900 ms; a zero or backward
                                // step is clamped to 1 ms below.
                                duration = (int) ((progress - firstProgress.getProgress()) * 3000.0);
                                break;

                            case 1:
                                animator = ObjectAnimator.ofFloat(secondProgress, "progress", secondProgress.getProgress(), progress);
                                duration = (int) ((progress - secondProgress.getProgress()) * 3000.0);
                                break;

                            case 2:
                                animator = ObjectAnimator.ofFloat(thirdProgress, "progress", thirdProgress.getProgress(), progress);
                                duration = (int) ((progress - thirdProgress.getProgress()) * 3000.0);
                                break;

                            case 3:
                                animator = ObjectAnimator.ofFloat(fourthProgress, "progress", fourthProgress.getProgress(), progress);
                                duration = (int) ((progress - fourthProgress.getProgress()) * 3000.0);
                                break;
                        }

                        LogUtils.log("progress ===  " + index + "====" + progress);

                        // Indexes outside 0–3 leave the animator null, so they are only logged.
                        if (animator != null) {
                            animator.setDuration(duration > 1 ? duration : 1);
                            animator.start();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onFinished(final int index, final boolean shouldAdd, final boolean shouldToNext) {
        // onDestroy nulls uploadTask, so callbacks arriving after teardown are ignored.
        if (uploadTask == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator animator = null;
                        switch (index) {
                            case 0:
                                animator = ObjectAnimator.ofFloat(firstProgress, "progress", firstProgress.getProgress(), 1.0f);
                                break;

                            case 1:
                                animator = ObjectAnimator.ofFloat(secondProgress, "progress", secondProgress.getProgress(), 1.0f);
                                break;

                            case 2:
                                animator = ObjectAnimator.ofFloat(thirdProgress, "progress", thirdProgress.getProgress(), 1.0f);
                                break;

                            case 3:
                                animator = ObjectAnimator.ofFloat(fourthProgress, "progress", fourthProgress.getProgress(), 1.0f);
                                break;
                        }

                        // Recorded before the checks below, so this call counts toward completion.
                        finishedIndexes.add(index);
                        // The slot fills to 1.0 over 800 ms only when shouldAdd is false.
                        if (animator != null && !shouldAdd) {
                            animator.setDuration(800);
                            animator.start();
                        }

                        if (fileType == 0) {
                            // Navigation needs all three conditions: every image has reported, no
                            // cancel was made, and the transfer layer passed shouldToNext.
                            if (finishedIndexes.size() == compressedPaths.size()) {
                                if (cancelled) return;
                                if (shouldToNext) {
                                    EventBus.getDefault().post(new IndexImageSaveEvent());
                                    PenCommands.disableDrawing();
                                    SystemUtils.beforeNavigate();
                                    Intent intent = new Intent(getApplicationContext(), ComparativeModeActivity.class);
                                    // selectedPaths is rebuilt from compressedPaths in index order
                                    // before saveBatch, because saveBatch reads selectedPaths; the
                                    // batch therefore stores the uploaded copies.
                                    selectedPaths.clear();
                                    for (int i = 0; i < compressedPaths.size(); i++) {
                                        selectedPaths.add(compressedPaths.get(i));
                                    }
                                    saveBatch();
                                    // batchId was assigned in UploadTask before the transfers, so
                                    // ComparativeModeActivity receives the same id the batch is
                                    // saved under.
                                    intent.putExtra("batch", batchId);
                                    startActivity(intent);
                                    SystemUtils.afterNavigate();
                                }
                            }
                        } else {    //非图片文件，直接跳转到投屏
                            // This branch runs on every finish callback for a non-image file, with
                            // no count check, opening casting when ready or showing the miracast
                            // failure toast.
                            if (CastManager.isCastReady()) {
                                Intent cst = new Intent(getApplicationContext(), HHRemoteControlActivity.class);
                                startActivity(cst);
                            } else {
                                ToastUtils.show(getString(R.string.miracast_request_fail));
                            }
                            SystemUtils.beforeNavigate();
                            SystemUtils.afterNavigate();
                        }
                    }
                });
            }
        }).start();

    }

    @Override
    public void onFailed(final int index) {
        if (uploadTask == null) return;
        // Any failure stops the whole upload task and closes the screen, not just the failed item.
        uploadTask.cancel(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Indexes 0–3 reset that slot's progress to zero. Codes 4 and 5 are not slots;
                // each shows its own toast instead.
                switch (index) {
                    case 0:
                        firstProgress.setProgress(0.0f);
                        break;

                    case 1:
                        secondProgress.setProgress(0.0f);
                        break;

                    case 2:
                        thirdProgress.setProgress(0.0f);
                        break;

                    case 3:
                        fourthProgress.setProgress(0.0f);
                        break;

                    case 4:
                        ToastUtils.show(getString(R.string.can_not_upload));
                        break;

                    case 5:
                        ToastUtils.show(getString(R.string.upload_failed));
                        break;
                }
            }
        });

        // Called right after posting the UI runnable, so the reset or toast may run while the
        // activity is already finishing.
        finish();
    }

    /**
     * 保存批数据
     */
    private void saveBatch() {
        // Batches live in the shared AnnotationStore: a map from batch id to its entries, plus one
        // list of all entries.
        batchIndexMap = AnnotationStore.batchMap;
        batchIndexList = AnnotationStore.indexList;
        // Taken before the new entries are inserted, so it holds the entry count from earlier
        // batches.
        batchSize = batchIndexList.size();
        List<BatchIndexBean> batchIndexes = new ArrayList<>();
        int selectSize = selectedPaths.size();
        boolean isSingle = false;
        // A batch of zero or one file is marked single on each of its entries.
        if (selectSize <= 1) {
            isSingle = true;
        }
        LogUtils.log("保存时获取的选择的文件的个数===  " + selectSize);
        for (int i = 0; i < selectSize; i++) {
            indexBean = new BatchIndexBean();
            indexBean.setIndex(i);
            indexBean.setBatchIndex(batchId);
            indexBean.setOldPath(selectedPaths.get(i));
            // Old and new paths start out equal, both set to the uploaded copy.
            indexBean.setNewPath(selectedPaths.get(i));
            indexBean.setSingle(isSingle);
            batchIndexes.add(indexBean);
        }
        //添加到批次列表中
        AnnotationStore.indexList.addAll(0, batchIndexes);
        //保存批列表
        batchIndexMap.put(batchId, batchIndexes);

        ConfigBuilder builder = new ConfigBuilder(this);
        // Persists the id of the batch just saved through ConfigBuilder.
        builder.saveBatchIndex(batchId);
    }

    @Override
    public void onBackPressed() {
        // Cancels the transfer like the cancel button, but leaves the static cancelled flag unset.
        ImageBusiness.cancelTransfer(batchId, fileName);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling and nulling the task makes later onFinished and onFailed calls return early.
        if(uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
        super.onDestroy();
    }

    /**
     * Starts one transfer per upload source on a background thread; progress and results come back
     * through the activity's TransferCallback methods.
     */
    class UploadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            int size = compressedPaths.size();
            // Detection uses only the first path. For example, a PDF picked as type 4 becomes type
            // 2 and uploads as OTHER, while an image picked that way becomes type 0 and follows
            // the full image batch flow.
            if (fileType == 4) {
                //获取文件类型
                String filePath = compressedPaths.get(0);
                if (FileUtils.isImage(filePath)) {
                    fileType = 0;
                } else if (FileUtils.isVideo(filePath)) {
                    fileType = 1;
                } else if (FileUtils.isPdf(filePath)) {
                    fileType = 2;
                } else if (FileUtils.isDoc(filePath) || FileUtils.isXls(filePath)
                        || FileUtils.isPpt(filePath) || FileUtils.isTxt(filePath)) {
                    fileType = 3;
                } else {
                    fileType = 4;
                }
            }

            // The transfer layer distinguishes only two kinds: image, and everything else.
            ImageBusiness.FileType type = fileType != 0 ? ImageBusiness.FileType.OTHER : ImageBusiness.FileType.IMAGE;
            if (fileType == 0) {
                // Batch ids follow the number of batches already in the map. For example, three
                // existing batches make this one batch 3, the key saveBatch later stores it under.
                batchId = AnnotationStore.batchMap.size();
            }
            // Clears the static cancel flag left by any earlier transfer before new sends start.
            ImageBusiness.cancelled = false;

            ImageBusiness.setBatchCount(size);
            // Each transfer gets its index, which comes back as the slot number in the progress
            // and finish callbacks.
            for (int i = 0; i < size; i++) {
                ImageBusiness.transferFile(compressedPaths.get(i), batchId, i, type, size, FileUploadActivity.this);
            }
            // Always returns true once the transfer calls have been made; failures are reported
            // through onFailed, not through this result.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onResult(aBoolean);
        }

        /**
         * An empty hook that onPostExecute forwards the result to; it has no behaviour of its own.
         */
        protected void onResult(Boolean result) {

        }
    }
}
