/*
 * Lists the applications reported by AppListTask in a three-column grid and lets the user activate
 * or close them through CommunicationBusiness. Each onStart empties a logo directory on external
 * storage and reloads the list. The task callback copies the result into appList, the same list
 * instance the adapter was built with, so notify calls alone update the grid. The confirm button
 * toggles an edit mode that the adapter receives, and the adapter calls closeWindow and
 * activateWindow with a row position.
 */
package com.renroria.hitebridge.ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renroria.communication.bean.SystemAppInfo;
import com.renroria.communication.business.CommunicationBusiness;
import com.renroria.communication.task.AppListTask;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.adapter.AppWindowAdapter;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.DisplayUtils;
import com.renroria.library.utils.FileUtils;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SwitchWindowActivity extends BaseActivity implements View.OnClickListener, AppWindowAdapter.AppWindowActionListener {
    private TextView backButton;
    private TextView titleView;
    private TextView confirmView;
    private RecyclerView appRecycler;
    private AppWindowAdapter appAdapter;
    private AppListTask appListTask;
    private String storagePath = Environment.getExternalStorageDirectory().getPath();// 获取SD卡根路径
    /**
     * The logo folder is ApplicationInfo/Logo under the external storage root.
     */
    private String logoDir = storagePath + File.separator + "ApplicationInfo" + File.separator +"Logo";
    private List<SystemAppInfo> appList = new ArrayList<>();
    /**
     * Edit-mode flag handed to the adapter, 0 off and 1 on; only onClick changes it.
     */
    private int allClosed = 0;

    @Override
    protected void onStart() {
        // The directory is created when missing and emptied when present, so each visit starts
        // with no logo files left from an earlier load.
        File logoFile = new File(logoDir);
        if(!logoFile.exists()){
            logoFile.mkdirs();
        }else{
            FileUtils.deleteContents(logoFile);
        }
        super.onStart();
        // The list reloads on every start, including returns from another screen.
        loadAppList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_window);
        initViews();
    }

    private void initViews() {
        appRecycler = (RecyclerView) findViewById(R.id.app_rv);
        // Three spans, orientation 1 (vertical), not reversed.
        appRecycler.setLayoutManager(new GridLayoutManager(DeviceUtils.getContext(), 3, 1, false));
        // The adapter shares appList rather than a copy, so the list must be changed in place, as
        // the callback does with clear and addAll.
        appAdapter = new AppWindowAdapter(this,appList);
        appRecycler.setAdapter(appAdapter);

        backButton = (TextView) findViewById(R.id.topbar_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.topbar_title);
        titleView.setText(getString(R.string.computer_app_window));
        confirmView = (TextView) findViewById(R.id.topbar_confirm);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText(R.string.close_windows);
        confirmView.setOnClickListener(this);
    }

    private void loadAppList() {
        appListTask = new AppListTask();
        appListTask.setCallback(new AppListCallback());
        appListTask.execute();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.topbar_back == vId) {
            finish();
        } else if (R.id.topbar_confirm == vId) {
            // Each tap flips both the flag and the label: the first tap shows finish and sets mode
            // 1, and the next restores close_windows and mode 0.
            if (allClosed == 0) {
                confirmView.setText(R.string.finish);
                allClosed =1;
            } else {
                confirmView.setText(R.string.close_windows);
                allClosed = 0;
            }
            appAdapter.setEditMode(allClosed);
            for (int i = 0; i < appList.size(); i++) {
                // Every row is notified with the new mode as its payload, so bound items can
                // redraw for that state.
                appAdapter.notifyItemChanged(i, allClosed);
            }
        }
    }

    class AppListCallback implements AppListTask.Callback {
        @Override
        public void onStart() {
            DisplayUtils.showLoading(SwitchWindowActivity.this);
        }

        @Override
        public void onProgress(long totalSize) {
            LogUtils.debug("SwitchWindowActivity === " + totalSize);
        }

        @Override
        public void onSuccess(final Object data) {
            DisplayUtils.dismissLoading();
            // The list change and the adapter notify run on the UI thread, whichever thread
            // delivers the callback.
            SwitchWindowActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A result that is not a List is ignored, and the old list stays.
                    if (data instanceof List) {
                        List<SystemAppInfo> list = (List<SystemAppInfo>) data;
                        appList.clear();
                        appList.addAll(list);
                        refreshAdapter();
                    }
                }
            });
        }

        @Override
        public void onFailure(String message) {
            DisplayUtils.dismissLoading();
            ToastUtils.show(message);
        }
    }

    @Override
    public void closeWindow(int position) {
        // The close request uses the ID read before the row is removed, since after removal that
        // position points at the next entry.
        CommunicationBusiness.closeApplication(appList.get(position).getInfo().stSystemApplicationID);
        appList.remove(position);
        appAdapter.notifyItemRemoved(position);
        // Rows after the removed one are rebound so that they learn their new positions. For
        // example, with five rows and position 1 closed, four remain and rows 1 to 3 are
        // refreshed.
        appAdapter.notifyItemRangeChanged(position, appList.size()-position);
    }

    @Override
    public void activateWindow(int position) {
        CommunicationBusiness.activateApplication(appList.get(position).getInfo().stSystemApplicationID);
    }

    private void refreshAdapter() {
        // initViews already builds the adapter in onCreate, so normally only the notify branch
        // runs.
        if (appAdapter == null) {
            appAdapter = new AppWindowAdapter(this, appList);
            appRecycler.setAdapter(appAdapter);
        } else {
            appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        appListTask = null;
        super.onDestroy();
        // The loading indicator is also dismissed here, so it does not outlive the screen.
        DisplayUtils.dismissLoading();
    }
}
