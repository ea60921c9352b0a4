// Stand-in for AppCompatActivity, under the shrunken name b.b.k.m that the app's code uses.
package b.b.k;

import android.app.Activity;

public class m extends Activity {
}
