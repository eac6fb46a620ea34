/*
 * Lists the courseware files offered by the connected side, opens a picked one, and launches
 * PlayCoursewareActivity once its slide count arrives. onCreate registers for events and requests
 * the list; the list reply fills FileListAdapter, an item click resets PPTPictureSaveBean and
 * sends the open request, and a later count event passes count and starting index on as extras.
 * Every step after the request is driven by CommunicationEvent orders handled on the main thread.
 */
package com.renroria.hitebridge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renroria.communication.command.PageCommands;
import com.renroria.communication.bean.CourseFile;
import com.renroria.communication.bean.PPTPictureSaveBean;
import com.renroria.communication.event.CommunicationEvent;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.adapter.FileListAdapter;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoursewarePlayerActivity extends BaseActivity implements View.OnClickListener {
    private TextView backButton;

    private TextView  titleView;

    private ListView fileListView;

    private FileListAdapter adapter;

    private Map<String,String> fileMap = new HashMap<>();
    //加载进度条
    private View loadingView;

    private View loadingLayout;

    private Animation loadingAnimation;

    /**
     * Stays -1 until a PPT_COUNT event supplies the real slide count.
     */
    private int totalCount = -1;

    private String selectedFileName;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_courseware_player);

        initViews();
        PageCommands.requestCoursewareList();
    }

    private void initViews() {
        this.adapter = new FileListAdapter(this);
        backButton = (TextView) findViewById(R.id.topbar_back);
        titleView = (TextView) findViewById(R.id.topbar_title);
        this.fileListView = (ListView) findViewById(R.id.file_list);
        this.fileListView.setAdapter(this.adapter);
        titleView.setText(getString(R.string.courseware_player_title));
        backButton.setOnClickListener(this);
        this.fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PPTPictureSaveBean.init();
                CourseFile item = (CourseFile) adapter.getItem(position);
                PageCommands.openCourseware(item.info);
                // Kept as the name of the file most recently asked to open.
                selectedFileName = item.getFilename();
            }
        });

        loadingView = findViewById(R.id.loading);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(CommunicationEvent event) {
        int what = event.getOrder();
        // Order 102 carries the file list: a non-empty list replaces the adapter contents, while a
        // null or empty one clears the list on screen and shows the failure toast.
        if(what == 102){
            if(event.getFileList() != null && event.getFileList().size()>0){
                adapter.setFiles(event.getFileList());
            }else{
                adapter.getFiles().clear();
                adapter.notifyDataSetChanged();
                ToastUtils.show(this, R.string.cai_get_fail);
            }

        }
        else if(what == 103){
            boolean isSuccess = event.isSuccess();
            event.getFilename();
            if(!isSuccess){
                ToastUtils.showFormat(R.string.cai_get_fail);
                return;
            }
        }
        else {
            int what1 = event.getOrder();
            CommunicationEvent.Type type = event.getType();
            Log.e("DSA","ASD{}{}{}{}{}{}");
            // Requires all bits of 0x27 to be set: 0x27 or 0x2F pass, while 0x26 and 102 (0x66) do
            // not; after that only PPT_COUNT is acted on.
            if((what1&0x27) == 0x27){
                switch (type){
                    case PPT_COUNT:
                        totalCount = event.getCount();
                        index = event.getIndex();
                        // The same total is given to PPTPictureSaveBean and, through
                        // startPlayerActivity, to the player screen.
                        PPTPictureSaveBean.setCount(totalCount);
                        startPlayerActivity();
                        break;
                }
            }
        }

    }

    /**
     * Passes the slide count as "all" and the starting slide as "index"; "all" is the same key
     * CoursewareIndexActivity reads its count from.
     */
    private void startPlayerActivity(){
        Intent intent = new Intent(this,PlayCoursewareActivity.class);
        intent.putExtra("all",totalCount);
        intent.putExtra("index",index);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.topbar_back :
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery to this activity before its
        // teardown begins.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
