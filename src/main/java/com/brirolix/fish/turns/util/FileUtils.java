package com.brirolix.fish.turns.util;

import java.io.File;

public class FileUtils {
    /**
     * Makes the folder and its parents when missing. Returns whether it exists now.
     */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.exists();
    }
}
