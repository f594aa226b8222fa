/*
 * Stand-in for the support library's ActivityCompat (its obfuscated name is android.support.v4.a.a):
 * requestPermissions hands on to the platform Activity.
 */
package android.support.v4.a;

import android.app.Activity;

public class a {

    public static void a(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 0);
    }
}
