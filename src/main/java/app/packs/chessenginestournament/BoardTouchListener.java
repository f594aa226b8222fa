package app.packs.chessenginestournament;

import android.view.MotionEvent;
import android.view.View;

/**
 * While touch mode is on, a tap on the right half of the board calls nextMove and a tap on the
 * left calls previousMove. Otherwise the event goes to the gesture detector unless the board is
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
                activity.stopAutoplay();
                // A running engine game is stopped before the tap is handled.
                if (activity.engineGameActive && (activity.whiteEngineOn || activity.blackEngineOn))
                {
                    activity.engineGameActive = false;
                    activity.updateEngineGameState(false);
                    activity.engineReply = false;
                    activity.engineThinking = false;
                    activity.stopEngine();
                }
                if (activity.analysing)
                {
                    activity.stopAnalysis();
                    activity.analysing = false;
                }
                if (activity.hintActive)
                {
                    activity.hintActive = false;
                    activity.stopHint();
                }
                if (x > activity.boardView.getLeft() + activity.boardView.getWidth() / 2)
                {
                    activity.nextMove();
                }
                else
                {
                    // When the info panel is gone, onInfoPanelHidden runs and both of its lists are
                    // cleared.
                    if(activity.infoPanel != null && activity.infoPanel.getVisibility() == View.GONE)
                    {
                        activity.onInfoPanelHidden();
                        activity.infoPanelItems.clear();
                        activity.infoPanelValues.clear();
                    }
                    activity.previousMove();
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

        return activity.gestureDetector.onTouchEvent(event);
    }
}
