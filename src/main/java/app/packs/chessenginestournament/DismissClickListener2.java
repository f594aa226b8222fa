package app.packs.chessenginestournament;

import android.content.DialogInterface;

// OnClickListener for the help dialog's positive button, dismisses the dialog
final class DismissClickListener2 implements DialogInterface.OnClickListener {
    final MainMenuClickListener menu;

    DismissClickListener2(MainMenuClickListener menu) { this.menu = menu; }

    @Override
    public final void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
