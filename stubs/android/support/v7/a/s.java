/*
 * Stand-in for the AppCompat activity of the support library (its obfuscated name is
 * android.support.v7.a.s). It is a plain platform Activity; the activities use a platform
 * theme with an action bar.
 */
package android.support.v7.a;

import android.app.Activity;

public class s extends Activity {

    /** getSupportActionBar: hands on to the platform action bar. */
    public a d() {
        return new a(getActionBar());
    }
}
