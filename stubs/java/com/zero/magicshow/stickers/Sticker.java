// Stand-in for MagicShow's Sticker (com.zero.magicshow), not served on Maven Central: a drawable or
// a line of text, at a place on the StickerView.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class Sticker {

    /** Where the sticker lies, in StickerView coordinates. */
    final RectF bounds = new RectF();
    private final Drawable drawable;
    private final String text;
    private final Paint paint;

    Sticker(Drawable drawable, float width, float height) {
        this.drawable = drawable;
        this.text = null;
        this.paint = null;
        bounds.set(0, 0, width, height);
    }

    Sticker(String text, int color, float textSize) {
        this.drawable = null;
        this.text = text;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        bounds.set(0, 0, paint.measureText(text), paint.descent() - paint.ascent());
    }

    void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(Math.round(bounds.left), Math.round(bounds.top),
                    Math.round(bounds.right), Math.round(bounds.bottom));
            drawable.draw(canvas);
        } else {
            canvas.drawText(text, bounds.left, bounds.top - paint.ascent(), paint);
        }
    }
}
