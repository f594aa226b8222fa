/*
 * Stores the clicked index as the activity's chosen option, applies it through applyOption and
 * closes the dialog, in that order.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

// DialogInterface.OnClickListener that stores and applies the chosen option
final class OptionSelectListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;

    OptionSelectListener(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        // Stored before applyOption runs, so applyOption reads chosenOption already equal to item.
        activity.chosenOption = item;
        activity.applyOption(item);
        dialog.dismiss();
    }
}
