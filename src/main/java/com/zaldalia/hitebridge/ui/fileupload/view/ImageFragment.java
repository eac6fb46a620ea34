/*
 * Shows device images as a grid of thumbnails and lets the user check up to imageMaxCount of them
 * for upload. A media-store load fills mImageList, which the single adapter binds. Each bind loads
 * a thumbnail with Glide, restores the check mark from mSelectedList and wires two click handlers.
 * Checking or unchecking edits mSelectedList and reports the whole list to ISelectedSize, while
 * tapping a thumbnail opens PhotoEditActivity over all image paths. Main-thread EventBus events
 * remove or replace an image by position and keep both lists and the listener in step, and the
 * column count follows display rotation.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.renroria.library.bean.FileType;
import com.renroria.library.bean.event.DataChangeEvent;
import com.renroria.library.utils.Session;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.fileupload.model.FileBean;
import com.zaldalia.hitebridge.ui.imageupload.edit.view.PhotoEditActivity;
import com.zaldalia.hitebridge.utils.MediaStoreDataLoadTask;
import com.zaldalia.javatools.widget.recyclerview.CommonRecyclerViewAdapter;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageFragment extends Fragment {
    private static final String TAG = "ImageFragment";
    private CommonRecyclerViewAdapter<FileBean> mCommonRecyclerViewAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Backing list of the adapter built in initView; loads refill it in place with clear and
     * addAll instead of assigning a new list, so the list handed to the adapter stays the one that
     * holds the data.
     */
    private ArrayList<FileBean> mImageList = new ArrayList<>();
    /**
     * Checked images in the order they were checked; this same list object goes to ISelectedSize,
     * and bind matches it against rows by absolute path.
     */
    private ArrayList<FileBean> mSelectedList = new ArrayList<>();
    private ISelectedSize mISelectedSize;
    LinearLayout empty_data_layout;
    private int mSceneType;
    /**
     * Cap on mSelectedList; a tap that would push the selection past this count is refused.
     */
    private int imageMaxCount=9;

    public ImageFragment() {
    }

    /**
     * mSceneType is only passed on to PhotoEditActivity as "SCENE_TYPE". It is kept in the
     * arguments too, so a fragment the system rebuilds through the no-argument constructor keeps it.
     */
    public ImageFragment(  int mSceneType) {
        this.mSceneType = mSceneType;
        Bundle args = new Bundle();
        args.putInt("SCENE_TYPE", mSceneType);
        setArguments(args);
    }

    public void setISelectedSize(ISelectedSize mISelectedSize) {
        this.mISelectedSize = mISelectedSize;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        if (getArguments() != null) {
            mSceneType = getArguments().getInt("SCENE_TYPE");
        }
        // The adapter must exist before initData starts, because the load callback calls
        // notifyDataSetChanged on it.
        initView(view);
        initData();
        // The view can be created again for the same fragment, so registration is guarded;
        // onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initData() {
        new MediaStoreDataLoadTask(getContext(), new MediaStoreDataLoadTask.OnMediaStoreDataLoadListener() {
            @Override
            public void onStartLoad() {
            }

            @Override
            public void onFinishLoad(List<FileBean> data) {
                ZLog.d(TAG, "data size: " + data.size());
                // The empty layout is shown only when the load returns zero items.
                if (data.size() == 0) {
                    empty_data_layout.setVisibility(View.VISIBLE);
                }
                mImageList.clear();
                mImageList.addAll(data);
                mCommonRecyclerViewAdapter.notifyDataSetChanged();
            }
        }).execute(1);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        empty_data_layout = view.findViewById(R.id.empty_data_layout);
        // Starts hidden, and only initData's zero-result case makes it visible.
        empty_data_layout.setVisibility(View.INVISIBLE);
        mCommonRecyclerViewAdapter = new CommonRecyclerViewAdapter.Build<FileBean>().setContext(getContext()).setDataList(mImageList).setLayoutId(R.layout.image_list).build();
        // Runs on every bind, recycled holders included, so each row's listeners and check state
        // are set again here rather than once per view.
        mCommonRecyclerViewAdapter.setCommonRecyclerViewAdapterBackCall((holder, i) -> {
            ImageView fileIcon = holder.getView(R.id.file_icon);
            ImageView fileChecked = holder.getView(R.id.file_checked);
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.photo_null);

            options.placeholder(R.drawable.photo_null);
            // Thumbnails are center-cropped to fill the cell, and photo_null shows while loading
            // and on error.
            options.transform(new MultiTransformation<Bitmap>(new CenterCrop()));
            Glide.with(this).load(mImageList.get(i).getFile().getPath()).apply(options).into(fileIcon);

            ZLog.d(TAG, "刷新数据");
            ZLog.d(TAG, "mSelectedList" + mSelectedList.toString());
            ZLog.d(TAG, "mSelectedList size: " + mSelectedList.size());
            // Toggles this row's pick: unchecking removes the bean, checking adds it if there is
            // room, and either way ISelectedSize receives the whole current list.
            fileChecked.setOnClickListener(v -> {
                ZLog.d(TAG, "mSelectedList.size：" + mSelectedList.size());
                if (fileChecked.isSelected()) {
                    fileChecked.setSelected(false);
                    mSelectedList.remove(mImageList.get(i));
                    if (mISelectedSize != null) {
                        mISelectedSize.OnSelectedList(mSelectedList);
                    }
                } else {
                    // With 9 already checked, tapping a tenth shows the toast and returns before
                    // the mark or the list change.
                    if (mSelectedList.size() >= imageMaxCount) {
                        ZLog.d(TAG, "不能旋择超过9张图片：" + mSelectedList.size());
                        ToastUtils.show("单次最多上传9张图片");
                        return;
                    }
                    fileChecked.setSelected(true);
                    mSelectedList.add(mImageList.get(i));
                    if (mISelectedSize != null) {
                        mISelectedSize.OnSelectedList(mSelectedList);
                    }

                }
            });
            // Opens the editor at this row; the full list of image paths goes through Session
            // under ImagePath rather than in the intent, so "position" indexes that list.
            fileIcon.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), PhotoEditActivity.class);
                intent.putExtra("position", i);
                intent.putExtra("FILE_TYPE", 2);
                intent.putExtra("SCENE_TYPE", mSceneType);
                ArrayList<String> pathList = new ArrayList<>();
                for (int j = 0; j < mImageList.size(); j++) {
                    pathList.add(mImageList.get(j).getFile().getPath());
                }
                Session.getInstance().put("ImagePath", pathList);
                startActivity(intent);

            });
            ZLog.d(TAG, "mSelectedList size: " + mSelectedList.size());
            // Recycled holders can carry another image's mark, so it is cleared or set on every
            // bind; an empty selection skips the path scan.
            if (mSelectedList.size() == 0) {
                fileChecked.setSelected(false);
                return;
            }
            // Matching by absolute path lets a different FileBean for the same file still show as
            // checked.
            if (contains(mImageList.get(i).getFile().getAbsoluteFile().getAbsolutePath())) {

                fileChecked.setSelected(true);
            } else {

                fileChecked.setSelected(false);
            }
        });
        configurationChanged();
    }

    /**
     * Linear scan of mSelectedList, which is held to at most imageMaxCount entries by the click
     * handler.
     */
    private boolean contains(String pathName) {
        for (FileBean bean : mSelectedList) {
            if (bean.getFile().getAbsolutePath().equals(pathName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationChanged();
    }

    // Landscape shows 8 columns, natural portrait 4
    private void configurationChanged() {
        // ROTATION_180 uses the same layout as the natural orientation.
        int angle = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        // Each change builds a new GridLayoutManager and reattaches the same adapter, so the data
        // and selection carry across the column change.
        if (angle == Surface.ROTATION_90 || angle == Surface.ROTATION_270) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 8));
            mRecyclerView.setAdapter(mCommonRecyclerViewAdapter);
        } else if (angle == Surface.ROTATION_0 || angle == Surface.ROTATION_180) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            mRecyclerView.setAdapter(mCommonRecyclerViewAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangeEvent dataChangeEvent) {
        // Only IMAGE events act: getTo 32 removes the image at the event's position and 33
        // replaces it with the path from getChangeTo, all on the main thread like the click
        // handlers.
        int cmd = dataChangeEvent.getTo();
        if (cmd == 32 && dataChangeEvent.getType() == FileType.IMAGE) {
            remove(mImageList.get(dataChangeEvent.getPosition()));
        }
        if (cmd == 33 && dataChangeEvent.getType() == FileType.IMAGE) {
            change(dataChangeEvent.getChangeTo(), dataChangeEvent.getPosition());

        }

    }

    /**
     * Replaces the image at position with a new FileBean for changeBean; if the old one was
     * checked, its replacement takes the same slot. Example: selection [A, B], B at position 5
     * edited into C, becomes [A, C], and position 5 now shows C.
     */
    private void change(String changeBean, int position) {
        ZLog.d(TAG, "修改图片");
        int selectedIndex = mSelectedList.indexOf(mImageList.get(position));
        if (selectedIndex >= 0) {
            mSelectedList.remove(selectedIndex);
            mSelectedList.add(selectedIndex, new FileBean(new File(changeBean)));
        }
        mImageList.remove(position);
        mImageList.add(position, new FileBean(new File(changeBean)));
        mCommonRecyclerViewAdapter.notifyDataSetChanged();
        if (mISelectedSize != null) {
            mISelectedSize.OnSelectedList(mSelectedList);
        }
    }

    /**
     * Drops the bean from both the grid and the selection, then reports the selection even when it
     * did not contain the bean.
     */
    public void remove(FileBean fileBean) {
        mImageList.remove(fileBean);
        mSelectedList.remove(fileBean);
        mCommonRecyclerViewAdapter.notifyDataSetChanged();
        if (mISelectedSize != null) {
            mISelectedSize.OnSelectedList(mSelectedList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded register in onCreateView, so events stop arriving once the view
        // is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
