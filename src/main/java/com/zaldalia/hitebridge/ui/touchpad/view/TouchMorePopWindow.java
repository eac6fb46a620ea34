/*
 * Popup menu, 120 dp wide, listing labels read from a string-array resource. Tapping a row uses
 * its position to pick one touchpad manager command, and the window closes after any tap. The
 * resource's row order must match the switch in onItemClick, because positions, not labels, choose
 * the command. The keyboard row also calls back to the owner, so the owner can show its own input
 * field.
 */
package com.zaldalia.hitebridge.ui.touchpad.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renroria.library.base.BasePopupWindow;
import com.renroria.library.guide.ScreenUtils;
import com.renroria.library.ice.touchpad.manager.ICETouchPadManager;
import com.zaldalia.hitebridge.R;

import java.util.ArrayList;

public class TouchMorePopWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {
    /**
     * Filled once from resources before the adapter is built. The adapter reads this same list.
     */
    private ArrayList<String> mDatas = new ArrayList<>();

    private TouchPopWindowAdapter mAdapter;

    private onItemClick mOnItemClick;
    private Context mContext;

    private ListView touch_more_rv;

    public TouchMorePopWindow(Context context, onItemClick onItemclick) {
        // The 120 dp width must match the offset the activity uses in showAsDropDown to
        // right-align the popup with its anchor.
        super(context, ScreenUtils.dpToPx(context, 120), R.layout.pop_touch_more);
        mContext = context;
        mOnItemClick = onItemclick;
        // initData must run before init, because the adapter is created over mDatas and shows
        // whatever rows it holds at that point.
        initData();
        init();
    }

    private void init() {
        touch_more_rv = view.findViewById(R.id.touch_more_rv);
        mAdapter = new TouchPopWindowAdapter(mContext, mDatas);
        touch_more_rv.setAdapter(mAdapter);
        touch_more_rv.setOnItemClickListener(this);
    }

    private void initData() {
        String[] arrys = mContext.getResources().getStringArray(R.array.touch_pop_more);
        for (String t : arrys) {
            mDatas.add(t);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 6 each call one manager method. Any other position sends nothing but
        // still closes the popup.
        switch (position) {
            case 0:
                ICETouchPadManager.getInstance().backDesktop();
                break;
            case 1:
                ICETouchPadManager.getInstance().beginMenu();
                break;
            case 2:
                ICETouchPadManager.getInstance().openKeyboard();
                // The manager opens its keyboard first, then the owner is told. A null callback is
                // allowed and simply skipped.
                if(mOnItemClick!=null){
                    mOnItemClick.openKeyboard();
                }
                break;
            case 3:
                ICETouchPadManager.getInstance().touchESC();
                break;
            case 4:
                ICETouchPadManager.getInstance().touchCUT();
                break;
            case 5:
                ICETouchPadManager.getInstance().touchCOPY();
                break;
            case 6:
                ICETouchPadManager.getInstance().touchPaste();
                break;
        }
        // Runs for every row, so the popup never stays open after a selection.
        dismiss();
    }

    /**
     * Owner callback for the keyboard row; the activity answers by calling its showKeyBoard.
     */
    interface onItemClick {
        void openKeyboard();
    }
}
