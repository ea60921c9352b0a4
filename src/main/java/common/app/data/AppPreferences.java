/*
 * Static holders for the app's SharedPreferences and its editor.
 */
package common.app.data;

import android.content.SharedPreferences;

public class AppPreferences {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
}
