/*
 * Binds each guide page by setting the image from a list of drawable resource ids as its
 * background and filling in a title and message chosen by position. The list's size at
 * construction is given to BaseAdapter as the item count.
 */
package com.zaldalia.hitebridge.ui.splash.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renroria.library.base.OnClickListener;
import com.renroria.library.base.view.recyclerview.BaseAdapter;
import com.renroria.library.base.view.recyclerview.BaseViewHolder;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends BaseAdapter<BaseViewHolder> {
    private Context mContext;
    private ArrayList<Integer> mImageData;
    private OnClickListener onClickListener;

    public ViewPagerAdapter(Context context, int layoutId,ArrayList<Integer> imageData) {
        // imageData must not be null, since its size is read before anything else.
        super(context, layoutId, imageData.size());
        mContext = context;
        mImageData = imageData;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        //设置数据
        TextView tile = viewHolder.getView(R.id.tile);
        TextView message = viewHolder.getView(R.id.message);
        ImageView imageView = viewHolder.getView(R.id.splash_img);
        // Each entry is a drawable resource id used directly as the page background.
        imageView.setBackgroundResource(mImageData.get(position));
        // Texts exist only for positions 0, 1 and 2; any other position logs an error and leaves
        // the title and message as they were.
        switch (position){
            case 0:
                tile.setText(R.string.video_upload);
                message.setText(R.string.upload_tips);
                break;
            case 1:
                tile.setText(R.string.mirrarcast_to_mobile);
                message.setText(R.string.screen_tips);
                break;
            case 2:
                tile.setText(R.string.classroom_live);
                message.setText(R.string.live_tips);
                break;
            default:
                ZLog.e("BaseAdapter","错误");
        }

    }
}
