/*
 * Runs a full-screen screen-mirroring session. It asks ICEProjectionScreenManager to start
 * mirroring, and when the receiver-start callback arrives it builds an SDNativeView on the UI
 * thread and plays an FLV stream from the IP and port held in DataManager. A toolbar forwards
 * pointer, spotlight, drawing, undo, colour and remote-keyboard actions to ICEAnnotationManager,
 * ICETouchPadManager or the view. The "type" extra picks the image-preview toolbar instead of the
 * mirroring one. The isSend flag, set by image-preview callbacks, is applied to the view at once
 * and again whenever a view is created later.
 */
package com.zaldalia.hitebridge.ui.projectionscreen.pc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.renroria.common.event.EventSDK;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.annotation.bean.Color;
import com.renroria.library.ice.annotation.manager.ICEAnnotationManager;
import com.renroria.library.ice.base.ICEOnAnnotationListener;
import com.renroria.library.ice.base.ICEOnImageListener;
import com.renroria.library.ice.base.ICEOnMiracastListener;
import com.renroria.library.ice.base.bean.ICEBaseBean;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.imageupload.manager.ICEImageUploadManager;
import com.renroria.library.ice.projectionscreen.manager.ICEProjectionScreenManager;
import com.renroria.library.ice.touchpad.manager.ICETouchPadManager;
import com.renroria.library.utils.GsonUtils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.hitebridge.ui.projectionscreen.view.Options;
import com.zaldalia.javatools.widget.dialog.CommonDialog;
import com.hjq.toast.ToastUtils;
import com.evmenex.video.SDNativeView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class HHRemoteControlActivity extends BaseActivity implements View.OnClickListener, SDNativeView.TouchEventMoveListener {

    private static final String TAG = "HHRemoteControlActivity";

    /**
     * Only one of these two toolbars is made visible, chosen by mType in initView.
     */
    private View item_remote_control;
    private View item_image_control;
    private View inputLayout;
    public EditText etText = null;
    private View keyboardOutView;

    public Context mContext;

    /**
     * The tool view currently highlighted; onClick deselects it when a different tool (other than
     * undo) is tapped.
     */
    private View mLastView;
    private View undo;
    private TextView picker;
    private LinearLayout color_layout;
    private CheckedTextView mBlackCheck;
    private CheckedTextView mWhiteCheck;
    private CheckedTextView mRedCheck;
    private CheckedTextView mYellowCheck;
    private CheckedTextView mBlueCheck;
    private CheckedTextView mGreenCheck;
    /**
     * Colour resource id of the last pen colour picked; copied into Options.currentColor only
     * outside image mode.
     */
    private int currentColor;
    /**
     * 判断是否点击游标界面
     */
    private boolean isKeyboardStatus;
    /**
     * Loading spinner shown at the end of initView and dismissed when the view reports its first
     * frame, or during teardown.
     */
    private CommonDialog mCommonDialog;


    private String mIp;
    /**
     * Replaced by the DataManager port whenever that port is nonzero, both in initData and again
     * in startPlayback.
     */
    private int mPort = 55550;//默认端口号

    /**
     * Null until the receiver-start callback builds it, and set back to null by stopPlayback;
     * every use is guarded by a null check.
     */
    public SDNativeView sDNativeView = null;
    private LinearLayout mirroropLayout = null;
    private String mType;//用来判断点击进入HHRemoteControlActivity是图片还是pc镜像，若是null则是pc镜像,若是image则是图片预览
    private ICEOnAnnotationListener mICEOnAnnotationListener;
    private ICEOnMiracastListener mIceOnMiracastListener;
    /**
     * Only ever cleared by the rc_draw handler.
     */
    private boolean isFirst = true;
    /**
     * Image-preview callbacks record the new state in isSend and push it to the view if one
     * exists; a view built later replays it.
     */
    private ICEOnImageListener iceOnImageListener = new ICEOnImageListener() {
        @Override
        public void imagePreview(String data) {
            ZLog.e("iceOnImageListener", "imagePreview " + data);
            isSend = true;
            if (sDNativeView != null) {
                sDNativeView.send(true);
            }
        }

        @Override
        public void backCompare(String data) {
            ZLog.e("iceOnImageListener", "backCompare " + data);
            isSend = false;
            if (sDNativeView != null) {
                sDNativeView.send(false);
            }
        }
    };
    /**
     * Written by listener callbacks and read inside a runnable posted to the UI thread; volatile
     * makes the latest write visible there.
     */
    private volatile boolean isSend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android only accepts requestWindowFeature before
        // content is added.
        initWindow();
        setContentView(R.layout.activity_remote_control);
        // Registered before initICEManager sends the start request, so image callbacks are not
        // missed.
        ICEBaseManager.getInstance().setIceOnImageListenerList(iceOnImageListener);
        //初始化数据
        initData();
        //初始化视图
        initView();
        //初始化ICEManager
        initICEManager();
        // mIp is only filled from DataManager, so with no received IP the activity exits here,
        // before the editor and layout listener are wired.
        if (TextUtils.isEmpty(mIp)) {
            ToastUtils.show(getString(R.string.server_address_empty));
            finish();
            return;
        }
        //初始化视频播放器
        mirroropLayout = findViewById(R.id.mirrorop_ll);

        etText = findViewById(R.id.et_text);
        etText.setOnKeyListener((v, keyCode, event) -> {
            // Swallows Delete on an empty field so nothing else reacts to it; every other key
            // returns false and gets normal handling.
            if (etText.getText().toString().length() == 0) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
            }
            // An Enter coming from the keyboard's action button hides the soft keyboard; the key
            // still falls through to default handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && (event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) == KeyEvent.FLAG_EDITOR_ACTION) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etText.getWindowToken(), 0);
            }
            return false;
        });
        FrameLayout flLayout = findViewById(R.id.fl_all);
        // Scrolls the whole layout up by the part of the keyboard that covers the input box. With
        // decor height 2000, visible bottom 1200 and inputLayout bottom 1800: 2000-1200-200 = 600,
        // so the layout scrolls 602 px. When the keyboard hides, the visible bottom returns to
        // 2000, the result is -200, and the scroll resets to 0.
        flLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = getWindow().getDecorView().getHeight();
            int keyboardHeight = screenHeight - rect.bottom - (screenHeight - inputLayout.getBottom());
            if (keyboardHeight > 0) {
                flLayout.scrollTo(0, keyboardHeight + 2);
            } else {
                flLayout.scrollTo(0, 0);
            }

        });

    }


    /**
     * 初始化数据
     */
    private void initData() {
        // A null type means PC mirroring; "image" means image preview.
        mType = getIntent().getStringExtra("type");
        mContext = HHRemoteControlActivity.this;
        currentColor = Options.currentColor;
        // mIp has no other source, so it stays null when DataManager holds no IP.
        if (DataManager.getInstance().getReceivingIp() != null) {
            ZLog.d("优先使用了ICE获取的IP");
            mIp = DataManager.getInstance().getReceivingIp();
        }
        if (DataManager.getInstance().getPcProjectionScreenPort() != 0) {
            ZLog.d("优先使用ICE获取的端口");
            mPort = DataManager.getInstance().getPcProjectionScreenPort();
        }

        ZLog.d("mIp == " + mIp);
    }


    private void initICEManager() {
        ICEProjectionScreenManager.getInstance().init();
        // The callback may run off the UI thread, so all view work is posted with runOnUiThread.
        mIceOnMiracastListener = new ICEOnMiracastListener() {
            @Override
            public void miracastRecoverStart(String data) {
                // The outer check avoids posting when a view already exists. The inner check
                // repeats it on the UI thread, because two callbacks can both post before either
                // runnable builds the view.
                if (sDNativeView == null)
                    runOnUiThread(() -> {
                        if (mirroropLayout == null)
                            return;
                        if (sDNativeView != null)
                            return;
                        // Built on the application context rather than the activity.
                        sDNativeView = new SDNativeView(mContext.getApplicationContext());
                        // Clears anything left in the container so only one player view is shown.
                        mirroropLayout.removeAllViews();
                        sDNativeView.setOffSetWidth(getResources().getDimension(R.dimen.height100));
                        // Replays an image-preview state that arrived before the view existed.
                        if (isSend) {
                            sDNativeView.send(isSend);
                        }
                        mirroropLayout.addView(sDNativeView);
                        // Starts the stream on the new view, then records the mirror-start event.
                        startPlayback();
                        EventSDK.getInstance().event("APP_PCMIRRORSTART");
                    });
            }

            @Override
            public void miracastReciverEnd() {
                // The sender ended the session: stop the player, then return to the home screen.
                runOnUiThread(() -> {
                    stopPlayback();
                    startActivity(new Intent(HHRemoteControlActivity.this, HomeActivity.class));
                    finish();
                });

            }

        };
        ICEBaseManager.getInstance().addIceOnMiracastListener(mIceOnMiracastListener);
        //发送准备播放数据
        ICEProjectionScreenManager.getInstance().sendMiracastRecoverStart();
        mICEOnAnnotationListener = new ICEOnAnnotationListener() {
            @Override
            public void changeColor(String data) {
                ZLog.i(TAG, data);
                // The anonymous TypeToken keeps the full generic type ICEBaseBean<Color>, which
                // Gson needs because the type argument is erased at run time.
                ICEBaseBean<Color> iceColor = GsonUtils.fromJson(data, new TypeToken<ICEBaseBean<Color>>() {
                }.getType());
                // The refreshed colour updates the checkmarks and becomes the manager's default
                // pen colour.
                iceColor.getProperty().refreshColor();
                setColor(iceColor.getProperty());
                ICEAnnotationManager.getInstance().setDefaultColor(iceColor.getProperty());
            }
        };
        ICEAnnotationManager.getInstance().addIceOnAnnotationListener(mICEOnAnnotationListener);
    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * 初始化视图
     */
    private void initView() {

        item_remote_control = findViewById(R.id.item_remote_control);
        item_image_control = findViewById(R.id.item_image_control);
        // The back button goes through onClick, which signals the end of mirroring, stops playback
        // and opens HomeActivity.
        item_remote_control.findViewById(R.id.rc_back).setOnClickListener(this);
        ((TextView) item_remote_control.findViewById(R.id.rc_draw)).setOnClickListener(v -> {
            color_layout.setVisibility(View.VISIBLE);
            //使用默认画笔颜色
            ICEAnnotationManager.getInstance().annotationStart();
            Color defaultColor = ICEAnnotationManager.getInstance().getmDefaultColor();
            if (mType == null) {
                if (isFirst) {
                    isFirst = false;
                }
            }
            ICEAnnotationManager.getInstance().setDefaultColor(defaultColor);
            setColor(defaultColor);

        });
        item_remote_control.findViewById(R.id.rc_laserpen).setOnClickListener(this);
        item_remote_control.findViewById(R.id.rc_spotlight).setOnClickListener(this);
        TextView remote_keboard = item_remote_control.findViewById(R.id.rc_keyboard);
        remote_keboard.setVisibility(View.VISIBLE);
        remote_keboard.setOnClickListener(this);
        picker = findViewById(R.id.rc_picker);
        // Pointer mode is the starting tool: the picker begins selected and counts as the last
        // view.
        mLastView = picker;
        picker.setSelected(true);
        picker.setOnClickListener(this);

        inputLayout = findViewById(R.id.keyboard_input);
        keyboardOutView = findViewById(R.id.keyboard_out_touch);
        // Tapping outside the input box leaves keyboard mode and hides the input controls.
        keyboardOutView.setOnClickListener(view -> {
            isKeyboardStatus = false;
            closeKeyBoard();
        });
        findViewById(R.id.send_text).setOnClickListener(v -> {
            String s = etText.getText().toString();
            // Only non-empty text is sent to the remote keyboard, but the field is cleared in
            // every case.
            if (!TextUtils.isEmpty(s)) {
                //发送远程键盘的点击事件
                ICETouchPadManager.getInstance().keyboardEvent(this, s);
            }
            etText.setText("");
        });
        undo = findViewById(R.id.rc_undo);
        undo.setOnClickListener(this);
        color_layout = findViewById(R.id.color_layout);
        color_layout.setVisibility(View.GONE);
        //黑色的选择id
        mBlackCheck = findViewById(R.id.color_black);
        //白色的选择id
        mWhiteCheck = findViewById(R.id.color_white);
        //红色的选择id
        mRedCheck = findViewById(R.id.color_red);
        //黄色的选择id
        mYellowCheck = findViewById(R.id.color_yellow);
        //蓝色的选择id
        mBlueCheck = findViewById(R.id.color_blue);
        //绿色的选择id
        mGreenCheck = findViewById(R.id.color_green);
        View view = findViewById(R.id.touch_view);
        // Any touch on this view hides the colour palette; returning false lets the touch carry on
        // to other handlers.
        view.setOnTouchListener((v, event) -> {
            if (color_layout.getVisibility() == View.VISIBLE) {
                color_layout.setVisibility(View.GONE);
            }
            return false;
        });


        // Only the image toolbar gets the extra handlers below; the mirroring toolbar is wired
        // above.
        if (mType == null) {
            item_remote_control.setVisibility(View.VISIBLE);
        } else {
            item_image_control.setVisibility(View.VISIBLE);
            View image_back = item_image_control.findViewById(R.id.rc_back);
            View image_picker = item_image_control.findViewById(R.id.rc_picker);
            View image_draw = item_image_control.findViewById(R.id.rc_draw);
            View image_eraser = item_image_control.findViewById(R.id.eraser);
            View image_seal = item_image_control.findViewById(R.id.rc_seal);
            image_draw.setOnClickListener(v -> {
                color_layout.setVisibility(View.VISIBLE);
                ICEAnnotationManager.getInstance().annotationStart();
                setColor(ICEAnnotationManager.getInstance().getmDefaultColor());
                EventSDK.getInstance().event("APP_UPLOADMEDIA");
            });
            // Ends the image upload as well as mirroring before stopping playback and going home.
            image_back.setOnClickListener(v -> {
                ICEImageUploadManager.getInstance().endImageUpload();
                ICEProjectionScreenManager.getInstance().sendMiracastReciverEnd();
                stopPlayback();
                startActivity(new Intent(HHRemoteControlActivity.this, HomeActivity.class));
                finish();
            });
            // Mirrors the rc_picker branch of onClick: it stops intercepting mouse moves, clears
            // the touch sender, enables scale and move if the button was not yet selected, and
            // ends annotation.
            image_picker.setOnClickListener(v -> {
                if (sDNativeView != null) {
                    sDNativeView.setInterceptMoveMouse(false);
                    sDNativeView.setTouchEventSendListener(null);
                }

                mLastView = v;
                if (!v.isSelected() && sDNativeView != null) {
                    sDNativeView.setScaleAndMoveEnable(true);
                }
                v.setSelected(true);
                isKeyboardStatus = true;
                ICEAnnotationManager.getInstance().annotationEnd();

            });
            image_eraser.setOnClickListener(v -> {
                ZLog.d(TAG, "点击橡皮");
                ICEAnnotationManager.getInstance().eraserStart();
                color_layout.setVisibility(View.GONE);
            });
            image_seal.setOnClickListener(v -> {
                ZLog.d(TAG, "点击图章");
                ICEAnnotationManager.getInstance().sealStart();
                color_layout.setVisibility(View.GONE);
            });
        }
        // The colour checks share onClick, which chooses the colour by view id.
        mBlackCheck.setOnClickListener(this::onClick);
        mWhiteCheck.setOnClickListener(this::onClick);
        mRedCheck.setOnClickListener(this::onClick);
        mYellowCheck.setOnClickListener(this::onClick);
        mGreenCheck.setOnClickListener(this::onClick);
        mBlueCheck.setOnClickListener(this::onClick);
        initWaitDialog();
        // The spinner stays up until the first frame arrives through the view's screen-show
        // listener.
        showWaitDialog();
    }

    /**
     * 设置颜色
     *
     * @param iceColor
     */
    private void setColor(Color iceColor) {
        // Posted to the UI thread because the annotation callback can call it from elsewhere. All
        // six checks are cleared first, then the one named by the colour is set; an empty or
        // unknown name leaves none checked.
        runOnUiThread(() -> {
            String colorName = iceColor.getName();
            mBlackCheck.setChecked(false);
            mWhiteCheck.setChecked(false);
            mRedCheck.setChecked(false);
            mYellowCheck.setChecked(false);
            mGreenCheck.setChecked(false);
            mBlueCheck.setChecked(false);
            if (!TextUtils.isEmpty(colorName)) {
                switch (colorName) {
                    case "black":
                        mBlackCheck.setChecked(true);
                        break;
                    case "white":
                        mWhiteCheck.setChecked(true);
                        break;
                    case "red":
                        mRedCheck.setChecked(true);
                        break;
                    case "yellow":
                        mYellowCheck.setChecked(true);
                        break;
                    case "green":
                        mGreenCheck.setChecked(true);
                        break;
                    case "blue":
                        mBlueCheck.setChecked(true);
                        break;
                }
            }

        });
    }

    /**
     * 初始化弹窗
     */
    public void initWaitDialog() {
        // A linear interpolator keeps the loading icon spinning at a constant speed.
        Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        mCommonDialog = new CommonDialog.Build(HHRemoteControlActivity.this)
                .setLayout(R.layout.progress_view)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setImageResource(R.id.progress_view, R.drawable.icon_loading)
                .setStyle(R.style.dialog_super)
                .startAnimation(R.id.progress_view, rotate)
                .build();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always drops keyboard mode and hides the input controls.
        isKeyboardStatus = false;
        closeKeyBoard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZLog.d(TAG, "");
        // Does nothing while no view exists; once a view exists it restarts the stream on resume.
        startPlayback();
    }

    /**
     * 播放视频
     */
    public void startPlayback() {

        if (sDNativeView != null) {
            sDNativeView.setActivityRunning(true);
            sDNativeView.setOnPreparedListener(() -> ZLog.d("onPrepared" + "  onPrepared"));
            sDNativeView.setOnCompletionListener(s -> ZLog.d("onCompletion" + "  onCompletion"));
            // A player error closes the activity; returning true marks the error as handled.
            sDNativeView.setOnErrorListener(s -> {
                ZLog.d("onError" + "  onError" + s);
                finish();

                return true;
            });
            sDNativeView.setScreenShowListener(() -> dismissWaitDialog());
            // The port of this session's RECIVER_START reply, which ICEProjectionScreenManager
            // stores before the activity's listener builds the view.
            if (DataManager.getInstance().getPcProjectionScreenPort() != 0) {
                mPort = DataManager.getInstance().getPcProjectionScreenPort();
            }
            ZLog.d(TAG, "mIp: " + mIp + " ,mPort: " + mPort);
            sDNativeView.startPlayback("http://" + mIp + ":" + mPort + "/screenmirroring.flv");
        }
    }

    private void stopPlayback() {
        if (sDNativeView != null) {
            sDNativeView.enableMouseButtonPress();

            // Listeners are cleared before stopping, so the error listener cannot call finish
            // during teardown.
            sDNativeView.setOnCompletionListener(null);
            sDNativeView.setOnErrorListener(null);
            sDNativeView.setOnPreparedListener(null);

            sDNativeView.stopPlayback();
            sDNativeView.AO_Exit();
            // Clears the static audio manager and its focus listener along with the view's audio
            // output.
            SDNativeView.mAudMgr = null;
            SDNativeView.releaseAudioFocusChangeListener();
            sDNativeView.setActivityRunning(false);

            sDNativeView.resetZoomMatrixTranslate();
            // The view is removed and nulled, so later calls to startPlayback or stopPlayback do
            // nothing.
            mirroropLayout.removeAllViews();
            sDNativeView = null;
        }

        // Runs even without a view, so the spinner never outlives playback.
        dismissWaitDialog();
    }

    @Override
    public void onClick(View v) {
        // Undo is a one-shot action and does not take the highlight from the current tool.
        if (!v.equals(undo)) {
            if (mLastView != null && !v.equals(mLastView)) {
                mLastView.setSelected(false);
            }
        }

        // The keyboard stays open only when keyboard mode is on and the picker was tapped; every
        // other click closes it.
        if (!isKeyboardStatus || !v.equals(picker)) {
            closeKeyBoard();
        }

        if (v.getId() != R.id.rc_draw) {
            color_layout.setVisibility(View.GONE);
        }
        //点击前的选中状态
        boolean selected = v.isSelected();
        int id = v.getId();
        if (id == R.id.rc_back) {
            ICEProjectionScreenManager.getInstance().sendMiracastReciverEnd();
            stopPlayback();
            startActivity(new Intent(HHRemoteControlActivity.this, HomeActivity.class));
            finish();
        } else if (id == R.id.rc_keyboard) {
            ZLog.d(TAG, "rc_keyboard");
            showKeyBoard();
            isKeyboardStatus = true;
            // Scale and move are re-enabled only when leaving another tool, such as spotlight,
            // which turns them off.
            if (mLastView != picker && sDNativeView != null) {
                sDNativeView.setScaleAndMoveEnable(true);
            }
            picker.setSelected(true);
            mLastView = picker;
        } else if (id == R.id.rc_picker) {
            // The view exists only once the board has answered RECIVER_START.
            if (sDNativeView != null) {
                sDNativeView.setInterceptMoveMouse(false);
                sDNativeView.setTouchEventSendListener(null);
            }
            mLastView = v;
            // Only a fresh selection turns scale and move back on; a repeated tap leaves them as
            // they are.
            if (!selected && sDNativeView != null) {
                sDNativeView.setScaleAndMoveEnable(true);
            }
            v.setSelected(true);
            isKeyboardStatus = true;
            ICEAnnotationManager.getInstance().annotationEnd();
        } else if (id == R.id.rc_draw) {
            color_layout.setVisibility(View.VISIBLE);
            ICEAnnotationManager.getInstance().annotationStart();
            setColor(ICEAnnotationManager.getInstance().getmDefaultColor());
        } else if (id == R.id.rc_spotlight) {
            isKeyboardStatus = true;
            mLastView = v;
            if (!selected) {
                v.setSelected(true);
                if (sDNativeView != null) {
                    sDNativeView.setScaleAndMoveEnable(false);
                }
            }
        } else if (id == R.id.rc_undo) {
            isKeyboardStatus = true;
            ICEAnnotationManager.getInstance().undo();
        } else if (id == R.id.color_black) {
            // Each colour branch sends its hex value to the manager, stores the shared Options
            // colour only in mirroring mode, then reads back the manager's default colour to
            // update the checkmarks.
            currentColor = R.color.pen_color_black;
            ICEAnnotationManager.getInstance().changeColor("#000000");
            if (mType == null || !mType.equals("image")) {
                Options.currentColor = currentColor;
            }
            setColor(ICEAnnotationManager.getInstance().getmDefaultColor());
        } else if (id == R.id.color_white) {
            currentColor = R.color.pen_color_white;
            ICEAnnotationManager.getInstance().changeColor("#FFFFFF");

            if (mType == null || !mType.equals("image")) {
                Options.currentColor = currentColor;
            }
            setColor(ICEAnnotationManager.getInstance().getmDefaultColor());
        } else if (id == R.id.color_red) {
            currentColor = R.color.pen_color_red;
            ICEAnnotationManager.getInstance().changeColor("#FE1D11");
            if (mType == null || !mType.equals("image")) {
                Options.currentColor = currentColor;
            }
            setColor(ICEAnnotationManager.getInstance().getmDefaultColor());

        } else if (id == R.id.color_yellow) {
            currentColor = R.color.pen_color_yellow;
            ICEAnnotationManager.getInstance().changeColor("#FCF600");
            if (mType == null || !mType.equals("image")) {
                Options.currentColor = currentColor;
            }
            setColor(ICEAnnotationManager.getInstance().getmDefaultColor());
        } else if (id == R.id.color_blue) {
            currentColor = R.color.pen_color_blue;
            ICEAnnotationManager.getInstance().changeColor("#179DFE");
            if (mType == null || !mType.equals("image")) {
                Options.currentColor = currentColor;
            }
            setColor(ICEAnnotationManager.getInstance().getmDefaultColor());
        } else if (id == R.id.color_green) {
            currentColor = R.color.pen_color_green;
            ICEAnnotationManager.getInstance().changeColor("#19DF0E");
            if (mType == null || !mType.equals("image")) {
                Options.currentColor = currentColor;
            }
            setColor(ICEAnnotationManager.getInstance().getmDefaultColor());
        }

    }

    /**
     * 关闭键盘控制
     */
    private void closeKeyBoard() {
        // Hides the soft keyboard along with the input box and the outside-touch overlay that
        // showKeyBoard opened.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etText.getWindowToken(), 0);
        inputLayout.setVisibility(View.GONE);
        keyboardOutView.setVisibility(View.GONE);
    }

    /**
     * 打开键盘控制
     */
    private void showKeyBoard() {
        inputLayout.setVisibility(View.VISIBLE);
        keyboardOutView.setVisibility(View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up even without a focused text field.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        if (etText != null) {
            // Focus is moved to etText so typed characters land in the text box that send_text
            // reads.
            etText.setFocusable(true);
            etText.setFocusableInTouchMode(true);
            etText.requestFocus();
            etText.findFocus();
        }
    }

    @Override
    protected void onDestroy() {
        ZLog.d(TAG, "onDestroy");
        dismissWaitDialog();
        // Calling stopPlayback again is a no-op if playback was already stopped, because
        // sDNativeView is then null.
        stopPlayback();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregistering stops the managers from calling back into a destroyed activity.
        ICEAnnotationManager.getInstance().removeIceOnAnnotationListener(mICEOnAnnotationListener);
        ICEBaseManager.getInstance().removeIceOnMiracastListener(mIceOnMiracastListener);
        sDNativeView = null;
        super.onDestroy();
    }

    @Override
    public void sendTouchEvent(float x,float y,int event) {
        // Runs on the single-thread executor so calls stay in order and off the calling thread;
        // the task only logs.
        thread.execute(() ->
        {
            ZLog.i("发送书写笔记信息 。。。。。。。。。。。。。。。。。");
        });
    }

    public void showWaitDialog() {
        if (mCommonDialog != null) {
            mCommonDialog.show();
        }
    }

    public void dismissWaitDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
    }

    /**
     * A single worker thread runs the touch-event tasks one at a time, in the order they were
     * submitted.
     */
    private ExecutorService thread = Executors.newSingleThreadExecutor();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The Back key only signals the end of mirroring, ends an image upload in image mode
            // and finishes; onDestroy then stops playback, and the key still goes to super.
            ICEProjectionScreenManager.getInstance().sendMiracastReciverEnd();
            if (mType != null) {
                ICEImageUploadManager.getInstance().endImageUpload();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
