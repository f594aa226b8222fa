/*
 * Saves a tournament under the name typed in the dialog and then starts it. The name is trimmed of
 * a trailing dot and a ".pgn" extension and becomes the tournament name. The old datosTorneo.sr
 * file in app storage is deleted. The activity's round, date, site, book, game range, count and
 * clock values are copied into tournamentStore. beginTournament then runs from a Handler 20 ms
 * later, after the field has lost focus.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.AutoCompleteTextView;

import java.io.File;
import java.util.Locale;

final class SaveTournamentListener implements DialogInterface.OnClickListener
{
    private final AutoCompleteTextView fileNameField;
    final PrincipalActivity activity;

    SaveTournamentListener(PrincipalActivity activityRef, AutoCompleteTextView fileNameActv)
    {
        this.activity = activityRef;
        this.fileNameField = fileNameActv;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String saveFile = fileNameField.getText().toString();
        // An empty name only shows a message; nothing is saved or started.
        if(saveFile.equals(""))
        {
            activity.showMessage(activity.getString(R.string.rec_nombre_fichero_vacio), true);
        }
        else
        {
            activity.lastFileName = saveFile;
            // One trailing dot is removed first, so "a." becomes "a", and "a.pgn." becomes "a.pgn"
            // for the extension check below.
            if(saveFile.charAt(saveFile.length()-1) == '.')
            {
                saveFile = saveFile.substring(0,saveFile.length()-1);
            }
            // A trailing ".pgn" is stripped so the extension is not doubled, for example "a.pgn"
            // becomes "a" and then "a.pgn"; ".PGN" is found the same way.
            if(saveFile.toLowerCase(Locale.ENGLISH).contains(".pgn") && (saveFile.toLowerCase(Locale.ENGLISH).lastIndexOf(".pgn") == saveFile.length()-4))
            {
                saveFile = saveFile.substring(0,saveFile.toLowerCase(Locale.ENGLISH).lastIndexOf(".pgn"));
            }
            File toCheck = new File(activity.saveDirectory.getPath() + "/" + saveFile + ".pgn");
            // An existing file of that name only brings up a warning; the save still goes ahead
            // under that name.
            if(toCheck.exists())
            {
                activity.showMessage(activity.getString(R.string.rec_torneo_existe) + "\n" + activity.getString(R.string.rec_repetir), false);
            }
            activity.tournament.name = saveFile;
            // The saved tournament data file in the app's files directory is deleted before the
            // store is refilled.
            File deleteFile = new File(activity.getFilesDir() + File.separator + "datosTorneo.sr");
            if(deleteFile.exists())
            {
                deleteFile.delete();
            }
            // The store fields are filled only when tournamentStore exists; clear runs first, and
            // each listed field is then set from the activity's current values.
            if(activity.tournamentStore != null)
            {
                activity.tournamentStore.clear();
                activity.tournamentStore.name = saveFile;
                activity.tournamentStore.round = activity.tournamentRound;
                activity.tournamentStore.date = activity.tournamentDate;
                activity.tournamentStore.site = activity.tournamentSite;
                activity.tournamentStore.fileName = activity.pgnBook();
                activity.tournamentStore.startIndex = activity.rangeStart;
                activity.tournamentStore.endIndex = activity.rangeEnd;
                activity.tournamentStore.gameCount = activity.gameCount;
                activity.tournamentStore.version = activity.savedVersion;
                activity.tournamentStore.active = activity.tournamentActive;
                activity.tournamentStore.extra = activity.tournamentExtra;
                // savedVersion chooses the clock handling. From 11 up, the two saved values go
                // into the store, and above 16 they also set the increment and both starting
                // times. Below 11 the store gets -1 and all three clock values are set to zero.
                if(activity.savedVersion >= 11)
                {
                    activity.tournamentStore.valueE = activity.savedValueE;
                    activity.tournamentStore.valueF = activity.savedValueF;
                    if(activity.savedVersion > 16)
                    {
                        activity.incrementMillis = activity.savedValueF;
                        activity.whiteTimeInitial = activity.savedValueE;
                        activity.blackTimeInitial = activity.savedValueE;
                    }
                }
                else
                {
                    activity.tournamentStore.valueE = -1;
                    activity.tournamentStore.valueF = -1;
                    activity.whiteTimeInitial = 0;
                    activity.blackTimeInitial = 0;
                    activity.incrementMillis = 0;
                }
                // state is set to 1 only after all the other fields are filled.
                activity.tournamentStore.state = 1;
            }
            fileNameField.clearFocus();
            // A Handler made with no arguments posts to the current thread's message loop, so
            // beginTournament runs 20 ms later rather than inside the click.
            new Handler().postDelayed(new DelayedSaveRunnable(this), 20);
        }
    }
}
