package app.packs.chessenginestournament;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Removes the option name and replaces every occurrence of it in the saved lines with "ninguno",
 * then persists them.
 */
final class RemoveItemListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;
    private final String item;

    RemoveItemListener(PrincipalActivity activity1, String Item) {
        activity = activity1;
        item = Item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // indexOf returns -1 for a name not in the list, and remove(-1) throws.
        activity.optionNames.remove(activity.optionNames.indexOf(item));
        ArrayList tmpLines = new ArrayList();
        tmpLines.addAll(activity.optionLines);
        activity.optionLines.clear();
        String saveStr = "";
        for (int i = 0; i < tmpLines.size(); i++) {
            // replace swaps substrings, so a name contained in a longer one is replaced inside it
            // too.
            String line = ((String) tmpLines.get(i)).replace(item, "ninguno");
            activity.optionLines.add(line);
            saveStr += line + "\n";
        }
        activity.settings.savedLines = saveStr;
        activity.saveSettings();
    }
}
