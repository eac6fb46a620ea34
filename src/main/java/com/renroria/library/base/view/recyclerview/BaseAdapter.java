/*
 * RecyclerView adapter base that inflates one item layout for every row and reports a fixed count,
 * with no data list of its own. The count comes from the constructor or from setSize. Subclasses
 * implement onBindViewHolder to fill each BaseViewHolder by position and to call the click
 * listeners, which the base stores but never attaches.
 */
package com.renroria.library.base.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public abstract class BaseAdapter<T extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final String TAG = BaseAdapter.class.getSimpleName();

    private int mSize;
    private Context mContext;
    private int mLayout;
    private boolean mAttachToRoot;
    private boolean mIsItemViewType;
    public OnItemClickListener mOnItemClickListener;
    public OnItemLongClickListener mOnItemLongClickListener;
    private HashMap<Integer, Integer> mMapLayout;
    /**
     * Holds only the most recently inflated item view; each onCreateViewHolder call replaces it.
     */
    private View layout;
    private BaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Each public constructor chains to this one, which sets the context and the item layout.
     */
    private BaseAdapter(Context context, int layout) {
        mContext = context;
        mLayout = layout;
    }

    /**
     * 简单Adapter
     * @param context 上下文
     * @param layout 子项布局
     * @param size 条目总数
     */
    public BaseAdapter(Context context, int layout, int size) {
        this(context, layout);
        mSize = size;
    }

    /**
     * attachToRoot is stored only; items are always inflated unattached, as RecyclerView requires.
     */
    public BaseAdapter(Context context, int layout, int size, boolean attachToRoot) {
        this(context, layout, size);
        mAttachToRoot = attachToRoot;
    }

    /**
     * Signals a full data change, so every visible row is rebound; for example, setSize(0) empties
     * the list.
     */
    public void setSize(int size) {
        mSize = size;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }
    public interface OnItemLongClickListener {
        void onItemLongClickListener(View view, int position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params for the item root, and false leaves the attaching to
        // RecyclerView.
        layout = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        return new BaseViewHolder(layout);
    }

    @Override
    public int getItemCount() {
        return mSize;
    }
    @Override
    public abstract void onBindViewHolder(@NonNull BaseViewHolder holder, int position);
}
