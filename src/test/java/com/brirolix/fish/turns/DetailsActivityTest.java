/*
 * Robolectric tests for the recommend grid and the details screen, with the ad flag turned off
 * before each test. They check the grid layout and item count, that a tap on the last item opens
 * details with that item, how news HTML is rewritten before the WebView loads it, and that details
 * with no item finishes.
 */
package com.brirolix.fish.turns;

import static com.brirolix.fish.turns.Ui.started;
import static com.brirolix.fish.turns.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolix.fish.turns.activity.DetailsActivity;
import com.brirolix.fish.turns.activity.RecommendActivity;
import com.brirolix.fish.turns.ad.AdConfig;
import com.brirolix.fish.turns.entity.Tab1Model;
import com.brirolix.fish.turns.entity.Tab2Model;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Before
    public void adsOff() {
        // adDisable is a static flag, so it is set again before each test instead of relying on
        // its starting value.
        AdConfig.adDisable = true;
    }

    @Test
    public void recommendListsEveryDramaByScoreInThreeColumnsAndOpensDetails() {
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_recommend);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(14, grid.getAdapter().getItemCount());
        // Scrolling first makes row 13 get a view holder; after the layout pass
        // findViewHolderForAdapterPosition(13) is no longer null.
        grid.scrollToPosition(13);
        Ui.idle(100);
        grid.findViewHolderForAdapterPosition(13).itemView.performClick();
        Tab1Model last = started(DetailsActivity.class).getParcelableExtra("model1");
        // The last of the 14 items is expected to have score 7.3, the end of the score order.
        assertEquals("7.3", last.getScore());
    }

    @Test
    public void detailsShowTitleAndHtmlWithFittedImagesAndNoLinks() throws Exception {
        Tab2Model news = new Tab2Model();
        news.setTitle("新闻");
        // The content holds an image with an inline width and a link; the checks below expect
        // width="100%", no href or style, and the link text kept.
        news.setContent("<p>正文<img style=\"width:9px\" src=\"http://localhost:8765/news01.png\"><a href=\"http://localhost/x\">链接</a></p>");
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("model2", news)).setup().get();
        assertEquals("新闻", ((QMUITopBarLayout) activity.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        // The HTML reaches the WebView asynchronously, so the test waits until loadDataWithBaseURL
        // has been called.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("width=\"100%\"") && html.contains("链接"));
        assertFalse(html.contains("href") || html.contains("style"));
    }

    @Test
    public void detailsWithNoItemClose() {
        // Started with no model extra, the activity finishes straight away during setup.
        assertTrue(Robolectric.buildActivity(DetailsActivity.class).setup().get().isFinishing());
    }
}
