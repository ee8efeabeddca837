/*
 * Tests the util layer against the Robolectric App: random index picking, the bundled databases
 * read by SQLdm, the typed SharedPreferences wrapper, the folders App creates under cache and
 * public storage, and the proportional fill ProgressView draws.
 */
package com.brirolix.fish.turns;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.*;
import android.os.Environment;

import com.brirolix.fish.turns.entity.Tab1Model;
import com.brirolix.fish.turns.entity.Tab2Model;
import com.brirolix.fish.turns.util.*;
import com.brirolix.fish.turns.view.ProgressView;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * Scores are strings, so they are parsed to doubles; a non-numeric score fails with
     * NumberFormatException, and equal neighbours pass.
     */
    private static void assertByScoreDesc(List<Tab1Model> list) {
        for (int i = 1; i < list.size(); i++) {
            assertTrue(Double.parseDouble(list.get(i - 1).getScore()) >= Double.parseDouble(list.get(i).getScore()));
        }
    }

    @Test
    public void randomIndexGivesDistinctValuesInRange() {
        // Start 5 and span 8 allow 5 through 12, so all four draws must be distinct and fall in
        // [5, 13).
        ArrayList<Integer> some = ThisUtils.getRandomIndex(5, 8, 4);
        assertEquals(4, new HashSet<>(some).size());
        for (int v : some) {
            assertTrue(v >= 5 && v < 13);
        }
        // When the count equals the span, each value from 5 to 10 comes back once in any order,
        // hence the sort.
        ArrayList<Integer> all = ThisUtils.getRandomIndex(5, 6, 6);
        Collections.sort(all);
        assertEquals(Arrays.asList(5, 6, 7, 8, 9, 10), all);
    }

    @Test
    public void shippedDatabasesAnswerTheQueries() {
        ArrayList<Tab1Model> top = SQLdm.queryTab1();
        assertEquals(10, top.size());
        assertByScoreDesc(top);
        ArrayList<Tab1Model> all = SQLdm.queryTab1All();
        assertTrue(all.size() > 10);
        assertByScoreDesc(all);
        // The tenth top score equals the tenth score of the full list, so queryTab1 gives the
        // first ten by score; only scores are compared because ties may order differently.
        assertEquals(all.get(9).getScore(), top.get(9).getScore());

        Tab1Model model = new Tab1Model();
        model.setId(3);
        // Fills the passed model in place from the row with its id.
        SQLdm.queryTab1(model);
        assertEquals("咖啡馆的秘密", model.getTitle());
        assertFalse(model.getContent().isEmpty());
        model = new Tab1Model();
        model.setId(999);
        model.setTitle("keep");
        // For an absent id the model is left as it was: the title is kept and the content stays
        // null.
        SQLdm.queryTab1(model);
        assertEquals("keep", model.getTitle());
        assertNull(model.getContent());

        ArrayList<Tab2Model> news = SQLdm.queryTab2();
        Set<String> titles = new HashSet<>();
        for (Tab2Model m : news) {
            titles.add(m.getTitle());
        }
        // Counts distinct titles, so repeated rows are allowed, but there must be exactly four
        // titles and none null.
        assertEquals(4, titles.size());
        assertFalse(titles.contains(null));
    }

    @Test
    public void sharedPreferencesTypedValuesOnOneFile() {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(app, "utilTest");
        prefs.putValue("s", "x");
        prefs.putValue("i", 4);
        prefs.putValue("b", true);
        prefs.putValue("f", 1.5f);
        prefs.putValue("l", 9L);
        // Each value type picks its own put overload; the type of the default picks the getter,
        // and the null default is cast to choose the Set version.
        prefs.putValue("set", new HashSet<>(Collections.singleton("v")));
        assertEquals("x", prefs.getValue("s", ""));
        assertEquals(4, prefs.getValue("i", 0));
        assertTrue(prefs.getValue("b", false));
        assertEquals(1.5f, prefs.getValue("f", 0f), 0f);
        assertEquals(9L, prefs.getValue("l", 0L));
        assertEquals(Collections.singleton("v"), prefs.getValue("set", (Set<String>) null));
        assertEquals(6, prefs.getAll().size());
        // The wrapper writes to the named private file, so plain SharedPreferences read the same
        // data.
        assertEquals(4, app.getSharedPreferences("utilTest", Context.MODE_PRIVATE).getInt("i", 0));

        prefs.remove("s");
        assertFalse(prefs.contains("s"));
        assertTrue(prefs.contains("i"));
        prefs.clear();
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void appPathsExistUnderTheirFolders() {
        String cache = app.getCachePath();
        // Cache paths sit under the external cache dir, and the temp and databases folders exist
        // on disk once their getters return.
        assertEquals(app.getExternalCacheDir().getAbsolutePath(), cache);
        assertEquals(cache + "/temp", app.getCacheTempPath());
        assertTrue(new File(cache + "/temp").isDirectory());
        assertEquals(cache + "/databases", app.getDatabasePath());
        assertTrue(new File(cache + "/databases").isDirectory());

        String name = "/" + app.getString(R.string.app_name);
        String[] paths = {app.getImgPath(), app.getVideoPath(), app.getAudioPath(), app.getDownloadPath()};
        String[] dirs = {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES,
                Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOWNLOADS};
        for (int i = 0; i < paths.length; i++) {
            // Each public folder gets a subfolder named after the app, and that subfolder exists
            // on disk.
            assertEquals(Environment.getExternalStoragePublicDirectory(dirs[i]).getAbsolutePath() + name, paths[i]);
            assertTrue(new File(paths[i]).isDirectory());
        }
        // Argument 1 picks DCIM and 0 picks Pictures, each with a Screenshots folder.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Screenshots",
                app.getSystemScreenshotPath(1));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Screenshots",
                app.getSystemScreenshotPath(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressViewDrawsBarInProportion() {
        ProgressView view = new ProgressView(app);
        view.layout(0, 0, 333, 20);
        view.setProgress(50);
        Bitmap bitmap = Bitmap.createBitmap(333, 20, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // At 50 the bar fills half of 333 px and ends near 166, so x 160 is red and x 170 is not.
        assertEquals(Color.RED, bitmap.getPixel(160, 10));
        assertNotEquals(Color.RED, bitmap.getPixel(170, 10));
    }
}
