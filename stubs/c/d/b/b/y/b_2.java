// Stand-in for the Material components' alert dialog builder, under its shrunken name.
package c.d.b.b.y;

import android.content.Context;

import b.b.k.l;

public class b_2 extends l.a_2 {
    public b_2(Context context, int themeResId) {
        super(context, themeResId);
    }
}
