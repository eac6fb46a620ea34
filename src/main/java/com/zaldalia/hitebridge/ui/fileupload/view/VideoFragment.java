/*
 * Lists videos loaded by MediaStoreDataLoadTask in a grid, each cell showing a Glide thumbnail,
 * the duration and a check box that allows one selection at a time. initView builds the adapter
 * over mVideoList and attaches the grid through configurationChanged. initData then fills the list
 * asynchronously and shows the empty layout when nothing is found. Tapping a thumbnail stores its
 * path in Session, remembers the row in mPosition and opens VideoEditActivity; a later matching
 * DataChangeEvent removes that remembered row. Selection changes go to the optional ISelectedSize
 * listener, and the EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.renroria.library.bean.FileType;
import com.renroria.library.bean.event.DataChangeEvent;
import com.renroria.library.utils.DateUtils;
import com.renroria.library.utils.Session;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.fileupload.model.FileBean;
import com.zaldalia.hitebridge.ui.imageupload.edit.view.VideoEditActivity;
import com.zaldalia.hitebridge.utils.MediaStoreDataLoadTask;
import com.zaldalia.javatools.widget.recyclerview.CommonRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电影
 *
 */
public class VideoFragment extends Fragment {
    private static final String TAG = "VideoFragment";
    private ArrayList<FileBean>               mVideoList;
    /**
     * Holds zero or one entry, because a new selection clears it first.
     */
    private ArrayList<FileBean>               mSelectedList;
    private CommonRecyclerViewAdapter<FileBean> mCommonRecyclerViewAdapter;
    private ISelectedSize mISelectedSize;
    LinearLayout empty_data_layout;
    private RecyclerView mRecyclerView;
    /**
     * Row of the thumbnail tapped last. It starts at 0 and is read by onEventMainThread to choose
     * the row to remove.
     */
    private int mPosition;

    public void setISelectedSize(ISelectedSize mISelectedSize) {
        this.mISelectedSize = mISelectedSize;
    }

