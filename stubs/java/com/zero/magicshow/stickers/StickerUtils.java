// Stand-in for MagicShow's StickerUtils (com.zero.magicshow), not served on Maven Central: adds a
// picture or text sticker in the middle of a StickerView.
package com.zero.magicshow.stickers;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class StickerUtils {

    /** Side of a sticker whose drawable has no size, or whose view has none yet, in pixels. */
    private static final float DEFAULT_SIZE = 200f;
    private static final float TEXT_SIZE_SP = 24f;

    /** The drawable keeps its aspect and is no larger than half the view. */
    public static void addSticker(StickerView view, Drawable drawable) {
        float max = Math.min(view.getWidth(), view.getHeight()) / 2f;
        if (max <= 0) {
            max = DEFAULT_SIZE;
        }
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = max;
            h = max;
        } else if (Math.max(w, h) > max) {
            float scale = max / Math.max(w, h);
            w *= scale;
            h *= scale;
        }
        view.addSticker(new Sticker(drawable, w, h));
    }

    public static void addSticker(StickerView view, int drawableRes) {
        addSticker(view, ContextCompat.getDrawable(view.getContext(), drawableRes));
    }

    public static void addTextSticker(StickerView view, String text, int color) {
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                view.getResources().getDisplayMetrics());
        view.addSticker(new Sticker(text, color, size));
    }
}
