/*
 * Full touchpad screen. A single-finger drag on the pad view becomes relative mouse moves. A quick
 * tap becomes a synthetic down, followed 100 ms later by a copy of the real up. All of these go
 * through the shared touchpad manager. Buttons send left and right clicks, close the screen, or
 * open the more-options popup, whose keyboard row leads to showKeyBoard. That reveals a text field
 * and a send button. Sending forwards non-empty text and hides them again. They are also hidden at
 * startup, on every touch-down and in onPause.
 */
package com.zaldalia.hitebridge.ui.touchpad.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.renroria.common.event.EventSDK;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.guide.ScreenUtils;
import com.renroria.library.ice.touchpad.manager.ICETouchPadManager;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.touchpad.model.HHAppCommandEntity;
import com.zaldalia.hitebridge.ui.touchpad.presenter.TouchPadPresenter;

public class TouchPadActivity extends BaseActivity implements View.OnClickListener, ITouchPadActivity {
    private View mTouchView;
    private TouchPadPresenter mTouchPadPresenter;
    private View mLeftMouse, mRightMouse;
    /**
     * Last pointer position. Each move sends the difference from it, then overwrites it.
     */
    private float x = 0, y = 0;//mouse坐标

    /**
     * Set on touch-down and reset to 0 after each release. With endTime, it measures how long a
     * press lasted to tell a tap from a hold.
     */
    private long startTime;
    private long endTime;
    private Handler handler = new Handler();
    /**
     * Rounded pixel positions of the press and the release, used to measure how far the finger
     * travelled.
     */
    private int downX, downY, upX, upY;

    private AppCompatEditText et_text;

