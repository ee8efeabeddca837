// Stand-in for MagicShow's MagicImageView (com.zero.magicshow), not served on Maven Central: its GPU
// filter renderer isn't rebuilt. This image view shows its bitmap stretched to the view (as the
// sticker layer is) and draws each filter as a colour matrix on the CPU.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class MagicImageView extends ImageView {

    // Read and written from the maker's worker thread too.
    private volatile Bitmap mBitmap;
    private volatile MagicFilterType mFilterType = MagicFilterType.NONE;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    /** Kept from the GL surface view that it stands for; a plain view has nothing to do. */
    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** Shows the current bitmap under the current filter. */
    public void refreshDisplay() {
        super.setImageBitmap(mBitmap);
        setFilter(mFilterType);
    }

    public void setFilter(MagicFilterType type) {
        mFilterType = type;
        ColorMatrix matrix = matrixOf(type);
        if (matrix == null) {
            clearColorFilter();
        } else {
            setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    public MagicFilterType getFilterType() {
        return mFilterType;
    }

    /**
     * Bakes the filter into the bitmap on the calling thread (the maker calls it from a worker),
     * then shows the result unfiltered on the main thread. The filter becomes NONE.
     */
    public void commit() {
        ColorMatrix matrix = matrixOf(mFilterType);
        Bitmap source = mBitmap;
        if (matrix == null || source == null) {
            return;
        }
        Bitmap baked = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(baked).drawBitmap(source, 0, 0, paint);
        mBitmap = baked;
        mFilterType = MagicFilterType.NONE;
        post(() -> {
            clearColorFilter();
            super.setImageBitmap(baked);
        });
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    private static ColorMatrix matrixOf(MagicFilterType type) {
        switch (type) {
            case WARM:
                return new ColorMatrix(new float[]{
                        1.2f, 0, 0, 0, 10,
                        0, 1.05f, 0, 0, 5,
                        0, 0, 0.85f, 0, 0,
                        0, 0, 0, 1, 0});
            case COOL:
                return new ColorMatrix(new float[]{
                        0.85f, 0, 0, 0, 0,
                        0, 1f, 0, 0, 5,
                        0, 0, 1.2f, 0, 10,
                        0, 0, 0, 1, 0});
            case NOSTALGIA:
                // Sepia.
                return new ColorMatrix(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
            case BLACKWHITE:
                ColorMatrix gray = new ColorMatrix();
                gray.setSaturation(0);
                return gray;
            default:
                return null;
        }
    }
}
