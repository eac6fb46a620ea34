/*
 * Lists audio files loaded through MediaStoreDataLoadTask and lets the user check one of them.
 * Each row shows the file name and the value from getSize, and its check mark toggles the pick in
 * mSelectedList, which goes to ISelectedSize after every change. A newly checked file replaces any
 * earlier pick, and an AUDIO EventBus event removes a file by position from both lists.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroria.library.bean.FileType;
import com.renroria.library.bean.event.DataChangeEvent;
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

public class MusicFragment extends Fragment {
    private static final String TAG = "MusicFragment";
    private CommonRecyclerViewAdapter<FileBean> mCommonRecyclerViewAdapter;
    /**
     * Adapter's backing list, refilled in place when the load finishes.
     */
    private ArrayList<FileBean> mMusicList = new ArrayList<>();
    private ArrayList<FileBean> mSelectedList = new ArrayList<>();
    private ISelectedSize mISelectedSize;

    public MusicFragment() {

    }

    public void setISelectedSize(ISelectedSize mISelectedSize) {
        this.mISelectedSize = mISelectedSize;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        initView(view);
        initData();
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
                ZLog.d(TAG, "data: " + data);
                // The listing is replaced in place, so an empty result simply leaves an empty
                // list.
                mMusicList.clear();
                mMusicList.addAll(data);
                mCommonRecyclerViewAdapter.notifyDataSetChanged();
            }
        }).execute(3);
    }

    private void initView(View view) {
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
        mCommonRecyclerViewAdapter = new CommonRecyclerViewAdapter.Build<FileBean>().setContext(getContext()).setDataList(mMusicList).setLayoutId(R.layout.music_list).build();
        // Called on every bind, so listeners and the check mark are set again for recycled rows.
        mCommonRecyclerViewAdapter.setCommonRecyclerViewAdapterBackCall((holder, i) -> {
            TextView name = holder.getView(R.id.music_name);
            ImageView fileChecked = holder.getView(R.id.item_list_checked);
            TextView dateTime = holder.getView(R.id.item_list_date_time);
            name.setText(mMusicList.get(i).getFile().getName());
            // The size value is shown as text in the date-time view.
            dateTime.setText(mMusicList.get(i).getSize() + "");
            fileChecked.setOnClickListener(v -> {
                if (fileChecked.isSelected()) {
                    fileChecked.setSelected(false);
                    mSelectedList.remove(mMusicList.get(i));
                    if (mISelectedSize != null) {
                        mISelectedSize.OnSelectedList(mSelectedList);
                    }
                } else {
                    // Single pick: an earlier pick is dropped instead of the new one being
                    // refused. This row's mark is not set here; notifyDataSetChanged rebinds every
                    // row, and the contains check below marks this one and clears the old one.
                    if (mSelectedList.size() >= 1) {
                        ZLog.d(TAG, "不能旋择超过1张音频：" + mSelectedList.size());
                        mSelectedList.clear();
                    }
                    mSelectedList.add(mMusicList.get(i));
                    if (mISelectedSize != null) {
                        mISelectedSize.OnSelectedList(mSelectedList);
                    }
                    mCommonRecyclerViewAdapter.notifyDataSetChanged();

                }
            });
            // Matching by absolute path keeps the mark on the right file when rows are recycled.
            if (contains(mMusicList.get(i).getFile().getAbsoluteFile().getAbsolutePath())) {

                fileChecked.setSelected(true);
            } else {

                fileChecked.setSelected(false);
            }

        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mCommonRecyclerViewAdapter);
    }

    private boolean contains(String pathName) {
        for (FileBean bean : mSelectedList) {
            if (bean.getFile().getAbsolutePath().equals(pathName)) {
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangeEvent dataChangeEvent) {
        int cmd = dataChangeEvent.getTo();
        // Only AUDIO events with getTo 32 act, removing the entry at the given position.
        if (cmd == 32 && dataChangeEvent.getType() == FileType.AUDIO) {
            remove(mMusicList.get(dataChangeEvent.getPosition()));
        }

    }

    /**
     * Removes the bean from both the listing and the pick, then reports the pick to ISelectedSize.
     */
    public void remove(FileBean fileBean) {
        mMusicList.remove(fileBean);
        mSelectedList.remove(fileBean);
        mCommonRecyclerViewAdapter.notifyDataSetChanged();
        if (mISelectedSize != null) {
            mISelectedSize.OnSelectedList(mSelectedList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded register in onCreateView, so events stop once the view is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
