package app.packs.chessenginestournament;

import android.content.DialogInterface;

// Handles engine selection dialog
final class EngineSelectListener implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;
    private final CharSequence[] items;

    EngineSelectListener(PrincipalActivity activity, CharSequence[] items)
    {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Rejects an engine already in the tournament, then one matching any of the three active
     * engines; only otherwise is the name passed to confirmUninstall.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
        // Concatenation turns the CharSequence item into a String for indexOf and equals.
        String cSel = "" + items[which];
        int indSel = activity.tournamentEngines.indexOf(cSel);

        if (indSel >= 0)
            activity.showMessage(activity.getString(R.string.rec_motor_en_torneo), true);
        else
        {
            if (cSel.equals(activity.firstActiveEngine) || cSel.equals(activity.secondActiveEngine) || cSel.equals(activity.thirdActiveEngine))
            {
                activity.showMessage(activity.getString(R.string.rec_desactivar_motor), true);
                return;
            }
            activity.confirmUninstall("" + items[which]);
        }
    }
}
