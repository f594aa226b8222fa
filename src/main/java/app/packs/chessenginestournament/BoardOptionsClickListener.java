/*
 * Handles a choice from the board options dialog by item position: it turns the board, toggles
 * move numbers, coordinates or touch mode, or opens a square-colour picker. Toggles change fields
 * on the shared PrincipalActivity, and the coordinate toggle also passes the new colour to its
 * board view and redraws it. The picker rebuilds activity.cellOptions as eleven entries in a fixed
 * order and flags the current selectedCell. It then attaches a ColorCellAdapter and a
 * ColorPresetItemClickListener, which reads the same list positions back as preset indices 0 to
 * 10.
 */
package app.packs.chessenginestournament;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

final class BoardOptionsClickListener implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;

    BoardOptionsClickListener(PrincipalActivity activityRef)
    {
        this.activity = activityRef;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which is the position of the tapped item; positions above 4 fall to default and change
        // nothing.
        switch (which)
        {
            case 0:
                activity.turnBoard();
                break;
            case 1:
                // Only the flag flips here; this case asks for no redraw.
                activity.showNumbers = !activity.showNumbers;
                break;
            case 2:
                activity.showCoordinates = !activity.showCoordinates;
                // Showing coordinates passes the stored coordinatesColor, while hiding them passes
                // 0 without touching coordinatesColor, so the chosen colour comes back on the next
                // toggle.
                if (activity.showCoordinates)
                {
                    activity.boardView.setColorCoordenadas(activity.coordinatesColor);
                }
                else
                {
                    activity.boardView.setColorCoordenadas(0);
                }
                // For highlight levels 0 and 1 the paths are cleared after the toggle, so no stale
                // analysis arrow stays drawn; level 0 also clears the paths at index 0.
                if (activity.highlightLevel == 0 || activity.highlightLevel == 1)
                {
                    activity.boardView.analysisLinePaths.get(1).reset();
                    activity.boardView.analysisHeadPaths.get(1).reset();
                    if (activity.highlightLevel == 0)
                    {
                        activity.boardView.analysisLinePaths.get(0).reset();
                        activity.boardView.analysisHeadPaths.get(0).reset();
                    }
                }
                // The redraw makes both the coordinate change and any path reset visible at once.
                activity.boardView.invalidate();
                break;
            case 3:
            {
                // A new list replaces the old one each time the picker opens, so no flag from an
                // earlier opening carries over. The order of the adds below is the index order
                // that ColorPresetItemClickListener switches on.
                activity.cellOptions = new ArrayList<CellOption>();

                CellOption val = new CellOption();
                val.label = activity.getString(R.string.rec_definido_usuario);
                val.iconId = R.drawable.casilla_definida_usuario;
                val.flag = false;
                activity.cellOptions.add(val);

                val = new CellOption();
                // This entry uses a literal label rather than a string resource.
                val.label = "Ori";
                val.iconId = R.drawable.casilla_ori;
                val.flag = false;
                activity.cellOptions.add(val);

                val = new CellOption();
                val.label = activity.getString(R.string.rec_color_naranja);
                val.iconId = R.drawable.casilla_naranja;
                val.flag = false;
                activity.cellOptions.add(val);

                val = new CellOption();
                val.label = activity.getString(R.string.rec_color_verde);
                val.iconId = R.drawable.casilla_verde_hueso;
                val.flag = false;
                activity.cellOptions.add(val);

                val = new CellOption();
                val.label = activity.getString(R.string.rec_color_azul);
                val.iconId = R.drawable.casilla_azul;
                val.flag = false;
                activity.cellOptions.add(val);

                val = new CellOption();
                val.label = activity.getString(R.string.rec_color_marron);
                val.iconId = R.drawable.casilla_marron_hueso;
                val.flag = false;
                activity.cellOptions.add(val);

                val = new CellOption();
                val.label = activity.getString(R.string.rec_color_gris);
                val.iconId = R.drawable.casilla_gris;
                val.flag = false;
                activity.cellOptions.add(val);

                val = new CellOption();
                val.label = activity.getString(R.string.rec_color_madera);
                val.iconId = R.drawable.casilla_madera;
                val.flag = false;
                activity.cellOptions.add(val);

                val = new CellOption();
                val.label = activity.getString(R.string.rec_color_marmol);
                val.iconId = R.drawable.casilla_marmol_mio;
                val.flag = false;
                activity.cellOptions.add(val);

                val = new CellOption();
                val.label = activity.getString(R.string.rec_color_hierba);
                val.iconId = R.drawable.casilla_hierba;
                val.flag = false;
                activity.cellOptions.add(val);

                val = new CellOption();
                val.label = activity.getString(R.string.rec_color_pared);
                val.iconId = R.drawable.casilla_pared;
                val.flag = false;
                activity.cellOptions.add(val);

                // This marks the current choice; selectedCell must stay within 0 to 10 or
                // get() throws.
                activity.cellOptions.get(activity.selectedCell).flag = true;

                // The ListView is placed inside a full-width vertical LinearLayout, which becomes
                // the dialog's custom view.
                LinearLayout layout = new LinearLayout(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(params);

                ListView options = new ListView(activity);
                // The adapter is stored on the activity so the item click handler can call
                // notifyDataSetChanged after it moves the selection flag.
                activity.cellAdapter = new ColorCellAdapter(activity, activity.cellOptions);
                options.setAdapter(activity.cellAdapter);
                // The item listener is given this object and reaches the activity through it.
                options.setOnItemClickListener(new ColorPresetItemClickListener(this));
                layout.addView(options);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.rec_color_casillas));
                builder.setCancelable(true);
                builder.setView(layout);
                // OK only dismisses; each tap on an item already applies its colours, so closing
                // the dialog by any route keeps them.
                builder.setPositiveButton(activity.getString(android.R.string.ok), new DismissDialogListener2(this));

                AlertDialog distDialog = builder.create();
                distDialog.show();
                break;
            }
            case 4:
                // BoardTouchListener reads this flag to choose between tap navigation and gesture
                // handling.
                activity.touchEnabled = !activity.touchEnabled;
                break;
            default:
                break;
        }
    }
}
