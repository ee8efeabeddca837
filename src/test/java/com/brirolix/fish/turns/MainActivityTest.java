/*
 * Robolectric tests of MainActivity's four tabs, the banner, the lists and the buttons that open
 * other screens. open builds the activity, selects a tab and idles; it keeps the activity in main,
 * which tap uses to click a list item at a given adapter position. titles reads each item from the
 * list's BaseQuickAdapter and gives news titles or the item's string form, so a list can be
 * compared before and after a refresh. started is used to get the intent of the next screen that
 * was started. Ads are off before and after each test, and the video code id set by the ads-on
 * test is cleared afterwards.
 */
package com.brirolix.fish.turns;

import static com.brirolix.fish.turns.Ui.idle;
import static com.brirolix.fish.turns.Ui.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brirolix.fish.turns.activity.AboutActivity;
import com.brirolix.fish.turns.activity.DetailsActivity;
import com.brirolix.fish.turns.activity.FeedbackActivity;
import com.brirolix.fish.turns.activity.ImageDetailsActivity;
import com.brirolix.fish.turns.activity.MakeActivity;
import com.brirolix.fish.turns.activity.PrivacyActivity;
import com.brirolix.fish.turns.activity.RecommendActivity;
import com.brirolix.fish.turns.ad.AdConfig;
import com.brirolix.fish.turns.ad.TTAdManagerHolder;
import com.brirolix.fish.turns.entity.Tab1Model;
import com.brirolix.fish.turns.entity.Tab2Model;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void adsOff() {
        AdConfig.adDisable = true;
    }

    @After
    public void reset() {
        AdConfig.adDisable = true;
        AdConfig.setVideoCodeId(null);
    }

    private MainActivity open(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        tabs.selectTab(tab);
        idle(200);
        return main;
    }

    private void tap(int recycler, int position) {
        RecyclerView list = main.findViewById(recycler);
        // The item must have been laid out already; otherwise findViewHolderForAdapterPosition
        // returns null and the click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object item = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(i);
            // Non-news items, such as avatar URLs, are compared by their string form.
            out.add(item instanceof Tab2Model ? ((Tab2Model) item).getTitle() : String.valueOf(item));
        }
        return out;
    }

    @Test
    public void mainScreenHasFourTabsChangedOnlyByTapping() {
        open(0);
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabCount());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("头像DIY", tabs.getTab(2).getText().toString());
        tabs.selectTab(3);
        idle(100);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.about).isShown());
    }

    @Test
    public void tab1BannerTurnsAndTopTenAndRecommendOpenTheirScreens() {
        open(0);
        // The banner's first child is the ViewPager2 that Tab1Banner adds as its only child.
        ViewPager2 banner = (ViewPager2) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getItemCount());
        // 3100 ms passes the 3000 ms interval once, so the banner turns from page 0 to page 1.
        idle(3100);
        assertEquals(1, banner.getCurrentItem());
        // ViewPager2 shows its pages through an inner RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(100);
        Tab1Model featured = started(DetailsActivity.class).getParcelableExtra("model1");
        assertEquals(2, featured.getId());
        assertTrue(featured.getContent().contains("<img"));
        // The queue is now empty, so the banner tap started exactly one screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        RecyclerView top = main.findViewById(R.id.recycler_tab1);
        assertEquals(10, top.getAdapter().getItemCount());
        tap(R.id.recycler_tab1, 0);
        Tab1Model first = started(DetailsActivity.class).getParcelableExtra("model1");
        assertEquals("9.6", first.getScore());
        main.findViewById(R.id.iv_tab1).performClick();
        idle(100);
        started(RecommendActivity.class);
    }

    @Test
    public void tab2ShowsFourNewsTwiceRefreshRollsAndTapOpensDetails() {
        open(1);
        RecyclerView one = main.findViewById(R.id.recycler_tab2_item1);
        RecyclerView two = main.findViewById(R.id.recycler_tab2_item2);
        List<String> before = titles(one);
        // A set of the titles has four members, so the four news items are all different.
        assertEquals(4, new HashSet<>(before).size());
        assertEquals(4, two.getAdapter().getItemCount());
        main.findViewById(R.id.qib_tab2).performClick();
        idle(100);
        // A refresh is expected to change the order or the choice of titles.
        assertNotEquals(before, titles(one));
        tap(R.id.recycler_tab2_item2, 1);
        Tab2Model news = started(DetailsActivity.class).getParcelableExtra("model2");
        assertEquals(titles(two).get(1), news.getTitle());
    }

    @Test
    public void tab3OpensViewerAndMakerAndRefreshRolls() {
        open(2);
        RecyclerView avatars = main.findViewById(R.id.recycler_tab3_item1);
        RecyclerView backgrounds = main.findViewById(R.id.recycler_tab3_item2);
        List<String> before = titles(avatars);
        assertEquals(20, new HashSet<>(before).size());
        assertEquals(6, backgrounds.getAdapter().getItemCount());

        tap(R.id.recycler_tab3_item1, 3);
        Intent viewer = started(ImageDetailsActivity.class);
        // The viewer gets the tapped index and the whole avatar list, so it can open at that
        // image.
        assertEquals(3, viewer.getIntExtra("position", -1));
        assertEquals(before, viewer.getStringArrayListExtra("data"));

        tap(R.id.recycler_tab3_item2, 0);
        int thumb = (Integer) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) backgrounds.getAdapter()).getItem(0);
        int bg = started(MakeActivity.class).getIntExtra("bg", 0);
        // The full background passed on is the thumbnail's resource with "ba" replaced by "bb" in
        // its name.
        assertEquals(main.getResources().getResourceEntryName(thumb).replace("ba", "bb"), main.getResources().getResourceEntryName(bg));

        main.findViewById(R.id.qib_make).performClick();
        idle(100);
        // The make button with no chosen background gives -1, or no bg extra at all, since -1 is
        // also the default here.
        assertEquals(-1, started(MakeActivity.class).getIntExtra("bg", -1));

        main.findViewById(R.id.qib_tab3).performClick();
        idle(100);
        assertNotEquals(before, titles(avatars));
    }

    @Test
    public void tab4ButtonsOpenTheirScreens() {
        open(3);
        main.findViewById(R.id.feedback).performClick();
        started(FeedbackActivity.class);
        main.findViewById(R.id.privacy).performClick();
        assertEquals(0, started(PrivacyActivity.class).getIntExtra("type", -1));
        main.findViewById(R.id.userrule).performClick();
        assertEquals(1, started(PrivacyActivity.class).getIntExtra("type", -1));
        main.findViewById(R.id.about).performClick();
        started(AboutActivity.class);
    }

    @Test
    public void withAdsOnEachTabTapStillReachesItsScreenAfterNoFill() {
        // Ads are turned on with a video code id, so taps go through the ad path before opening
        // their screen.
        AdConfig.adDisable = false;
        AdConfig.setVideoCodeId("video");
        TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        idle(100);
        assertTrue(TTAdSdk.isInitSuccess());
        open(0);
        // Clears screens started during setup, so started sees only what the tap opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(R.id.recycler_tab1, 2);
        idle(200);
        started(DetailsActivity.class);
        open(2);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.qib_make).performClick();
        idle(200);
        started(MakeActivity.class);
        // No video was shown, because there was no fill, and nothing beyond the expected screen
        // was started.
        assertEquals(0, AdConfig.showVideoCount);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
