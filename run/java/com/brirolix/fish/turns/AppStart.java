/*
 * Runs the real app start inside a Robolectric test. It starts a local Python HTTP server first,
 * so requests made while the activity sets up can reach it. It then builds whatever activity the
 * manifest marks as launcher and pumps the main looper. Next it prints the foreground activity and
 * any dialog that is showing, and draws both into one PNG. The server process is destroyed in the
 * finally block, so it is stopped even when a step throws.
 */
package com.brirolix.fish.turns;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: launches the manifest's launcher activity in Robolectric as Android does,
 * with the content stand-in (stubs/content on localhost:8765) running, runs the main looper for a
 * few seconds, prints what is in front and saves target/start.png. Run: mvn -B test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Output and errors of the server are merged into target/content.log; the process is
        // started before any app code runs.
        Process content = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1",
                "-d", "stubs/content").redirectErrorStream(true).redirectOutput(new File("target/content.log")).start();
        try {
            // The cast needs the manifest's application class to be App; any other class fails
            // here with ClassCastException.
            App app = (App) RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns null when no activity has a launcher intent
            // filter, and the next line would then throw NullPointerException.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, post-create, resume and visible,
            // so its views get measured and laid out.
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            // Thirty rounds of 100 ms of looper time plus 100 ms of real sleep give about 3 s of
            // each. Work posted back from background threads, such as network answers, can then
            // land and run.
            for (int i = 0; i < 30; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            // The latest dialog may already have been dismissed, so isShowing decides whether it
            // is reported and drawn.
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean showing = dialog != null && dialog.isShowing();
            System.out.println("In front: " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : ""));
            System.out.println("Dialog: " + (showing ? dialog.getClass().getName() : "none"));
            View root = activity.getWindow().getDecorView();
            // createBitmap throws when the width or height is 0, which happens if the decor view
            // was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (showing) {
                View dv = dialog.getWindow().getDecorView();
                // Alpha 120 of 255 lays black at about 47% over the activity, as a scrim behind
                // the dialog.
                canvas.drawARGB(120, 0, 0, 0);
                // Centres the dialog on the activity: for a root 1080 wide and a dialog 800 wide,
                // the x offset is (1080 - 800) / 2 = 140.
                canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start.png");
        } finally {
            content.destroy();
        }
    }
}
