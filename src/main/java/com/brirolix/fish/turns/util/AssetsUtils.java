/*
 * Reads a whole asset from the app's assets into a string, using the context that App.getContext()
 * returns.
 */
package com.brirolix.fish.turns.util;

import com.brirolix.fish.turns.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    /**
     * The asset's text in UTF-8, or null when it cannot be read.
     */
    public static String getText(String name) {
        // try-with-resources closes the asset stream on success and on IOException alike.
        try (InputStream in = App.getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Copies 4096-byte chunks until read returns -1. Decoding happens once at the end, so
            // a multi-byte character split across chunks comes out whole.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