    private InputMethodManager mInputMethodManager;
    private ImageView mTouchBack, mTouchMore;
    private TextView mSendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the base activity sees the setting while it sets up the
        // window.
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_pad);
        StatusBarUtilNew.setColor(this, getColor(R.color.text_black));
        EventSDK.getInstance().event("APP_TOUCHPAD");
        mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        initView();
        mTouchPadPresenter = new TouchPadPresenter(this);
        getLifecycle().addObserver(mTouchPadPresenter);
        // The text field and send button start hidden; only showKeyBoard reveals them.
        hideSendText();
    }

    private void initView() {
        mSendBtn = findViewById(R.id.send_text);
        mLeftMouse = findViewById(R.id.left_mouse);
        mRightMouse = findViewById(R.id.right_mouse);
        mTouchView = findViewById(R.id.touch_view);
        et_text = findViewById(R.id.et_text);
        mTouchView.setOnTouchListener(new TouchTabletLisenter());
        mLeftMouse.setOnClickListener(this);
        mRightMouse.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        mTouchBack = findViewById(R.id.touch_back);
        mTouchMore = findViewById(R.id.touch_more);
        mTouchBack.setOnClickListener(this);
        mTouchMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_mouse:
                ICETouchPadManager.getInstance().touchLeft();
                break;
            case R.id.right_mouse:
                ICETouchPadManager.getInstance().touchRight();
                break;
            case R.id.touch_back:
                finish();
                break;
            case R.id.touch_more:
                TouchMorePopWindow touchPopWindow = new TouchMorePopWindow(this, new TouchMorePopWindow.onItemClick() {
                    @Override
                    public void openKeyboard() {
                        showKeyBoard();
                    }
                });
                touchPopWindow.setFocusable(true);
                // The x offset is the anchor's width minus the popup's 120 dp. This lines the
                // popup's right edge up with the anchor's right edge; for example, a 150 px anchor
                // with a 120 px popup shifts it 30 px right.
                touchPopWindow.showAsDropDown(v, v.getMeasuredWidth() - ScreenUtils.dpToPx(TouchPadActivity.this, 120), 0);
                break;
            case R.id.send_text:
                String data = et_text.getText().toString();
                // Empty input sends nothing and leaves the field open. Non-empty input is sent,
                // then cleared and hidden.
                if (!TextUtils.isEmpty(data)) {
                    ICETouchPadManager.getInstance().keyboardEvent(TouchPadActivity.this, data);
                    et_text.setText("");
                    hideSendText();
                }
                break;
        }
    }

    @Override
    public void showKeyBoard() {
        // The field is made visible first, so that it can take focus and receive the keyboard's
        // input.
        showSendText();
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        if (mInputMethodManager != null) {
            et_text.setFocusable(true);
            et_text.setFocusableInTouchMode(true);
            et_text.requestFocus();
            et_text.findFocus();
        }
    }

    private void showSendText() {
        mSendBtn.setVisibility(View.VISIBLE);
        et_text.setVisibility(View.VISIBLE);
    }

    public void hideSendText() {
        ZLog.d(TAG, "hideSendText");
        mSendBtn.setVisibility(View.GONE);
        et_text.setVisibility(View.GONE);
        // Closes the soft keyboard using the field's window token, so hiding the field also closes
        // any keyboard typing into it.
        mInputMethodManager.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen hides the text entry, so returning starts with the pad clear.
        hideSendText();
    }

    /**
     * Turns one-finger touch sequences on the pad view into mouse commands. Its fields carry
     * tap-counting state across gestures.
     */
    class TouchTabletLisenter implements View.OnTouchListener {
        boolean isMove = false;
        private int clickNum = 0;
        private boolean isCanOclick;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Multi-finger events return false, so they are not consumed and never reach the mouse
            // logic.
            if (event.getPointerCount() > 1) {
                return false;
            }
            return onMouseMove(event);
        }

        private boolean onMouseMove(final MotionEvent event) {

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    ZLog.d(TAG, "ACTION_DOWN");
                    // Any touch on the pad closes the text entry and the keyboard.
                    hideSendText();
                    x = event.getX();
                    y = event.getY();
                    downX = Math.round(x);
                    downY = Math.round(y);
                    // A new press starts timing; its position is kept both as float (for deltas)
                    // and rounded (for distance).
                    startTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_MOVE:
                    isMove = true;
                    // A drag right after a first tap clears the tap flag.
                    if (clickNum == 1) {
                        if (isCanOclick) {
                            isCanOclick = false;
                        }
                    }
                    float moveX = event.getX();
                    float moveY = event.getY();
                    float disX = moveX - x;
                    float disY = moveY - y;

                    x = moveX;
                    y = moveY;
                    // Sends only the change since the last event. For example, moving from (100,
                    // 100) to (103, 98) sends (3, -2).
                    ICETouchPadManager.getInstance().mouse(disX, disY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture is no release, so it sends no click.
                    break;
                case MotionEvent.ACTION_UP:
                    //触摸结束计时结束，先发送带坐标的按下事件，再发送抬起事件
                    x = event.getX();
                    y = event.getY();
                    upX = Math.round(x);
                    upY = Math.round(y);

                    int distanceXpos = upX - downX;
                    int distanceYpos = upY - downY;

                    if (distanceXpos < 8 && distanceYpos < 8) {
                        HHAppCommandEntity.getMouseCommand(6, upX, upY);
                    }
                    HHAppCommandEntity.getMouseCommand(HHAppCommandEntity.LEFT_UP, upX, upY);

                    endTime = System.currentTimeMillis();
                    // A release within 800 ms of the down, with no move between, counts as a tap.
                    // A synthetic down at the release point is sent now and the real up event
                    // 100 ms later, making a click. Otherwise only the up event is forwarded.
                    if (endTime - startTime <= 800 && !isMove) {
                        // clickNum alternates across quick taps: the first tap makes it 1 and sets
                        // isCanOclick, and the second wraps it back to 0. Any slow or moved
                        // release resets it to 0.
                        clickNum++;
                        if (clickNum == 2) {
                            //第二次点击后重新计数
                            clickNum = 0;
                        }
                        if (clickNum == 1) {
                            isCanOclick = true;
                        }
                        // Built at the release point with meta state 0, and stamped with the
                        // current uptime for both its down time and its event time.
                        MotionEvent motionDown = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
                        ICETouchPadManager.getInstance().mouse(0, motionDown);
                        // A copy, because the framework recycles the event once onTouch returns.
                        final MotionEvent motionUp = MotionEvent.obtain(event);
                        //0.1s后发送抬起事件
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ICETouchPadManager.getInstance().mouse(0, motionUp);
                            }
                        }, 100);
                    } else {
                        clickNum = 0;
                        // A drag or a press held longer than 800 ms forwards the real up event
                        // straight away, with no synthetic down.
                        ICETouchPadManager.getInstance().mouse(0, event);
                    }
                    // Cleared so that a later up cannot be timed against this press.
                    startTime = 0;
                    break;
            }
            // Single-pointer events are always consumed; this is what keeps the following move and
            // up events coming to this listener.
            return true;
        }
    }

}
