/*
 * Keeps the touchpad view passed to its constructor. The activity creates it with itself and
 * registers it as a lifecycle observer.
 */
package com.zaldalia.hitebridge.ui.touchpad.presenter;

import com.renroria.library.base.mvp.BasePresenter;
import com.zaldalia.hitebridge.ui.touchpad.view.ITouchPadActivity;

public class TouchPadPresenter extends BasePresenter {
    private ITouchPadActivity mITouchPadActivity;

    public TouchPadPresenter(ITouchPadActivity touchPadActivity) {
        mITouchPadActivity = touchPadActivity;
    }
}
