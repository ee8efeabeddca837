package com.brirolix.fish.turns.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the media picker returns. Callers cast the items of getResultData.
 */
public class PickerMediaResutl {
    private final int requestCode;
    private final ArrayList<Object> resultData = new ArrayList<>();

    public PickerMediaResutl(int requestCode) {
        this.requestCode = requestCode;
    }

    public void addData(List<?> data) {
        resultData.addAll(data);
    }

    public ArrayList<Object> getResultData() {
        return resultData;
    }

    /**
     * True once some data was added.
     */
    public boolean isPicker() {
        return !resultData.isEmpty();
    }

    public int getRequestCode() {
        return requestCode;
    }
}
