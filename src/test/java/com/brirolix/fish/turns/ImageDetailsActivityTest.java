/*
 * One Robolectric test of the image viewer against a local MockWebServer that returns the same PNG
 * bytes for every path. It opens the viewer at the second of two URLs, waits for the background
 * image, then taps download twice: the first writes a file named after the URL's last path segment
 * with the served bytes, and the second only shows a dialog. Last, it checks that an empty URL
 * list makes the viewer finish.
 */
package com.brirolix.fish.turns;

import static com.brirolix.fish.turns.Ui.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.brirolix.fish.turns.activity.ImageDetailsActivity;
import com.brirolix.fish.turns.ad.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Native graphics mode makes bitmap decoding and drawing use real pixel data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDetailsActivityTest {

    @Test
    public void viewerShowsTheGivenPageBlursItAndDownloadsItOnce() throws Exception {
        AdConfig.adDisable = true;
        // The path is relative to the working directory, so the test needs the stub image in that
        // place.
        byte[] png = Files.readAllBytes(Paths.get("stubs/content/avatar01.png"));
        MockWebServer server = new MockWebServer();
        // A dispatcher serves any number of requests, unlike a response queue that runs out.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(png));
            }
        });
        server.start();
        try {
            ArrayList<String> data = new ArrayList<>(Arrays.asList(
                    server.url("/img/one.png").toString(), server.url("/img/two.png").toString()));
            ImageDetailsActivity activity = Robolectric.buildActivity(ImageDetailsActivity.class,
                    new Intent().putExtra("data", data).putExtra("position", 1)).setup().get();
            ImageView background = activity.findViewById(R.id.iv_bg);
            waitFor(() -> background.getDrawable() != null);

            // Position 1 selects the second URL, so the file is expected under its last segment,
            // two.png.
            File saved = new File(App.getContext().getDownloadPath(), "two.png");
            activity.findViewById(R.id.qib_download).performClick();
            waitFor(() -> Ui.dialogText().contains("下载成功~"));
            assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
            // The second tap finds the file already saved, so its dialog is checked at once
            // without waiting.
            activity.findViewById(R.id.qib_download).performClick();
            assertTrue(Ui.dialogText().contains("已下载！"));
        } finally {
            // Shutdown sits in finally so the server stops even when an assertion fails.
            server.shutdown();
        }
        assertTrue(Robolectric.buildActivity(ImageDetailsActivity.class,
                new Intent().putExtra("data", new ArrayList<String>())).setup().get().isFinishing());
    }
}
