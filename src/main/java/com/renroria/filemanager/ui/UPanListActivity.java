/*
 * Lists UPan device paths in a vertical RecyclerView. The paths come from UPanManager.getPaths on
 * a new background thread. The adapter and divider are attached on the UI thread only when at
 * least one path is returned; otherwise the list stays empty. initTopBar must run first because it
 * looks up recyclerView, which loadUpanDevices uses at once.
 */
package com.renroria.filemanager.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renroria.communication.business.UPanManager;
import com.renroria.filemanager.R;
import com.renroria.filemanager.adapter.UPanAdapter;
import com.renroria.library.decoration.ListDividerDecoration;
import com.renroria.library.base.BaseActivity;

public class UPanListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private String[] upanPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_activity_upan_list);
        initTopBar();
        loadUpanDevices();
    }

    private void loadUpanDevices() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stored in a field so the UI-thread task posted below can read it after the
                // worker thread has written it.
                upanPaths = UPanManager.getPaths();
                if (upanPaths != null && upanPaths.length > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UPanAdapter upanAdapter = new UPanAdapter(UPanListActivity.this, upanPaths);
                            recyclerView.setAdapter(upanAdapter);
                            upanAdapter.setOnItemClickListener(new UPanAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                }
                            });
                            // Added together with the adapter, so the divider appears only when
                            // paths were found.
                            recyclerView.addItemDecoration(new ListDividerDecoration(UPanListActivity.this, 1));
                        }
                    });
                }
            }
        }).start();
    }

    private void initTopBar() {
        TextView title = (TextView) findViewById(R.id.topbar_title);
        title.setText("U盘精灵");

        findViewById(R.id.topbar_back).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.upan_recycler_view);
    }

    @Override
    public void onClick(View v) {
        // Only the back view registers this listener, so any click ends the screen.
        finish();
    }
}
