/*
 * Two helpers: a lazily filled, process-wide cache of strings parsed from the tab3.json asset, and
 * a picker of distinct random integers.
 */
package com.brirolix.fish.turns.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Random;

public class ThisUtils {
    private static final ArrayList<String> tab3All = new ArrayList<>();
    public static ArrayList<String> loadTab3All(){
        // Parsing happens only while the cache is empty, so an asset holding an empty array is
        // re-read on every call.
        if (tab3All.isEmpty()){
            String json= AssetsUtils.getText("tab3.json");
            ArrayList<String> list=new Gson().fromJson(json,new TypeToken<ArrayList<String>>(){}.getType());
            tab3All.addAll(list);
        }
        return tab3All;
    }
    /**
     * Returns number distinct values from start to start+max-1, repeating a draw by undoing i on
     * duplicates; start 1, max 5 gives values 1 to 5. max must be positive and number must not
     * exceed max, or no new value can ever be found.
     */
    public static ArrayList<Integer> getRandomIndex(int start,int max,int number){
        ArrayList<Integer> arr=new ArrayList<>();
        Random random=new Random();
        for (int i=0;i<number;i++){
            int s=random.nextInt(max)+start;
            if (!arr.contains(s)){
                arr.add(s);
            }else i--;
        }
        return arr;
    }

}
