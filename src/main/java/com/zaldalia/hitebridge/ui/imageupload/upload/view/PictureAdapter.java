/*
 * Shows each UploadItem as a grid tile: the image is loaded with Glide and overlaid by a ring
 * progress view. Each tile is sized from the total item count and the RecyclerView's available
 * width and height. Those dimensions come from setRecyclerSize, which the activity calls after
 * layout, or from onViewAttachedToWindow, which reads the parent's size while the stored width is
 * still zero. Tile sizes follow the column counts the activity picks: one or two tiles get one
 * column each, three or four get two columns, and more get three.
 */
package com.zaldalia.hitebridge.ui.imageupload.upload.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renroria.library.view.RingProgressView;
import com.zaldalia.hitebridge.R;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.ViewHolder> {
    /**
     * The same list the activity owns. The activity writes each item's progress and then calls
     * notifyDataSetChanged.
     */
    private final List<UploadItem> images;
    private int orientation = Configuration.ORIENTATION_PORTRAIT; // 当前屏幕方向
    /**
     * Zero means not measured yet; onViewAttachedToWindow fills it in.
     */
    private int recyclerWidth = 0; // RecyclerView 可用宽度
   private int recyclerHeight=0;

    public PictureAdapter(List<UploadItem> images) {
        this.images = images;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * 设置 RecyclerView 的宽高（在 Activity 里获取）
     */
    public void setRecyclerSize(int width, int height) {
        this.recyclerWidth = width;
        this.recyclerHeight = height;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_picture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Log.d("--->", "onBindViewHolder: " + recyclerWidth);
        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(images.get(position).imagePath)
                .into(holder.imageView);
        // The percentage the activity last wrote into this item.
        holder.progessBar.setProgress(images.get(position).progress);
        // 根据数量设置 item 宽高

        int count = images.size();

        // 6 dp converted to pixels; at a density of 2.0 this is (int)(12 + 0.5) = 12 px.
        int gap = dpToPx(holder.itemView.getContext(), 6); // 间距可根据需要调整
        switch (count) {
            case 1: {
                // A single tile fills the space minus one gap on each side.
                int width = recyclerWidth - 2 * gap;
                int height = recyclerHeight - 2 * gap;
                holder.itemView.getLayoutParams().width = width;
                holder.itemView.getLayoutParams().height = height;
                break;
            }
            case 2: {
                // Two tiles sit side by side: with width 1080 and gap 12, each is (1080 - 24) / 2
                // = 528 px wide.
                int width = (recyclerWidth - 2 * gap) / 2;
                int height = recyclerHeight - 3 * gap; // 上间距 + 中间间距 + 下间距
                holder.itemView.getLayoutParams().width = width;
                holder.itemView.getLayoutParams().height = height;
                break;
            }
            case 3:
            case 4: {
                // Three or four tiles form a two-by-two grid: with width 1080 and gap 12, each is
                // (1080 - 36) / 2 = 522 px wide.
                int width=  (recyclerWidth-3 * gap)/2;
                int height = (recyclerHeight-3 * gap)/2;
                holder.itemView.getLayoutParams().width = width;
                holder.itemView.getLayoutParams().height = height;
                break;
            }
            default: { // 5 张及以上
                int width = (recyclerWidth - 4 * gap) / 3;
                // Five or six tiles use two rows and seven or more use three: with height 1800,
                // gap 12 and 7 items, each tile is (1800 - 36) / 3 = 588 px tall.
                int rows = (count > 6) ? 3 : 2; // 超过6张按3行计算
                int height = (recyclerHeight - 3 * gap) / rows;
                holder.itemView.getLayoutParams().width = width;
                holder.itemView.getLayoutParams().height = height;
                break;
            }
        }

    }

    /**
     * 当 item 被添加到界面上时回调，获取真实宽度
     */
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only used while no size has been set; the parent read here is the RecyclerView the tile
        // is attached to.
        if (recyclerWidth == 0) {
            recyclerWidth = ((View) holder.itemView.getParent()).getWidth();
            recyclerHeight = ((View) holder.itemView.getParent()).getHeight();
        }
    }

    // dp 转 px 工具
    private int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Holds the image and ring progress views found in item_picture.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RingProgressView progessBar;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            progessBar = itemView.findViewById(R.id.progressbar);
        }
    }
}
