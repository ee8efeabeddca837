/*
 * Holds one drama row as mutable fields, with setters so a query can fill it in. It parcels all
 * six fields in one fixed order so it can be passed between screens. getBanner seeds three models
 * with an id and an image URL, and collects whatever SQLdm.queryTab1 returns for each seed.
 */
package com.brirolix.fish.turns.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirolix.fish.turns.util.SQLdm;

import java.util.ArrayList;

/**
 * A drama row of tab1.db.
 */
public class Tab1Model implements Parcelable {
    private int id;
    private String image;
    private String title;
    private String score;
    private String zhuyan;
    private String content;

    public Tab1Model() {
    }

    /**
     * Reads in the order writeToParcel writes: id, image, title, score, zhuyan, content.
     */
    protected Tab1Model(Parcel in) {
        id = in.readInt();
        image = in.readString();
        title = in.readString();
        score = in.readString();
        zhuyan = in.readString();
        content = in.readString();
    }

    public static final Creator<Tab1Model> CREATOR = new Creator<Tab1Model>() {
        @Override
        public Tab1Model createFromParcel(Parcel in) {
            return new Tab1Model(in);
        }

        @Override
        public Tab1Model[] newArray(int size) {
            return new Tab1Model[size];
        }
    };

    /**
     * The featured dramas of Tab 1's banner: rows 1-3 of tab1.db with their banner images.
     */
    public static ArrayList<Tab1Model> getBanner() {
        ArrayList<Tab1Model> list = new ArrayList<>();
        // Ids 1 to 3 give the names banner01.png, banner02.png and banner03.png. The fixed "0"
        // prefix only gives two-digit names while i stays under 10.
        for (int i = 1; i <= 3; i++) {
            Tab1Model model = new Tab1Model();
            model.setId(i);
            model.setImage("http://localhost:8765/banner0" + i + ".png");
            // Each list entry is what queryTab1 returns for a seed that has only its id and image
            // set. The list always has three entries.
            list.add(SQLdm.queryTab1(model));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor above; adding a field means
        // adding it at the same place in both.
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(score);
        dest.writeString(zhuyan);
        dest.writeString(content);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getZhuyan() {
        return zhuyan;
    }

    public void setZhuyan(String zhuyan) {
        this.zhuyan = zhuyan;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
