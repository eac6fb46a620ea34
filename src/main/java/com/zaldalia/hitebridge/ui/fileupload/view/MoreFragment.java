/*
 * Browses storage folders from the external storage root, showing one folder's entries in a list
 * with a horizontal breadcrumb trail above it, and lets the user pick at most one file. Each load
 * through MediaStoreDataLoadTask replaces mMoreList, and a generation counter lets only the latest
 * load take effect. Tapping a folder row loads it and appends it to mDirectoryData; tapping a
 * breadcrumb trims the trail after it and reloads that level. Picking a file replaces any earlier
 * pick in mSelectedList and reports the list to ISelectedSize, and an ALL-type EventBus event
 * removes an entry by position.
 */
package com.zaldalia.hitebridge.ui.fileupload.view;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroria.library.bean.FileType;
import com.renroria.library.bean.event.DataChangeEvent;
import com.renroria.library.utils.FileIconUtils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.fileupload.model.FileBean;
import com.zaldalia.hitebridge.utils.MediaStoreDataLoadTask;
import com.zaldalia.javatools.widget.recyclerview.CommonRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFragment extends Fragment {
    private static final String TAG = "MoreFragment";
    private CommonRecyclerViewAdapter<FileBean> mCommonRecyclerViewAdapter;
    private ArrayList<FileBean> mMoreList = new ArrayList<>();
    private ArrayList<FileBean> mSelectedList = new ArrayList<>();
    /**
     * Start folder and the target of the first breadcrumb, read once when the fragment is
     * constructed.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Breadcrumb entries, typed Object because it holds either the root label as a String or a
     * FileBean for each opened folder, and bind draws the two kinds differently.
     */
    private ArrayList<Object> mDirectoryData = new ArrayList<>();
    private ISelectedSize mISelectedSize;
    /**
     * Incremented by each initData call; a finished load whose captured value no longer matches is
     * dropped.
     */
    private int mLoadGeneration;

    public MoreFragment() {

    }

    public void setISelectedSize(ISelectedSize mISelectedSize) {
        this.mISelectedSize = mISelectedSize;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        initView(view);
        initData(rootPath);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Every call starts its own load. Only the most recent call fills mMoreList.
     */
    private void initData(String path) {
        final int generation = ++mLoadGeneration;
        new MediaStoreDataLoadTask(getContext(), new MediaStoreDataLoadTask.OnMediaStoreDataLoadListener() {
            @Override
            public void onStartLoad() {
            }

            @Override
            public void onFinishLoad(List<FileBean> data) {
                ZLog.d(TAG, "data: " + data);
                // Example: opening folder A (generation 2) and then B (3) before A returns means
                // A's late result sees 2 != 3 and is ignored.
                if (generation != mLoadGeneration) {
                    return;
                }
                mMoreList.clear();
                mMoreList.addAll(data);
                mCommonRecyclerViewAdapter.notifyDataSetChanged();
            }
        }).execute(6, path);
    }

    private void initView(View view) {
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
        RecyclerView mDirectoryList = view.findViewById(R.id.directory_list);
        mDirectoryData.clear();
        // The trail starts with the root label wrapped as a FileBean, drawn by the FileBean
        // branch; tapping it later swaps that entry for a plain String.
        mDirectoryData.add(new FileBean(new File("全部")));
        //加载目录列表
        CommonRecyclerViewAdapter<Object> directoryAdapter = new CommonRecyclerViewAdapter.Build<>().setLayoutId(R.layout.item_folder_directory)
                .setContext(getContext())
                .setDataList(mDirectoryData)
                .build();
        directoryAdapter.setCommonRecyclerViewAdapterBackCall((holder, i) -> {
            ZLog.d(TAG, "mDirectoryData: " + mDirectoryData.toString());
            Object object = mDirectoryData.get(i);
            ImageView sign = holder.getView(R.id.sign);
            TextView textView = holder.getView(R.id.floder_item_tv);
            // A String entry shows its text with a transparent marker, and a FileBean entry shows
            // the folder name with the arrow drawable.
            if (object instanceof String) {
                sign.setBackgroundColor(ContextCompat.getColor(getContext(),android.R.color.transparent));
                textView.setText(object.toString());
                if (mDirectoryData.size() == 1) {
                    sign.setBackgroundColor(ContextCompat.getColor(getContext(),android.R.color.transparent));
                }
            } else if (object instanceof FileBean) {
                FileBean fileObject = (FileBean) object;
                sign.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_line_arrow));

                textView.setText(fileObject.getFile().getName());
                if (i == mDirectoryData.size() - 1) {
                    sign.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_line_arrow));
                } else {
                    sign.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_line_arrow));


                }

            }
            holder.getItemView().setOnClickListener(v -> {
                // Removes every entry after the tapped index, walking down from the end so each
                // removal leaves the lower indexes still to visit unchanged. Example: trail [root,
                // A, B, C], tap A (i = 1): indexes 3 and 2 go, leaving [root, A].
                for (int m = (mDirectoryData.size() - 1); m > 0; m--) {
                    if (m > i) {
                        mDirectoryData.remove(m);
                    }
                }
                // Tapping the root reloads rootPath and resets the trail to the single root
                // String.
                if (i == 0) {
                    initData(rootPath);
                    mDirectoryData.clear();
                    mDirectoryData.add("全部");
                } else {
                    // Every entry past index 0 was added as a FileBean, so the cast holds and that
                    // folder is reloaded.
                    FileBean fileObject = (FileBean) mDirectoryData.get(i);
                    initData(fileObject.getFile().getPath());
                }

                directoryAdapter.notifyDataSetChanged();
            });
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDirectoryList.setLayoutManager(manager);
        mDirectoryList.setAdapter(directoryAdapter);
        //加载更多列表
        mCommonRecyclerViewAdapter = new CommonRecyclerViewAdapter.Build<FileBean>().setContext(getContext()).setDataList(mMoreList).setLayoutId(R.layout.more_list).build();
        mCommonRecyclerViewAdapter.setCommonRecyclerViewAdapterBackCall((holder, i) -> {
            View itemView = holder.getItemView();
            TextView name = holder.getView(R.id.music_name);
            ImageView fileIcon = holder.getView(R.id.item_list_icon);
            ImageView fileChecked = holder.getView(R.id.item_list_checked);
            TextView dateTime = holder.getView(R.id.item_list_date_time);
            dateTime.setText("");
            File file = mMoreList.get(i).getFile();
            name.setText(file.getName());
            // Folders get the folder icon and no check mark, because only files can be picked;
            // files get an icon chosen from their name.
            if (file.isDirectory()) {
                fileIcon.setImageResource(R.drawable.ic_file_format_folder);
                fileChecked.setVisibility(View.GONE);

            } else {
                fileIcon.setImageResource(FileIconUtils.getFileResId(file.getName()));
                fileChecked.setVisibility(View.VISIBLE);

            }
            // A tap on a folder row navigates into it, loading its contents and appending its bean
            // so the breadcrumb reaches it.
            itemView.setOnClickListener(v -> {
                if (file.isDirectory()) {
                    initData(file.getAbsolutePath());
                    mDirectoryData.add(mMoreList.get(i));
                    directoryAdapter.notifyDataSetChanged();
                } else {

                    if (fileChecked.isSelected()) {
                        fileChecked.setSelected(false);
                        mSelectedList.remove(mMoreList.get(i));
                        if (mISelectedSize != null) {
                            mISelectedSize.OnSelectedList(mSelectedList);
                        }
                    } else {
                        // Single pick: a new file replaces any earlier one instead of being
                        // refused, and the full rebind then clears the old row's mark through
                        // contains.
                        if (mSelectedList.size() >= 1) {
                            ZLog.d(TAG, "不能旋择超过1张音频：" + mSelectedList.size());
                            mSelectedList.clear();
                        }
                        mSelectedList.add(mMoreList.get(i));
                        fileChecked.setSelected(true);
                        if (mISelectedSize != null) {
                            mISelectedSize.OnSelectedList(mSelectedList);
                        }
                        mCommonRecyclerViewAdapter.notifyDataSetChanged();

                    }

                }
            });
            // Every bind sets the mark from mSelectedList by absolute path, since recycled rows
            // can carry another file's state.
            if (contains(mMoreList.get(i).getFile().getAbsoluteFile().getAbsolutePath())) {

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
        // Only ALL-type events with getTo 32 act, removing the entry at the event's position.
        if (cmd == 32 && dataChangeEvent.getType() == FileType.ALL) {
            remove(mMoreList.get(dataChangeEvent.getPosition()));
        }

    }

    /**
     * Removes the bean from both the listing and the pick, then notifies ISelectedSize even when
     * the pick did not change.
     */
    public void remove(FileBean fileBean) {
        mMoreList.remove(fileBean);
        mSelectedList.remove(fileBean);
        mCommonRecyclerViewAdapter.notifyDataSetChanged();
        if (mISelectedSize != null) {
            mISelectedSize.OnSelectedList(mSelectedList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded register in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
