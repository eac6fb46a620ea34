/*
 * Turns the screen into a touchpad whose moves, taps, button presses and typed text all go out
 * through TouchSender. TouchPadListener follows each gesture from down to up, using activity
 * fields for the last position and for the press and release points and times to tell a tap from a
 * drag. The text panel appears only when an EventBus CommonEvent from the popup window arrives;
 * the popup is opened by the top-bar more button.
 */
package com.renroria.hitebridge.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renroria.communication.business.TouchSender;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.bean.HHAppCommandEntity;
import com.renroria.hitebridge.view.TouchMorePopupWindow;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.bean.event.CommonEvent;
import com.renroria.library.bean.event.EventFrom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HHTouchMouseActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * The previous finger position; each move sends the change from it and then replaces it.
     */
    float lastX = 0.0F;//处理移动的水平距离
    float lastY = 0.0F;//处理移动的垂直距离
    private ImageView touchImage; //触摸板
    private View keyboardInput; //键盘符输入
    private LinearLayout leftButton;//左击操作
    private TextView touchText;//触摸提示文本
    private EditText inputEditText;//键盘输入
    private RelativeLayout rootLayout;
    private String lastText; //上次输入的文本
    /**
     * Press and release points rounded to whole pixels for the tap test.
     */
    private int downX, downY, upX, upY;
    private long downTime, upTime;
    private Handler handler = new Handler();
    private TextView backButton, titleView, confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hhtouch_mouse);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    private void initViews() {
        touchImage = (ImageView) findViewById(R.id.iv_touch);
        leftButton = (LinearLayout) findViewById(R.id.btn_left);
        LinearLayout rightButton = (LinearLayout) findViewById(R.id.btn_right);
        touchText = (TextView) findViewById(R.id.touch_text);
        findViewById(R.id.topbar_back).setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        inputEditText = (EditText) findViewById(R.id.et_text);
        keyboardInput = findViewById(R.id.keyboard_input);
        findViewById(R.id.send_text).setOnClickListener(this);
        inputEditText.addTextChangedListener(new InputTextWatcher());
        touchImage.setOnTouchListener(new TouchPadListener());
        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((inputEditText.getText().toString().length() == 0) && (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {//退格键，处理删除情况
                    TouchSender.sendBackspace();
                    return true;
                }
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && ((event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) == KeyEvent.FLAG_EDITOR_ACTION)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                }
                return false;
            }
        });
        leftButton.setOnTouchListener(this);
        rightButton.setOnTouchListener(this);
        leftButton.setClickable(true);
        rightButton.setClickable(true);
        inputEditText.setOnClickListener(this);

        backButton = (TextView) findViewById(R.id.topbar_back);
        titleView = (TextView) findViewById(R.id.topbar_title);
        confirmButton = (TextView) findViewById(R.id.topbar_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.menu_more, 0);//设置更多按钮图标
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setTranslationX(-70);
        titleView.setText(getString(R.string.touch_pad));
    }

    /**
     * Index 0 goes to the left button and 1 to the right, with the raw event passed on. Returning
     * false lets the clickable layouts keep their own pressed handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_left:
                TouchSender.sendMouseEvent(0, event);
                break;
            case R.id.btn_right:
                TouchSender.sendMouseEvent(1, event);
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                finish();
                break;
            case R.id.topbar_confirm:
                // The text panel is hidden before the popup opens at the top right.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                keyboardInput.setVisibility(View.GONE);
                TouchMorePopupWindow window = new TouchMorePopupWindow(this);
                window.setFocusable(true);
                window.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0, 0);
                break;
            case R.id.send_text:
                String sendText = inputEditText.getText().toString();
                // Empty text is not sent; the field is cleared only after a send.
                if (!TextUtils.isEmpty(sendText)) {
                    TouchSender.sendText(sendText);
                    inputEditText.setText("");//发送数据后，清空输入框
                }
                break;
        }
    }

    @Subscribe
    public void showKeyBoard(CommonEvent event) {
        int to = event.getTo();
        EventFrom from = event.getFrom();
        // Only events with a target of 37 that come from the popup window open the text panel.
        if (to != 37) {
            return;
        }
        switch (from) {
            case TOUCHMORE_POPWINDOW:
                keyboardInput.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                if (inputEditText != null) {
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                    inputEditText.requestFocus();
                    inputEditText.findFocus();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard and the text panel when the screen is left.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        keyboardInput.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * tapCount and doubleTapPending live across gestures, so a second quick tap can be counted.
     */
    class TouchPadListener implements View.OnTouchListener {
        boolean moving = false;
        private int tapCount = 0;
        private boolean doubleTapPending;//双击

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Multi-finger touches are not handled as pointer input.
            if (event.getPointerCount() > 1) {
                return false;
            }

            return handleTouch(event);
        }

        private boolean handleTouch(final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new press hides the text panel and records the start point and time for
                    // the tap test on release.
                    this.moving = false;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                    keyboardInput.setVisibility(View.GONE);
                    touchText.setVisibility(View.VISIBLE);
                    lastX = event.getX();
                    lastY = event.getY();
                    downX = Math.round(lastX);
                    downY = Math.round(lastY);
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.moving = true;
                    // A drag after a single tap cancels the pending double tap.
                    if (tapCount == 1 && doubleTapPending) {//重置单双击状态
                        this.doubleTapPending = false;
                    }

                    float x = event.getX();
                    float y = event.getY();
                    // Relative move: last (100,200), now (112,195) sends sendMove(12,-5).
                    float dx = x - lastX;
                    float dy = y - lastY;
                    lastX = x;
                    lastY = y;
                    TouchSender.sendMove(dx, dy);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.moving = false;
                    break;
                case MotionEvent.ACTION_UP:
                    boolean wasMoving = this.moving;
                    this.moving = false;
                    lastX = event.getX();
                    lastY = event.getY();
                    upX = Math.round(lastX);
                    upY = Math.round(lastY);
                    int moveDistanceX = upX - downX;
                    int moveDistanceY = upY - downY;
                    // getMouseCommand is called with 6 only when the release is within 8 px of the
                    // press on both axes, and with 4 on every release. Example: press (50,50),
                    // release (55,47) gives 5 and 3, both under 8.
                    if ((Math.abs(moveDistanceX) < 8) && (Math.abs(moveDistanceY) < 8)) {
                        HHAppCommandEntity.getMouseCommand(6, upX, upY);
                    }
                    HHAppCommandEntity.getMouseCommand(4, upX, upY);
                    upTime = System.currentTimeMillis();
                    // A release within 800 ms with no move event counts as a tap; tapCount runs 1,
                    // then 2, which resets it to 0. A synthetic down at the lift point is sent now
                    // and a copy of the up event 100 ms later. The copy is needed because the
                    // framework recycles the original event after dispatch.
                    if (((upTime - downTime) <= 800) && (!wasMoving)) {//双击操作
                        this.tapCount += 1;
                        if (this.tapCount == 2) {
                            this.tapCount = 0;
                        }
                        if (this.tapCount == 1) {
                            this.doubleTapPending = true;
                        }
                        TouchSender.sendMouseEvent(0, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, lastX, lastY, 0));
                        final MotionEvent upEvent = MotionEvent.obtain(event);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TouchSender.sendMouseEvent(0, upEvent);
                            }
                        }, 100);
                    } else {//重置双击状态后 发送单击鼠标事件
                        // A slow press or a drag ends tap counting and sends the real up event as
                        // a left-button release.
                        this.tapCount = 0;
                        TouchSender.sendMouseEvent(0, event);
                    }
                    // Cleared so a stale press time cannot turn a later release into a tap.
                    downTime = 0;
                    break;
            }
            // Consuming every event keeps the move and up events of the gesture coming to this
            // listener.
            return true;
        }
    }

    class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text of the field in lastText on each change.
            lastText = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
