/*
 * Draws an eraser cursor over an image. Depending on the mode it draws a ring, a crosshair circle
 * and a traced stroke, all taken from public center and offset fields. startPath and addPathPoint
 * build the stroke and shift each point up by touchOffset, which puts it level with the ring and
 * crosshair drawn that same distance above the center point. onDraw reads the mode field to choose
 * the shapes. setMode only stores the value, so the view must be invalidated before a change
 * shows.
 */
package com.callarex.villagephotoeditor.Eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class BrushView extends ImageView {
    /**
     * Fixed lift used only by modeShiftedCross and independent of touchOffset; with density 2 it
     * is 132 px.
     */
    public final float shiftedOffset;
    public int mode;
    /**
     * Mode codes that onDraw compares against mode; they are instance fields, so a caller reads
     * them from a view or passes the raw numbers 0 to 3.
     */
    public int modeCircle = 1;
    public int modeCross = 3;
    public int modeNone = 0;
    public int modeShiftedCross = 2;
    public int strokeAlpha = 200;
    /**
     * Screen density truncated to an int, so 2.75 becomes 2 and every size below scales by 2.
     */
    public int density;
    public DisplayMetrics displayMetrics;
    public float centerX;
    public float centerY;
    public float dotRadius;
    public Path path;
    public float radius;
    public float ringRadius;
    /**
     * Vertical lift between the touch point and the drawn stroke, ring and crosshair; 100 px per
     * density unit, so 300 at density 3.
     */
    public float touchOffset;

    public BrushView(Context context) {
        super(context);
        mode = modeCircle;
        displayMetrics = getResources().getDisplayMetrics();
        density = (int) displayMetrics.density;
        centerX = density * 166;
        centerY = density * 200;
        radius = density * 33;
        path = new Path();
        touchOffset = 100 * density;
        dotRadius = density * 10;
        shiftedOffset = density * 66;
        ringRadius = density * 33;
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mode = modeCircle;
        displayMetrics = getResources().getDisplayMetrics();
        density = (int) displayMetrics.density;
        centerX = density * 166;
        centerY = density * 200;
        radius = density * 33;
        path = new Path();
        touchOffset = 100 * density;
        dotRadius = density * 10;
        shiftedOffset = density * 66;
        ringRadius = density * 33;
    }

    /**
     * Extends the stroke begun by startPath, lifted by touchOffset like the start point; it does
     * not redraw the view.
     */
    public void addPathPoint(float x, float y) {
        path.lineTo(x, y - touchOffset);
    }

    public void setMode(int mode) {
        this.mode = mode;

    }

    /**
     * Clears any earlier stroke, so only one stroke is kept and drawn at a time.
     */
    public void startPath(float x, float y) {
        path.reset();
        path.moveTo(x, y - touchOffset);
    }

    /**
     * Draws in layers on top of the image: the stroke (crosshair mode only), then the solid dot at
     * the unshifted center, then the ring or crosshair lifted above it. With density 3 and center
     * (498, 600), the circle-mode ring sits at (498, 300) with radius 99.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.restore();
        // Returns before any shape is drawn; the transparent fill leaves the image content that
        // super drew.
        if (mode == modeNone) {
            System.out.println("dhaka TRANSPARENT");
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }
        Paint paint;
        if (mode == modeCross) {
            paint = new Paint();
            paint.setColor(Color.argb(strokeAlpha, 0, 255, 0));
            paint.setStrokeWidth(3 * density);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        // touchOffset is positive for any density of 1 or more, so the dot at the real touch point
        // shows in every mode that reaches here.
        if ((touchOffset > 0.0F) || (mode == modeShiftedCross)) {
            paint = new Paint();
            paint.setColor(Color.argb(255, 0, 255, 0));
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY, dotRadius, paint);
        }
        // Circle mode ends here, so the crosshair branches below never run for it.
        if (mode == modeCircle) {
            paint = new Paint();
            paint.setColor(Color.argb(strokeAlpha, 0, 255, 0));
            paint.setAntiAlias(true);
            paint.setStrokeWidth(3 * density);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY - touchOffset, ringRadius, paint);
            return;
        }
        if (mode == modeCross) {
            paint = new Paint();
            paint.setColor(Color.argb(strokeAlpha, 0, 0, 255));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * density);
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY - touchOffset, radius, paint);
            paint.setStrokeWidth(1 * density);
            // Horizontal and then vertical diameter, each 2 * radius long and crossing at the
            // lifted center.
            canvas.drawLine(centerX - radius, centerY - touchOffset, radius + centerX, centerY - touchOffset, paint);
            canvas.drawLine(centerX, centerY - radius - touchOffset, centerX, centerY + radius - touchOffset, paint);
            return;
        }
        // Same crosshair as modeCross, but lifted by shiftedOffset instead of touchOffset and
        // drawn without the stroke path.
        if (mode == modeShiftedCross) {
            Paint crossPaint = new Paint();
            crossPaint.setColor(Color.argb(strokeAlpha, 0, 0, 255));
            crossPaint.setStyle(Paint.Style.STROKE);
            crossPaint.setStrokeWidth(4 * density);
            crossPaint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY - shiftedOffset, radius, crossPaint);
            crossPaint.setStrokeWidth(1 * density);
            canvas.drawLine(centerX - radius, centerY - shiftedOffset, radius + centerX, centerY - shiftedOffset, crossPaint);
            canvas.drawLine(centerX, centerY - radius - shiftedOffset, centerX, centerY + radius - shiftedOffset, crossPaint);
        }
    }
}
