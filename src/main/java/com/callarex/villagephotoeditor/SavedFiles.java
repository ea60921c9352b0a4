/*
 * Lists every file in EraseAct's creations folder as an ImageView in the creations layout, newest
 * modification time first. The folder is read once, in onCreate, so creations saved later appear
 * only when the screen is opened again.
 */
package com.callarex.villagephotoeditor;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.callarex.villagephotoeditor.Eraser.EraseAct;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class SavedFiles extends AppCompatActivity {
    public LinearLayout creationsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_files);
        creationsLayout = findViewById(R.id.creations);
        // A missing folder lists nothing.
        File[] files = EraseAct.getCreationsDir().listFiles();
        if (files == null) {
            return;
        }
        // newest first
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b comes before a, so a later time sorts first: times 2000000 and 1000000 put the
                // 2000000 file at index 0.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imageView.setImageURI(Uri.fromFile(file));
            creationsLayout.addView(imageView);
        }
    }
}
