/*
 * Shows a full-screen mirrored video stream from the saved server address and lets the user pick a
 * remote annotation tool or type text. Tool, color and text commands go out through PenCommands
 * and KeyboardCommands. onCreate closes the screen when no address is saved; otherwise it sizes
 * the mirror area, wires the text field and keyboard scrolling, registers with EventBus and starts
 * ConnectionManager. onResume or onRestart then create an SDNativeView and call startPlayback.
 * onClick is the hub: it updates the selected tool, the keyboard panel and the color panel, and
 * switches the video view between zoom/pan mode and intercepting touches. Intercepted touches
 * arrive in sendTouchEvent and are sent on one background thread. releaseResources tears the video
 * view down and is called from the back button and onDestroy.
 */
package com.renroria.hitebridge.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renroria.communication.command.KeyboardCommands;
import com.renroria.communication.command.ConnectionManager;
import com.renroria.communication.command.PenCommands;
import com.renroria.communication.business.ScreenSizeSender;
import com.renroria.communication.event.CommunicationEvent;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.view.TouchTextView;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.config.ConfigBuilder;
import com.renroria.library.utils.DisplayUtils;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.ToastUtils;
import com.evmenex.video.SDNativeView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HHRemoteControlActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SDNativeView.TouchEventMoveListener {
    private TextView pickerView;//画笔图标
    private View keyboardInput; //输入框部分
    private TouchTextView spotlightLaserView; //激光笔和聚光灯的触摸View
    /**
     * Set true by most tool taps and false by a tap outside the keyboard or by onPause; onClick
     * reads it so that a picker tap while it is true leaves the keyboard open.
     */
    private boolean keyboardShown;
    private View undoButton;
    private View keyboardOutTouch;
    private View sendTextButton;
    /********  画笔颜色选择部分 ***********/
    private LinearLayout colorLayout;
    private RadioGroup colorRadioGroup;
    /**
     * Reset to false by the picker and keyboard taps, so the next draw tap re-applies the stored
     * color through getCheckedColorId.
     */
    private boolean colorInitialized;//颜色初始选中的状态
    /**
     * When any control other than undo is tapped, onClick clears the selected state of the control
     * held here.
     */
    private View selectedTool; //选中的工具---画笔、激光笔、聚光灯  默认是画笔
    /**
     * Holds a color resource id, not a color value, and is copied into AnnotationStore.penColor on
     * every radio change.
     */
    private int penColor;//上次选中的笔的颜色

    /********  播放视频设置 ***********/
    public EditText textInput = null;//键盘输入框
    /**
     * Null until onResume or onRestart creates it, and null again after releaseResources.
     */
    public SDNativeView videoView = null;
    private LinearLayout mirrorLayout = null;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Never set back to true, so a video view recreated in onRestart does not send the screen size
     * again.
     */
    private boolean firstShow = true;
    /**
     * A single thread keeps pen points in the order sendTouchEvent received them; it is shut down
     * in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    public Context context;

    private String selectIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_remote_control);
        context = this;
        initViews();
        penColor = AnnotationStore.penColor;
        selectIp = new ConfigBuilder(context).getSelectIp();
        LogUtils.debug("selectIp == " + selectIp);
        // With no address there is nothing to stream, so the activity closes; mirrorLayout stays
        // null, which makes onResume skip creating a video view.
        if (TextUtils.isEmpty(selectIp)) {
            ToastUtils.show(getString(R.string.server_address_empty));
            finish();
            return;
        }
        mirrorLayout = (LinearLayout) this.findViewById(R.id.mirrorop_ll);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(point);
        // The mirror area is the real screen width minus the height100 dimension, at full height;
        // with a 1920 px screen and a 150 px dimension it is 1770 px wide. The same dimension is
        // later passed to setOffSetWidth.
        layoutParams = new FrameLayout.LayoutParams((int) (point.x - getResources().getDimension(R.dimen.height100)), ViewGroup.LayoutParams.MATCH_PARENT);
        mirrorLayout.setLayoutParams(layoutParams);

        textInput = (EditText) this.findViewById(R.id.et_text);
        textInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On an empty field a local backspace has nothing to delete, so it is sent to the
                // remote side and consumed; with text present, the key edits the field as usual.
                if ((textInput.getText().toString().length() == 0) && (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {//退格键，处理删除情况
                    KeyboardCommands.sendBackspace();
                    return true;
                }
                // An IME Enter action only hides the keyboard; returning false still lets the
                // field handle the key.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && ((event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) == KeyEvent.FLAG_EDITOR_ACTION)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                }
                return false;
            }
        });
        //监听键盘弹起
        final FrameLayout rootLayout = (FrameLayout) findViewById(R.id.fl_all);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Scrolls the root up by the part of the keyboard that covers the input
                        // panel. Example: decor height 1080, visible bottom 680 gives 400 hidden;
                        // input bottom 1000 gives an offset of 80; the scroll is 320 + 2 = 322.
                        // With no keyboard the result is 0 or less and the scroll resets.
                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int screenHeight = getWindow().getDecorView().getHeight();
                        int keyboardHeight = screenHeight - r.bottom;//底部不可见的高度
                        int inputViewOffset = screenHeight - keyboardInput.getBottom();//输入框离最底下的距离
                        keyboardHeight = keyboardHeight - inputViewOffset;

                        if (keyboardHeight > 0) {
                            rootLayout.scrollTo(0, keyboardHeight + 2);
                        } else {
                            rootLayout.scrollTo(0, 0);
                        }
                    }
                });
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Started only after all setup succeeded; it is stopped by the back button and in
        // onDestroy.
        ConnectionManager.start();
    }

    private void initViews() {
        findViewById(R.id.rc_back).setOnClickListener(this); //返回
        findViewById(R.id.rc_draw).setOnClickListener(this);//画笔
        findViewById(R.id.rc_laserpen).setOnClickListener(this);//激光笔
        findViewById(R.id.rc_spotlight).setOnClickListener(this);//聚光灯
        TextView keyboardButton = (TextView) findViewById(R.id.rc_keyboard);
        keyboardButton.setVisibility(View.VISIBLE);//键盘
        keyboardButton.setOnClickListener(this);
        // Loading stays up until the first video frame shows, or until releaseResources or
        // onDestroy dismisses it.
        DisplayUtils.showLoading(this);
        pickerView = (TextView) findViewById(R.id.rc_picker);
        // The picker starts as the active tool, matching zoom/pan mode on the video view.
        selectedTool = pickerView;
        selectedTool.setSelected(true);//默认选中画笔
        pickerView.setOnClickListener(this);

        spotlightLaserView = (TouchTextView) findViewById(R.id.spotlight_laser_view);
        keyboardInput = findViewById(R.id.keyboard_input);
        keyboardOutTouch = findViewById(R.id.keyboard_out_touch);
        keyboardOutTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardShown = false;
                hideKeyboard();
            }
        });

        sendTextButton = findViewById(R.id.send_text);
        sendTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardCommands.sendText(textInput.getText().toString());
                textInput.setText("");//发送数据后，清空输入框
            }
        });
        undoButton = findViewById(R.id.rc_undo);
        undoButton.setOnClickListener(this);

        // 颜色选择部分
        colorLayout = (LinearLayout) findViewById(R.id.color_layout);
        // Hidden until the draw button toggles it.
        colorLayout.setVisibility(View.GONE);
        colorRadioGroup = (RadioGroup) findViewById(R.id.color_select_radioGroup);
        colorRadioGroup.setOnCheckedChangeListener(this);
        // Any touch on touch_view closes the color panel; returning false lets the touch continue
        // to other handlers.
        findViewById(R.id.touch_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    colorLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the keyboard here means a returning user does not find the input panel still
        // open.
        keyboardShown = false;
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A view is built only when none exists, so resuming from a pause keeps the running
        // stream.
        if (videoView == null) {
            if (mirrorLayout == null)
                return;
            videoView = new SDNativeView(this);
            mirrorLayout.removeAllViews();
            videoView.setOffSetWidth(getResources().getDimension(R.dimen.height100));
            mirrorLayout.addView(videoView);
            startPlayback();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(CommunicationEvent msg) {
        // Only events whose target has every bit of 0x26 set are handled: 0x27 passes, 0x24 does
        // not.
        if ((msg.getTo() & 0x26) != 0x26) {
            return;
        }
        switch (msg.getType()) {
            case CLOSESPOTLIGHT:
                // Takes the same path as a picker tap, which closes the spotlight and restores
                // zoom/pan.
                onClick(pickerView);//切换到画笔
                break;
        }
    }

    /**
     * 开启视频
     */
    public void startPlayback() {
        // Does nothing until onResume or onRestart has created the view.
        if (videoView != null) {
            videoView.setActivityRunning(true);
            videoView.setOnPreparedListener(new SDNativeView.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    LogUtils.debug("onPrepared  onPrepared");
                }
            });

            videoView.setOnCompletionListener(new SDNativeView.OnCompletionListener() {
                @Override
                public void onCompletion(int errorCode) {
                    LogUtils.debug("onCompletion  onCompletion");
                }
            });

            videoView.setOnErrorListener(new SDNativeView.OnErrorListener() {
                @Override
                public boolean onError(int errorCode) {
                    LogUtils.debug("onError  onError" + errorCode);
                    // A stream error closes the screen with a toast instead of leaving a blank
                    // view.
                    ToastUtils.show(getString(R.string.connect_pc_fail));
                    finish();
                    return true;
                }
            });

            videoView.setScreenShowListener(new SDNativeView.ScreenShowListener() {
                @Override
                public void show() {
                    DisplayUtils.dismissLoading();
                    // The screen size is sent once, 200 ms after the first frame. The null check
                    // covers a view released before the delay ends.
                    if (firstShow) {
                        firstShow = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (videoView == null) {
                                    return;
                                }
                                ScreenSizeSender.sendScreenSize(videoView.getMeasuredWidth(), videoView.getMeasuredHeight());
                            }
                        }, 200);
                    }
                }
            });

            // The stream is fetched over HTTP from selectIp on a fixed port and path.
            videoView.startPlayback("http://" + selectIp + ":55550/screenmirroring.flv");
        }
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Listeners are removed before stopping, so no callback fires into a view that is being
        // torn down. Nulling the field lets onResume or onRestart build a fresh view.
        if (videoView != null) {
            videoView.enableMouseButtonPress();
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.stopPlayback();
            videoView.AO_Exit();
            videoView.mAudMgr = null;
            videoView.releaseAudioFocusChangeListener();
            videoView.setActivityRunning(false);
            videoView.resetZoomMatrixTranslate();

            mirrorLayout.removeAllViews();
            videoView = null;
        }
        // Runs even when there is no view, so the loading dialog never outlives this teardown.
        DisplayUtils.dismissLoading();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.info("onRestartonRestartonRestartonRestartonRestart.................");
        // Releasing first keeps a single SDNativeView in the layout. onRestart runs before
        // onResume, so the view created here makes onResume skip its own creation.
        if (mirrorLayout != null) {
            releaseResources();
        }
        videoView = new SDNativeView(context);
        if (mirrorLayout != null) {
            mirrorLayout.removeAllViews();
            videoView.setOffSetWidth(getResources().getDimension(R.dimen.height100));
            mirrorLayout.addView(videoView);
            startPlayback();
        }
    }

    @Override
    public void onClick(View view) {
        // Undo leaves the current tool highlighted; a tap on the tool that is already selected
        // keeps it selected.
        if (!view.equals(undoButton) && selectedTool != null) {
            if (!view.equals(selectedTool)) {
                selectedTool.setSelected(false);
            }
        }
        // An empty branch: a picker tap while keyboardShown is true keeps the keyboard panel open,
        // and every other case hides it.
        if (keyboardShown && view.equals(pickerView)) {

        } else {
            hideKeyboard();
        }
        if (view.getId() != R.id.rc_draw) {
            colorLayout.setVisibility(View.GONE);
        }
        // Read before the switch, so the spotlight and picker cases can tell a repeat tap from a
        // new one.
        boolean selected = view.isSelected();
        switch (view.getId()) {
            case R.id.rc_back:
                clearSpotlight();
                DisplayUtils.showLoading(this);
                ConnectionManager.stop();
                releaseResources();
                finish();
                break;
            // Drawing turns off zoom/pan and intercepts moves, so finger motion reaches
            // sendTouchEvent as pen points. Each draw tap toggles the color panel.
            case R.id.rc_draw:
                selectedTool = view;
                clearSpotlight(); //畫筆與激光筆
                videoView.setScaleAndMoveEnable(false);//禁止移动及缩放
                videoView.setInterceptMoveMouse(true);//是否拦截发送鼠标事件
                videoView.setTouchEventSendListener(this);//拖动移动事件
                int visibility = colorLayout.getVisibility();
                // Only the first draw tap after a picker or keyboard tap restores the stored
                // color.
                if (!colorInitialized) {
                    colorInitialized = true;
                    colorRadioGroup.check(getCheckedColorId());//选中保存起来的画笔颜色
                }
                if (View.GONE == visibility) {
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    colorLayout.setVisibility(View.GONE);
                }
                view.setSelected(true);
                keyboardShown = true;
                break;
            case R.id.rc_laserpen:
                break;
            // Type 1 is the spotlight kind that clearSpotlight closes; a repeat tap on an already
            // selected spotlight changes nothing.
            case R.id.rc_spotlight:
                keyboardShown = true;
                selectedTool = view;
                if (!selected) {
                    spotlightLaserView.setType(1);
                    spotlightLaserView.setVisibility(View.VISIBLE);
                    view.setSelected(true);
                    videoView.setScaleAndMoveEnable(false);
                }
                break;
            case R.id.rc_undo:
                keyboardShown = true;
                PenCommands.undo();
                break;
            // Returns touches to the video view. Pointer mode and zoom/pan are re-enabled only
            // when the picker was not already selected.
            case R.id.rc_picker:
                clearSpotlight(); //關閉激光笔及聚光灯
                videoView.setInterceptMoveMouse(false);
                videoView.setTouchEventSendListener(null);
                selectedTool = view;
                if (!selected) {
                    enableScaleMove();
                }
                view.setSelected(true);
                keyboardShown = true;
                colorInitialized = false;
                break;
            // The keyboard always falls back to the picker tool; the remote is switched to pointer
            // only if another tool was active.
            case R.id.rc_keyboard:
                clearSpotlight(); //關閉激光笔及聚光灯
                videoView.setInterceptMoveMouse(false);
                videoView.setTouchEventSendListener(null);
                showKeyboard();
                keyboardShown = true;
                if (selectedTool != pickerView) {
                    enableScaleMove();
                    LogUtils.info("00000000000000000");
                } else {
                    LogUtils.info("1111111111111111111");
                }
                pickerView.setSelected(true);
                selectedTool = pickerView;
                colorInitialized = false;
                break;
        }
    }

    /**
     * Tells the remote side to switch to the pointer and lets the user zoom and pan the video.
     */
    private void enableScaleMove() {
        PenCommands.switchToPointer();
        videoView.setScaleAndMoveEnable(true);
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(
                this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        keyboardInput.setVisibility(View.GONE);
        keyboardOutTouch.setVisibility(View.GONE);
    }

    /**
     * A close command is sent only for a visible overlay, type 0 as laser pen and type 1 as
     * spotlight. The overlay is hidden in every case.
     */
    private void clearSpotlight() {
        if (spotlightLaserView.getVisibility() == View.VISIBLE && spotlightLaserView.getType() == 0)//关闭激光笔
        {
            PenCommands.closeLaserPen();
        }
        if (spotlightLaserView.getVisibility() == View.VISIBLE && spotlightLaserView.getType() == 1)//关闭聚光灯
        {
            PenCommands.closeSpotlight();
        }
        spotlightLaserView.setVisibility(View.GONE);
    }

    /**
     * 回显画笔选中的色值
     */
    private int getCheckedColorId() {
        // Reads the stored color, sends the matching pen command and returns the radio id to
        // check; an unknown id falls back to red. Example: pen_color_blue sends setBluePen and
        // returns color_blue. The check that follows fires onCheckedChanged, which sees the same
        // color and sends nothing more.
        penColor = AnnotationStore.penColor;
        int checkId = R.id.color_red;
        if (penColor == R.color.pen_color_black) {
            PenCommands.setBlackPen();
            checkId = R.id.color_black;
        } else if (penColor == R.color.pen_color_white) {
            PenCommands.setWhitePen();
            checkId = R.id.color_white;
        } else if (penColor == R.color.pen_color_red) {
            PenCommands.setRedPen();
            checkId = R.id.color_red;
        } else if (penColor == R.color.pen_color_yellow) {
            PenCommands.setYellowPen();
            checkId = R.id.color_yellow;
        } else if (penColor == R.color.pen_color_blue) {
            PenCommands.setBluePen();
            checkId = R.id.color_blue;
        } else if (penColor == R.color.pen_color_green) {
            PenCommands.setGreenPen();
            checkId = R.id.color_green;
        } else {
            PenCommands.setRedPen();
            checkId = R.id.color_red;
        }
        return checkId;
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        keyboardInput.setVisibility(View.VISIBLE);
        keyboardOutTouch.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the soft keyboard's state, and the focus calls then point input at
        // the text field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        if (textInput != null) {
            textInput.setFocusable(true);
            textInput.setFocusableInTouchMode(true);
            textInput.requestFocus();
            textInput.findFocus();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // A command is sent only when the color really changes; the store is written on every
        // call.
        if (id == R.id.color_black) {
            if (penColor != R.color.pen_color_black) {
                penColor = R.color.pen_color_black;
                PenCommands.setBlackPen();
            }
        } else if (id == R.id.color_white) {
            if (penColor != R.color.pen_color_white) {
                penColor = R.color.pen_color_white;
                PenCommands.setWhitePen();
            }
        } else if (id == R.id.color_red) {
            if (penColor != R.color.pen_color_red) {
                penColor = R.color.pen_color_red;
                PenCommands.setRedPen();
            }
        } else if (id == R.id.color_yellow) {
            if (penColor != R.color.pen_color_yellow) {
                penColor = R.color.pen_color_yellow;
                PenCommands.setYellowPen();
            }
        } else if (id == R.id.color_blue) {
            if (penColor != R.color.pen_color_blue) {
                penColor = R.color.pen_color_blue;
                PenCommands.setBluePen();
            }
        } else if (id == R.id.color_green) {
            if (penColor != R.color.pen_color_green) {
                penColor = R.color.pen_color_green;
                PenCommands.setGreenPen();
            }
        }
        AnnotationStore.penColor = penColor;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stopping the connection and releasing the video mirrors the back-button path, for exits
        // that bypass it.
        DisplayUtils.dismissLoading();
        ConnectionManager.stop();
        releaseResources();
        executor.shutdown();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void sendTouchEvent(final float x, final float y, final int action) {
        // Sending runs on the single-thread executor, off the main thread and in arrival order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.verbose("\u53d1\u9001\u4e66\u5199\u7b14\u8bb0\u4fe1\u606f \u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
                ScreenSizeSender.sendPenPoint(action, x, y, "HHRemoteControlActivity");
            }
        });
    }
}
