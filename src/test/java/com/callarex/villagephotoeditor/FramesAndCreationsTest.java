/*
 * Checks the start screen's tiles that lead to MainActivity and SavedFiles. Each test starts from
 * a fresh Start_Activity with ImageHolder cleared, writes small one-colour PNGs, clicks a tile or
 * feeds it a result, then builds the next activity from the intent that Start_Activity started and
 * reads the colour its ImageView shows.
 */
package com.callarex.villagephotoeditor;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.callarex.villagephotoeditor.Eraser.EraseAct;

import common.app.data.ImageHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesAndCreationsTest {
    private Start_Activity activity;

    @Before
    public void setUp() {
        // ImageHolder is static and outlives one test, so it is cleared first; otherwise one
        // test's photo would leak into the next.
        ImageHolder.imageUri = null;
        activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
    }

    /**
     * Writes an 8x8 picture in one colour, making its parent folders first, since the creations
     * folder may not exist yet.
     */
    private static File picture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int shownColor(ImageView view) {
        // Pixel (4, 4) is in the middle of the 8x8 pictures; the cast needs the ImageView to hold
        // a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4);
    }

    private MainActivity openedMainActivity() {
        // Fails unless the last started activity is MainActivity, then builds it from that same
        // intent, so MainActivity reads exactly the extras Start_Activity put.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void photoFramesTileShowsTheHeldPhotoInTheFrame() throws Exception {
        // Without an image extra, the frames tile must lead MainActivity to the photo held in
        // ImageHolder.
        ImageHolder.imageUri = Uri.fromFile(picture(new File(activity.getCacheDir(), "held.png"), Color.RED));
        activity.photoFramesLayout.performClick();
        assertEquals(Color.RED, shownColor(openedMainActivity().photoImageView));
    }

    @Test
    public void pickedPhotoOpensMainActivityWithTheImageExtra() throws Exception {
        Uri photo = Uri.fromFile(picture(new File(activity.getCacheDir(), "picked.png"), Color.GREEN));
        // A grant for request 142 must start a pick for result under code 201, and the result's
        // data Uri must be stored in ImageHolder.
        activity.onRequestPermissionsResult(142, new String[0], new int[]{PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(201, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, ImageHolder.imageUri);
        // the extra alone carries the photo
        ImageHolder.imageUri = null;
        assertEquals(Color.GREEN, shownColor(openedMainActivity().photoImageView));
    }

    @Test
    public void myCreationsListsTheSavedCreationsNewestFirst() throws Exception {
        // creation_2 (blue, time 2000000) is newer than creation_1 (red, time 1000000), so blue
        // must be the first child.
        picture(new File(EraseAct.getCreationsDir(), "creation_1.png"), Color.RED).setLastModified(1000000);
        picture(new File(EraseAct.getCreationsDir(), "creation_2.png"), Color.BLUE).setLastModified(2000000);
        activity.myCreationsLayout.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SavedFiles saved = Robolectric.buildActivity(SavedFiles.class, intent).setup().get();
        assertEquals(2, saved.creationsLayout.getChildCount());
        assertEquals(Color.BLUE, shownColor((ImageView) saved.creationsLayout.getChildAt(0)));
        assertEquals(Color.RED, shownColor((ImageView) saved.creationsLayout.getChildAt(1)));
    }
}
