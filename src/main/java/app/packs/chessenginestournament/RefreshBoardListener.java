/*
 * Dialog button handler that leaves board editing. It hides the explanation and shows the score
 * panel, games title and navigation bars as their settings allow. It then cancels the edit, copies
 * startBoard back into board and redraws it, and refreshes the notation and the side to move.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.view.View;

final class RefreshBoardListener implements DialogInterface.OnClickListener {
  final PrincipalActivity activity;

  RefreshBoardListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final void onClick(DialogInterface dia, int did) {
    activity.explanationText.setVisibility(View.GONE);
    activity.explanationPanel.setVisibility(View.GONE);
    if(activity.showScoreBar || activity.showScoreGraph){
      activity.scorePanel.setVisibility(View.VISIBLE);
    }
    if(activity.showGamesTitle){
      activity.gamesTitle.setVisibility(View.VISIBLE);
    }

    if(activity.showNavButtons) {
      activity.navButtons.setVisibility(View.VISIBLE);
      activity.bottomBar.setVisibility(View.VISIBLE);
    }

    // cancelBoardEdit runs before the copy, so board ends up holding startBoard whatever
    // cancelBoardEdit leaves in it.
    activity.cancelBoardEdit();

    for(int f=0;f<8;f++) {  // Copiar la posición inicial al tablero
      for(int c = 0;c < 8;c++) {
        activity.board[f][c] = activity.startBoard[f][c];
      }
    }
    activity.boardView.setBoardPieces(activity.board);
    activity.boardView.invalidate();

    activity.refreshNotation();
    activity.refreshTurn();

    activity.editingBoard = false;
    // The editing flag is turned off both in the activity and in the board view.
    activity.boardView.setEditarTableroView(false);

  }
}
