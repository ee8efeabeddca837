/*
 * Reads rows from prepackaged SQLite databases shipped as assets. openDatabase returns a database
 * from the app's databases directory, first copying the same-named asset there when the file is
 * missing. Each static query opens its own database through it and maps rows of the hanjumodel
 * table to Tab1Model or Tab2Model objects. Each query then closes both cursor and database before
 * returning. tab1.db is read for one model by id, for the top ten by score or for all rows by
 * score; tab2.db is read for four random rows.
 */
package com.brirolix.fish.turns.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirolix.fish.turns.App;
import com.brirolix.fish.turns.entity.Tab1Model;
import com.brirolix.fish.turns.entity.Tab2Model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SQLdm {
    /**
     * Returns null when the asset can't be opened or copied; after a successful copy it calls
     * itself again, and the second call finds the file and opens it.
     */
    public SQLiteDatabase openDatabase(Context context,String dbName){
        /** 获取应用内部存储目录 **/
        String pathStr = context.getDatabasePath(dbName).getParent();
        // The parent of getDatabasePath is the app's databases directory, so the copy lands where
        // the exists check will look next time.
        final String dbPath=pathStr +"/"+dbName;
        File dbFile = new File(dbPath);

        /** 先尝试打开应用databases目录下的数据库文件 **/
        if(dbFile.exists()){
            Log.i("test","存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }/** 如果目录下没有相关数据库文件则在assets下的数据库文件复制到指定目录 **/
        File pathfile = new File(pathStr);
        Log.i("test","pathStr="+pathfile);
        // mkdir creates only the last path element and returns false when the directory already
        // exists, so the failure log doesn't by itself mean the copy will fail.
        if (pathfile.mkdir()) {
            Log.i("test","创建成功");
        } else {
            Log.i("test","创建失败");
        }
        try {
            InputStream inStream = context.getAssets().open(dbName);
            Log.i("test",""+inStream);
            FileOutputStream stream = new FileOutputStream(dbFile);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, ending the 1024-byte chunk copy; only the bytes
            // actually read are written each pass.
            while ((length = inStream.read(buffer)) > 0) {
                stream.write(buffer, 0, length);
            }
            stream.flush();
            stream.close();
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // This call now takes the exists branch, so the recursion goes one level deep.
        return openDatabase(context,dbName);
    }
    /**
     * Fills title, score, zhuyan and content of the passed model from the row whose id equals its
     * getId(), bound as text. The same object is returned, unchanged when no row matches.
     */
    public static Tab1Model queryTab1(Tab1Model tab1Model){
        Context context=App.getContext();
        SQLdm openHelper =new SQLdm();
        SQLiteDatabase db =openHelper.openDatabase(context,"tab1.db");
        Cursor cursor= db.rawQuery("select * from hanjumodel where id=?",new String[]{tab1Model.getId()+""});
        if (cursor.moveToFirst()){
            tab1Model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            tab1Model.setScore(cursor.getString(cursor.getColumnIndex("score")));
            tab1Model.setZhuyan(cursor.getString(cursor.getColumnIndex("zhuyan")));
            tab1Model.setContent(cursor.getString(cursor.getColumnIndex("content")));
        }
        cursor.close();
        db.close();
        return tab1Model;
    }
    public static ArrayList<Tab1Model> queryTab1(){
        ArrayList<Tab1Model> arr=new ArrayList<>();
        Context context=App.getContext();
        SQLdm openHelper =new SQLdm();
        SQLiteDatabase db =openHelper.openDatabase(context,"tab1.db");
        Cursor cursor =db.rawQuery("select * from hanjumodel order by score desc limit 10",null);
        // moveToFirst returns false on an empty result, which skips the do-while so no model is
        // built from a missing row and an empty list is returned.
        if (cursor.moveToFirst()){
            do {
                Tab1Model tab1Model=new Tab1Model();
                tab1Model.setImage(cursor.getString(cursor.getColumnIndex("image")));
                tab1Model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                tab1Model.setScore(cursor.getString(cursor.getColumnIndex("score")));
                tab1Model.setZhuyan(cursor.getString(cursor.getColumnIndex("zhuyan")));
                tab1Model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                arr.add(tab1Model);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return arr;
    }
    /**
     * Same mapping as the top-ten query but over every row, and zhuyan is not read, so that field
     * keeps whatever a new Tab1Model holds.
     */
    public static ArrayList<Tab1Model> queryTab1All(){
        ArrayList<Tab1Model> arr=new ArrayList<>();
        Context context=App.getContext();
        SQLdm openHelper =new SQLdm();
        SQLiteDatabase db =openHelper.openDatabase(context,"tab1.db");
        Cursor cursor =db.rawQuery("select * from hanjumodel order by score desc",null);
        if (cursor.moveToFirst()){
            do {
                Tab1Model tab1Model=new Tab1Model();
                tab1Model.setImage(cursor.getString(cursor.getColumnIndex("image")));
                tab1Model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                tab1Model.setScore(cursor.getString(cursor.getColumnIndex("score")));
                tab1Model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                arr.add(tab1Model);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return arr;
    }
    /**
     * random() reorders rows on each call, so successive calls usually return different sets of at
     * most four rows, each with image, title, miaoshu and content.
     */
    public static ArrayList<Tab2Model> queryTab2(){
        ArrayList<Tab2Model> arr=new ArrayList<>();
    Context context=App.getContext();
    SQLdm openHelper =new SQLdm();
    SQLiteDatabase db =openHelper.openDatabase(context,"tab2.db");
    Cursor cursor =db.rawQuery("select * from hanjumodel order by random() limit 4",null);
        if (cursor.moveToFirst()){
            do {
                Tab2Model tab2Model=new Tab2Model();
                tab2Model.setImage(cursor.getString(cursor.getColumnIndex("image")));
                tab2Model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                tab2Model.setMiaoshu(cursor.getString(cursor.getColumnIndex("miaoshu")));
                tab2Model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                arr.add(tab2Model);
            }while (cursor.moveToNext());
        }
    cursor.close();
    db.close();
    return arr;
}
}
