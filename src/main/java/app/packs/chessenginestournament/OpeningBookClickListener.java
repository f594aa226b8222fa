/*
 * Applies a pick from the opening-book picker to the first or second book slot. It stops any
 * engine game or analysis, stores the file name, the picked index and a preference label, then
 * loads the book moves for the current position. It shows them as text, records them in bookNotes
 * under the ply of the position and draws or clears the book arrows. Finally it reopens the book
 * menu 10 ms later and closes this dialog.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.os.Handler;

// DialogInterface.OnClickListener for opening-book selection inside the book picker
final class OpeningBookClickListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;
    /**
     * 2 selects the second book; every other value selects the first.
     */
    private final int slot;
    /**
     * File names shown in the picker; entry 0 is replaced by the bundled "Libro.bin".
     */
    private final String[] options;

    OpeningBookClickListener(PrincipalActivity activity, int slot, String[] options) {
        this.activity = activity;
        this.slot = slot;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, final int item) {
        // The condition is engine game with an engine side, or analysis; either one stops the
        // engine and clears all engine flags.
        if (activity.engineGameActive && (activity.whiteEngineOn||activity.blackEngineOn) || activity.analysing) {activity.engineGameActive = false; activity.engineReply = false; activity.stopEngine();activity.engineThinking=false; activity.analysing = false;activity.updateEngineGameState(false);}
        // Item 0 is the app's own bundled book. Slot 2 sets the second book and any other
        // slot sets the first.
        if (item==0) {if (slot== 2) {activity.bookFile2 = "Libro.bin";} else activity.bookFile = "Libro.bin";}
        else if (slot==2) {activity.bookFile2=options[item];} else activity.bookFile=options[item];

        // For item 0 the preference stores "App " plus the localized book word rather than a file
        // name.
        if (slot==2) {activity.bookIndex2=item;
            if (item==0) activity.prefsEditor.putString("cla_LibroAperturasElegido2", "App " + activity.getString(R.string.rec_libro));
            else activity.prefsEditor.putString("cla_LibroAperturasElegido2", activity.bookFile2);
        } else {activity.bookIndex=item;
            if (item==0) activity.prefsEditor.putString("cla_LibroAperturasElegido", "App " + activity.getString(R.string.rec_libro));
            else activity.prefsEditor.putString("cla_LibroAperturasElegido", activity.bookFile);
        }
        // commit writes the preferences synchronously before the book is loaded.
        activity.prefsEditor.commit();
        // Example: fullmove 10 with Black to move gives 10*2-1 = 19; with White to move it gives
        // 18.
        Integer fullMove = Integer.valueOf(activity.currentFen.split(" ")[5]);//Fullmove number: 1 at game beginning, incremented after Black moves
        Integer movePos=(fullMove*2)-1;//if colour = "b", -1, if "w", -2
        if (activity.currentFen.split(" ")[1].equals("w")) movePos=movePos-1;
        activity.loadBookMoves();
        String libroInfo="";
        // The note is stored under that ply only when book moves exist; otherwise the label is set
        // to an empty string and any older note stays.
        if (activity.bookMoves.size()>0) {libroInfo=activity.getString(R.string.rec_libro) + ": " + activity.bookMoves.toString();
            activity.bookNotes.put(movePos, libroInfo);
        }
        activity.bookText = libroInfo;
        activity.bookTextView.setText(libroInfo);
        if (activity.bookArrows.size()>0){activity.drawBookArrows();} else {activity.boardView.clearOpeningArrows(); activity.boardView.invalidate();}
        // The Handler is created on this thread, so the menu reopens after this onClick returns
        // and the dialog below is dismissed first.
        new Handler().postDelayed(new BookRefreshRunnable(this),10);
        dialog.dismiss();
    }
}
