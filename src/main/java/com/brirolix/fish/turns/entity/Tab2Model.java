/*
 * Holds one news row as four mutable strings, with no id. It is Parcelable and writes and reads
 * the fields in one fixed order, so it can be passed between screens.
 */
package com.brirolix.fish.turns.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news row of tab2.db.
 */
public class Tab2Model implements Parcelable {
    private String image;
    private String title;
    private String miaoshu;
    private String content;

    public Tab2Model() {
    }

    /**
     * Reads in the order writeToParcel writes: image, title, miaoshu, content.
     */
    protected Tab2Model(Parcel in) {
        image = in.readString();
        title = in.readString();
        miaoshu = in.readString();
        content = in.readString();
    }

    public static final Creator<Tab2Model> CREATOR = new Creator<Tab2Model>() {
        @Override
        public Tab2Model createFromParcel(Parcel in) {
            return new Tab2Model(in);
        }

        @Override
        public Tab2Model[] newArray(int size) {
            return new Tab2Model[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay the same as the constructor's reads; a field added to only one side
        // shifts every later string.
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(miaoshu);
        dest.writeString(content);
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
