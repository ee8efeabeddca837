/*
 * Carries the picker's options in a Parcelable: the kind, the max and min counts, a request code,
 * and items already picked. It starts at its defaults, and picture() is the only setter, returning
 * this so calls can chain. Parceling writes and reads the fields in one fixed order, and
 * pickerData goes through MediaModel.CREATOR.
 */
package com.brirolix.fish.turns.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Options of the media picker. type: 1 pictures, 2 videos, else audio. The default picks one
 * picture.
 */
public class PickerMediaParameter implements Parcelable {
    private int type = 1;
    private int max = 1;
    private int min = 1;
    private int requestCode = 1001;
    private ArrayList<MediaModel> pickerData = new ArrayList<>();

    public PickerMediaParameter() {
    }

    /**
     * Reads in the same order writeToParcel writes: type, max, min, requestCode, then the list.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        max = in.readInt();
        min = in.readInt();
        requestCode = in.readInt();
        // The list is rebuilt as new MediaModel objects; since they compare by path, they still
        // match the originals in contains and indexOf.
        pickerData = in.createTypedArrayList(MediaModel.CREATOR);
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(max);
        dest.writeInt(min);
        dest.writeInt(requestCode);
        dest.writeTypedList(pickerData);
    }

    /**
     * Only type can be changed; max, min and requestCode always keep their defaults of 1, 1 and
     * 1001.
     */
    public PickerMediaParameter picture() {
        type = 1;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Items shown as already picked.
     */
    public ArrayList<MediaModel> getPickerData() {
        // Returns the live list, so items a caller adds here are the ones that get parcelled.
        return pickerData;
    }
}
