/*
 * Shows one photo: the Uri in the "image" extra when present, otherwise ImageHolder.imageUri, and
 * nothing when both are null.
 */
package com.callarex.villagephotoeditor;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import common.app.data.ImageHolder;

public class MainActivity extends AppCompatActivity {
    public ImageView photoImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        photoImageView = findViewById(R.id.photo);
        // The pick result sends the photo under "image"; the frames tile sends none, and then the
        // photo held in ImageHolder is shown.
        Uri imageUri = getIntent().getParcelableExtra("image");
        if (imageUri == null) {
            imageUri = ImageHolder.imageUri;
        }
        // With neither source set, the ImageView keeps whatever the layout gave it.
        if (imageUri != null) {
            photoImageView.setImageURI(imageUri);
        }
    }
}
