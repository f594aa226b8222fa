package app.packs.chessenginestournament;

import android.content.DialogInterface;

// DialogInterface.OnClickListener that hands the index given at creation to the activity
final class IndexClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;
    private final int index;

    IndexClickListener(PrincipalActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) { activity.onIndexChosen(index); }
}
