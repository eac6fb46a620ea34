/*
 * Screen shown while a set of files uploads. It reads the path list, file type and scene type from
 * the Intent, starts the upload through UploadPresenter during onCreate, and shows each file as a
 * grid tile with the shared progress percentage. On success it either announces the files over ICE
 * and opens HomeActivity, or, for image uploads in a non-zero scene, records them, notifies
 * through the presenter and opens the remote control screen. Failure, cancel and the presenter's
 * lifecycle stop all finish the activity. getData must run before the upload and initView, because
 * both read the lists it fills.
 */
package com.zaldalia.hitebridge.ui.imageupload.upload.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.data.manager.ImageUploadDataManager;
import com.renroria.library.ice.fileupload.bean.ICEFileUploadBean;
import com.renroria.library.ice.fileupload.manager.ICEFileUploadManager;
import com.renroria.library.ice.imageupload.manager.ICEImageUploadManager;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.filetransmission.FileTransmissionManager;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.hitebridge.ui.imageupload.upload.presenter.UploadPresenter;
import com.zaldalia.hitebridge.ui.projectionscreen.pc.HHRemoteControlActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.ArrayList;

public class UploadActivity extends BaseActivity implements IUploadActivity, View.OnClickListener {


    private RxPermissions mPermission;
    /**
     * Replaced in getData by the Intent's list, which is also the list the presenter hands back on
     * success.
     */
    private ArrayList<String> uploadList = new ArrayList<>();
    /**
     * One UploadItem per path, shared with the adapter.
     */
    private ArrayList<UploadItem> itemList = new ArrayList<>();
    /**
     * Both default to 0 when the extras are missing. A scene type of 0 selects the plain
     * file-transfer path in uploadSuccess.
     */
    private int mFileType, mSceneType;


    private UploadPresenter mUploadPresenter;


    /**
     * 取消上传的按钮
     */
    private TextView cancle, cancleLand;
    private PictureAdapter adapter;
    private RecyclerView recyclerView;
    private View third_left_view, third_right_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, but updateLayout still handles landscape whenever
        // onConfigurationChanged reports it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_upload);

        StatusBarUtilNew.setColor(this, getColor(R.color.black));
        mUploadPresenter = new UploadPresenter(this);
        // Registering the presenter as an observer lets its onStop close the network and end this
        // screen.
        getLifecycle().addObserver(mUploadPresenter);


