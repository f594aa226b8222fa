/*
 * Closes the dialog it was built with on each click; the stored activity reference is never read
 * by this handler.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener implements View.OnClickListener
{
    final PrincipalActivity activity;
    private final Dialog dialgAb;

    CancelDialogListener(PrincipalActivity activity, Dialog dialgAb)
    {
        this.activity = activity;
        this.dialgAb = dialgAb;
    }

    public final void onClick(View v)
    {
        dialgAb.dismiss();
    }
}
