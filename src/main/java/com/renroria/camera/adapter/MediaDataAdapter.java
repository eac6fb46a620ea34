package com.renroria.camera.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renroria.camera.R;
import com.renroria.camera.fragment.AlbumMediaFragment;

import java.io.File;
import java.util.List;

/**
 * Album grid: a thumbnail per file (type 0 pictures, 1 videos) with a check box. A tap on the
 * picture opens it (onItemClick), a tap on the check box selects it (onChecked). Pictures allow
 * up to AlbumMediaFragment.SelectCount checks; videos one, a new check replacing the old.
 */
public class MediaDataAdapter extends RecyclerView.Adapter<MediaDataAdapter.MediaViewHolder> {

    public interface OnItemClickLisenter {
        void onItemClick(View itemView, int position);

        void onChecked(View itemView, int position);
    }

    private final Context mContext;
    private final List<File> mDatas;
    private final int mType;
    private final SparseBooleanArray mSelected = new SparseBooleanArray();
    private OnItemClickLisenter mOnItemClickLisenter;

    public MediaDataAdapter(Context context, List<File> datas, int type) {
        mContext = context;
        mDatas = datas;
        mType = type;
    }

    public void setOnItemClickLisenter(OnItemClickLisenter onItemClickLisenter) {
        mOnItemClickLisenter = onItemClickLisenter;
    }

    /**
     * Drops position from the checks and moves the checks behind it one place up, as the item is
     * about to be removed from the list.
     */
    public void removeSelectPosition(int position) {
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < mSelected.size(); i++) {
            int key = mSelected.keyAt(i);
            if (key < position) {
                shifted.put(key, true);
            } else if (key > position) {
                shifted.put(key - 1, true);
            }
        }
        mSelected.clear();
        for (int i = 0; i < shifted.size(); i++) {
            mSelected.put(shifted.keyAt(i), true);
        }
    }

    /**
     * Moves every check one place down, as an item is about to be put at the front of the list.
     */
    public void insertSelectFront() {
        insertFront(mSelected);
    }

    /**
     * Moves every checked position of checks one place down, as an item is about to be put at the
     * front of the list.
     */
    public static void insertFront(SparseBooleanArray checks) {
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < checks.size(); i++) {
            shifted.put(checks.keyAt(i) + 1, true);
        }
        checks.clear();
        for (int i = 0; i < shifted.size(); i++) {
            checks.put(shifted.keyAt(i), true);
        }
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_album_media, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaViewHolder holder, int position) {
        File file = mDatas.get(position);
        Glide.with(mContext).load(file).centerCrop().into(holder.thumb);
        holder.videoIcon.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        holder.check.setChecked(mSelected.get(position));
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mOnItemClickLisenter != null) {
                    mOnItemClickLisenter.onItemClick(holder.itemView, pos);
                }
            }
        });
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                toggle(pos);
                if (mOnItemClickLisenter != null) {
                    mOnItemClickLisenter.onChecked(holder.itemView, pos);
                }
            }
        });
    }

    private void toggle(int position) {
        if (mSelected.get(position)) {
            mSelected.delete(position);
            notifyItemChanged(position);
        } else if (mType == 0) {
            if (mSelected.size() < AlbumMediaFragment.SelectCount) {
                mSelected.put(position, true);
            }
            notifyItemChanged(position);
        } else {
            for (int i = 0; i < mSelected.size(); i++) {
                notifyItemChanged(mSelected.keyAt(i));
            }
            mSelected.clear();
            mSelected.put(position, true);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView videoIcon;
        final CheckBox check;

        MediaViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.album_media_thumb);
            videoIcon = itemView.findViewById(R.id.album_media_video_icon);
            check = itemView.findViewById(R.id.album_media_check);
        }
    }
}
