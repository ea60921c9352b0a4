/*
 * Home screen of the editor. It loads a random header image and a banner ad, then wires buttons
 * for the blend flow, frames, saved files, sharing and a rate or more-apps link. The blend flow
 * asks for storage permissions and opens the gallery under request 200. It then sends the pick
 * through a crop step that writes a new DCIM/Camera file and hands the crop output to EraseAct.
 * Request 201 sends the pick straight to MainActivity, and permission results 141 and 142 reopen
 * the gallery under 200 and 201. The picked URI is kept in the static selectedImageUri and copied
 * into ImageHolder.imageUri.
 */
package com.callarex.villagephotoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import common.app.data.AppPreferences;
import common.app.data.ImageHolder;

import com.callarex.villagephotoeditor.Eraser.EraseAct;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

public class Start_Activity extends AppCompatActivity {
    /**
     * Static, so the last pick outlives this activity instance; it is set from each 200 or 201
     * result, even when a permission request follows.
     */
    public static Uri selectedImageUri;
    public LinearLayout photoWithBlendLayout;
    public LinearLayout photoFramesLayout;
    public LinearLayout myCreationsLayout;
    public LinearLayout sharingLayout;
    public RelativeLayout rateUsLayout;
    public TextView rateTextView;
    public ImageView rateImageView;
    public ImageView headerImageView;
    public String packageName;
    public AdView adView;

    /**
     * Header choices; onCreate shows one at random each time the activity is created.
     */
    public int headerImages[] = {
            R.mipmap.img_1,
            R.mipmap.img_2,
            R.mipmap.img_3,
            R.mipmap.img_4,
            R.mipmap.img_5,
            R.mipmap.img_6,
            R.mipmap.img_7,
            R.mipmap.img_8,
            R.mipmap.img_9,
            R.mipmap.img_10,
            R.mipmap.img_11,
            R.mipmap.img_12,
            R.mipmap.img_13,
            R.mipmap.img_14,
            R.mipmap.img_15,
            R.mipmap.img_16,
            R.mipmap.img_17,
            R.mipmap.img_18,
            R.mipmap.img_19,
            R.mipmap.img_20,
    };

