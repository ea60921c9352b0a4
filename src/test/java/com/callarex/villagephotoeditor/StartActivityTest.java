/*
 * Checks Start_Activity's screen and tiles: a full-screen window with no title, a header from
 * headerImages, the rate label that turns into More Apps once the rate flag is stored, the
 * permission gate in front of the gallery, the share text, the two clicks of the rate tile and the
 * exit dialog on back. Each test gets a new activity after the static preferences are cleared, and
 * AppPreferences.preferences is used afterwards, so the activity must set them again.
 */
package com.callarex.villagephotoeditor;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.app.data.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Start_Activity activity;

    @Before
    public void setUp() {
        // the preferences are static: a new app process starts without them
        AppPreferences.preferences = null;
        activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
    }

    @Test
    public void startScreenIsFullScreenWithHeaderTilesAndRateLabel() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // getCreatedFromResId gives the resource the drawable came from, which must be one of the
        // entries of headerImages.
        int header = shadowOf(activity.headerImageView.getDrawable()).getCreatedFromResId();
        boolean oneOfTwenty = false;
        for (int image : activity.headerImages) {
            // The OR keeps the flag true once any entry has matched.
            oneOfTwenty |= image == header;
        }
        assertTrue(oneOfTwenty);
        assertEquals("Rate us", activity.rateTextView.getText().toString());
        assertEquals(R.mipmap.icon_star, shadowOf(activity.rateImageView.getDrawable()).getCreatedFromResId());

        // commit writes at once, so the second activity reads rate as true and its label and icon
        // switch to More Apps.
        AppPreferences.preferences.edit().putBoolean("rate", true).commit();
        Start_Activity rated = Robolectric.buildActivity(Start_Activity.class).setup().get();
        assertEquals("More Apps", rated.rateTextView.getText().toString());
        assertEquals(R.mipmap.icon_moreapp, shadowOf(rated.rateImageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void photoWithBlendAsksPermissionThenOpensGalleryOrToasts() {
        activity.photoWithBlendLayout.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(141, request.requestCode);

        // With both permissions granted, the gallery must open with ACTION_PICK under request 200.
        activity.onRequestPermissionsResult(141, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // One denial in the array is enough for the "Please give Permission" toast; an empty
        // result array toasts too, making two toasts in all.
        activity.onRequestPermissionsResult(141, request.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        assertEquals("Please give Permission", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(141, new String[0], new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
        // no gallery was opened again: only the permission request itself is left
        assertEquals(141, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void shareSendsTheStoreLinkOfThisPackage() {
        // The share text must be the Play Store details link carrying this package's id.
        activity.sharingLayout.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.callarex.villagephotoeditor",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateTileStoresFlagAndOffersChooserThenSearchesMarket() {
        activity.rateUsLayout.performClick();
        // The flag is read straight from the preferences file named bokeh, not through
        // AppPreferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("bokeh", Context.MODE_PRIVATE).getBoolean("rate", false));
        assertEquals("More Apps", activity.rateTextView.getText().toString());
        // The first click offers a chooser; the second, with the flag now true, must open the
        // market search instead.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        activity.rateUsLayout.performClick();
        assertEquals("market://search?q=pub:Sample+Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsExitDialogWhoseCancelStaysAndExitGoesHome() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is found through AppCompat's alertTitle id, since AlertDialog has no getter
        // for its title.
        assertEquals("Are you sure want to Exit?", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dismissal that the button click posts, before isShowing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exit must start the home screen and finish the activity; cancel must do neither.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
