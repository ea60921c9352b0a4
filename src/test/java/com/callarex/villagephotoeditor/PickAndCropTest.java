package com.callarex.villagephotoeditor;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.callarex.villagephotoeditor.Eraser.EraseAct;
import com.yalantis.ucrop.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickAndCropTest {

    /** Picks the file in the gallery opened by the photo with blend tile, then runs the crop screen. */
    private Intent pickAndCrop(Start_Activity activity, File picked) {
        activity.photoWithBlendLayout.performClick();
        activity.onRequestPermissionsResult(141, new String[0], new int[]{PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        ShadowActivity cropScreen = shadowOf(Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get());
        shadowOf(activity).receiveResult(crop.intent, cropScreen.getResultCode(), cropScreen.getResultIntent());
        Intent erase = shadowOf(activity).getNextStartedActivity();
        assertEquals(EraseAct.class.getName(), erase.getComponent().getClassName());
        return erase;
    }

    @Test
    public void pickedImageGoesThroughCropScreenToEraser() throws Exception {
        Start_Activity activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
        File picked = new File(activity.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Uri image = pickAndCrop(activity, picked).getParcelableExtra("image");
        File output = new File(image.getPath());
        assertEquals("Camera", output.getParentFile().getName());
        assertTrue(output.getName().matches("JPEG_\\d+_\\d+\\.jpg"));
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertEquals(30, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
        assertTrue(Color.red(cropped.getPixel(15, 10)) > 240 && Color.green(cropped.getPixel(15, 10)) < 16);
    }

    @Test
    public void unreadableSourceToastsTheCropErrorAndEraserClosesOnNoImage() throws Exception {
        Start_Activity activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
        File picked = new File(activity.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("not a picture".getBytes());
        }

        Intent erase = pickAndCrop(activity, picked);
        assertEquals("Cannot decode the image " + Uri.fromFile(picked), ShadowToast.getTextOfLatestToast());
        // the failed crop still forwards its null output
        assertTrue(Robolectric.buildActivity(EraseAct.class, erase).setup().get().isFinishing());
    }
}