    public VideoFragment() {
        mVideoList    = new ArrayList<>();
        mSelectedList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        initView(view);
        // Must follow initView, because the load callback uses empty_data_layout and the adapter
        // created there.
        initData();

        // Guarded because EventBus throws when a subscriber registers twice. onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initData() {
        // Runs the load task with argument 2 (TextFragment runs it with 4). Results arrive in
        // onFinishLoad.
        new MediaStoreDataLoadTask(getContext(),new MediaStoreDataLoadTask.OnMediaStoreDataLoadListener(){
            @Override
            public void onStartLoad() {

            }

            @Override
            public void onFinishLoad(List<FileBean> data) {
                ZLog.i(TAG, "data: "+data);
                // An empty result shows the empty-state layout that initView hid. A non-empty
                // result leaves it as it is.
                if(data.size()==0){
                    empty_data_layout.setVisibility(View.VISIBLE);
                }
                // The list is refilled in place, so rows from an earlier load are replaced rather
                // than duplicated.
                mVideoList.clear();
                mVideoList.addAll(data);
                mCommonRecyclerViewAdapter.notifyDataSetChanged();

            }
        }).execute(2);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        empty_data_layout = view.findViewById(R.id.empty_data_layout);
        // Hidden until a load returns no data.
        empty_data_layout.setVisibility(View.INVISIBLE);
        mCommonRecyclerViewAdapter = new CommonRecyclerViewAdapter
            .Build<FileBean>()
            .setContext(getContext())
            .setDataList(mVideoList)
            .setLayoutId(R.layout.video_list)
            .build();
        mCommonRecyclerViewAdapter
            .setCommonRecyclerViewAdapterBackCall((holder, i) -> {

                //找图片显示的控件
                ImageView iv_image     = (ImageView) holder.getView(R.id.file_icon);
                //找选择框的控件
                ImageView check_box     = (ImageView) holder.getView(R.id.file_checked);
                //找时长显示的控件
                TextView  video_time   = (TextView) holder.getView(R.id.video_time);
                //加载视频
                RequestOptions options0 = new RequestOptions();
                options0.error(R.drawable.photo_null);
                options0.placeholder(R.drawable.photo_null);
                options0.transform(new MultiTransformation<>(new CenterCrop()));
                // Glide is given the local video file path and draws into the thumbnail view with
                // the same placeholder, error drawable and crop as the uploaded-image grid.
                String path1 = mVideoList.get(i).getFile().getPath();
                Glide.with(this).load(path1).apply(options0).into(iv_image);
                check_box.setOnClickListener(view1 -> {
                    ZLog.d(TAG, "mSelectedList.size：" + mSelectedList.size());

                    // Deselect updates the box directly. Selecting relies on the rebind further
                    // down to set the checked state.
                    if (check_box.isSelected()) {
                        check_box.setSelected(false);
                        mSelectedList.remove(mVideoList.get(i));
                        if (mISelectedSize != null) {
                            mISelectedSize.OnSelectedList(mSelectedList);
                        }
                    } else {
                        // With one video selected, tapping another clears the list and adds the
                        // new one. The rebind then unchecks the old box and checks this one
                        // through contains().
                        if (mSelectedList.size() >= 1) {
                            ZLog.d(TAG, "不能旋择超过1张视频：" + mSelectedList.size());
                            mSelectedList.clear();
                        }
                        mSelectedList.add(mVideoList.get(i));
                        if (mISelectedSize != null) {
                            mISelectedSize.OnSelectedList(mSelectedList);
                        }

                        // Needed because this branch never sets the box; every cell's state is
                        // recomputed on rebind.
                        mCommonRecyclerViewAdapter.notifyDataSetChanged();

                    }


                });
                /*显示时间*/
                ZLog.d(TAG, "duration: " + mVideoList.get(i).getDuration());
                // The duration text comes from DateUtils.timeParseHMS applied to the bean's
                // duration.
                String s = DateUtils.timeParseHMS(mVideoList.get(i).getDuration());
                video_time.setText(s);

                // The thumbnail opens the editor, while the check box alone handles selection.
                iv_image.setOnClickListener(v -> {
                    // Recorded before the editor starts. It must still index the same row when the
                    // event arrives.
                    mPosition = i;
                    Intent intent                            = new Intent(getContext(), VideoEditActivity.class);
                    // The path reaches the editor through the Session singleton under VIDEO_PATH,
                    // not as an Intent extra.
                    Session.getInstance().put("VIDEO_PATH", mVideoList.get(i).getFile().getAbsolutePath());
                    startActivity(intent);
                });

                // The checked state is rebuilt on every bind from a path comparison, so recycled
                // cells do not carry another row's state.
                String path   = mVideoList.get(i).getFile().getAbsoluteFile().getAbsolutePath();
                boolean select = contains(path);
                if (select) {
                    check_box.setSelected(true);
                } else {
                    check_box.setSelected(false);
                }
            });
        configurationChanged();
    }

    /**
     * Compares absolute paths, so the selection survives a reload that creates new FileBean
     * objects for the same files.
     */
    private boolean contains(String path){
        for (FileBean data : mSelectedList) {
            if(data.getFile().getAbsolutePath().equals(path)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reached only when the activity handles configuration changes itself. Otherwise initView
        // reapplies the grid on the rebuilt view.
        configurationChanged();
    }

    /**
     * Uses 4 columns in the natural orientation and 8 when rotated by 90 or 270 degrees.
     * ROTATION_180 uses the same layout as the natural orientation.
     */
    private void configurationChanged() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int    rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                mRecyclerView.setAdapter(mCommonRecyclerViewAdapter);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 8));
                mRecyclerView.setAdapter(mCommonRecyclerViewAdapter);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangeEvent event){
        // The event's own position is ignored and mPosition is used instead: the event follows
        // the video editor opened from this list. Image deletions are left to ImageFragment.
        if(event.getTo() == 32 && event.getType() == FileType.VIDEO){
            remove(mVideoList.get(mPosition));
        }
    }

    /**
     * Removes the bean by equals from both lists, refreshes the grid, and reports the updated
     * selection.
     */
    public void remove(FileBean fileBean){
        mVideoList.remove(fileBean);
        mSelectedList.remove(fileBean);
        mCommonRecyclerViewAdapter.notifyDataSetChanged();
        if (mISelectedSize != null) {
            mISelectedSize.OnSelectedList(mSelectedList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration started in onCreateView, so events stop reaching a fragment whose
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
