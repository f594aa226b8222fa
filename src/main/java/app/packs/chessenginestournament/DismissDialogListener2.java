/*
 * Handles the OK button of the board-colour picker: any click just dismisses the dialog, whatever
 * button index arrives.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener
{
    final BoardOptionsClickListener parent;

    DismissDialogListener2(BoardOptionsClickListener parentRef)
    {
        this.parent = parentRef;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
