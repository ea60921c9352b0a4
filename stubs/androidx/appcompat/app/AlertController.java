// Stand-in for AppCompat's AlertController; b_2 holds the alert's params under their shrunken
// names: f the title, i/k the positive text and listener, l/n the negative text and listener.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {
    public static class b_2 {
        public CharSequence f;
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        public CharSequence l;
        public DialogInterface.OnClickListener n;
    }
}
