// Stand-in for AppCompat's AlertDialog (b.b.k.l) and its Builder (l.a_2), under their shrunken
// names. The Builder fills AlertController.b_2 and a() builds a real framework dialog from it.
package b.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

public class l extends AlertDialog {
    protected l(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class a_2 {
        public final AlertController.b_2 a = new AlertController.b_2();
        private final Context context;
        private final int themeResId;

        public a_2(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public l a() {
            l dialog = new l(context, themeResId);
            dialog.setTitle(a.f);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.i, a.k);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.l, a.n);
            return dialog;
        }
    }
}
