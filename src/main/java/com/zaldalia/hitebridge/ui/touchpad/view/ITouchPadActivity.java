/*
 * Callback contract for the touchpad screen; implementers reveal the text entry.
 */
package com.zaldalia.hitebridge.ui.touchpad.view;

public interface ITouchPadActivity {

    void showKeyBoard();
}
