package com.zaldalia.javatools.widget.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * ViewPager2 adapter for one page layout over a list. The list is kept by reference, so
 * notifyDataSetChanged shows its current content; each page is filled by the back call.
 */
public class CommonViewPagerAdapter<T> extends RecyclerView.Adapter<CommonViewPagerViewHolder> {

    private final Context mContext;
    private final List<T> mDataList;
    private final int mLayoutId;
    private CommonViewPagerAdapterBackCall mBackCall;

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

        public CommonViewPagerAdapter<T> build() {
            return new CommonViewPagerAdapter<>(this);
        }
    }

    private CommonViewPagerAdapter(Build<T> build) {
        mContext = build.mContext;
        mDataList = build.mDataList;
        mLayoutId = build.mLayoutId;
    }

    public void setCommonViewPagerAdapterBackCall(CommonViewPagerAdapterBackCall backCall) {
        mBackCall = backCall;
    }

    @NonNull
    @Override
    public CommonViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = mContext != null ? mContext : parent.getContext();
        // ViewPager2 requires pages that fill the pager.
        View page = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new CommonViewPagerViewHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewPagerViewHolder holder, int position) {
        if (mBackCall != null) {
            mBackCall.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
