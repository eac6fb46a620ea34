/*
 * Compound layout that inflates swipe_button into itself and exposes the phone and pc buttons
 * under a top button that slides sideways. slide toggles between close, which moves the top button
 * left by 60% of its width over 900 ms, and open, which moves it back. reset snaps it back in 1
 * ms. The width is measured in onWindowFocusChanged, so an animation started before the window
 * first gets focus slides by 0.
 */
package com.zaldalia.hitebridge.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;

public class SwipeButton extends RelativeLayout {

    private static final String TAG = "SwipeButton";
    private ImageButton mTopButton;
    public ImageButton phone, pc;
    private Context mContext;
    private View mLayout;
    private int topButtonWidth;
    private boolean open;//如果是关闭的，open为true

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // With attachToRoot true, inflate returns this layout itself, so mLayout is the
        // SwipeButton.
        mLayout = LayoutInflater.from(context).inflate(R.layout.swipe_button, this, true);
        initView();
    }


    private void initView() {
        mTopButton = mLayout.findViewById(R.id.top_button);
        pc = mLayout.findViewById(R.id.pc);
        phone = mLayout.findViewById(R.id.phone);
    }


    public void slide() {
        ZLog.e(TAG, "slide");
        if (open) {
            open();
        } else {
            close();
        }
    }

    public void open() {
        ZLog.d(TAG, "open: " + open);
        // Always animates from fully shifted to 0, whatever the current translation, so a slide
        // still in progress jumps to its start.
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(mTopButton, "translationX", -topButtonWidth, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator0);
        animatorSet.setDuration(900);
        animatorSet.start();

        // The flag flips when the animation starts, not when it ends, so a quick second slide()
        // reverses direction at once.
        open = false;
    }

    public void close() {
        ZLog.d(TAG, "close: " + open);
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(mTopButton, "translationX", 0, -topButtonWidth);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator0);
        animatorSet.setDuration(900);
        animatorSet.start();

        open = true;
    }

    public void reset() {
        if (open) {
            ZLog.e(TAG, "reset");
            ObjectAnimator animator0 = ObjectAnimator.ofFloat(mTopButton, "translationX", -topButtonWidth, 0);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator0);
            // A 1 ms duration moves the button back almost instantly.
            animatorSet.setDuration(1);
            animatorSet.start();

            open = false;
        }

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        int width0 = mTopButton.getLeft();
        int width1 = mTopButton.getRight();
        // Example: left 100 and right 400 give (300 × 0.6) = 180, truncated by the cast. The width
        // is recomputed on every focus change, including loss of focus.
        topButtonWidth = (int) ((width1 - width0) * 0.6);
    }

    public void hidePc() {
        // INVISIBLE keeps the button's space, so the other views do not shift.
        pc.setVisibility(INVISIBLE);
    }

    public void showPc() {
        pc.setVisibility(VISIBLE);
    }
}
