/*
 * Copies the help text string into the clipboard through the system clipboard service and reports
 * the outcome in a toast, which shows either the copied message or the not-copied message.
 */
package app.packs.chessenginestournament;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

// OnClickListener to copy the help text into the clipboard from the main menu dialog
final class CopyHelpClickListener implements DialogInterface.OnClickListener {
    final MainMenuClickListener menu;

    CopyHelpClickListener(MainMenuClickListener menu) { this.menu = menu; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any exception in this block, such as a missing clipboard service causing a failed cast
        // or a null call, shows the not-copied toast instead.
        try {
            ClipboardManager cm = (ClipboardManager) menu.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(menu.activity.getString(R.string.rec_ayuda_texto));
            menu.activity.showToast(menu.activity.getString(R.string.rec_texto_copiado), true);
        } catch (Exception ignored) { menu.activity.showToast(menu.activity.getString(R.string.rec_texto_no_copiado), true); }
    }
}
