/*
 * Application subclass that, when created, stores itself in a static field for global access and
 * starts the permission helper (scoped storage on), the LitePal database, swipe-back activity
 * tracking, the HTTP client and the camera library's context. It also builds folder paths:
 * subfolders of the external cache directory (or the internal cache if that is missing), and
 * per-app subfolders named after the app_name string inside the public Pictures, Movies, Music and
 * Downloads directories. Each path is passed to FileUtils.createFolder before it is returned.
 */
package com.brirolix.fish.turns;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.brirolix.fish.turns.util.FileUtils;
import com.brirolix.fish.turns.util.RxHttpManager;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.zero.magicshow.common.utils.MagicParams;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Set in onCreate, so getContext returns null if it is called before the application has been
     * created.
     */
    private static App context;

    public static App getContext() {
        return context;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        XXPermissions.setScopedStorage(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);

        RxHttpManager.init(this);
        //魔法相机
        MagicParams.context = this;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded on older runtimes.
        MultiDex.install(this);
    }

    /**
     * 程序缓存路径
     */
    public String getCachePath() {
        File cacheDir = getExternalCacheDir();

        // getExternalCacheDir can return null when external storage is unavailable, so the
        // internal cache directory is used instead.
        if (cacheDir == null || !cacheDir.exists()) {
            cacheDir = getCacheDir();
        }

        return cacheDir.getAbsolutePath();
    }

    /**
     * 程序临时文件缓存路径
     */
    public String getCacheTempPath() {
        String path = getCachePath() + "/temp";
        FileUtils.createFolder(path);
        return path;
    }

    /**
     * 数据库路径
     */
    public String getDatabasePath() {
        String path = getCachePath() + "/databases";
        // The createFolder result is only printed, and the path is returned either way.
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getImgPath() {
        String path = Environment.getExternalStoragePublicDirectory(
                (Environment.DIRECTORY_PICTURES)).getAbsolutePath() + "/" + this.getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(
                (Environment.DIRECTORY_MOVIES)).getAbsolutePath() + "/" + this.getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getAudioPath() {
        String path = Environment.getExternalStoragePublicDirectory(
                (Environment.DIRECTORY_MUSIC)).getAbsolutePath() + "/" + this.getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(
                (Environment.DIRECTORY_DOWNLOADS)).getAbsolutePath() + "/" + this.getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    /**
     * A type of 1 selects DCIM/Screenshots and any other value selects Pictures/Screenshots.
     */
    public String getSystemScreenshotPath(int type) {
        String path = Environment.getExternalStoragePublicDirectory(
                (type == 1) ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots";
        System.out.println("getSystemScreenshotPath: " + path);

        FileUtils.createFolder(path);
        return path;
    }

}
