/*
 * Shows a five-column grid of image or video files loaded in the background, tracks which grid
 * positions are checked, and reports selection changes over EventBus. The type passed to
 * newInstance picks the media kind and the selection limit. Loading fills mDatas and the parallel
 * pathes list together. DataChangeEvent messages then remove an entry or insert a new file at the
 * front, keeping the checked positions, the adapter and both lists aligned. Tapping an item opens
 * an editor activity with every path; checking an item posts a MediaEvent with the current count
 * and limit.
 */
package com.renroria.camera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.renroria.camera.R;
import com.renroria.camera.adapter.MediaDataAdapter;
import com.renroria.camera.event.MediaEvent;
import com.renroria.camera.ui.CameraAty;
import com.renroria.camera.utils.MediaDataLoadTask;
import com.renroria.library.bean.FileType;
import com.renroria.library.bean.event.DataChangeEvent;
import com.renroria.library.bean.event.EventFrom;
import com.renroria.library.decoration.SpacesItemDecoration;
import com.renroria.library.utils.ImageUtils;
import com.renroria.library.utils.ZLog;
import com.renroria.library.view.CustomRecyclerViewWithEmpty;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumMediaFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Maps list positions to checked state. Only true values are ever stored, because unchecking
     * deletes the key, so size() is the number of selected items.
     */
    private SparseBooleanArray sba = new SparseBooleanArray();

    /**
     * Shared image selection limit, copied into MAX_COUNT by fetchData. onChecked compares the two
     * to choose between multi-select and single-select.
     */
    public static int SelectCount = 4;
    private View view;
    private CustomRecyclerViewWithEmpty album_media_rv;
    private List<File> mDatas = new ArrayList<>();
    private MediaDataAdapter mAdapter;
    /**
     * Limit reported in every MediaEvent. It stays 1 until fetchData runs and is reset to 1 for
     * videos.
     */
    private int MAX_COUNT = 1;
    private int mType = 0;// 0 照片  1 视频
    private ArrayList<String> selected = new ArrayList<>();
    /**
     * Mirrors mDatas as path strings, index for index. The whole list is handed to the editor, so
     * every removal or insert must touch both lists.
     */
    private ArrayList<String> pathes = new ArrayList<>();

    public AlbumMediaFragment() {
    }

    /**
     * The type is stored in the arguments bundle so onCreate can read it back when the fragment is
     * recreated.
     */
    public static AlbumMediaFragment newInstance(int type) {
        AlbumMediaFragment fragment = new AlbumMediaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_PARAM1);
        }
        // The guard avoids a second registration, since onCreateView also registers. That later
        // call re-registers after onDestroyView has unregistered and the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_album_media, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        fetchData();
        return view;
    }


    private void initView() {
        LinearLayout linearLayout = view.findViewById(R.id.empty_data_layout);
        album_media_rv = view.findViewById(R.id.album_media_rv);
        album_media_rv.setLayoutManager(new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false));
        mAdapter = new MediaDataAdapter(getActivity(), mDatas, mType);
        album_media_rv.addItemDecoration(new SpacesItemDecoration(5, 5));
        album_media_rv.setAdapter(mAdapter);
        album_media_rv.setEmptyView(linearLayout);
        mAdapter.setOnItemClickLisenter(new MyOnItemClickLisenter());
    }

    /**
     * Events whose file type maps to a value other than mType are ignored. An empty changeTo means
     * the item at position was deleted; otherwise changeTo is a new file path to put at the front.
     */
    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        FileType fileType = event.getType();
        int mmType = -1;
        switch (fileType) {
            case IMAGE:
                mmType = 0;
                break;
            case VIDEO:
                mmType = 1;
                break;
        }
        if (mmType == mType) {
            int position = event.getPosition();
            MediaEvent mEvent = new MediaEvent();
            mEvent.setPath(mDatas.get(position).getPath());
            if (TextUtils.isEmpty(event.getChangeTo())){
                int index = 0;
                // If the deleted item was checked, index is its slot in key order, and after the
                // delete that slot holds the next key above it. Example: keys {1,4,6,8}, delete
                // position 4: index 1, keys {1,6,8}. The loop then moves 6 to 5 and 8 to 7, giving
                // {1,5,7}. Working in ascending order means each key drops into the gap the
                // previous step left.
                if (sba.get(position)){
                    index =  sba.indexOfKey(position);
                    sba.delete(position);
                } else {
                    // index is set to the first selected key past the removed item, so only the
                    // keys behind it are shifted.
                    while (index < sba.size() && sba.keyAt(index) < position) {
                        index++;
                    }
                }
                // shift the selected keys behind the removed item down by one
                for (int i = index;i<sba.size();i++){
                     int key = sba.keyAt(i);
                     sba.put(key-1,sba.get(key));
                     sba.delete(key);
                }
                // add is false even when the deleted item was unchecked. The count is read after
                // the delete and the shift, so listeners see the new total.
                mEvent.setAdd(false);
                mEvent.setFrom(EventFrom.MEDIA_FRAGMENT);
                mEvent.setTo(7);
                mEvent.setCount(sba.size());
                mEvent.setMax(MAX_COUNT);
                EventBus.getDefault().post(mEvent);
                //删除
                mAdapter.removeSelectPosition(position);
                mDatas.remove(position);
                pathes.remove(position);
                mAdapter.notifyItemRemoved(position);
                mAdapter.notifyItemRangeChanged(position, (mDatas.size() - position));
            }else {
                String path = event.getChangeTo();
                // every selected key moves up by one, because the new file takes position 0
                MediaDataAdapter.insertFront(sba);
                mAdapter.insertSelectFront();
                mDatas.add(0,new File(path));
                pathes.add(0,path);
                // A full refresh is used because inserting at index 0 moves every existing
                // position by one.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * MAX_COUNT is set before the load starts, and results come back through
     * MyOnMediatDataLoadListener. For any mType other than 0 or 1, nothing is loaded and MAX_COUNT
     * keeps its value.
     */
    public void fetchData() {
        MediaDataLoadTask mediaDataLoadTask = new MediaDataLoadTask(getActivity(), new MyOnMediatDataLoadListener());
        switch (mType) {
            case 0:
                MAX_COUNT = SelectCount;
                mediaDataLoadTask.execute(MediaDataLoadTask.MediaType.IMAGE);
                break;
            case 1:
                MAX_COUNT = 1;
                mediaDataLoadTask.execute(MediaDataLoadTask.MediaType.VIDEO);
                break;
        }
    }


    /**
     * The elements are copied into the fragment's own list, so later changes to the caller's list
     * do not reach it.
     */
    public void setSelected(ArrayList<String> selected) {
        this.selected.clear();
        this.selected.addAll(selected);
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public ArrayList<String> getSelected() {
        return selected;
    }

    class MyOnMediatDataLoadListener implements MediaDataLoadTask.OnMediatDataLoadListener {

        @Override
        public void onStartLoad() {

        }

        @Override
        public void onFinishLoad(final List<File> datas) {
            // On a null or empty result, only the grid is hidden. mDatas and pathes keep their
            // earlier contents, but the adapter is still notified.
            if (datas != null && datas.size() > 0) {
                album_media_rv.setVisibility(View.VISIBLE);
                ZLog.d("异步任务中获取的 ===  " + datas.size());
                mDatas.clear();
                mDatas.addAll(datas);
                // pathes is refilled from the same list that was copied into mDatas.
                pathes.clear();
                for (int i = 0; i < datas.size(); i++) {
                    pathes.add(datas.get(i).getPath());
                }
            } else {
                album_media_rv.setVisibility(View.GONE);
            }
            ZLog.d("Adapter中数据 == " + mDatas.size());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregistering here stops events from touching views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    class MyOnItemClickLisenter implements MediaDataAdapter.OnItemClickLisenter {

        @Override
        public void onItemClick(View itemView, int position) {
            // Missing or non-regular files get a toast. Images that ImageUtils reports as damaged
            // are skipped with no message.
            if (!(mDatas.get(position).exists() && mDatas.get(position).isFile())) {
                ToastUtils.show(R.string.file_not_exists);
                return;
            }
            if (mType == 0) {
                if (ImageUtils.isBitmapDamagedByFilePath(mDatas.get(position).getAbsolutePath())){
                    return;
                }
            }

            // The editor gets the full path list plus the tapped index. The route URI is chosen
            // from the two CameraAty flags.
            if (pathes.size() > 0) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent("com.renroria.mta.file.PictureEditActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!CameraAty.isHite) {
                    intent.setData(Uri.parse("route://com.renroria.mta.pictureedit.yz"));
                } else {
                    if (CameraAty.isAAR) {
                        intent.setData(Uri.parse("route://com.renroria.mta.pictureedit.bb"));
                    } else {
                        intent.setData(Uri.parse("route://com.renroria.mta.pictureedit"));
                    }
                }
                bundle.putSerializable("ImagePath", pathes);
                bundle.putInt("position", position);
                bundle.putInt("Type", mType);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        }

        /**
         * Toggles the checked state of position. Unchecking always succeeds. Checking depends on
         * whether SelectCount equals MAX_COUNT.
         */
        @Override
        public void onChecked(View itemView, int position) {
            MediaEvent event = new MediaEvent();
            if (sba.get(position)) {
                sba.delete(position);
                event.setAdd(false);
            } else {
                // In the equal case, items are added until MAX_COUNT is reached. Example: with a
                // limit of 4 and four items checked, a fifth shows the toast and the event is
                // still posted, with setAdd never called and count 4. In the other case, any
                // earlier choice is cleared so only this item stays checked.
                if (SelectCount == MAX_COUNT) {
                    if (sba.size() < MAX_COUNT) {
                        event.setAdd(true);
                        sba.put(position, true);
                    } else {
                        ToastUtils.show(String.format(getString(R.string.selected_max_count), MAX_COUNT));
                    }
                } else {
                    sba.clear();
                    event.setAdd(true);
                    sba.put(position, true);
                }
            }
            event.setFrom(EventFrom.MEDIA_FRAGMENT);
            event.setTo(7);
            event.setPath(mDatas.get(position).getPath());
            event.setCount(sba.size());
            event.setMax(MAX_COUNT);
            EventBus.getDefault().post(event);
        }
    }


}
