/*
 * Loads the picture named by the "image" extra into a mutable ARGB_8888 bitmap, shows it, and lets
 * touches on the brush overlay clear its pixels; the save button writes that bitmap as a PNG into
 * the creations folder. A touch down starts a path in BrushView, each move adds a point and calls
 * erase(), which redraws the whole path into bitmap space through the inverse of the ImageView's
 * image matrix. The bitmap, its canvas and the clearing paint are all set up in onCreate before
 * the listener can fire.
 */
package com.callarex.villagephotoeditor.Eraser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.callarex.villagephotoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EraseAct extends AppCompatActivity {
    public ImageView imageView;
    public BrushView brushView;
    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    public Paint erasePaint;

    /**
     * The one folder that the eraser saves its creations into, and that SavedFiles lists.
     */
    public static File getCreationsDir() {
        // SavedFiles and the tests call this method rather than repeat the path, so the folder is
        // named in one place.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Village Photo Editor");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crop result forwards its output under "image"; a failed crop forwards null, and then
        // there is nothing to erase.
        Uri imageUri = getIntent().getParcelableExtra("image");
        // A failed open or decode, including decodeStream giving null so that copy throws, ends
        // the activity before any layout is set.
        try {
            InputStream in = getContentResolver().openInputStream(imageUri);
            // copy makes the bitmap mutable, which the Canvas below needs, and ARGB_8888 gives it
            // an alpha channel to clear.
            bitmap = BitmapFactory.decodeStream(in).copy(Bitmap.Config.ARGB_8888, true);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // A decoded JPEG may report no alpha, and then cleared pixels would be drawn as opaque.
        bitmap.setHasAlpha(true);
        bitmapCanvas = new Canvas(bitmap);
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes the stroked pixels fully transparent whatever the paint colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // A stroke with round caps and joins clears a band of even width along the path, with no
        // gaps at corners.
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);

        setContentView(R.layout.activity_erase);
        imageView = findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);
        brushView = findViewById(R.id.brush);
        brushView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                // The centre follows every event, including ACTION_UP, so the brush ring stays at
                // the last touch.
                brushView.centerX = x;
                brushView.centerY = y;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    brushView.startPath(x, y);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    brushView.addPathPoint(x, y);
                    erase();
                }
                brushView.invalidate();
                // Returning true keeps this view receiving the MOVE events of the gesture.
                return true;
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File dir = getCreationsDir();
                dir.mkdirs();
                // The millisecond timestamp names each save; SavedFiles orders by modification
                // time, not by this name.
                File file = new File(dir, "creation_" + System.currentTimeMillis() + ".png");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG keeps the cleared transparent pixels; being lossless, it ignores the
                    // quality value.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    Toast.makeText(EraseAct.this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(EraseAct.this, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Clears the image's pixels along the brush path, as wide as the ring, mapped from view to
     * bitmap coordinates.
     */
    public void erase() {
        // Inverting the image matrix maps view coordinates back to bitmap pixels: a bitmap shown
        // at scale 2 gives an inverse scale of 0.5, so a radius of 40 view pixels clears a stroke
        // 2 × 20 = 40 bitmap pixels wide.
        Matrix viewToBitmap = new Matrix();
        imageView.getImageMatrix().invert(viewToBitmap);
        // The copy is transformed, so brushView.path stays in view coordinates for drawing the
        // overlay.
        Path bitmapPath = new Path(brushView.path);
        bitmapPath.transform(viewToBitmap);
        erasePaint.setStrokeWidth(2 * viewToBitmap.mapRadius(brushView.radius));
        bitmapCanvas.drawPath(bitmapPath, erasePaint);
        imageView.invalidate();
    }
}
