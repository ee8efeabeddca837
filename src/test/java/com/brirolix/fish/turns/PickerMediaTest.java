/*
 * Drives the media picker through Robolectric in two ways: it tests the adapter's pick rules
 * directly, and it builds the picker screen from a contract intent to test the confirm checks, the
 * result handed back and the storage-access prompt. Parameters are made by writing a Parcel in the
 * order PickerMediaParameter.CREATOR reads it. Each screen test waits for the background media
 * load to end before it clicks. The all-files-access app-op set on the shadow AppOpsManager
 * decides which screen the picker shows first.
 */
package com.brirolix.fish.turns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.brirolix.fish.turns.activity.PickerMediaActivity;
import com.brirolix.fish.turns.adapter.PickerMediaAdapter;
import com.brirolix.fish.turns.entity.*;
import com.brirolix.fish.turns.view.PickerMediaContract;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickerMediaTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Three pickable items told apart only by path; the adapter asserts compare picks against
     * these same objects.
     */
    private final MediaModel a = new MediaModel("/a.jpg", 0, null);
    private final MediaModel b = new MediaModel("/b.jpg", 0, null);
    private final MediaModel c = new MediaModel("/c.jpg", 0, null);
    private final PickerMediaContract contract = new PickerMediaContract();

    /**
     * Writes the fields in the exact order CREATOR reads them: the leading 1, then max, min,
     * request code and the picks. If the parcel layout changes, every test that calls this reads
     * shifted values.
     */
    private static PickerMediaParameter param(int max, int min, int requestCode, MediaModel... picks) {
        Parcel p = Parcel.obtain();
        for (int v : new int[]{1, max, min, requestCode}) {
            p.writeInt(v);
        }
        p.writeTypedList(Arrays.asList(picks));
        // Rewinds so createFromParcel starts at the first int instead of past the end.
        p.setDataPosition(0);
        return PickerMediaParameter.CREATOR.createFromParcel(p);
    }

    private String title(PickerMediaActivity activity) {
        return ((TextView) activity.findViewById(R.id.empty_view_title)).getText().toString();
    }

    // Media load on a worker thread: run main-thread work until the title shows.
    private void await(PickerMediaActivity activity, String expected) throws Exception {
        Ui.waitFor(() -> expected.equals(title(activity)));
    }

    /**
     * Waiting for the empty view's title 暂无图片 means the background load has ended, so later clicks
     * act on a settled screen.
     */
    private PickerMediaActivity open(PickerMediaParameter p) throws Exception {
        PickerMediaActivity activity = Robolectric.buildActivity(PickerMediaActivity.class,
                contract.createIntent(app, p)).setup().get();
        await(activity, "暂无图片");
        return activity;
    }

    /**
     * Presses confirm and expects a QMUI tip holding exactly one view with the given text, while
     * the activity stays open because the picks were refused.
     */
    private void assertTip(PickerMediaActivity activity, String text) {
        activity.findViewById(R.id.top_bar_right_text).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof QMUITipDialog && tip.isShowing());
        ArrayList<View> found = new ArrayList<>();
        tip.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void adapterTogglesCapsAndSwapsPicks() {
        ArrayList<MediaModel> data = new ArrayList<>(Arrays.asList(a, b, c));
        PickerMediaAdapter adapter = new PickerMediaAdapter(data, 2);
        int[] prompts = {0};
        adapter.setListener(() -> prompts[0]++);
        // With max 2, taps on 0 and 1 pick a and b; the tap on 2 is refused and calls the listener
        // once instead.
        adapter.onItemClick(adapter, null, 0);
        adapter.onItemClick(adapter, null, 1);
        adapter.onItemClick(adapter, null, 2);
        assertEquals(Arrays.asList(a, b), adapter.getCheckModels());
        assertEquals(1, prompts[0]);
        // Tapping a picked item drops it and frees room, so c joins after b: picks keep tap order.
        adapter.onItemClick(adapter, null, 0);
        adapter.onItemClick(adapter, null, 2);
        assertEquals(Arrays.asList(b, c), adapter.getCheckModels());

        // Max 1: a tap on another item swaps the pick (picks match by path).
        PickerMediaAdapter single = new PickerMediaAdapter(data, 1,
                new ArrayList<>(Collections.singletonList(new MediaModel("/a.jpg", 0, null))));
        single.setListener(() -> prompts[0]++);
        // The preselected copy of a is a distinct object, so the swap to b proves matching by
        // path; the unchanged prompt count shows a swap does not prompt.
        single.onItemClick(single, null, 1);
        assertEquals(Collections.singletonList(b), single.getCheckModels());
        assertEquals(1, prompts[0]);
    }

    @Test
    public void confirmChecksPicksAndReturnsThemThroughContract() throws Exception {
        // A null parameter means nothing is picked, and min 2 with only a picked is below the
        // minimum; each case gets its own tip.
        assertTip(open(null), "请选择图片");
        assertTip(open(param(3, 2, 7, a)), "最少2张图片");

        PickerMediaActivity activity = open(param(3, 2, 7, a, b));
        activity.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(activity.isFinishing());
        // 1000 is the code the picker sets on confirm and the one parseResult treats as a pick.
        assertEquals(1000, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();

        PickerMediaResutl result = contract.parseResult(1000, data);
        assertTrue(result.isPicker());
        assertEquals(Arrays.asList(a, b), result.getResultData());
        assertEquals(7, result.getRequestCode());
        // Another result code still yields request code 7 from the intent but no pick, and a null
        // intent gives no pick even with 1000.
        result = contract.parseResult(0, data);
        assertFalse(result.isPicker());
        assertEquals(7, result.getRequestCode());
        assertFalse(contract.parseResult(1000, null).isPicker());
    }

    /**
     * Sets the app-op that Environment.isExternalStorageManager consults, so the permission checks
     * see all-files access as granted or not.
     */
    private void allFilesAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void withoutAccessPromptsAndReloadsOnReturn() throws Exception {
        allFilesAccess(AppOpsManager.MODE_IGNORED);
        // Built with no parameter intent; with access ignored, the prompt shows at once and there
        // is no load to wait for.
        PickerMediaActivity activity = Robolectric.buildActivity(PickerMediaActivity.class).setup().get();
        String prompt = "未授予访问存储权限，无法访问本地图片！";
        assertEquals(prompt, title(activity));
        TextView button = activity.findViewById(R.id.empty_view_button);
        assertEquals("去授权", button.getText().toString());

        button.performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        assertEquals(XXPermissions.REQUEST_CODE, settings.requestCode);
        // The test returns code 0 both times, so the picker must recheck access instead of
        // trusting the code; while access is still denied, the prompt stays after the looper runs.
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(prompt, title(activity));

        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // The result is the same as before, but access is now allowed, so the recheck starts the
        // load and the empty title appears.
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        await(activity, "暂无图片");
    }
}
