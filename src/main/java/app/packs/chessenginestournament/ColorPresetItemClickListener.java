/*
 * Applies the square-colour preset tapped in the picker built by BoardOptionsClickListener, with
 * the list index choosing the preset. Indices 0 to 6 set the light and dark colours directly and
 * mark presetId as -1, while 7 to 10 pick a textured preset through presetId and presetType. The
 * handler then moves the selection flag and works out cellBackground and coordinatesColor from
 * useCustomColors, colorScheme and the preset. Last, it hands the colours or the texture to the
 * board view and refreshes both the board and the list.
 */
package app.packs.chessenginestournament;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

final class ColorPresetItemClickListener implements AdapterView.OnItemClickListener
{
    final BoardOptionsClickListener parent;

    ColorPresetItemClickListener(BoardOptionsClickListener parentRef)
    {
        this.parent = parentRef;
    }

    @Override
    public final void onItemClick(AdapterView parentView, View view, int index, long id)
    {
        // index is the tapped row; any value outside 0 to 10 changes no colours, but the selection
        // is still moved to it below.
        switch(index)
        {
            case 0:
                try
                {
                    // Index 0 rebuilds the user's colours from the stored hex strings. The first
                    // two characters are skipped and the rest is parsed in base 16 as a long, then
                    // narrowed to int, so eight digits with the top bit set still fit: FFFFFFFF
                    // parses to 4294967295, and the cast gives -1.
                    parent.activity.lightColor = (int) Long.parseLong(parent.activity.lightColorHex.substring(2), 16);
                }
                catch(NumberFormatException ex)
                {
                    // A malformed string falls back to the same fixed values that index 1 sets,
                    // here and for the dark colour below.
                    parent.activity.lightColor = -3856;
                }
                try
                {
                    parent.activity.darkColor = (int) Long.parseLong(parent.activity.darkColorHex.substring(2), 16);
                }
                catch(NumberFormatException ex)
                {
                    parent.activity.darkColor = -12550136;
                }
                // presetId -1 marks a plain two-colour board; the later branches test it to decide
                // whether cellBackground follows the colours.
                parent.activity.presetId = -1;
                parent.activity.presetType = 0;
                break;
            case 1:
                parent.activity.darkColor = -12550136;
                parent.activity.lightColor = -3856;
                parent.activity.presetId = -1;
                parent.activity.presetType = 0;
                break;
            case 2:
                parent.activity.darkColor = -3372971;
                parent.activity.lightColor = -793661;
                parent.activity.presetId = -1;
                parent.activity.presetType = 0;
                break;
            case 3:
                parent.activity.darkColor = -9856666;
                parent.activity.lightColor = -592163;
                parent.activity.presetId = -1;
                parent.activity.presetType = 0;
                break;
            case 4:
                parent.activity.darkColor = -7821610;
                parent.activity.lightColor = -6;
                parent.activity.presetId = -1;
                parent.activity.presetType = 0;
                break;
            case 5:
                parent.activity.darkColor = -6723239;
                parent.activity.lightColor = -592163;
                parent.activity.presetId = -1;
                parent.activity.presetType = 0;
                break;
            case 6:
                parent.activity.darkColor = -8421505;
                parent.activity.lightColor = -2039584;
                parent.activity.presetId = -1;
                parent.activity.presetType = 0;
                break;
            case 7:
                // Indices 7 to 10 keep the current colours and store the index as presetId;
                // presetType 1 or 2 decides white or black coordinates later when custom colours
                // are off.
                parent.activity.presetId = 7;
                parent.activity.presetType = 1;
                break;
            case 8:
                parent.activity.presetId = 8;
                parent.activity.presetType = 2;
                break;
            case 9:
                parent.activity.presetId = 9;
                parent.activity.presetType = 1;
                break;
            case 10:
                parent.activity.presetId = 10;
                parent.activity.presetType = 1;
                break;
            default:
                break;
        }
        // The old flag is cleared before the new index is stored, so only the tapped row stays
        // flagged; tapping the row already chosen clears and sets the same entry.
        parent.activity.cellOptions.get(parent.activity.selectedCell).flag = false;
        parent.activity.selectedCell = index;
        parent.activity.cellOptions.get(parent.activity.selectedCell).flag = true;
        // The coordinate colour from before this tap is saved so that presetState 2 can restore it
        // at the end.
        int coordColor = parent.activity.coordinatesColor;
        // With custom colours on, colorScheme 2 gives plain presets a dark background with light
        // coordinates and colorScheme 3 the reverse; texture presets only choose the coordinate
        // colour.
        if(parent.activity.useCustomColors)
        {
            if (parent.activity.colorScheme == 2)
            {
                if (parent.activity.presetId == -1)
                {
                    parent.activity.cellBackground = parent.activity.darkColor;
                    parent.activity.coordinatesColor = parent.activity.lightColor;
                }
                else
                {
                    parent.activity.coordinatesColor = Color.WHITE;
                    if(parent.activity.presetId == 8)
                    {
                        parent.activity.coordinatesColor = Color.BLACK;
                    }
                }
            }
            else if (parent.activity.colorScheme == 3)
            {
                if (parent.activity.presetId == -1)
                {
                    parent.activity.cellBackground = parent.activity.lightColor;
                    parent.activity.coordinatesColor = parent.activity.darkColor;
                }
                else
                {
                    parent.activity.coordinatesColor = Color.BLACK;
                }
            }
            else if (parent.activity.colorScheme == 4)
            {
                // Scheme 4 always uses gray at alpha 48 as the background, whatever preset was
                // picked.
                parent.activity.cellBackground = Color.argb(48, Color.red(Color.GRAY), Color.green(Color.GRAY), Color.blue(Color.GRAY));
                // Coordinates are black for boardStyle 2, or for boardStyle 0 once evaluationScore
                // is above 100.0; every other case gets white.
                if ((parent.activity.boardStyle == 0 && parent.activity.evaluationScore > 100.0) || parent.activity.boardStyle == 2)
                {
                    parent.activity.coordinatesColor = Color.BLACK;
                }
                else
                {
                    parent.activity.coordinatesColor = Color.WHITE;
                }
            }
        }
        if(!parent.activity.useCustomColors)
        {
            // Without custom colours the background is always this fixed value, whatever the
            // preset.
            parent.activity.cellBackground = -3232345;
        }
        // cellPreview can be null, and then only the board is updated.
        if (parent.activity.cellPreview != null)
        {
            parent.activity.cellPreview.setBackgroundColor(parent.activity.cellBackground);
        }
        // Indices 0 to 6 carry explicit colours, and higher ones load a texture. colorScheme is
        // passed with the texture only when custom colours are on; otherwise -1 is passed.
        if (index < 7)
        {
            parent.activity.boardView.setBoardColors(parent.activity.lightColor, parent.activity.darkColor, parent.activity.colorScheme);
        }
        else if(parent.activity.useCustomColors)
        {
            parent.activity.boardView.setBoardTexture(parent.activity.presetId, parent.activity.colorScheme);
        }
        else
        {
            parent.activity.boardView.setBoardTexture(parent.activity.presetId,-1);
        }
        // This runs after setBoardTexture, so the coordinate colour set here overrides the earlier
        // branches only when custom colours are off.
        if(!parent.activity.useCustomColors)
        {
            // Plain presets, including presetId -1, get red coordinates except at indices 2 and 5,
            // which get black.
            if(parent.activity.presetId < 7)
            {
                if(index != 2 && index != 5)
                {
                    parent.activity.coordinatesColor = Color.RED;
                }
                else
                {
                    parent.activity.coordinatesColor = Color.BLACK;
                }
            }
            else if(parent.activity.presetType == 1)
            {
                parent.activity.coordinatesColor = Color.WHITE;
            }
            else if(parent.activity.presetType == 2)
            {
                parent.activity.coordinatesColor = Color.BLACK;
            }
            else
            {
                // Any other presetType gets 0, the same value BoardOptionsClickListener passes
                // when it hides coordinates.
                parent.activity.coordinatesColor = 0;
            }
        }
        // presetState 2 overrides everything above and puts back the colour saved before the tap.
        if(parent.activity.presetState == 2)
        {
            parent.activity.coordinatesColor = coordColor;
        }
        // The colour goes to the board view only while coordinates are shown; otherwise it is only
        // stored, and BoardOptionsClickListener applies it when they are turned back on.
        if(parent.activity.showCoordinates)
        {
            parent.activity.boardView.setColorCoordenadas(parent.activity.coordinatesColor);
        }
        parent.activity.boardView.invalidate();
        // Refreshes the list so the moved selection flag shows.
        parent.activity.cellAdapter.notifyDataSetChanged();
    }
}
