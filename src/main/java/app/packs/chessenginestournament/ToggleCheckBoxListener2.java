/*
 * Click handler for a check box that reads the box's checked state and writes that same state back
 * to it through setChecked.
 */
package app.packs.chessenginestournament;

import android.view.View;
import android.widget.CheckBox;

final class ToggleCheckBoxListener2 implements View.OnClickListener
{
    private final CheckBox checkBox;
    final PrincipalActivity activity;

    ToggleCheckBoxListener2(PrincipalActivity activityRef, CheckBox checkBoxView)
    {
        this.activity = activityRef;
        this.checkBox = checkBoxView;
    }

    @Override
    public final void onClick(View view)
    {
        // Each branch sets the value just read, so after the click the box stays in the state the
        // click itself left it in.
        if(checkBox.isChecked())
        {
            checkBox.setChecked(true);
        }
        else
        {
            checkBox.setChecked(false);
        }
    }
}
