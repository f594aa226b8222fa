package app.packs.chessenginestournament;

import android.view.MotionEvent;
import android.view.View;

/**
 * While touch mode is on, a tap on the right half of the board calls access$1600 and a tap on the
 * left calls access$1800. Otherwise the event goes to the gesture detector unless the board is
 * locked.
 */
final class BoardTouchListener implements View.OnTouchListener
{
    final PrincipalActivity activity;

    BoardTouchListener(PrincipalActivity activityRef)
    {
        this.activity = activityRef;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if(activity.touchEnabled)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                int x = (int) event.getX();
                event.getY();
                activity.resetSelection();
                // An active drag with undo or redo history is ended before the tap is handled.
                if (activity.dragActive && (activity.hasUndo || activity.hasRedo))
                {
                    activity.dragActive = false;
                    activity.updateDragState(false);
                    activity.boardFlipped = false;
                    activity.dragConfirmed = false;
                    activity.refreshBoard();
                }
                if (activity.pendingRedraw)
                {
                    activity.commitDrag();
                    activity.pendingRedraw = false;
                }
                if (activity.pendingSave)
                {
                    activity.pendingSave = false;
                    activity.cancelDrag();
                }
                if (x > activity.boardView.getLeft() + activity.boardView.getWidth() / 2)
                {
                    PrincipalActivity.access$1600(activity);
                }
                else
                {
                    // When the panel is gone, access$6500 runs and both history stacks are
                    // cleared.
                    if(activity.emptyPanel != null && activity.emptyPanel.getVisibility() == View.GONE)
                    {
                        PrincipalActivity.access$6500(activity);
                        activity.undoStack.clear();
                        activity.redoStack.clear();
                    }
                    PrincipalActivity.access$1800(activity);
                }
            }
            // In touch mode every event is consumed, including moves and ups, so the gesture
            // detector never sees them.
            return true;
        }

        if (activity.boardLocked)
        {
            return false;
        }

        return activity.gestureDetector.handle(event);
    }
}
