/*
 * Static Uri of the current photo, which MainActivity falls back to.
 */
package common.app.data;

import android.net.Uri;

public class ImageHolder {
    public static Uri imageUri;
}
