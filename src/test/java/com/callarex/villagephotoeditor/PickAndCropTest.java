/*
 * Follows a photo from the gallery pick through the crop screen to the eraser. The helpers click
 * the blend tile, grant request 141, answer the gallery pick with a file Uri, then run the stub
 * CropActivity on the crop intent and hand its result back, so Start_Activity handles both results
 * as it would on a device. The tests check the forwarded output file, the toast for an undecodable
 * source and the toast when the crop target folder cannot be made.
 */
package com.callarex.villagephotoeditor;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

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

    /** Picks the file in the gallery opened by the photo with blend tile. */
    private void pick(Start_Activity activity, File picked) {
        activity.photoWithBlendLayout.performClick();
        // The grant is delivered by calling onRequestPermissionsResult directly, with an empty
        // permission list.
        activity.onRequestPermissionsResult(141, new String[0], new int[]{PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Clearing drops the pick and the permission request, so the next for-result start read is
        // the crop that the pick result triggers.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** Picks the file, then runs the crop screen and returns what the activity starts next. */
    private Intent pickAndCrop(Start_Activity activity, File picked) {
        pick(activity, picked);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // 69 is UCrop.REQUEST_CROP, so the pick result must have started the crop.
        assertEquals(69, crop.requestCode);
        // Building CropActivity runs its onCreate, which writes the output and sets its result
        // before it finishes.
        ShadowActivity cropScreen = shadowOf(Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get());
        shadowOf(activity).clearNextStartedActivities();
        // The crop screen's own result code and intent go back under the crop request, as if that
        // screen had returned.
        shadowOf(activity).receiveResult(crop.intent, cropScreen.getResultCode(), cropScreen.getResultIntent());
        // Gives null when the crop result starts nothing.
        return shadowOf(activity).getNextStartedActivity();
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

        Intent erase = pickAndCrop(activity, picked);
        assertEquals(EraseAct.class.getName(), erase.getComponent().getClassName());
        Uri image = erase.getParcelableExtra("image");
        File output = new File(image.getPath());
        // The output must be a JPEG named JPEG_<digits>_<digits>.jpg in a Camera folder, and it
        // must decode to the 30x20 size of the picked picture.
        assertEquals("Camera", output.getParentFile().getName());
        assertTrue(output.getName().matches("JPEG_\\d+_\\d+\\.jpg"));
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertEquals(30, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
        // JPEG is lossy, so red is checked with margins (red above 240, green below 16) rather
        // than exactly.
        assertTrue(Color.red(cropped.getPixel(15, 10)) > 240 && Color.green(cropped.getPixel(15, 10)) < 16);
    }

    @Test
    public void unreadableSourceToastsTheCropErrorAndOpensNoEraser() throws Exception {
        Start_Activity activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
        // Text decodes to null in the crop stub, which then returns RESULT_ERROR with the "Cannot
        // decode the image" message that Start_Activity must toast.
        File picked = new File(activity.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("not a picture".getBytes());
        }

        assertNull(pickAndCrop(activity, picked));
        assertEquals("Cannot decode the image " + Uri.fromFile(picked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropTargetThatCannotBeMadeToastsInsteadOfCrashing() throws Exception {
        Start_Activity activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // A plain file named Camera stands where the folder should be, so the crop target cannot
        // be created; createNewFile returning true also shows no Camera existed before.
        assertTrue(new File(dcim, "Camera").createNewFile());

        // This picture is never written: the checks below need only that no crop starts and Error
        // is toasted.
        pick(activity, new File(activity.getCacheDir(), "picked.png"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }
}
