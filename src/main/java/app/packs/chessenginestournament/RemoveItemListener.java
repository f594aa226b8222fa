package app.packs.chessenginestournament;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Removes the option name and replaces it with "ninguno" in the saved lines that hold it, then
 * persists them.
 */
final class RemoveItemListener implements DialogInterface.OnClickListener {
    final PrincipalActivity activity;
    private final String item;

    RemoveItemListener(PrincipalActivity activity, String item) {
        this.activity = activity;
        this.item = item;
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
            // Only the whole name after "=" is replaced, so a longer name holding it stays.
            String line = ((String) tmpLines.get(i)).replaceAll("=" + Pattern.quote(item) + "$", "=ninguno");
            activity.optionLines.add(line);
            saveStr += line + "\n";
        }
        activity.settings.savedLines = saveStr;
        activity.saveSettings();
    }
}
