/*
 * One Robolectric test that walks through the maker screen with real native graphics. It waits for
 * the base image, checks that the radio buttons swap the visible lists and that the text tab opens
 * a dialog without staying checked, and adds a sticker from the first list. It then returns a
 * picked picture as an activity result, applies a filter, and taps make, which merges stickers and
 * filter into a new base bitmap. Save writes one new file to the image folder and finishes the
 * activity.
 */
package com.brirolix.fish.turns;

import static com.brirolix.fish.turns.Ui.idle;
import static com.brirolix.fish.turns.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolix.fish.turns.activity.MakeActivity;
import com.brirolix.fish.turns.activity.PickerMediaActivity;
import com.brirolix.fish.turns.ad.AdConfig;
import com.brirolix.fish.turns.entity.MediaModel;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeActivityTest {

    private MakeActivity activity;

    private void tap(int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    @Test
    public void makerAddsStickersTextAndPicksMergesThemAndSaves() throws Exception {
        AdConfig.adDisable = true;
        activity = Robolectric.buildActivity(MakeActivity.class).setup().get();
        MagicImageView base = activity.findViewById(R.id.magic_image_view);
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        View make = activity.findViewById(R.id.qtv_make);
        waitFor(() -> base.getBitmap() != null);
        // The base image loads asynchronously and is expected to be 720 pixels wide.
        assertEquals(720, base.getBitmap().getWidth());

        ((RadioButton) activity.findViewById(R.id.rb_tab3)).setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_tab3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_tab1).getVisibility());
        ((RadioButton) activity.findViewById(R.id.rb_tab5)).setChecked(true);
        // Choosing the text tab opens a dialog, and the checked tab stays the previous one,
        // rb_tab3.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_tab3)).isChecked());
        // Confirming with no text typed shows the toast asking for text, and leaves the dialog
        // open for the dismiss below.
        Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        ((RadioButton) activity.findViewById(R.id.rb_tab1)).setChecked(true);
        idle(100);
        tap(R.id.recycler_tab1, 0);
        assertFalse(stickers.isNoneSticker());
        // The make button is shown once there is at least one sticker.
        assertEquals(View.VISIBLE, make.getVisibility());

        activity.findViewById(R.id.qib_make).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PickerMediaActivity.class.getName(), pick.getComponent().getClassName());
        File picture = new File(activity.getCacheDir(), "picked.png");
        // A real 50 × 50 PNG is written so the picked path can be decoded.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stickers are cleared first, so the wait below only passes once the picked picture has
        // become a sticker.
        stickers.removeAllStickers();
        // The pick comes back as result code 1000 with a PickerMediaOptions list holding one
        // MediaModel for the written file.
        shadowOf(activity).receiveResult(pick, 1000, new Intent().putParcelableArrayListExtra("PickerMediaOptions",
                new ArrayList<>(Arrays.asList(new MediaModel(picture.getPath(), 0, null)))));
        waitFor(() -> !stickers.isNoneSticker());

        ((RadioButton) activity.findViewById(R.id.rb_tab4)).setChecked(true);
        idle(100);
        tap(R.id.recycler_tab4, 1);
        assertTrue(base.getFilterType() != MagicFilterType.NONE);

        // The old bitmap is kept so the test can show that make replaces it with a new object.
        Bitmap before = base.getBitmap();
        make.performClick();
        // Merging runs asynchronously; the make button hides when it is done.
        waitFor(() -> make.getVisibility() == View.GONE);
        assertTrue(stickers.isNoneSticker());
        assertEquals(MagicFilterType.NONE, base.getFilterType());
        assertNotSame(before, base.getBitmap());

        // The number of files before saving; afterwards it must be exactly one more.
        String[] old = new File(App.getContext().getImgPath()).list();
        activity.findViewById(R.id.qib_save).performClick();
        // Saving runs asynchronously, and the activity finishes when it has completed.
        waitFor(() -> activity.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(old.length + 1, new File(App.getContext().getImgPath()).list().length);
    }
}
