/*
 * Keeps three radio buttons in step with the clock checkbox each time the view is clicked: all
 * three are enabled when the box is ticked and disabled when it is not. Only the enabled state
 * changes, so which button is selected stays as it was, and the activity reference is not read.
 */
package app.packs.chessenginestournament;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

final class RadioGroupToggleListener implements View.OnClickListener
{
    final PrincipalActivity activity;
    private final CheckBox chkClock;
    private final RadioButton rbtnGoToMove;
    private final RadioButton rbtnReverse;
    private final RadioButton rbtnNextMove;

    RadioGroupToggleListener(PrincipalActivity activity, CheckBox chkClock, RadioButton rbtnGoToMove, RadioButton rbtnReverse, RadioButton rbtnNextMove)
    {
        this.activity = activity;
        this.chkClock = chkClock;
        this.rbtnGoToMove = rbtnGoToMove;
        this.rbtnReverse = rbtnReverse;
        this.rbtnNextMove = rbtnNextMove;
    }

    public final void onClick(View view)
    {
        boolean showTime = chkClock.isChecked();

        if (showTime)
        {
            rbtnGoToMove.setEnabled(true);
            rbtnReverse.setEnabled(true);
            rbtnNextMove.setEnabled(true);
        }
        else
        {
            rbtnGoToMove.setEnabled(false);
            rbtnReverse.setEnabled(false);
            rbtnNextMove.setEnabled(false);
        }
    }
}
