/*
 * Lists document files loaded by MediaStoreDataLoadTask in a vertical RecyclerView and lets the
 * user pick at most one of them. initData fills mTextList asynchronously, and the adapter built in
 * initView redraws it. Each row shows the file name, its size and a format icon, and takes its
 * checked state from mSelectedList. Every selection change goes to the optional ISelectedSize
 * listener. While the view exists the fragment is registered on the default EventBus, and a
 * matching DataChangeEvent removes a row from both lists.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroria.library.bean.FileType;
import com.renroria.library.bean.event.DataChangeEvent;
import com.renroria.library.utils.FileUtils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.fileupload.model.FileBean;
import com.zaldalia.hitebridge.utils.MediaStoreDataLoadTask;
import com.zaldalia.javatools.widget.recyclerview.CommonRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextFragment extends Fragment {
    private static final String TAG = "TextFragment";
    /**
     * Filled in place when a load finishes. The adapter was given this list in initView, and every
     * change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<FileBean>               mTextList;
    /**
     * Holds zero or one entry, because a new selection clears it first. It is passed as is to the
     * listener.
     */
    private ArrayList<FileBean>               mSelectedList;
    private CommonRecyclerViewAdapter<FileBean> mCommonRecyclerViewAdapter;
    /**
     * Optional. Every call site checks for null, so selection changes made before setISelectedSize
     * is called are not reported.
     */
    private ISelectedSize mISelectedSize;

    public void setISelectedSize(ISelectedSize mISelectedSize) {
        this.mISelectedSize = mISelectedSize;
    }

    /**
     * The lists are created with the fragment rather than with its view, so they outlive the view.
     */
    public TextFragment() {
        mTextList     = new ArrayList<>();
        mSelectedList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        initView(view);
        // Must come after initView, because the load callback calls notifyDataSetChanged on the
        // adapter created there.
        initData();

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    private void initData() {
        // Runs the load task with argument 4 (VideoFragment runs it with 2). Results arrive in
        // onFinishLoad.
        new MediaStoreDataLoadTask(getContext(),new MediaStoreDataLoadTask.OnMediaStoreDataLoadListener(){

            @Override
            public void onStartLoad() {
            }

            @Override
            public void onFinishLoad(List<FileBean> data) {
                ZLog.d(TAG, "data: "+data);
                // Clearing before adding replaces the rows, so a repeated load does not duplicate
                // them. mSelectedList is left untouched.
                mTextList.clear();
                mTextList.addAll(data);
                mCommonRecyclerViewAdapter.notifyDataSetChanged();
            }
        }).execute(4);
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        mCommonRecyclerViewAdapter = new CommonRecyclerViewAdapter
            .Build<FileBean>()
            .setContext(getContext())
            .setDataList(mTextList)
            .setLayoutId(R.layout.text_list)
            .build();
        // Runs on every row bind with position i and reads mTextList.get(i) directly, so the
        // positions must match the list the adapter shows.
        mCommonRecyclerViewAdapter
            .setCommonRecyclerViewAdapterBackCall((holder, i) -> {

                //找文件名显示的控件
                TextView musicName = (TextView) holder.getView(R.id.music_name);
                //找选择框的控件
                ImageView check_box     = (ImageView) holder.getView(R.id.item_list_checked);
                ImageView item_list_icon     = (ImageView) holder.getView(R.id.item_list_icon);
                TextView date_time  = (TextView) holder.getView(R.id.item_list_date_time);


                musicName.setText(mTextList.get(i).getFile().getName());
                date_time.setText("" + mTextList.get(i).getSize());
                check_box.setOnClickListener(view12 -> {

                    // Deselect: the box is updated directly and the entry is removed by equals. No
                    // other row changes, so no full refresh is needed.
                    if (check_box.isSelected()) {
                        check_box.setSelected(false);
                        mSelectedList.remove(mTextList.get(i));
                        if (mISelectedSize != null) {
                            mISelectedSize.OnSelectedList(mSelectedList);
                        }
                    } else {
                        // Single choice: any existing selection is dropped before the new one is
                        // added. For example, with A selected, tapping B leaves only B.
                        if (mSelectedList.size() >= 1) {
                            ZLog.d(TAG, "不能旋择超过1张音频：" + mSelectedList.size());
                            mSelectedList.clear();
                        }
                        mSelectedList.add(mTextList.get(i));
                        if (mISelectedSize != null) {
                            mISelectedSize.OnSelectedList(mSelectedList);
                        }

                        // The box is not set in this branch. The rebind sets it from contains(),
                        // which also unchecks the row selected before.
                        mCommonRecyclerViewAdapter.notifyDataSetChanged();

                    }


                });


                // Md5 holds the file path. The four checks run in order, and the first match picks
                // the icon.
                String Md5 = mTextList.get(i).getFile().getPath();
                if (FileUtils.isText(Md5)) {

                    item_list_icon.setImageResource(R.drawable.ic_file_format_txt);
                } else if (FileUtils.isPpt(Md5)) {

                    item_list_icon.setImageResource(R.drawable.ic_file_format_ppt);
                } else if (FileUtils.isPdf(Md5)) {

                    item_list_icon.setImageResource(R.drawable.ic_file_format_pdf);
                } else if (FileUtils.isWord(Md5)) {
                    item_list_icon.setImageResource(R.drawable.ic_file_format_word);

                }

                // The checked state is recomputed on every bind from a path comparison, so a
                // recycled holder does not keep another row's state.
                String path   = mTextList.get(i).getFile().getAbsoluteFile().getAbsolutePath();
                boolean select = contains(path);
                if (select) {
                    check_box.setSelected(true);
                } else {
                    check_box.setSelected(false);
                }
            });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mCommonRecyclerViewAdapter);
    }

    /**
     * Matches by absolute path rather than by object, so a FileBean created by a reload still
     * counts as selected when its path is in mSelectedList.
     */
    private boolean contains(String path){
        for (FileBean data : mSelectedList) {
            if(data.getFile().getAbsolutePath().equals(path)){
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangeEvent event){
        // Only DOC events with target 32 apply. The row is looked up by the event's position in
        // mTextList, which must be a valid index or get throws IndexOutOfBoundsException.
        if(event.getTo() == 32 && event.getType()== FileType.DOC){
            remove(mTextList.get(event.getPosition()));
        }
    }

    /**
     * Removes the bean by equals from both lists, refreshes, and reports the remaining selection.
     * A bean in neither list changes nothing, but the refresh and the report still happen.
     */
    public void remove(FileBean fileBean){
        mTextList.remove(fileBean);
        mSelectedList.remove(fileBean);
        mCommonRecyclerViewAdapter.notifyDataSetChanged();
        if (mISelectedSize != null) {
            mISelectedSize.OnSelectedList(mSelectedList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in onCreateView, so events stop reaching a fragment whose
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
