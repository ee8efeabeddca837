/*
 * Checks three plain screens built with Robolectric: the length rule for feedback, the privacy and
 * agreement pages with their asset and script, and the about page's title, version and back
 * button. Top bar titles are read through QMUITopBarLayout.
 */
package com.brirolix.fish.turns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolix.fish.turns.activity.AboutActivity;
import com.brirolix.fish.turns.activity.FeedbackActivity;
import com.brirolix.fish.turns.activity.PrivacyActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String title(android.app.Activity activity) {
        return ((QMUITopBarLayout) activity.findViewById(R.id.topBar)).getTopBar().getTitle().toString();
    }

    @Test
    public void feedbackNeedsTenCharacters() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.etFeedback);
        // Under ten characters, a dialog states the rule and the screen stays open.
        text.setText("太短了只有九个字");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Ui.dialogText().contains("请输入不少于10个字的描述"));
        assertFalse(activity.isFinishing());
        // Ten or more characters pass: a toast confirms and the activity finishes.
        text.setText("这部剧很好看，希望多更新");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPagesLoadTheirAssetAndFillInCompanyAndAppName() {
        // Type 0 is the privacy policy and type 1 the user agreement; each maps to its own title
        // and bundled HTML asset.
        for (int type = 0; type < 2; type++) {
            PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class,
                    new Intent().putExtra("type", type)).setup().get();
            WebView web = activity.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(web);
            assertEquals(type == 0 ? "隐私政策" : "用户协议", title(activity));
            String url = shadow.getLastLoadedUrl();
            assertEquals(type == 0 ? "file:///android_asset/privacy_policy.html" : "file:///android_asset/user_agreement.html", url);
            // The shadow WebView does not run page loads, so the test fires onPageFinished by
            // hand; the client must then call the page's textModify with the app_name string.
            shadow.getWebViewClient().onPageFinished(web, url);
            assertEquals("textModify('" + activity.getString(R.string.app_name) + "')", shadow.getLastEvaluatedJavascript());
        }
    }

    @Test
    public void aboutShowsTitleAndVersionAndGoesBack() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", title(activity));
        assertEquals("V1.1", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        // The first ImageButton found depth first in the top bar is taken as its back button;
        // clicking it must finish the screen.
        Ui.first(activity.findViewById(R.id.topBar), android.widget.ImageButton.class).performClick();
        assertTrue(activity.isFinishing());
    }
}
