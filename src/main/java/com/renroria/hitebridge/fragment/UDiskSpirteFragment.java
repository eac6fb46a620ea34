/*
 * Lists files through a FilePresenter, either as a folder tree the user can walk through or as one
 * flat list per file category, chosen by the int argument. Type 0 shows a horizontal breadcrumb
 * that starts with an "All" entry and adds each folder entered. Types 1 to 4 hide the breadcrumb
 * and ask for images, videos, audio or documents. The presenter reports back through FileListView.
 * Loaded results replace docList on the UI thread, and a failure shows a toast and closes the host
 * activity. Folder clicks and breadcrumb clicks both lead to loadFiles, which keeps pathList in
 * step with the folder shown.
 */
package com.renroria.hitebridge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renroria.communication.ice.autocode.DocInfo;
import com.renroria.communication.ice.autocode.FileType;
import com.renroria.filemanager.adapter.FileAdapter;
import com.renroria.filemanager.adapter.PathAdapter;
import com.renroria.filemanager.mvp.presenter.FilePresenter;
import com.renroria.filemanager.mvp.presenter.FilePresenterImpl;
import com.renroria.filemanager.mvp.view.FileListView;
import com.renroria.hitebridge.R;
import com.renroria.library.decoration.ListDividerDecoration;
import com.renroria.library.utils.ToastUtils;
import com.renroria.library.view.CustomRecyclerViewWithEmpty;

import java.util.ArrayList;
import java.util.List;

public class UDiskSpirteFragment extends Fragment implements FileListView {

    /**
     * 0 for folder browsing, 1 to 4 for the image, video, audio and document lists; any other
     * value loads nothing.
     */
    private int fileType;
    private View rootView;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    /**
     * Breadcrumb entries: index 0 is the "All" label string, and each later entry is the DocInfo
     * of a folder entered, hence the Object type.
     */
    private List<Object> pathList = new ArrayList<>();
    private LinearLayoutManager pathLayoutManager;
    private PathAdapter docAdapter;
    private LinearLayout folderLayout;
    private CustomRecyclerViewWithEmpty fileListView;
    private ArrayList<DocInfo> docList = new ArrayList<>();
    private FileAdapter fileAdapter;
    /**
     * Last folder path passed to the presenter, after prefix stripping; set only for type 0.
     */
    private String currentPath;

    private FilePresenter presenter;

    public static UDiskSpirteFragment newInstance(int fileType) {
        UDiskSpirteFragment fragment = new UDiskSpirteFragment();
        Bundle args = new Bundle();
        args.putInt("param1", fileType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fileType = getArguments().getInt("param1");
        }
        // The presenter is created here because onCreateView calls loadFiles right away.
        presenter = new FilePresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.file_fragment_file_list, container, false);
        initViews();
        // The empty path goes with the "All" breadcrumb entry; types other than 0 ignore the path.
        loadFiles("");
        return rootView;
    }

    public void refresh() {
        // Reloads the last folder for type 0, or the same category for the other types.
        loadFiles(currentPath);
    }

    public void loadFiles(String path) {
        switch (fileType) {
            case 0:
                // 去掉盘符前缀，只保留 ":/" 之后的路径
                if (path.contains(":")) {
                    // For example, "C:/docs/a" becomes "docs/a".
                    path = path.substring(path.lastIndexOf(":/") + 2);
                }
                currentPath = path;
                presenter.loadFolder(path);
                break;
            case 1:
                presenter.loadFilesByType(FileType.ImageFiles);
                break;
            case 2:
                presenter.loadFilesByType(FileType.VideoFiles);
                break;
            case 3:
                presenter.loadFilesByType(FileType.AudioFiles);
                break;
            case 4:
                presenter.loadFilesByType(FileType.DocFiles);
                break;
        }
    }

    private void initViews() {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_data_layout);
        folderLayout = (LinearLayout) rootView.findViewById(R.id.folder_ll);
        folderLayout.setVisibility(View.GONE);
        fileListView = (CustomRecyclerViewWithEmpty) rootView.findViewById(R.id.filelist_rv);
        fileListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fileListView.addItemDecoration(new ListDividerDecoration(getActivity(), 1));
        fileListView.setEmptyView(emptyLayout);
        if (fileType == 0) {
            folderLayout.setVisibility(View.VISIBLE);
            String all = this.getResources().getString(R.string.all);
            pathList.add(all);
        } else {
            folderLayout.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.upan_recyclerView);
        pathLayoutManager = new LinearLayoutManager(getActivity());
        // 0 is LinearLayoutManager.HORIZONTAL, so the breadcrumb scrolls sideways.
        pathLayoutManager.setOrientation(0);
        recyclerView.setLayoutManager(pathLayoutManager);
        docAdapter = new PathAdapter(getActivity(), pathList);
        recyclerView.setAdapter(docAdapter);
        docAdapter.setOnItemClickLisenter(new PathClickListener());
    }

    private void initFileAdapter() {
        // The adapter wraps docList itself, so later loads only refill that list and notify.
        if (fileAdapter == null) {
            fileAdapter = new FileAdapter(getActivity(), docList);
            fileAdapter.setItemCallback(new FileClickListener());
            fileListView.setAdapter(fileAdapter);
        } else {
            fileAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onFilesLoaded(final Object result) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A result that is not a List is ignored, and the current list stays on screen.
                if (result != null && result instanceof List) {
                    List<DocInfo> list = (List<DocInfo>) result;
                    docList.clear();
                    docList.addAll(list);
                    initFileAdapter();
                }
            }
        });

    }

    @Override
    public void onLoadFailed(String message) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Every load failure is reported with the same tip, and the activity finishes 800 ms
        // later.
        ToastUtils.showToast(activity.getString(R.string.has_not_udisk_tip));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Handler is created inside the UI runnable, so the delayed finish runs on the
                // main thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 800);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected class FileClickListener implements FileAdapter.FileItemCallback {

        @Override
        public void onCancel() {

        }

        @Override
        public void onItemClick(View view, int position) {
            DocInfo docInfo = docList.get(position);
            // Type 0 marks a folder: it is opened and pushed onto the breadcrumb, which then
            // scrolls to its new last entry. Any other entry goes to presenter.openFile.
            if (docInfo.type == 0) {
                String startPath = docInfo.path;
                loadFiles(startPath);

                pathList.add(docInfo);
                docAdapter.notifyDataSetChanged();
                pathLayoutManager.scrollToPosition(pathList.size() - 1);
            } else {
                presenter.openFile(docList.get(position));
            }
        }
    }

    class PathClickListener implements PathAdapter.PathItemCallback {

        @Override
        public void onItemClick(View itemView, int position) {
            // 移除所点路径之后的层级
            for (int i = pathList.size() - 1; i > 0; i--) {
                if (i > position) {
                    pathList.remove(i);
                }
            }
            // Tapping "All" reloads the empty path and rebuilds the list so that it holds only the
            // label.
            if (position == 0) {
                loadFiles("");
                pathList.clear();
                pathList.add(getResources().getString(R.string.all));
            } else {
                // Entries after index 0 are the DocInfo folders added by FileClickListener.
                String startPath = ((DocInfo) pathList.get(position)).path;
                loadFiles(startPath);
            }
            docAdapter.notifyDataSetChanged();
        }
    }
}
