/*
 * Drives the eraser under Robolectric's native graphics so that real pixels can be checked. The
 * first test writes a blue 100x100 PNG, opens EraseAct on it, drags the brush along one line,
 * reads pixels from the drawn ImageView, then checks that save writes the same bitmap. The second
 * draws a bare BrushView in each mode onto a 200x250 bitmap and checks where the dot, ring, path
 * and cross land.
 */
package com.callarex.villagephotoeditor.Eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserTest {

    private static void touch(BrushView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // dispatchTouchEvent goes through the OnTouchListener that EraseAct set, as a real touch
        // would.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Bitmap render(android.view.View view) {
        // Draws the view, not its bitmap, so the checks see the cleared pixels through the image
        // matrix.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void dragErasesAlongTheBrushPathAndSaveWritesIt() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png");
        Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EraseAct act = Robolectric.buildActivity(EraseAct.class,
                new Intent().putExtra("image", Uri.fromFile(image))).setup().get();
        BrushView brush = act.brushView;
        // The finger is touchOffset below row 150, so the path, drawn touchOffset above the
        // finger, runs along view row 150 from x 60 to x 260.
        float y = brush.touchOffset + 150;
        touch(brush, MotionEvent.ACTION_DOWN, 60, y);
        touch(brush, MotionEvent.ACTION_MOVE, 160, y);
        touch(brush, MotionEvent.ACTION_MOVE, 260, y);
        assertEquals(260, brush.centerX, 0);
        assertEquals(y, brush.centerY, 0);

        // the path lies touchOffset above the finger
        Bitmap shown = render(act.imageView);
        // (160, 150) lies on the path, and radius - 4 below it is still inside the band of width 2
        // × radius; radius + 20 below is outside it and keeps the blue.
        assertEquals(0, Color.alpha(shown.getPixel(160, 150)));
        assertEquals(0, Color.alpha(shown.getPixel(160, 150 + (int) brush.radius - 4)));
        assertEquals(Color.BLUE, shown.getPixel(160, 150 + (int) brush.radius + 20));

        act.findViewById(com.callarex.villagephotoeditor.R.id.save).performClick();
        File[] saved = EraseAct.getCreationsDir().listFiles();
        // Expects the folder to hold only this one save.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals("Saved to " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // sameAs compares size, config and pixels, so the PNG must keep the cleared alpha exactly.
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(act.bitmap));
    }

    private static Bitmap drawn(BrushView brush, int mode) {
        brush.setMode(mode);
        Bitmap bitmap = Bitmap.createBitmap(200, 250, Bitmap.Config.ARGB_8888);
        brush.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void brushViewDrawsWhatEachModeShows() {
        BrushView brush = new BrushView(RuntimeEnvironment.getApplication());
        // With density 1 the pixel checks below use touchOffset 100 and shiftedOffset 66 directly.
        assertEquals(1, brush.density);
        brush.centerX = 100;
        brush.centerY = 200;
        // The path runs from (20, 150) to (60, 150); drawn touchOffset above, it lands on row 50,
        // where (40, 50) is checked.
        brush.startPath(20, 150);
        brush.addPathPoint(60, 150);
        int dot = 0xFF00FF00;

        // modeNone must leave the canvas fully transparent, equal to a fresh bitmap.
        assertTrue(drawn(brush, brush.modeNone).sameAs(Bitmap.createBitmap(200, 250, Bitmap.Config.ARGB_8888)));

        // the ring touchOffset (100) above the dot at the touch
        Bitmap circle = drawn(brush, brush.modeCircle);
        // The dot is opaque green at the touch; (133, 100) lies 33 pixels right of the ring centre
        // (100, 100), where the ring's edge must be, while the centre itself stays empty.
        assertEquals(dot, circle.getPixel(100, 200));
        assertTrue(Color.green(circle.getPixel(133, 100)) > 0);
        assertEquals(0, circle.getPixel(100, 100));
        assertEquals(0, circle.getPixel(40, 50));

        // the path and a blue cross in its ring, touchOffset above
        Bitmap cross = drawn(brush, brush.modeCross);
        assertTrue(Color.green(cross.getPixel(40, 50)) > 0);
        assertTrue(Color.blue(cross.getPixel(100, 100)) > 0);
        assertTrue(Color.blue(cross.getPixel(133, 100)) > 0);
        assertEquals(dot, cross.getPixel(100, 200));

        // the cross shiftedOffset (66) above, with no path
        Bitmap shifted = drawn(brush, brush.modeShiftedCross);
        // Shifted 66 up from y 200, the cross centres on row 134; (133, 100), where the unshifted
        // ring was, must now be empty.
        assertTrue(Color.blue(shifted.getPixel(110, 134)) > 0);
        assertTrue(Color.blue(shifted.getPixel(133, 134)) > 0);
        assertEquals(0, shifted.getPixel(133, 100));
        assertEquals(0, shifted.getPixel(40, 50));
    }
}
