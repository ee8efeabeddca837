// Stand-in for MagicShow's StickerView (com.zero.magicshow), not served on Maven Central: draws its
// stickers over what lies under it. A drag moves the touched sticker and a long press removes it,
// unless the view is locked; a tap and a double tap are reported.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerView extends FrameLayout {

    /**
     * Only the deleted, clicked, double-tapped and drag-finished callbacks are called by this
     * stub. It has no flip or zoom gestures, so onStickerFlipped and onStickerZoomFinished never
     * fire, unlike the library's StickerView, whose icons trigger them.
     */
    public interface OnStickerOperationListener {
        void onStickerDeleted(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);
    }

    // Read from the maker's worker thread too; the last one is on top.
    private final List<Sticker> stickers = new CopyOnWriteArrayList<>();
    private final GestureDetector detector;
    private final int touchSlop;
    private volatile boolean locked;
    private OnStickerOperationListener listener;

    /** The sticker under the last touch down, and that gesture's state. */
    private Sticker current;
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (current != null && listener != null) {
                    listener.onStickerClicked(current);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (current != null && listener != null) {
                    listener.onStickerDoubleTapped(current);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Sticker removed = current;
                if (removed == null || dragged || locked) {
                    return;
                }
                current = null;
                stickers.remove(removed);
                invalidate();
                if (listener != null) {
                    listener.onStickerDeleted(removed);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            current = stickerAt(x, y);
            if (current == null) {
                return false;
            }
            downX = lastX = x;
            downY = lastY = y;
            dragged = false;
        }
        detector.onTouchEvent(event);
        if (current == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragged || Math.hypot(x - downX, y - downY) >= touchSlop) {
                    dragged = true;
                    current.bounds.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged && listener != null) {
                    listener.onStickerDragFinished(current);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).bounds.contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    /** Puts the sticker in the middle of the view, on top. */
    void addSticker(Sticker sticker) {
        sticker.bounds.offset(Math.max(0, (getWidth() - sticker.bounds.width()) / 2f),
                Math.max(0, (getHeight() - sticker.bounds.height()) / 2f));
        stickers.add(sticker);
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    /** The sticker layer alone, transparent elsewhere, at the view's size. */
    public Bitmap createBitmap() {
        // Only the stickers are drawn here. The library's StickerView draws the whole view into
        // the bitmap, children included.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }
}