    /**
     * Turns a picker result into a URI. A camera-style result maps to pickImageResult.jpeg in the
     * external cache directory, or to null when that directory is unavailable. Any other result
     * returns the intent's data URI unchanged.
     */
    public Uri resolveResultUri(Intent data) {
        Uri resultUri = null;
        // no data counts as a camera result
        boolean isCamera = data == null || data.getData() == null ||
                (data.getAction() != null &&
                data.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE));
        if (isCamera) {
            File tempDir = getExternalCacheDir();
            if (tempDir != null) {
                resultUri = Uri.fromFile(new File(tempDir.getPath(), "pickImageResult.jpeg"));
            }
        } else {
            resultUri = data.getData();
        }
        return resultUri;
    }

    /**
     * Handles crop results, blend-flow picks (200) and frames-flow picks (201) in one pass. The
     * blocks are independent if checks, so a crop result passes through the first block, the error
     * check and the last block in turn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this first crop block is guarded; an exception here is printed and the remaining
        // blocks still run.
        try {
            // A cancelled crop also enters here; with no data it reports through showCropError.
            if (requestCode == UCrop.REQUEST_CROP && resultCode != UCrop.RESULT_ERROR) {
                if (data != null) {
                    Uri uriResult = UCrop.getOutput(data);
                    if (uriResult != null) {
                        Log.d("result", uriResult + "");
                    } else {
                        Toast.makeText(Start_Activity.this, "Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showCropError(data);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked for any request code; a failed crop shows its error only here, since the block
        // above skips RESULT_ERROR.
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(data);
        }
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                selectedImageUri = resolveResultUri(data);
                boolean requirePermissions = false;
                // A permission request is made only on M and above, when READ_EXTERNAL_STORAGE is
                // not granted and opening the URI failed with an errno cause. In that case the
                // image is not stored or forwarded in this pass; a grant (141) reopens the gallery.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED && isUriInaccessible(selectedImageUri)) {
                    requirePermissions = true;
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, 141);
                }
                if (!requirePermissions) {
                    // Stored before cropping, so the holder points at the original pick, not the
                    // cropped copy.
                    ImageHolder.imageUri = selectedImageUri;
                    // A result without data is recorded above but never cropped or forwarded.
                    if (data != null) {
                        // createTempFile adds unique characters after this prefix, so a name looks
                        // like JPEG_<millis>_<digits>.jpg and does not clash with an existing
                        // file.
                        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
                        // The crop output lands in the public DCIM/Camera folder, not in app
                        // storage.
                        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                        // The return value is ignored; if the folder is missing, createTempFile
                        // below throws and the toast path runs.
                        storageDir.mkdirs();
                        File mFileTemp = null;
                        try {
                            mFileTemp = File.createTempFile(imageFileName, ".jpg", storageDir);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(Start_Activity.this, "Error", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Uri uri = Uri.fromFile(mFileTemp);
                        // The crop activity reports back to onActivityResult under
                        // UCrop.REQUEST_CROP, where its output is sent to EraseAct.
                        UCrop.of(selectedImageUri, uri)
                                .start(this);
                    }
                }
            }
        }
        // Frames flow: the same URI and permission handling as 200, but with permission request
        // 142 and no crop; the pick goes to MainActivity under the "image" extra.
        if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                selectedImageUri = resolveResultUri(data);
                boolean requirePermissions = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED && isUriInaccessible(selectedImageUri)) {
                    requirePermissions = true;
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, 142);
                }
                if (!requirePermissions) {
                    ImageHolder.imageUri = selectedImageUri;
                    Intent intent = new Intent(Start_Activity.this, MainActivity.class);
                    intent.putExtra("image", selectedImageUri);
                    startActivity(intent);
                }
            }
        }
        // Second pass over crop results: the first block only logs or toasts, and this one opens
        // the eraser with the crop output under the "image" extra once the crop succeeded. A null
        // output is still forwarded.
        if (requestCode == UCrop.REQUEST_CROP) {
            // A cancelled or failed crop opens nothing here.
            if (data == null || resultCode != RESULT_OK) return;
            Uri resultUri = UCrop.getOutput(data);
            Intent intent = new Intent(Start_Activity.this, EraseAct.class);
            intent.putExtra("image", resultUri);
            startActivity(intent);

        }
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog. The activity finishes only
     * through Exit, which first brings up the home screen. Cancel has an empty listener, so the
     * dialog just closes.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_Light_Dialog_Alert);

        // set title
        builder.setTitle("Are you sure want to Exit?");

        // set positive button
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                Start_Activity.this.finish();
            }
        };
        builder.setPositiveButton("Exit", yesListener);

        // set negative button
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        };
        builder.setNegativeButton("Cancel", noListener);

        // create alert dialog
        AlertDialog alertDialog = builder.create();

        // show alert
        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be set before setContentView below; a failure is printed and the
        // screen opens with its default window.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setFlags(flag, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_start);
        // The preferences are static and created only once per process, in private mode. Later
        // activities reuse the same instance.
        if (AppPreferences.preferences == null) {
            AppPreferences.preferences = getSharedPreferences("bokeh", MODE_PRIVATE);
        }

        headerImageView = findViewById(R.id.headerimg);
        Random rand = new Random();
        // nextInt(20) yields 0 to 19, a valid index for each of the twenty entries.
        headerImageView.setImageResource(headerImages[rand.nextInt(headerImages.length)]);
        photoWithBlendLayout = findViewById(R.id.photowithblend);
        photoFramesLayout = findViewById(R.id.photoframes);
        myCreationsLayout = findViewById(R.id.mycreations);
        sharingLayout = findViewById(R.id.sharing);
        rateUsLayout = findViewById(R.id.rate_us);
        rateTextView = findViewById(R.id.ratetext);
        rateImageView = findViewById(R.id.rateimage);

        // A new ad request is made each time the screen is created.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        photoWithBlendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On M and above, the gallery opens only from the permission callback for request
                // 141. Below M, storage permissions are granted at install, so the picker opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The callback reads only grantResults[0], so WRITE_EXTERNAL_STORAGE alone
                    // decides whether the gallery opens.
                    Start_Activity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 141);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 200);
                }
            }
        });

        photoFramesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Start_Activity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        myCreationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Start_Activity.this, SavedFiles.class));

            }
        });

        sharingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    packageName = getApplicationContext().getPackageName();
                    Intent myIntent = new Intent();

                    myIntent.setAction(Intent.ACTION_SEND);
                    // Shares this app's own store page, built from its package name, as plain text
                    // without a chooser.
                    myIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
                    myIntent.setType("text/plain");
                    startActivity(myIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The "rate" flag switches the button between a first-use rate action and a more-apps
        // link. The label is set here and again on click, so it always matches the stored flag.
        if (!AppPreferences.preferences.getBoolean("rate", false)) {
            rateTextView.setText("Rate us");
            rateImageView.setImageResource(R.mipmap.icon_star);
        } else {
            rateTextView.setText("More Apps");
            rateImageView.setImageResource(R.mipmap.icon_moreapp);
        }

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First click: the flag is written with commit, which saves synchronously, so
                // later launches show More Apps.
                if (!AppPreferences.preferences.getBoolean("rate", false)) {
                    AppPreferences.editor = AppPreferences.preferences.edit();
                    AppPreferences.editor.putBoolean("rate", true);
                    AppPreferences.editor.commit();
                    rateTextView.setText("More Apps");
                    rateImageView.setImageResource(R.mipmap.icon_moreapp);

                    try {
                        // Shares a fixed store link through a chooser; a failure is ignored and
                        // the flag stays set.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                                "https://play.google.com/store/apps/details?id=com.samplestudio.photoapp");
                        startActivity(Intent.createChooser(sharingIntent, "choose one"));
                    } catch (Exception e) {
                    }

                } else {
                    // Tries the store app's market scheme first and falls back to the web page
                    // when no activity handles it.
                    try {
                        startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("market://search?q=pub:Sample+Studio")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                    }
                }

            }
        });


    }

    /**
     * Returns true only when opening the URI throws FileNotFoundException caused by
     * ErrnoException. Any other failure, including one from close or a FileNotFoundException
     * without that cause, returns false, and then no permission request is made.
     */
    @SuppressLint("NewApi")
    public boolean isUriInaccessible(Uri uri) {
        try {
            getContentResolver().openInputStream(uri).close();
            return false;
        } catch (FileNotFoundException e) {
            // inaccessible
            if (e.getCause() instanceof ErrnoException) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Shows the crop library's error message in a long toast when the intent carries one;
     * otherwise it shows a short generic toast.
     */
    public final void showCropError(Intent data) {
        final Throwable cropError = UCrop.getError(data);
        Toast toast;
        if (cropError != null) {
            Log.e("Tag", "handleCropError: ", cropError);
            toast = Toast.makeText(Start_Activity.this, cropError.getMessage(), Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(Start_Activity.this, "Unexpected Error", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Request 141 reopens the gallery for the crop flow and 142 for the frames flow; only the
     * first grant result is read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {


            case 141:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 200);
                    return;
                }
            case 142:
                // a denied 141 request also ends up here and gets the toast
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 201);
                        return;
                    }
                }
                // Reached for an empty result array or for a denial under either code.
                Toast.makeText(Start_Activity.this, "Please give Permission", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;

        }
    }


}
