/*
 * Holds one entry's batch position, index, old and new path strings, level, single flag and stamp,
 * and lets Android pass it through a Parcel. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, because Parcel reads are positional. CREATOR is how the
 * framework rebuilds instances and typed arrays from a Parcel.
 */
package com.zaldalia.hitebridge.ui.projectionscreen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchIndexBean implements Parcelable {

    private int batchIndex;
    private int index;
    private String oldPath;
    private String newPath;
    private int level;
    private boolean isSingle;
    private int stamp;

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

    /**
     * Leaves every int at 0, both paths null and isSingle false until the setters run.
     */
    public BatchIndexBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.batchIndex);
        dest.writeInt(this.index);
        dest.writeString(this.oldPath);
        dest.writeString(this.newPath);
        dest.writeInt(this.level);
        // Parcel has no boolean write here, so the flag goes out as one byte, 1 for true and 0 for
        // false.
        dest.writeByte(this.isSingle ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stamp);
    }

    /**
     * Reads in exactly the write order: int, int, string, string, int, byte, int. Adding or
     * reordering a field means changing both methods, or every later value is misread.
     */
    protected BatchIndexBean(Parcel in) {
        this.batchIndex = in.readInt();
        this.index = in.readInt();
        this.oldPath = in.readString();
        this.newPath = in.readString();
        this.level = in.readInt();
        // Any nonzero byte counts as true, matching the 1 written for true.
        this.isSingle = in.readByte() != 0;
        this.stamp = in.readInt();
    }

    /**
     * Android looks up this static field by name when unparcelling; newArray supplies correctly
     * typed arrays.
     */
    public static final Creator<BatchIndexBean> CREATOR = new Creator<BatchIndexBean>() {
        @Override
        public BatchIndexBean createFromParcel(Parcel source) {
            return new BatchIndexBean(source);
        }

        @Override
        public BatchIndexBean[] newArray(int size) {
            return new BatchIndexBean[size];
        }
    };

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
