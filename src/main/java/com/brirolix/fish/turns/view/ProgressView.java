/*
 * Draws a bar filling the view from its left edge in proportion to a 0 to 100 progress value, in
 * red unless setColor changes it. onSizeChanged stores the size that onDraw uses, and setProgress
 * stores the value and invalidates so the bar is redrawn.
 */
package com.brirolix.fish.turns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    private int mWidth,mHeight;
    private Paint mPaint;
    private int progress;
    public ProgressView(Context context) {
        this(context,null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        // The default Paint style is FILL, so this stroke width doesn't change the drawn
        // rectangle.
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Bar width is mWidth*progress/100 in integer math: on a 250-pixel view, progress 50 fills 125
     * pixels and 33 fills 82, while values above 100 reach past the right edge and are clipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {// 绘制
        // Rect(float left, float top, float right, float bottom)
        // 前两个参数确定了该矩形的左上角坐标，后两个参数确定了该矩形的右下角坐标
        canvas.drawRect(0,0,(mWidth*progress/100), mHeight, mPaint);
        super.onDraw(canvas);
    }
    public void setProgress(int progress) {
// 注意，该方法并不会主动调用onDraw，所以还得将该view更新强制绘制一下
        this.progress = progress;
        invalidate();
    }
    /**
     * Doesn't invalidate, so the new color shows on the next redraw, for example after the next
     * setProgress.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }
}
