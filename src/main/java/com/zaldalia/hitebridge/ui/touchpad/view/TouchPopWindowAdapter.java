/*
 * List adapter for the more-options popup. Each label becomes one text row, and row views are
 * reused through a holder kept in the view's tag.
 */
package com.zaldalia.hitebridge.ui.touchpad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldalia.hitebridge.R;

import java.util.List;

public class TouchPopWindowAdapter extends BaseAdapter {
    private List<String> mDatas;
    private LayoutInflater inflater;
    private Context mContext;

    public TouchPopWindowAdapter(Context context, List<String> datas) {
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself rather than a copy, so the rows reflect that list's
        // contents.
        this.mDatas = datas;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, matching how the popup picks commands by position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TouchPopWindowViewHolder holder;
        // A new row is inflated only when there is no view to recycle. A recycled view already
        // carries its holder in its tag, so there is no repeated lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop_window, parent, false);
            holder = new TouchPopWindowViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TouchPopWindowViewHolder) convertView.getTag();
        }
        holder.name.setText(mDatas.get(position));
        return convertView;
    }

    class TouchPopWindowViewHolder {
        private TextView name;

        public TouchPopWindowViewHolder(View itemView) {
            // Caches the row's label view once per inflated row.
            name = (TextView) itemView.findViewById(R.id.pop_tv);
        }
    }
}
