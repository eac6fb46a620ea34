/*
 * Lists the files of one category (images, videos, audio, documents or everything) in a
 * RecyclerView laid out as a five-column grid or a linear list, and opens a tapped file through an
 * activity intent. onCreateView first runs initViews, which sets the media type index and the
 * layout, then loadFiles starts a FileScanTask whose callback refills fileList and the parallel
 * filePaths list and then creates or refreshes the adapter. Directory taps descend and push onto a
 * breadcrumb list that clicks trim back, and DataChangeEvent messages delete or prepend entries
 * while keeping fileList and filePaths index-aligned.
 */
package com.renroria.filemanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroria.filemanager.R;
import com.renroria.filemanager.adapter.FileAdapter;
import com.renroria.filemanager.adapter.PathAdapter;
import com.renroria.filemanager.utils.FileScanTask;
import com.renroria.filemanager.utils.MediaType;
import com.renroria.library.bean.FileType;
import com.renroria.library.bean.event.DataChangeEvent;
import com.renroria.library.decoration.GridSpacingDecoration;
import com.renroria.library.decoration.ListDividerDecoration;
import com.renroria.library.utils.ImageUtils;
import com.renroria.library.view.CustomRecyclerViewWithEmpty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加载各类文件列表
 */
public class FileListFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, so every instance shares these switches; they pick which route URI a tapped file's
     * intent carries.
     */
    public static boolean editorRouteEnabled = true;
    public static boolean altEditorEnabled = false;

    /**
     * 文件类型：0-图片，1-视频，2-音频，3-文档，4-全部
     */
    private int category;
    private int layoutMode = 0; // 0 定义线性布局，1为网格布局
    private String rootPath;//sd卡根目录
    private Context hostContext;
    private View contentView;
    private FileAdapter fileAdapter;
    /**
     * Chosen in initViews from MediaType and passed as the first argument to every scan; it stays
     * 0 for an unrecognized category.
     */
    private int mediaTypeIndex;
    private ArrayList<File> fileList = new ArrayList<File>();
    private CustomRecyclerViewWithEmpty fileListView;//列表
    private OnFileCountListener countListener;

    private PathAdapter pathAdapter;
    /**
     * In the all-files category index 0 is a label string; each directory tap appends that
     * directory's File, which clicks cast back to File.
     */
    private List<Object> pathItems = new ArrayList<Object>();
    private RecyclerView pathRecyclerView;
    private LinearLayoutManager pathLayoutManager;
    private LinearLayout folderLayout;
    private TextView emptyTip;
    /**
     * Holds the paths of fileList in the same order; both must change together because click and
     * event positions index both.
     */
    private ArrayList<String> filePaths = new ArrayList<String>();
    private LinearLayout emptyLayout;

    public FileListFragment() {
        // Required empty public constructor
    }

    /**
     * 创建实例
     *
     * @param param1 加载文件的类型
     * @return A new instance of fragment FileListFragment.
     */
    public static FileListFragment newInstance(int param1, int param2) {
        // param1 becomes the category that onCreate reads; param2 is stored under its own key.
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    //获取适配器中所有文件的路径
    public ArrayList<String> getFilePaths() {
        // Builds the paths from the adapter's list rather than from filePaths; it needs
        // fileAdapter, which exists only after the first scan result.
        ArrayList<String> allPaths = new ArrayList<String>();
        for (int i = 0; i < fileAdapter.getFiles().size(); i++) {
            allPaths.add(((File) fileAdapter.getFiles().get(i)).getPath());
        }
        return allPaths;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;//宿主
        if (context instanceof OnFileCountListener) {
            countListener = (OnFileCountListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getInt(ARG_PARAM1);

        }
        rootPath = Environment.getExternalStorageDirectory().getPath();//获取sd卡根目录
        if (!EventBus.a().b(this)) {
            EventBus.a().a(this);
        }

    }

    //返回适配器中的文件数
    public int getFileCount() {
        // Before the first scan result there is no adapter, so the count is 0.
        if (fileAdapter == null) {
            return 0;
        } else {
            return fileAdapter.getFiles().size();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.file_fragment_file_list, container, false);
        // initViews must run before loadFiles because it sets mediaTypeIndex, which the scan is
        // started with.
        initViews();
        if (!EventBus.a().b(this)) {
            EventBus.a().a(this);
        }
        loadFiles(rootPath);
        return contentView;
    }

    /**
     * 加载文件
     *
     * @param rootPath 文件根目录
     */
    public void loadFiles(final String rootPath) {
        // Each call builds a new task; its callback replaces fileList wholesale and rebuilds
        // filePaths from the same list so positions stay aligned.
        final FileScanTask fileScanTask=new FileScanTask(hostContext,new FileScanTask.ScanCallback() {
            @Override
            public void onScanned(final List<File> list) {
                fileList.clear();
                fileList.addAll(list);
                refreshFileAdapter();
                filePaths.clear();
                for (int i = 0; i < list.size(); i++) {
                    filePaths.add(list.get(i).getPath());
                }
            }

            @Override
            public void onScanStarted() {

            }
        });
        // Images and the all-files category pass the directory as a second argument, so only they
        // scan a chosen folder; the others pass just the media type index, so category 2 scans
        // audio the same way whatever path is given.
        switch (category) {
            case 0:
                fileScanTask.execute(mediaTypeIndex, rootPath);
                break;
            case 1:
                fileScanTask.execute(mediaTypeIndex);
                break;
            case 2:
                 fileScanTask.execute(mediaTypeIndex);
                break;
            case 3:
                fileScanTask.execute(mediaTypeIndex);
                break;
            case 4:
                fileScanTask.execute(mediaTypeIndex, rootPath);
                break;
            default:
                fileScanTask.execute(mediaTypeIndex);
                break;
        }
    }




    //初始化控件
    private void initViews() {

        emptyTip = (TextView) contentView.findViewById(R.id.data_null_tip);
        folderLayout = (LinearLayout) contentView.findViewById(R.id.folder_ll);
        folderLayout.setVisibility(View.GONE);
        fileListView = (CustomRecyclerViewWithEmpty) contentView.findViewById(R.id.filelist_rv);

        emptyLayout = (LinearLayout) contentView.findViewById(R.id.empty_data_layout);
        fileListView.setEmptyView(emptyLayout);
        // When the view is recreated, the adapter from an earlier scan already exists and is
        // attached again straight away.
        if (fileAdapter != null) {
            fileListView.setAdapter(fileAdapter);
        }
        switch (category) {
            case 0:
                // Images and videos use a five-column vertical grid; the other categories use a
                // LinearLayoutManager list.
                mediaTypeIndex = MediaType.image.getIndex();
                layoutMode = 1;
                fileListView.setLayoutManager(new GridLayoutManager(hostContext, 5, GridLayoutManager.VERTICAL, false));
                fileListView.a(new GridSpacingDecoration(5, 5));
                break;
            case 1:
                mediaTypeIndex = MediaType.video.getIndex();
                layoutMode = 1;
                fileListView.setLayoutManager(new GridLayoutManager(hostContext, 5, GridLayoutManager.VERTICAL, false));
                fileListView.a(new GridSpacingDecoration(5, 5));
                break;
            //音频空列表提示语
            case 2:
                emptyTip.setText("音频文件为空");
                mediaTypeIndex = MediaType.audio.getIndex();
                layoutMode = 0;
                fileListView.setLayoutManager(new LinearLayoutManager(hostContext));
                fileListView.a(new ListDividerDecoration(hostContext, 1));
                break;
            case 3:
                mediaTypeIndex = MediaType.doc.getIndex();
                layoutMode = 0;
                fileListView.setLayoutManager(new LinearLayoutManager(hostContext));
                fileListView.a(new ListDividerDecoration(hostContext, 1));
                break;
            case 4:
                mediaTypeIndex = MediaType.more.getIndex();
                layoutMode = 0;
                fileListView.setLayoutManager(new LinearLayoutManager(hostContext));
                fileListView.a(new ListDividerDecoration(hostContext, 1));
                // Only the all-files category shows the breadcrumb bar, reset to the single root
                // label.
                folderLayout.setVisibility(View.VISIBLE);
                pathItems.clear();
                pathItems.add("全部");
                break;
            default:
                break;

        }

        // The breadcrumb list is built for every category even when its bar stays hidden, so
        // directory taps can still append to it.
        pathRecyclerView = (RecyclerView) contentView.findViewById(R.id.upan_recyclerView);
        pathLayoutManager = new LinearLayoutManager(hostContext);
        pathLayoutManager.b(LinearLayoutManager.HORIZONTAL);
        pathRecyclerView.setLayoutManager(pathLayoutManager);
        pathAdapter = new PathAdapter(hostContext, pathItems);
        pathRecyclerView.setAdapter(pathAdapter);
        pathAdapter.setOnItemClickLisenter(new PathClickListener());
    }

    class PathClickListener implements PathAdapter.PathItemCallback {
        @Override
        public void onItemClick(View view, int position) {
            // Counts down from the end so removals don't shift indexes still to visit, and stops
            // above 0 so the first entry stays; with items [label, A, B, C], a click on 1 removes
            // 3 and then 2, leaving [label, A].
            for (int i = pathItems.size() - 1; i > 0; i--) {
                if (i > position) {
                    //路径值大于当前点击的position，删除当前值之后的全部值
                    pathItems.remove(i);
                }
            }
            // Position 0 reloads rootPath and resets the breadcrumb to the label; any other
            // position holds a File, whose folder gets loaded.
            if (position == 0) {
                loadFiles(rootPath);
                pathItems.clear();
                pathItems.add("全部");
            } else {
                String path = ((File) pathItems.get(position)).getPath();//获取点击的路径
                loadFiles(path);

            }
            pathAdapter.e();
        }
    }

    /**
     * 刷新适配器
     */
    private void refreshFileAdapter() {
        if (fileAdapter == null) {
            // The adapter is created once, on the first scan result, with filePathType 4 for
            // images and 1 otherwise; later results call e on that adapter, which was built over
            // the same fileList instance that onScanned refills.
            int filePathType = 1;
            if (category == 0) {
                filePathType = 4;
            }
            fileAdapter = new FileAdapter(hostContext, fileList, layoutMode, filePathType);
            fileAdapter.setItemCallback(new FileItemClickListener());
            fileListView.setAdapter(fileAdapter);
        } else {
            fileAdapter.e();
        }
    }

    /**
     * 列表点击
     */
    protected class FileItemClickListener implements FileAdapter.FileItemCallback {

        @Override
        public void onItemClick(View view, int position) {
            // position indexes fileList, which onScanned and the event handler keep in the same
            // order as filePaths.
            File file = (File) fileList.get(position);
            if (file.isDirectory()) {
                String path = file.getPath();//获取点击的路径
                // A directory tap loads its contents, appends it to the breadcrumb and passes the
                // new last breadcrumb index to the path layout manager.
                loadFiles(path);
                pathItems.add(file);
                pathAdapter.e();
                pathLayoutManager.d(pathItems.size() - 1);
            } else if (fileList.get(position).isFile()) {
                // Images whose path ImageUtils.isExcluded accepts are not opened, and neither is
                // any file in the all-files category.
                if (category == 0) {
                    if (ImageUtils.isExcluded(((File) fileList.get(position)).getPath()))
                        return;

                }
                if (category == 4) {
                    return;
                }
                Intent openIntent = new Intent("com.renroria.mta.file.PictureEditActivity");
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With editorRouteEnabled false, the yz route is chosen whatever altEditorEnabled
                // says; only when it is true does altEditorEnabled choose bb over the plain route.
                if (!editorRouteEnabled)
                    openIntent.setData(Uri.parse("route://com.renroria.mta.pictureedit.yz"));
                else if (altEditorEnabled)
                    openIntent.setData(Uri.parse("route://com.renroria.mta.pictureedit.bb"));
                else
                    openIntent.setData(Uri.parse("route://com.renroria.mta.pictureedit"));
                Bundle args = new Bundle();

                // The target receives the whole filePaths list, the tapped position within it, and
                // the category under Type.
                args.putSerializable("ImagePath", filePaths);
                args.putInt("position", position);
                args.putInt("Type", category);
                openIntent.putExtra("bundle", args);

                startActivity(openIntent);
            }
        }

        @Override
        public void onDataChanged() {
            // Reports the adapter's current size to the host; this needs countListener, which
            // onAttach sets only when the host implements OnFileCountListener.
            countListener.onCountChanged(fileAdapter.getFiles().size());
        }
    }

    //数据改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangeEvent event) {
        int type;
        FileType fileType = event.getType();
        // Maps the event's file type onto this fragment's category numbering; any type other than
        // the four listed counts as 4, the all-files category.
        switch (fileType) {
            case IMAGE:
                type = 0;
                break;

            case VIDEO:
                type = 1;
                break;

            case AUDIO:
                type = 2;
                break;

            case DOC:
                type = 3;
                break;

            default:
                type = 4;
        }
        // Events for other categories are ignored, so only the fragment that shows that category
        // changes its list.
        if (type == category) {//类型相同才进入改变
            int position = event.getPosition();
            String changeTo = event.getChangeTo();

            // An empty or null changeTo means the file at position was deleted; otherwise changeTo
            // is a new path to add.
            if (TextUtils.isEmpty(changeTo)) {//删除文件
                fileAdapter.e(position);//更新适配器
                // Removing at the same index from both lists keeps them aligned.
                fileList.remove(position);//列表数据也删除
                filePaths.remove(position);
                fileAdapter.d(position);
                // Passes the position and the count of entries from it to the end after removal;
                // deleting index 3 of 10 passes 3 and 6.
                fileAdapter.a(position, fileList.size() - position);
            } else {//添加文件
                File file = new File(changeTo);
                // New files go to the front of both lists at index 0, so existing positions shift
                // by one in step.
                fileList.add(0, file);
                filePaths.add(0, changeTo);
                fileAdapter.e();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.a().b(this)) {
            EventBus.a().c(this);
        }
        super.onDestroyView();
    }

    /**
     * A host activity implements this to learn the file count whenever the adapter reports a data
     * change.
     */
    public interface OnFileCountListener {
        void onCountChanged(int count);
    }
}
