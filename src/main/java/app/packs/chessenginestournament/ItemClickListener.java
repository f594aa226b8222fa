/*
 * Dialog list handler that ignores which entry was tapped and always passes its own stored item to
 * PrincipalActivity.selectItem.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class ItemClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;
    private final String item;

    ItemClickListener(PrincipalActivity activity, String item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PrincipalActivity.selectItem(activity, item);
    }
}
