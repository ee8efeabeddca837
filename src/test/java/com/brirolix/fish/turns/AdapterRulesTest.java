/*
 * Robolectric tests of the rules in three adapters: how FilterAdapter moves its check mark and
 * replaces the checked item, and when FragmentAdapter and FragmentAdapter2 give page or tab
 * titles. fragments() builds two new Tab4Fragment instances on each call, so every adapter gets
 * its own fragments. activity() gives a started activity whose fragment manager and context the
 * fragment adapters and the TabLayout need.
 */
package com.brirolix.fish.turns;

import static org.junit.Assert.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.brirolix.fish.turns.adapter.*;
import com.brirolix.fish.turns.base.BaseFragment;
import com.brirolix.fish.turns.fragment.Tab4Fragment;
import com.google.android.material.tabs.TabLayout;
import com.zero.magicshow.common.utils.Constants;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    private static ArrayList<BaseFragment> fragments() {
        return new ArrayList<>(Arrays.asList(new Tab4Fragment(), new Tab4Fragment()));
    }

    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so views built from this activity, such as the TabLayout
        // below, use the app theme.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void checkPositionMovesWithinBoundsAndReplacesTheCheckedItem() {
        FilterAdapter adapter = new FilterAdapter(new ArrayList<>(Arrays.asList(Constants.FILTER_TYPES)));
        int last = adapter.getItemCount() - 1;
        // False both for the position already checked (0, as the next assertion confirms) and for
        // one past the end; neither call moves the check.
        assertFalse(adapter.updateCheckPosition(0));
        assertFalse(adapter.updateCheckPosition(last + 1));
        assertEquals(0, adapter.getBaseCheckPosition());
        assertTrue(adapter.updateCheckPosition(last));
        assertEquals(last, adapter.getBaseCheckPosition());

        // Replaces the item at the checked position (last) in place, so the item count stays the
        // same.
        adapter.updateCheckData(MagicFilterType.WARM);
        assertEquals(MagicFilterType.WARM, adapter.getItem(last));
        assertEquals(Constants.FILTER_TYPES.length, adapter.getItemCount());
        // A negative position replaces nothing.
        ArrayList<MagicFilterType> before = new ArrayList<>(adapter.getData());
        assertTrue(adapter.updateCheckPosition(-1));
        adapter.updateCheckData(MagicFilterType.COOL);
        assertEquals(before, adapter.getData());
    }

    @Test
    public void pageTitlesOnlyWhenOnePerFragment() {
        AppCompatActivity activity = activity();
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("a", "b"));
        FragmentAdapter adapter = new FragmentAdapter(activity.getSupportFragmentManager(), fragments(), titles);
        assertEquals("b", adapter.getPageTitle(1));
        // One title for two fragments: no titles are used at all, so even position 0 gets null.
        adapter = new FragmentAdapter(activity.getSupportFragmentManager(), fragments(), new ArrayList<>(titles.subList(0, 1)));
        assertNull(adapter.getPageTitle(0));

        // The first pass uses two titles for two fragments and the second uses one; each pass
        // builds a new TabLayout, pager and adapter.
        for (ArrayList<String> t : Arrays.asList(titles, new ArrayList<>(titles.subList(0, 1)))) {
            TabLayout tabs = new TabLayout(activity);
            ViewPager2 pager = new ViewPager2(activity);
            FragmentAdapter2 adapter2 = new FragmentAdapter2(activity, fragments(), t);
            pager.setAdapter(adapter2);
            adapter2.setupWithViewPager(tabs, pager);
            assertEquals(2, tabs.getTabCount());
            boolean named = t.size() == 2;
            assertEquals(named ? "a" : null, tabs.getTabAt(0).getText());
            assertEquals(named ? "b" : null, tabs.getTabAt(1).getText());
        }
    }
}
