package com.zaldalia.javatools.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog made from one layout. The builder collects the layout, theme, window size and the texts,
 * images, click listeners and animations for views of that layout; build() applies them. A view
 * id the layout lacks is skipped with a log line.
 */
public class CommonDialog extends Dialog {
    private static final String TAG = "CommonDialog";

    public static class Build {
        private final Context mContext;
        private int mLayoutId;
        private int mStyle;
        private int mWidth;
        private int mHeight;
        private boolean mSizeWidth;
        private boolean mSizeHeight;
        private Boolean mCanceledOnTouchOutside;
        private final SparseArray<CharSequence> mTexts = new SparseArray<>();
        private final SparseArray<Integer> mTextRes = new SparseArray<>();
        private final SparseArray<Integer> mImages = new SparseArray<>();
        private final SparseArray<View.OnClickListener> mClickListeners = new SparseArray<>();
        private final List<Integer> mAnimationIds = new ArrayList<>();
        private final List<Animation> mAnimations = new ArrayList<>();

        public Build(Context context) {
            mContext = context;
        }

        public Build setLayout(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        /** Theme of the dialog window. */
        public Build setStyle(int style) {
            mStyle = style;
            return this;
        }

        /** Window width in pixels, or a ViewGroup.LayoutParams constant. */
        public Build setWidth(int width) {
            mWidth = width;
            mSizeWidth = true;
            return this;
        }

        /** Window height in pixels, or a ViewGroup.LayoutParams constant. */
        public Build setHeight(int height) {
            mHeight = height;
            mSizeHeight = true;
            return this;
        }

        public Build setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Build setText(int viewId, int stringRes) {
            mTexts.remove(viewId);
            mTextRes.put(viewId, stringRes);
            return this;
        }

        public Build setText(int viewId, String text) {
            mTextRes.remove(viewId);
            mTexts.put(viewId, text);
            return this;
        }

        public Build setImageResource(int viewId, int drawableRes) {
            mImages.put(viewId, drawableRes);
            return this;
        }

        public Build setOnClickListener(int viewId, View.OnClickListener listener) {
            mClickListeners.put(viewId, listener);
            return this;
        }

        public Build startAnimation(int viewId, Animation animation) {
            mAnimationIds.add(viewId);
            mAnimations.add(animation);
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(mContext, mStyle, mLayoutId);
            if (mCanceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            if (mSizeWidth || mSizeHeight) {
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (mSizeWidth) {
                        params.width = mWidth;
                    }
                    if (mSizeHeight) {
                        params.height = mHeight;
                    }
                    window.setAttributes(params);
                }
            }
            for (int i = 0; i < mTextRes.size(); i++) {
                TextView textView = dialog.findTextView(mTextRes.keyAt(i));
                if (textView != null) {
                    textView.setText(mTextRes.valueAt(i));
                }
            }
            for (int i = 0; i < mTexts.size(); i++) {
                TextView textView = dialog.findTextView(mTexts.keyAt(i));
                if (textView != null) {
                    textView.setText(mTexts.valueAt(i));
                }
            }
            for (int i = 0; i < mImages.size(); i++) {
                View view = dialog.getView(mImages.keyAt(i));
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(mImages.valueAt(i));
                } else {
                    Log.w(TAG, "no ImageView for id " + mImages.keyAt(i));
                }
            }
            for (int i = 0; i < mClickListeners.size(); i++) {
                View view = dialog.getView(mClickListeners.keyAt(i));
                if (view != null) {
                    view.setOnClickListener(mClickListeners.valueAt(i));
                }
            }
            for (int i = 0; i < mAnimationIds.size(); i++) {
                View view = dialog.getView(mAnimationIds.get(i));
                if (view != null) {
                    view.startAnimation(mAnimations.get(i));
                }
            }
            return dialog;
        }
    }

    private CommonDialog(Context context, int style, int layoutId) {
        super(context, style);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /** The dialog's view with that id, or null (logged) if its layout has none. */
    public <T extends View> T getView(int viewId) {
        T view = findViewById(viewId);
        if (view == null) {
            Log.w(TAG, "no view for id 0x" + Integer.toHexString(viewId) + " in the dialog layout");
        }
        return view;
    }

    /** Loads the animation and starts it on the view with that id. */
    public void setAnimation(int viewId, int animRes) {
        View view = getView(viewId);
        if (view != null) {
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
        }
    }

    private TextView findTextView(int viewId) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }
}
