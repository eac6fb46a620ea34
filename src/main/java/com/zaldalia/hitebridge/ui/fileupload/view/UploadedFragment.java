/*
 * Shows uploaded images as a grid and lets the user select up to nine of them. The list comes from
 * ImageUploadDataManager when the fragment is constructed. initView shows the empty-state layout
 * if that list is empty. It binds each cell with a Glide thumbnail and a check box whose state
 * comes from mSelectedList. It finishes through configurationChanged, which attaches the grid
 * layout manager and the adapter. Every selection change is reported to the optional
 * ISelectedUploadedSize listener, and a rotation handled by the activity rebuilds the grid with a
 * new column count.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.renroria.library.data.bean.UploadedImageMessageBean;
import com.renroria.library.data.manager.ImageUploadDataManager;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.javatools.widget.recyclerview.CommonRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 已上传
 *
 */
public class UploadedFragment extends Fragment {
    private static final String TAG = "UploadedFragment";
    /**
     * Taken from ImageUploadDataManager at construction and never reloaded in this class.
     */
    private ArrayList<UploadedImageMessageBean>      mUploadedList;
    /**
     * Holds at most nine entries, because the click handler refuses a tenth.
     */
    private ArrayList<UploadedImageMessageBean>      mSelectedList;
    private CommonRecyclerViewAdapter<UploadedImageMessageBean> mCommonRecyclerViewAdapter;
    private ISelectedUploadedSize mISelectedUploadedSize;
    LinearLayout empty_data_layout;
    private RecyclerView mRecyclerView;

    public void setISelectedSize(ISelectedUploadedSize iSelectedUploadedSize) {
        mISelectedUploadedSize = iSelectedUploadedSize;
    }

    public UploadedFragment() {
        // Fetched once per fragment instance. Later calls to initView reuse the same reference.
        mUploadedList = ImageUploadDataManager.getInstance().getUploadedFileList();
        mSelectedList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        initView(view);
        return view;
    }



    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        empty_data_layout = view.findViewById(R.id.empty_data_layout);
        // The empty-state layout is decided once, from the size at view creation. INVISIBLE keeps
        // its space in the layout, unlike GONE.
        if (mUploadedList.size()==0){
            empty_data_layout.setVisibility(View.VISIBLE);
        }else {
            empty_data_layout.setVisibility(View.INVISIBLE);
        }
        mCommonRecyclerViewAdapter = new CommonRecyclerViewAdapter
            .Build<UploadedImageMessageBean>()
            .setContext(getContext())
            .setDataList(mUploadedList)
            .setLayoutId(R.layout.image_list)
            .build();
        mCommonRecyclerViewAdapter
            .setCommonRecyclerViewAdapterBackCall((holder, i) -> {

                //找图片显示的控件
                ImageView iv_image     = (ImageView) holder.getView(R.id.file_icon);
                //找选择框的控件
                ImageView check_box     = (ImageView) holder.getView(R.id.file_checked);
                //加载图片
                RequestOptions options0 = new RequestOptions();
                // The same drawable shows while loading and on error, and CenterCrop fills the
                // cell without distorting the image.
                options0.error(R.drawable.photo_null);
                options0.placeholder(R.drawable.photo_null);
                options0.transform(new MultiTransformation<>(new CenterCrop()));
                String path1 = mUploadedList.get(i).getFilePath();
                // Glide.with(this) ties the request to this fragment's lifecycle.
                Glide.with(this).load(path1).apply(options0).into(iv_image);
                // The checked state is set from mSelectedList by equals on every bind, so recycled
                // holders show the right state.
                check_box.setSelected(mSelectedList.contains(mUploadedList.get(i)));
                check_box.setOnClickListener(view1 -> {
                    ZLog.d(TAG, "mSelectedList.size：" + mSelectedList.size());
                    ZLog.d(TAG, "position：" + i);
                    if (check_box.isSelected()) {
                        check_box.setSelected(false);
                        mSelectedList.remove(mUploadedList.get(i));
                        if (mISelectedUploadedSize != null) {
                            mISelectedUploadedSize.OnSelectedList(mSelectedList);
                        }
                    } else {
                        // Limit of nine: with nine selected, tapping a tenth logs and returns,
                        // leaving the box unchecked and the listener uncalled.
                        if (mSelectedList.size() >= 9) {
                            ZLog.d(TAG, "不能旋择超过9张图片：" + mSelectedList.size());
                            return;
                        }
                        // The box is set directly here, since selecting one cell never changes
                        // another.
                        check_box.setSelected(true);
                        mSelectedList.add(mUploadedList.get(i));
                        if (mISelectedUploadedSize != null) {
                            mISelectedUploadedSize.OnSelectedList(mSelectedList);
                        }

                    }


                });
            });
        // The adapter and layout manager are attached only in configurationChanged, so the grid
        // appears only after this call. It needs the fragment attached to its activity.
        configurationChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the hosting activity handles configuration changes itself. Otherwise the
        // view is rebuilt and initView applies the column count.
        configurationChanged();
    }

    /**
     * Uses 4 columns in the natural orientation and 8 when rotated by 90 or 270 degrees.
     * ROTATION_180 uses the same 4 columns as ROTATION_0. getActivity() must not be null, so this
     * only works while the fragment is attached.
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

}
