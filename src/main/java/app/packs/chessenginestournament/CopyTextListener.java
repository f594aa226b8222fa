/*
 * Copies the held text to the clipboard through the legacy text ClipboardManager and tells the
 * user whether it worked. Any exception, including one from a null service, shows the not-copied
 * message instead of propagating.
 */
package app.packs.chessenginestournament;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

final class CopyTextListener implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;
    private final String text;

    CopyTextListener(PrincipalActivity activity, String text)
    {
        this.activity = activity;
        this.text = text;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            activity.showMessage(activity.getString(R.string.rec_texto_copiado), true);
        }
        catch (Exception e) {
            activity.showMessage(activity.getString(R.string.rec_texto_no_copiado), true);
        }
    }
}
