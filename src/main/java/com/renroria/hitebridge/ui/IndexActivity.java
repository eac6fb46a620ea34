/*
 * Shows the index images collected in AnnotationStore as a five-column grid and lets the user pick
 * one. onCreate copies the list from the shared store once. A tap either forwards the chosen
 * position to a running ComparativeModeActivity through EventBus or starts one with that position,
 * and then closes this screen. Incoming CommunicationEvents can also close it.
 */
package com.renroria.hitebridge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renroria.communication.event.CommunicationEvent;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.adapter.IndexImageAdapter;
import com.renroria.hitebridge.bean.BatchIndexBean;
import com.renroria.hitebridge.bean.event.IndexImagePosition;
import com.renroria.hitebridge.bean.event.IndexImageSaveEvent;
import com.renroria.hitebridge.decoration.GridItemDecoration;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.bean.event.EventFrom;
import com.renroria.library.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexActivity extends BaseActivity implements View.OnClickListener ,IndexImageAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private IndexImageAdapter adapter;
    /**
     * Local copy filled by loadImages; the adapter is built on this same list, so adding to it and
     * notifying is enough to refresh the grid.
     */
    private List<BatchIndexBean> batchIndexList = new ArrayList<>();
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        initStatusBar();
        from = getIntent().getStringExtra("from");
        SystemUtils.checkState();
        initRecyclerView();
        loadImages();
        // Registered after the grid is built; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(CommunicationEvent communicationEvent) {
        // Bit test on the target field: any value with bit 8 set closes the screen, e.g. to = 26
        // (0x1A), since 26 & 8 = 8.
        if ((communicationEvent.getTo() & 8) == 8) {
           finish();
        }
        EventFrom eventFrom = communicationEvent.getFrom();
        // 0x12 is 18, so both bits 0x10 and 0x02 must be set: to = 26 (0x1A) passes, while to = 16
        // (0x10) fails.
        if ((communicationEvent.getTo() & 0x12) == 18) {
            // On this path only a QUIT event from IMAGEI closes the screen; other sources and
            // types are ignored.
            switch (eventFrom) {
                case IMAGEI:
                    CommunicationEvent.Type type = communicationEvent.getType();
                    switch (type) {
                        case QUIT:
                            finish();
                            break;
                    }
                    break;
            }
        }
    }

    private void initRecyclerView(){
        recyclerView = (RecyclerView) findViewById(R.id.index_rv);
        // Five columns, filled top to bottom.
        recyclerView.setLayoutManager(new GridLayoutManager(this,5,LinearLayoutManager.VERTICAL,false));
        recyclerView.addItemDecoration(new GridItemDecoration(0,5));
        adapter = new IndexImageAdapter(this,batchIndexList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.topbar_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.topbar_title)).setText(getString(R.string.index));
    }

    private void loadImages(){
        // Copies every item of the shared list into the adapter's list, which is still empty here
        // because loadImages runs once from onCreate.
        List<BatchIndexBean> list=AnnotationStore.indexImages;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            batchIndexList.add(list.get(i));
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(View view,int position) {
        Intent intent = new Intent();
        // If the comparison screen is already alive, it receives the position and a save request
        // as events, and no second instance is started.
        if(SystemUtils.isActivityAlive(ComparativeModeActivity.class)) {
            UploadedImageViewPagerActivity.isAlive = true;
            IndexImagePosition indexImagePosition = new IndexImagePosition();
            indexImagePosition.setPosition(position);
            EventBus.getDefault().post(indexImagePosition);
            UploadedImageViewPagerActivity.isAlive = true;
            IndexImageSaveEvent  indexImageSaveEvent = new IndexImageSaveEvent();
            EventBus.getDefault().post(indexImageSaveEvent);
        }else {
            intent = new Intent(IndexActivity.this, ComparativeModeActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);
        }
        // This screen closes after either branch.
        finish();
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
