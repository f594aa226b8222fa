/*
 * Stand-in for the AppCompat action bar of the support library (its obfuscated name is
 * android.support.v7.a.a). It hands each call on to the platform ActionBar.
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.view.View;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setDisplayShowHomeEnabled(false). */
    public void a() {
        actionBar.setDisplayShowHomeEnabled(false);
    }

    /** setDisplayShowTitleEnabled(false). */
    public void b() {
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /** setCustomView(view). */
    public void a(View view) {
        actionBar.setCustomView(view);
    }

    /** setDisplayShowCustomEnabled(true). */
    public void c() {
        actionBar.setDisplayShowCustomEnabled(true);
    }
}
