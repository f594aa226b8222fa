/*
 * Completes a pawn promotion once the user picks a piece from the dialog list. It toggles the
 * activity's side to move, turns the choice into a piece letter, writes that letter to the
 * promotion square and passes it to completePromotion. When the engine is due to reply, its move
 * is posted to a Handler 50 ms later.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.os.Handler;

final class PromotionPieceListener implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;

    PromotionPieceListener(PrincipalActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (activity.sideToMove.equals("w"))
            activity.sideToMove = "b";
        else
            activity.sideToMove = "w";

        // Letter case follows sideToMove after the toggle: uppercase for "w" and lowercase
        // otherwise. For example, if sideToMove is "b" before the click, it becomes "w", and
        // choice 1 gives "R".
        String piezaProm = "Q";
        if (activity.sideToMove.equals("w"))
            piezaProm = "Q";
        else
            piezaProm = "q";

        // Choices 0 to 3 map to queen, rook, bishop and knight; any other index keeps the queen
        // letter set above.
        switch (which)
        {
            case 0:
                if (activity.sideToMove.equals("w"))
                    piezaProm = "Q";
                else
                    piezaProm = "q";
                break;
            case 1:
                if (activity.sideToMove.equals("w"))
                    piezaProm = "R";
                else
                    piezaProm = "r";
                break;
            case 2:
                if (activity.sideToMove.equals("w"))
                    piezaProm = "B";
                else
                    piezaProm = "b";
                break;
            case 3:
                if (activity.sideToMove.equals("w"))
                    piezaProm = "N";
                else
                    piezaProm = "n";
        }
        // The board square is written before completePromotion is called with the same piece and
        // coordinates.
        activity.board[activity.promotionSquare.row][activity.promotionSquare.col] = piezaProm;
        activity.promotedPiece = piezaProm;
        // The pending flag is cleared before completePromotion runs.
        activity.promotionPending = false;
        activity.completePromotion(activity.promotedPiece, activity.promotionSquare.row, activity.promotionSquare.col);

        if (activity.engineReply)
        {
            Handler h = new Handler();
    		// postDelayed returns at once, so playEngineMove runs on the handler's looper 50 ms
    		// later, after this click handler has finished.
    		h.postDelayed(new DelayedRedrawRunnable(this), 50L);
        } 
    }
}