        getData();
        // getData calls finish when the list is null or empty. Returning here means no upload
        // starts and initView is never reached.
        if (isFinishing()) {
            return;
        }
        setImageData();
        // The upload starts before initView creates the adapter, so updateUploadProgress checks
        // the adapter for null.
        mUploadPresenter.uploadFile(mFileType, uploadList);
        initView();

    }

    private void getData() {
        Intent intent = getIntent();
        // Null when the extra is absent, which the check below handles.
        uploadList = intent.getStringArrayListExtra("uploadList");
        if (uploadList == null || uploadList.size() == 0) {
            ZLog.d("上传的集合为null");
            finish();
            return;
        }
        for (int i = 0; i < uploadList.size(); i++) {

            UploadItem item = new UploadItem(uploadList.get(i));
            itemList.add(item);
        }
        // A missing FILE_TYPE gives 0, which the presenter maps to "UNKNOWN".
        mFileType = intent.getIntExtra("FILE_TYPE", 0);
        mSceneType = intent.getIntExtra("SCENE_TYPE", 0);

        ZLog.i(TAG, "获取用户要上传的图片: " + uploadList.size());
        ZLog.i(TAG, "mSceneType: " + mSceneType);
        ZLog.i(TAG, "mFileType: " + mFileType);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The portrait and landscape cancel buttons behave the same way.
        if (id == R.id.cancel || id == R.id.cancel_land) {
            // Closes the shared manager's network before leaving.
            FileTransmissionManager.getInstance().closeNet();
            finish();
        }
    }

    private void setImageData() {

    }


    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        cancle = findViewById(R.id.cancel);
        cancleLand = findViewById(R.id.cancel_land);
        // The adapter must exist before updateLayout runs, because updateLayout's posted block
        // calls it.
        adapter = new PictureAdapter(itemList);
        recyclerView.setAdapter(adapter);

        // Posting defers the read until after layout, when the RecyclerView has a measured size
        // rather than zero.
        recyclerView.post(() -> {
            int width = recyclerView.getWidth();
            int height = recyclerView.getHeight();
            adapter.setRecyclerSize(width, height); // 设置宽高
            adapter.notifyDataSetChanged(); // 刷新 item
        });
        updateLayout(getResources().getConfiguration().orientation);

        cancle.setOnClickListener(this::onClick);
        cancleLand.setOnClickListener(this::onClick);

    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout(newConfig.orientation);
    }

    /**
     * Shows the cancel button that matches the orientation, replaces the grid layout manager with
     * a fresh column count, and passes the measured size to the adapter after the next layout.
     */
    private void updateLayout(int orientation) {
        int size = uploadList.size();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cancleLand.setVisibility(View.VISIBLE);
            cancle.setVisibility(View.GONE);
        } else {
            cancle.setVisibility(View.VISIBLE);
            cancleLand.setVisibility(View.GONE);
        }
        // 列数根据图片数量动态计算
        int spanCount = calculateSpanCount(size, orientation);

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        // 布局完成后重新设置 RecyclerView 宽高
        recyclerView.post(() -> {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int w = recyclerView.getWidth();
                int h = recyclerView.getHeight();
                adapter.setRecyclerSize(w, h);
                adapter.notifyDataSetChanged();
            } else {
                int w = recyclerView.getWidth();
                int h = recyclerView.getHeight();
                adapter.setRecyclerSize(w, h);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private int calculateSpanCount(int size, int orientation) {
        // 根据数量计算列数：1~2张每张一列，3~4张两列，其余三列
        if (size <= 2) return size;
        if (size <= 4) return 2;
        return 3;

    }


    @Override
    public void uploadSuccess(ArrayList<String> uploadList) {
        ZLog.d(TAG, "uploadSuccess: " + uploadList.toString());
        ZLog.d(TAG, " mSceneType: " + mSceneType);

        // Scene 0 always takes the file-transfer path. In any other scene, type 1 also takes it,
        // and every other type takes the image path.
        if (mSceneType == 0) {
            ZLog.d(TAG, "文件上传");
            fileUpload();
        } else {
            if (mFileType == 1) {
                ZLog.d(TAG, "视频上传");
                fileUpload();
            } else {
                ZLog.d(TAG, "影像上传");
                //存本地已上传影像数据单例
                for (int i = 0; i < uploadList.size(); i++) {
                    // Each path is stored in the singleton before the presenter sends the message.
                    ImageUploadDataManager.getInstance().addUploadedFile(uploadList.get(i));
                }
                mUploadPresenter.sendFileUploadMessage(mFileType, uploadList);

                // Opens the remote control screen with the "type" extra set to "image", and
                // finishes this one so Back does not return here.
                Intent intent = new Intent(this, HHRemoteControlActivity.class);
                intent.putExtra("type", "image");
                startActivity(intent);
                finish();
            }
        }


    }


    /**
     * 文件传输：发送视频和文件的上传消息
     */
    private void fileUpload() {
        // Builds the same name, path and "/timer/name" URL descriptors as the presenter, from this
        // activity's own uploadList.
        ArrayList<ICEFileUploadBean.Files> fileList1 = new ArrayList<>();
        for (int i = 0; i < uploadList.size(); i++) {
            ICEFileUploadBean.Files file = new ICEFileUploadBean.Files();
            file.setName(new File(uploadList.get(i)).getName());
            file.setPath(uploadList.get(i));
            file.setUrl("/" + DataManager.getInstance().getCurrentTimer() + "/" + new File(uploadList.get(i)).getName());
            ZLog.d(TAG, "file: " + file.toString());
            fileList1.add(file);
        }

        ICEFileUploadManager.getInstance().sendFileUpload(mFileType, fileList1);
        // The toast and navigation go to the UI thread because uploadSuccess is reached from the
        // presenter's OkHttp callback.
        runOnUiThread(() -> {
            Toast.makeText(this, R.string.LK_upload_success_tips, Toast.LENGTH_SHORT).show();
            ICEImageUploadManager.getInstance().endImageUpload();
            startActivity(new Intent(this, HomeActivity.class));
        });

    }

    @Override
    public void uploadFailed() {
        // Also reached from the presenter's onStop and from a non-200 response.
        finish();
    }

    @Override
    public void updateUploadProgress(int progress) {
        // The presenter reports one percentage for the whole batch, so every tile gets the same
        // value: 25 makes every ring show 25.
        runOnUiThread(() -> {
            for (UploadItem item : itemList) {
                item.progress = progress;
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        });
    }


    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }


}
