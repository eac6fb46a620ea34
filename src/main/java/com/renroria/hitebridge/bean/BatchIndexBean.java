/*
 * Holds one item's batch and item indices, old and new paths, level, single flag and stamp, and
 * carries them through an Android Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same sequence, and CREATOR is what the platform calls to rebuild an instance or an
 * array from a Parcel.
 */
package com.renroria.hitebridge.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchIndexBean implements Parcelable {
    private int stamp;
    private int batchIndex;
    private int index;
    private String oldPath;
    private String newPath;
    private int level;
    private boolean isSingle;

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public int getBatchIndex() {
        return batchIndex;
    }

    public void setBatchIndex(int batchIndex) {
        this.batchIndex = batchIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOldPath() {
        return oldPath;
    }

    public void setOldPath(String oldPath) {
        this.oldPath = oldPath;
    }

    public String getNewPath() {
        return newPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public BatchIndexBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is batchIndex, index, oldPath, newPath, level, isSingle, stamp; stamp goes
        // last though it is declared first, so any new field must be added at the same place here
        // and in the Parcel constructor.
        dest.writeInt(this.batchIndex);
        dest.writeInt(this.index);
        dest.writeString(this.oldPath);
        dest.writeString(this.newPath);
        dest.writeInt(this.level);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte( (byte) (this.isSingle ? 1 : 0));
        dest.writeInt(this.stamp);
    }

    protected BatchIndexBean(Parcel in) {
        this.batchIndex = in.readInt();
        this.index = in.readInt();
        this.oldPath = in.readString();
        this.newPath = in.readString();
        this.level = in.readInt();
        // Any nonzero byte reads back as true.
        this.isSingle = in.readByte() != 0;
        this.stamp = in.readInt();
    }

    /**
     * Both methods delegate: createFromParcel runs the protected constructor, and newArray returns
     * an array of the given size with every slot null.
     */
    public static final Parcelable.Creator<BatchIndexBean> CREATOR = new Parcelable.Creator<BatchIndexBean>() {
        @Override
        public BatchIndexBean createFromParcel(Parcel source) {
            return new BatchIndexBean(source);
        }

        @Override
        public BatchIndexBean[] newArray(int size) {
            return new BatchIndexBean[size];
        }
    };
}
