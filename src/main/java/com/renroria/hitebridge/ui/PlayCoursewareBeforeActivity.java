/*
 * Shows a pulsing start button that asks a remote side for a courseware deck and then waits for
 * page-count and picture events on the EventBus. A single Handler holds at most one pending
 * failure timeout: each request or progress event cancels the old one and arms a new one. When the
 * page count is known and the current page can be played, the activity opens
 * PlayCoursewareActivity and finishes. A timeout or failure event returns to the start button and
 * shows a toast.
 */
package com.renroria.hitebridge.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroria.communication.command.PageCommands;
import com.renroria.communication.bean.PPTPictureSaveBean;
import com.renroria.communication.event.CommunicationEvent;
import com.renroria.hitebridge.R;
import com.renroria.library.config.AppConfig;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.utils.FileUtils;
import com.renroria.library.utils.ToastUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayCoursewareBeforeActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    /**
     * Runs on every start, including a return from the background, so the courseware directory is
     * emptied and recreated each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        File file=new File(AppConfig.COURSEWARE_DIR);
        if(file.exists()){
            FileUtils.delete(file);
        }
        file.mkdirs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_play_courseware);
        context = this;
        // Resets the shared picture-save state before any page events can arrive.
        PPTPictureSaveBean.init();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are only received while in the foreground. The isRegistered guard stops EventBus
        // from rejecting a second registration of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private ImageView startImage;
    private AnimationSet scaleAnimation;
    private View loadingLayout, loadingView;

    private void initViews() {
        startImage = (ImageView)findViewById(R.id.play_courseware_start);
        scaleAnimation = new AnimationSet(true);
        // Scales from 130% down to 100% around the view's centre. With the one-second duration,
        // endless repeats and REVERSE mode, the button pulses in and out.
        ScaleAnimation animation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Integer.MAX_VALUE);
        scaleAnimation.addAnimation(animation);
        animation.setRepeatMode(Animation.REVERSE);
        startImage.startAnimation(scaleAnimation);
        startImage.setOnClickListener(this);
        ((TextView) findViewById(R.id.topbar_title)).setText(getString(R.string.start_play_courseware));
        findViewById(R.id.topbar_back).setOnClickListener(this);

        loadingView = findViewById(R.id.loading);
        loadingLayout = findViewById(R.id.loading_layout);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
    }

    /**
     * Shared by showLoading and eventMessage to hold the single pending failure timeout; onDestroy
     * clears it.
     */
    private Handler handler = new Handler();

    private void showLoading() {
        PageCommands.requestCourseware();
        startImage.clearAnimation();
        scaleAnimation.cancel();
        startImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setAnimation(rotateAnimation);
        rotateAnimation.start();
        // Drops any earlier timeout so that only this 30-second one can fire.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onGetFailed();
            }
        }, 30 * 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_courseware_start) {
            showLoading();
        } else if (id == R.id.topbar_back) {
            // A hidden start image means a request is in flight, so the remote side is told to
            // cancel it before leaving.
            if(startImage.getVisibility()!=View.VISIBLE){
                PageCommands.cancelCourseware();
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if(startImage.getVisibility()!=View.VISIBLE) {
            PageCommands.cancelCourseware();
        }
        super.onBackPressed();
    }

    private Animation rotateAnimation;
    /**
     * A pageCount of -1 means no PPT_COUNT event has arrived yet; startPlayCourseware refuses to
     * launch while it stays -1.
     */
    private int pageCount = -1, pageIndex;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(CommunicationEvent event) {
        int source = event.getSource();
        CommunicationEvent.Type type = event.getType();
        // only events carrying all of the 0x27 flags are handled here
        if ((source & 0x27) != 39) {
            return;
        }
        switch (type) {
            case PPT_COUNT:
                // Each handled event first cancels the pending timeout, so a late timer cannot
                // undo the progress reported here.
                handler.removeCallbacksAndMessages(null);
                pageCount = event.getCount();
                pageIndex = event.getIndex();
                PPTPictureSaveBean.setCount(pageCount);
                startPlayCourseware();
                // Armed after startPlayCourseware; if that call already finished the activity,
                // onDestroy removes this timer.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onGetFailed();
                    }
                }, 10 * 1000);
                break;
            case PPT_FAILED:
                handler.removeCallbacksAndMessages(null);
                onGetFailed();
                break;
            case PPT_PIC:
                handler.removeCallbacksAndMessages(null);
                startPlayCourseware();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onGetFailed();
                    }
                }, pageCount == -1 ? 30 * 1000 : 10 * 1000);
                break;
            // Returns to the start button without the failure toast.
            case STOP:
                handler.removeCallbacksAndMessages(null);
                hideLoading();
                break;
        }
    }

    /**
     * Called by both timeouts and PPT_FAILED. It restores the start button and then tells the user
     * the fetch failed.
     */
    private void onGetFailed() {
        hideLoading();
        ToastUtils.show(R.string.cai_get_fail);
    }

    private void hideLoading() {
        loadingView.clearAnimation();
        rotateAnimation.cancel();
        loadingLayout.setVisibility(View.GONE);
        startImage.setVisibility(View.VISIBLE);
        // setAnimation plus start restarts the pulse that showLoading cleared.
        startImage.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    private void startPlayCourseware(){
        // Launches only when both the count is known and PPTPictureSaveBean reports the picture at
        // pageIndex as playable. Otherwise the next PPT_PIC event tries again.
        if(pageCount==-1||!PPTPictureSaveBean.isCanPlay(pageIndex)){
            return;
        }
        loadingView.clearAnimation();
        rotateAnimation.cancel();
        Intent intent = new Intent(context, PlayCoursewareActivity.class);
        // The next activity receives the total page count under "all" and the starting page under
        // "index".
        intent.putExtra("all", pageCount);
        intent.putExtra("index", pageIndex);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Prevents a pending timeout from running hideLoading or showing a toast after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
