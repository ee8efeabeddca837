/*
 * Holds one device media file as a path, a kind flag and a duration text, with no setters after
 * construction. It is Parcelable, so it can travel in Intents and Bundles, as inside
 * PickerMediaParameter. Equality and hashing use the path alone, so two entries for one file count
 * as the same item in lists and sets.
 */
package com.brirolix.fish.turns.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media file on the device. flag: 0 picture, 1 audio, 2 video. Equal when the paths are equal.
 */
public class MediaModel implements Parcelable {
    private final String path;
    private final int flag;
    private final String duration;

    public MediaModel(String path, int flag, String duration) {
        this.path = path;
        this.flag = flag;
        this.duration = duration;
    }

    /**
     * Reads in the exact order writeToParcel writes: path, flag, duration.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        flag = in.readInt();
        duration = in.readString();
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; swapping two writes would shift
        // every later field when read back.
        dest.writeString(path);
        dest.writeInt(flag);
        dest.writeString(duration);
    }

    public String getPath() {
        return path;
    }

    public int getFlag() {
        return flag;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaModel)) return false;
        String other = ((MediaModel) o).path;
        // Flag and duration are ignored, so the same path with a different flag is still equal;
        // two null paths are equal too.
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal paths give equal hashes, and a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
