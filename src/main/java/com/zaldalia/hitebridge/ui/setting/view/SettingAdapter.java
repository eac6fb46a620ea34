/*
 * Turns two parallel string lists into setting rows. The row at position 2 uses the nfc_item
 * layout and shows only mKeyList.get(2). Every other row shows the key and value at its index and
 * passes taps to the listener with its position. The row count comes from the itemSize given to
 * the constructor, not from the list lengths, and updateData replaces the values in place and
 * redraws every row.
 */
package com.zaldalia.hitebridge.ui.setting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renroria.library.base.view.recyclerview.BaseAdapter;
import com.zaldalia.hitebridge.R;

import java.util.ArrayList;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<String> mKeyList;
    private ArrayList<String> mValueList;
    /**
     * The listener is read when a row is tapped, not when it is bound, so one set after binding
     * still receives taps; while it is null, taps are ignored.
     */
    public BaseAdapter.OnItemClickListener mOnItemClickListener;
    private int mItemSize;
    /**
     * These view-type codes are returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int DEFAULT =0;
    public static final int NFC =1;

    public SettingAdapter(Context context, ArrayList<String> key, ArrayList<String> value, int itemSize) {
        mContext = context;
        mKeyList = key;
        mValueList = value;
        mItemSize=itemSize;
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {
        private TextView mKey;
        private TextView mValue;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            mKey=itemView.findViewById(R.id.key);
            mValue=itemView.findViewById(R.id.value);
        }
    }

    public class NfcViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public NfcViewHolder(View itemView) {
            super(itemView);
            text=itemView.findViewById(R.id.text);
        }
    }

    //设置条目点击点击事件
    public void setOnItemClickListener(BaseAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener=onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case NFC:
                View nfcViewItem= LayoutInflater.from(mContext).inflate(R.layout.nfc_item,parent,false);
                holder=new NfcViewHolder(nfcViewItem);
                break;
            case DEFAULT:
                View defaultViewItem= LayoutInflater.from(mContext).inflate(R.layout.setting_item,parent,false);
                holder=new DefaultViewHolder(defaultViewItem);
                break;
            default:
                // This branch is unreachable while getItemViewType returns only DEFAULT or NFC;
                // any new view type needs its own case here.
                throw new NullPointerException("view==null");
        }
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Key and value share the position index, so both lists must cover every position below
        // getItemCount(). The lambda captures position at bind time, and the full rebind after
        // updateData refreshes it.
        if (holder instanceof DefaultViewHolder){
            ((DefaultViewHolder) holder).mKey.setText(mKeyList.get(position));
            ((DefaultViewHolder) holder).mValue.setText(mValueList.get(position));
            ((DefaultViewHolder) holder).itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(view,position);
                }
            });
        }else if (holder instanceof NfcViewHolder){
            // Only position 2 ever receives this holder type, so the switch has one case, and this
            // row gets no click listener.
            switch (position){
                case 2:
                    ((NfcViewHolder) holder).text.setText(mKeyList.get(2));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, an itemSize of 7 shows positions 0 to 6, whatever the lists hold.
        return mItemSize;
    }

    public void updateData(ArrayList<String> val) {
        // This clears the same list object given to the constructor, so the caller's list changes
        // too; passing that very list as val would leave it empty.
        mValueList.clear();
        mValueList.addAll(val);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        switch (position){
            case 2:
                return NFC;
            default:
                return DEFAULT;
        }
    }
}
