/*
 * Robolectric tests of the launcher: it fetches a config from a MockWebServer, applies it to the
 * static AdConfig fields, then opens MainActivity and finishes. A fresh server runs for each test
 * and its URL is published as the rxhttp.baseUrl system property. AdConfig is reset before and
 * after each test, because its static values would otherwise carry from one test into the next.
 * launch queues the answers, starts the launcher and waits until MainActivity is started and the
 * launcher is finishing.
 */
package com.brirolix.fish.turns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirolix.fish.turns.activity.LauncherActivity;
import com.brirolix.fish.turns.ad.AdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import okhttp3.mockwebserver.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any activity is built so the request goes to the mock server; tearDown clears
        // it again.
        System.setProperty("rxhttp.baseUrl", server.url("/").toString());
        resetAdConfig();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("rxhttp.baseUrl");
        resetAdConfig();
        server.shutdown();
    }

    /**
     * Restores every AdConfig value the tests change; the amounts 3 and 1 are the starting point
     * that later answers overwrite or leave alone.
     */
    private static void resetAdConfig() {
        AdConfig.adDisable = false;
        AdConfig.showVideoCount = AdConfig.showDialogAdCount = 0;
        AdConfig.rewardAmount = 3;
        AdConfig.dialogAdAmount = 1;
        AdConfig.setAdAppId(null);
        AdConfig.setSplashCodeId(null);
        AdConfig.setVideoCodeId(null);
        AdConfig.setDialogCodeId(null);
        AdConfig.setBannerCodeId(null);
    }

    // "500" queues an HTTP error, anything else a JSON body written with single quotes.
    private void enqueue(String... answers) {
        for (String a : answers) {
            // Example: "{'code':200}" is sent as {"code":200} with status 200, while "500" becomes
            // status 500 whose body is the text 500.
            server.enqueue(new MockResponse().setResponseCode(a.equals("500") ? 500 : 200).setBody(a.replace('\'', '"')));
        }
    }

    private void launch(String... answers) throws Exception {
        enqueue(answers);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // A one-element array lets the lambda store the started intent; a local variable could not
        // be assigned from inside it.
        Intent[] next = new Intent[1];
        Ui.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertMain(next[0]);
        assertTrue(activity.isFinishing());
    }

    private static void assertMain(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void appliesTheConfigThenOpensMainAfterOneSecond() throws Exception {
        enqueue("{'code':200,'closeAd':1,'obj':{'huawei':'splash','vivo':'v','xiaomi':'d','oppo':'b',"
                + "'appName':'app','meizu':'5','baidu':'2'}}");
        // Nonzero counters show that the launch resets both to 0, which is checked as soon as
        // setup returns.
        AdConfig.showVideoCount = AdConfig.showDialogAdCount = 4;
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(0, AdConfig.showVideoCount + AdConfig.showDialogAdCount);
        // Polls for up to 500 × 10 ms while running main-looper tasks, until the response has been
        // applied.
        for (int i = 0; i < 500 && AdConfig.getSplashCodeId() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("splash", AdConfig.getSplashCodeId());
        assertEquals("v", AdConfig.getVideoCodeId());
        assertEquals("d", AdConfig.getDialogCodeId());
        assertEquals("b", AdConfig.getBannerCodeId());
        assertEquals("app", AdConfig.getAdAppId());
        // Worked through: meizu '5' sets rewardAmount to 5, baidu '2' sets dialogAdAmount to 2,
        // and closeAd 1 turns ads off.
        assertEquals(5, AdConfig.rewardAmount);
        assertEquals(2, AdConfig.dialogAdAmount);
        assertTrue(AdConfig.adDisable);

        // Main opens one second after launch: after 999 ms of idling nothing has started, and 2 ms
        // more start it.
        Ui.idle(999);
        assertNull(shadowOf(app).getNextStartedActivity());
        Ui.idle(2);
        assertMain(shadowOf(app).getNextStartedActivity());

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/api/queryConfigByKey", request.getPath());
        // The config is asked for by POST with a form body whose key is the app's package name.
        assertEquals("key=com.brirolix.fish.turns", request.getBody().readUtf8());
    }

    @Test
    public void closeAdChannelAndAmountRules() throws Exception {
        // A preset splash id, so the final error-code answer can be shown to leave the stored id
        // alone.
        AdConfig.setSplashCodeId("s");
        launch("{'code':200,'closeAd':1}");
        assertTrue(AdConfig.adDisable);
        // Ads on: the SDK starts, the splash answers no fill and the launcher still goes on.
        launch("{'code':200,'closeAd':0}");
        assertFalse(AdConfig.adDisable);
        assertTrue(TTAdSdk.isInitSuccess());

        // With closeAd -1 the huawei value decides: '1.1' turns ads off and 'x' leaves them on.
        launch("{'code':200,'closeAd':-1,'obj':{'huawei':'1.1'}}");
        assertTrue(AdConfig.adDisable);
        launch("{'code':200,'closeAd':-1,'obj':{'huawei':'x'}}");
        assertFalse(AdConfig.adDisable);
        // No splash code in the answer: the launcher turns ads off.
        launch("{'code':200,'closeAd':0,'obj':{'vivo':'v'}}");
        assertTrue(AdConfig.adDisable);

        AdConfig.rewardAmount = 7;
        AdConfig.dialogAdAmount = 8;
        // An empty meizu and a non-numeric baidu leave both amounts at the preset 7 and 8.
        launch("{'code':200,'closeAd':0,'obj':{'huawei':'s','meizu':'','baidu':'z'}}");
        assertEquals(7, AdConfig.rewardAmount);
        assertEquals(8, AdConfig.dialogAdAmount);
        assertFalse(AdConfig.adDisable);

        // Another code: only closeAd counts, the map is ignored.
        launch("{'code':500,'closeAd':1,'obj':{'huawei':'s2','meizu':'9'}}");
        assertTrue(AdConfig.adDisable);
        // Still 's', as set by the previous answer, because the map in this answer was ignored.
        assertEquals("s", AdConfig.getSplashCodeId());
        assertEquals(7, AdConfig.rewardAmount);
    }

    @Test
    public void threeFailedTriesStillOpenMainWithAdsOff() throws Exception {
        // Each failed try makes one more request, so three 500s give three requests before Main
        // opens.
        launch("500", "500", "500");
        assertEquals(3, server.getRequestCount());
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void broughtToFrontFinishesWithoutRequest() throws Exception {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT makes the launcher finish at once, without fetching or
        // opening Main.
        Intent intent = new Intent(app, LauncherActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        // Sleeping and idling give any background request and delayed start time to show up, so
        // the zero count below means something.
        Thread.sleep(200);
        Ui.idle(2000);
        assertEquals(0, server.getRequestCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
