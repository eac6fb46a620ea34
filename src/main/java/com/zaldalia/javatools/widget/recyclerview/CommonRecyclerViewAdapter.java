package com.zaldalia.javatools.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter for one row layout over a list. The list is kept by reference, so
 * notifyDataSetChanged shows its current content; each row is filled by the back call.
 */
public class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {

    private final Context mContext;
    private final List<T> mDataList;
    private final int mLayoutId;
    private CommonRecyclerViewAdapterBackCall mBackCall;

    public static class Build<T> {
        private Context mContext;
        private List<T> mDataList;
        private int mLayoutId;

        public Build<T> setContext(Context context) {
            mContext = context;
            return this;
        }

        public Build<T> setDataList(List<T> dataList) {
            mDataList = dataList;
            return this;
        }

        public Build<T> setLayoutId(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public CommonRecyclerViewAdapter<T> build() {
            return new CommonRecyclerViewAdapter<>(this);
        }
    }

    private CommonRecyclerViewAdapter(Build<T> build) {
        mContext = build.mContext;
        mDataList = build.mDataList;
        mLayoutId = build.mLayoutId;
    }

    public void setCommonRecyclerViewAdapterBackCall(CommonRecyclerViewAdapterBackCall backCall) {
        mBackCall = backCall;
    }

    @NonNull
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = mContext != null ? mContext : parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        return new CommonRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int position) {
        if (mBackCall != null) {
            mBackCall.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
