/*
 * Turns MediaStore rows into MediaModel lists off the main thread. It also asks the media scanner
 * to index new files. The three load entry points differ only in content URI and flag: pictures 0,
 * audio 1, video 2. load runs the query on a new thread and posts the result back through a
 * main-looper Handler, so callbacks may touch views.
 */
package com.brirolix.fish.turns.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.brirolix.fish.turns.entity.MediaModel;

import java.util.ArrayList;
import java.util.Locale;

public class MediaUtils {

    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> list);
    }

    /**
     * Tells the media scanner about the file so it shows up in galleries.
     */
    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void loadPictures(Context context, LoadMediaCallback callback) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0, callback);
    }

    public static void loadVideos(Context context, LoadMediaCallback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, callback);
    }

    public static void loadAudios(Context context, LoadMediaCallback callback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1, callback);
    }

    /**
     * Queries uri newest first on a worker thread and hands the list over on the main thread.
     * Pictures (flag 0) have no duration.
     */
    private static void load(Context context, Uri uri, int flag, LoadMediaCallback callback) {
        // Only the application context goes into the thread, so a long query does not keep the
        // calling activity alive.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            // Pictures query only the path; audio and video also ask for duration, which is read
            // as column 1. The Video constant names the same duration column that audio rows have.
            String[] projection = flag == 0
                    ? new String[]{MediaStore.MediaColumns.DATA}
                    : new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION};
            // Rows come newest first by date added; a null cursor leaves the list empty.
            Cursor cursor = app.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String duration = null;
                    if (flag != 0) {
                        // Milliseconds become seconds and then mm:ss. For example, 125000 ms gives
                        // 125 s, which is "02:05"; 6000 s gives "100:00", since minutes are not
                        // capped at two digits.
                        long seconds = cursor.getLong(1) / 1000;
                        duration = String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
                    }
                    list.add(new MediaModel(cursor.getString(0), flag, duration));
                }
                cursor.close();
            }
            // The callback always runs on the main thread, with an empty list when nothing was
            // found or the query returned null.
            new Handler(Looper.getMainLooper()).post(() -> callback.callback(list));
        }).start();
    }
}
