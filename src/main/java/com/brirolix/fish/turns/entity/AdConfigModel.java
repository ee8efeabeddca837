package com.brirolix.fish.turns.entity;

import java.util.Map;

/**
 * The JSON answer of api/queryConfigByKey, read by Gson.
 */
public class AdConfigModel {
    private int code;
    private int closeAd;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
