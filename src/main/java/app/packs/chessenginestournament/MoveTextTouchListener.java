/*
 * Turns a tap on the move notation into a jump to that move. Any touch on non-empty text that
 * isn't a scroll first clears the analysis output, square marks, candidates and hint highlights.
 * Only a finger lift then maps the touch point to a character offset. From that offset the code
 * ignores taps on comments, brackets and variations, grows the token left and right to its
 * delimiters, and turns the move number and side into a half-move index. It stores the token's
 * bounds in leftIndex and rightIndex, saves undo state and calls goToMove with that index and the
 * enclosing line range.
 */
package app.packs.chessenginestournament;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Listener para tocar palabras/tokens en el área de notación PGN y saltar al movimiento correspondiente.
 */
final class MoveTextTouchListener implements View.OnTouchListener {
  final PrincipalActivity activity;

  MoveTextTouchListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (view instanceof TextView) {
      TextView textView = (TextView) view;
      String hText = textView.getText().toString();
      // Empty notation and scroll events are ignored. Every other action, including ACTION_DOWN
      // and ACTION_MOVE, clears the overlays below, while only ACTION_UP looks for a move.
      if(!hText.equals("") && event.getAction() != MotionEvent.ACTION_SCROLL){
        if(activity.analysing) {                // Ocultar puntuaciones
          activity.analysing = false;
          activity.analysisPaused = false;
          activity.stopAnalysis();
          activity.engineThinking = false;
          activity.engineMoveReady = false;
          activity.showAnalysis(false);
        }

        if(activity.selectionShown) {
          activity.boardView.clearSquareMarks();
        }
        // All candidate lists and the board arrows are emptied together whenever any candidate
        // move exists.
        if(activity.candidateMoves.size() > 0) {
          activity.candidateMoves.clear();
          activity.candidateItems.clear();
          activity.candidateScores.clear();
          activity.boardView.clearAnalysisArrows();
          activity.candidateMarks.clear();
        }
        if(activity.engineActive && activity.showHints) {
          activity.boardView.clearLegalHighlights();
        }
        if(event.getAction() == MotionEvent.ACTION_UP){
          Layout textLayout = textView.getLayout();
          int x = (int)event.getX();
          int y = (int)event.getY();
          if(textLayout != null){
            int line = textLayout.getLineForVertical(y);
            int offset = textLayout.getOffsetForHorizontal(line, x);

            // An offset past the last character is clamped to the last index, so charAt below
            // stays in range.
            if(offset > hText.length() - 1){
              offset = hText.length() - 1;
            }
            int anyVariantStart = -1;
            if(activity.variantsEnabled){
              // With variants on, a tap on a brace, a bracket, or a recorded comment start or end
              // offset is consumed without moving.
              if(hText.charAt(offset) == '{' || (activity.hasComments &&
                  activity.commentStarts.indexOf(offset) >= 0) ||
                  hText.charAt(offset) == '}' || (activity.hasComments &&
                  activity.commentEnds.indexOf(offset) >= 0) ||
                  hText.charAt(offset) == '(' ||
                  hText.charAt(offset) == ')'){
                return true;
              }
              // Determinar si el offset se encuentra en un rango de variante
              boolean isAnyVariant = false;
              for (int vari = 0; vari < activity.parenthesisPairs.size() && !isAnyVariant; vari++) {
                // Each key is a variation's start offset and its value the matching end; both ends
                // count as inside the variation.
                int start = activity.parenthesisPairs.keyAt(vari);
                int end = activity.parenthesisPairs.get(start);

                if (offset >= start && offset <= end) {
                  isAnyVariant = true;
                }
              }
              if(isAnyVariant){ // No permitir pinchar en ningún carácter de la variante
                return true;
              }
              // lineRanges also maps start offsets to end offsets. The last range containing the
              // tap gives anyVariantStart, which is passed to goToMove; it stays -1 when no range
              // contains the tap.
              for (int m = 0; m < activity.lineRanges.size(); m++) {
                int keyi = activity.lineRanges.keyAt(m);
                int keyj = activity.lineRanges.get(keyi);
                if (offset >= keyi && offset <= keyj) {
                  anyVariantStart = keyi;
                }
              }
            }
            String rightToken = "";
            boolean endOfWord = false;
            boolean endVariante = false;
            int indexRight = offset;
            // Recolectar caracteres hacia la derecha hasta hallar: espacio, salto de línea o final de variante
            while(indexRight < textView.length() && !endOfWord && !endVariante) {
              if(hText.charAt(indexRight) == ' ' ||
                  hText.charAt(indexRight) == ')' ||
                  hText.charAt(indexRight) == '\n'){
                endOfWord = true;
              }else{
                // A brace or a recorded comment start to the right ends the scan as part of a
                // comment, and the tap is then ignored.
                if(hText.charAt(indexRight) == '{' ||
                    (activity.commentStarts.size() > 0 &&
                        activity.commentStarts.indexOf(indexRight) >= 0)){
                  endVariante = true;
                }else{
                  rightToken = rightToken + hText.charAt(indexRight);
                  // The token equals "(" only when the tapped character itself is "("; that tap is
                  // ignored.
                  if(rightToken.trim().equals("(")){
                    endVariante = true;
                  }else{
                    indexRight++;
                  }
                }
              }
            }
            if(!endVariante){
              if(!endOfWord && indexRight == textView.length()) {
                indexRight = textView.length();
              }
              String leftToken = "";
              endOfWord = false;
              endVariante = false;
              // The left scan starts one character before the tap, because the right scan already
              // took the tapped character.
              int index = offset - 1;
              // Recolectar caracteres hacia la izquierda hasta hallar: espacio, salto de línea o inicio de variante
              while(index >= 0 && !endOfWord && !endVariante) {
                if(hText.charAt(index) == ' ' ||
                    hText.charAt(index) == '(' ||
                    hText.charAt(index) == '\n'){
                  endOfWord = true;
                }else{
                  if(hText.charAt(index) == '}' || (activity.hasComments &&
                      activity.commentEnds.indexOf(index) >= 0)) {
                    endVariante = true;
                  }else{
                    leftToken = hText.charAt(index) + leftToken;
                    // A ")" directly left of the tap ends the scan as a variation close, and the
                    // tap is ignored.
                    if(leftToken.trim().equals(")")){
                      endVariante = true;
                    }else{
                      index--;
                    }
                  }
                }
              }
              if(!endVariante){
                int tokenLimitStart;                      // Inicio de token en textView
                // tokenLimitStart is one past the delimiter the left scan stopped on, or 0 when
                // the scan ran off the start. For example, in "1. e4 e5" a tap on "5" at offset 7
                // stops at the space at 5, giving 6.
                if(!endOfWord && index == 0) {
                  tokenLimitStart = 0;
                } else if(index > 0) {
                  tokenLimitStart = index + 1;
                } else {
                  tokenLimitStart = 0;
                }
                if(tokenLimitStart <= indexRight) {
                  String currentToken = leftToken + rightToken;

                  if(!currentToken.equals("") && !currentToken.equals("\n")) {
                    activity.cursorPosition = offset;      // Desplazamiento de la pulsación en el textView
                    // The current from and to squares are copied into the saved fields before any
                    // jump.
                    activity.savedFromRow = activity.fromRow;
                    activity.savedFromCol = activity.fromCol;
                    activity.savedToRow = activity.toRow;
                    activity.savedToCol = activity.toCol;

                    if(currentToken.matches("\\d+\\.\\.\\..*")) { // Token de jugada negra con "..."
                      activity.cursorPosition = indexRight - 1;
                      activity.leftIndex = tokenLimitStart;
                      activity.rightIndex = indexRight;
                      activity.saveUndo();
                      // For "12...Nf6" the number before the first dot is 12, which gives
                      // half-move 24, black's twelfth move.
                      activity.goToMove(Integer.valueOf(currentToken.substring(0, currentToken.indexOf("."))) * 2, anyVariantStart);
                    }else if(!currentToken.equals("*") &&
                        !currentToken.equals("1-0") &&
                        !currentToken.equals("1/2-1/2") &&
                        !currentToken.equals("½-½") &&
                        !currentToken.equals("0-1")) {
                      // Result tokens and "*" never jump. For other tokens the move number comes
                      // from a dot, either inside the token (white's move, as in "12.e4") or
                      // earlier in the text (a black move written without a number).
                      int tokenpIndex = currentToken.indexOf(".");
                      boolean isPoint;
                      if(tokenpIndex < 0) { // El token no tiene punto
                        isPoint = false;
                        // Recorrer caracteres hacia la izquierda para localizar el primer punto
                        while(offset > 0 && !isPoint) {
                          if(hText.charAt(offset) == '.') {
                            isPoint = true;
                          }else{
                            // Reaching a variation opening before any dot means the variation has
                            // no move numbers, so a message is shown and the tap is consumed.
                            if(hText.charAt(offset) == '(') {
                              activity.showMessage(activity.getString(R.string.rec_variantes_sin_numeros), true);
                              return true;
                            }
                            if(hText.charAt(offset) == '}'){ // Saltar hasta el inicio del comentario previo
                              offset = hText.lastIndexOf('{', offset - 1);
                            }else{
                              // A recorded comment end jumps to the start stored at the same index
                              // in commentStarts.
                              if(activity.hasComments &&
                                  activity.commentEnds.indexOf(offset) >= 0){
                                offset = activity.commentStarts.get(activity.commentEnds.indexOf(offset));
                              }
                            }
                            // After a jump, this decrement steps past the comment's opening
                            // character. If no "{" precedes a "}", offset drops below zero and the
                            // search ends without a jump.
                            offset--;
                          }
                        }
                        // tokenpIndex becomes the dot's offset in the whole notation. If the scan
                        // reached offset 0 without a dot, isPoint stays false and nothing happens.
                        tokenpIndex = offset;
                      }else{
                        isPoint = true;
                        // With a dot in the token, hText is replaced by the token itself, so
                        // tokenpIndex indexes the token in the walk below.
                        hText = currentToken;
                      }
                      if(isPoint) {
                        tokenpIndex--;
                        // The dots of a "12..." number are passed before its digits.
                        while(tokenpIndex >= 0 && hText.charAt(tokenpIndex) == '.') tokenpIndex--;
                        String leftNSalto = "";       // Número de movimiento a la izquierda del punto
                        boolean endOfWordAux = false;
                        // The number is gathered leftwards from its last digit up to a delimiter.
                        // For "12.e4", tokenpIndex starts at 2, drops to 1, and the loop collects
                        // "2" and then "1".
                        while(tokenpIndex >= 0 && !endOfWordAux) {
                          if(hText.charAt(tokenpIndex) != ' ' &&
                              hText.charAt(tokenpIndex) != '\n' &&
                              hText.charAt(tokenpIndex) != '(' &&
                              hText.charAt(tokenpIndex) != ')' &&
                              // Comment ends are offsets in the whole text, not in a token with its dot.
                              (currentToken.indexOf(".") >= 0 || activity.commentEnds.indexOf(tokenpIndex) < 0)) {
                            leftNSalto = hText.charAt(tokenpIndex) + leftNSalto;
                            tokenpIndex--;
                          }else {
                            endOfWordAux = true;
                          }
                        }
                        int fNDesdeHTextView = -1;
                        // Only digits are a move number; a word of a comment is none.
                        if(leftNSalto.matches("\\d+")) {
                          fNDesdeHTextView = Integer.parseInt(leftNSalto);
                        }
                        // A value of -1 means no number was read, so the tap does nothing.
                        if(fNDesdeHTextView >= 0) {
                          // Move 12 maps to half-move 23 for white and 24 for black. Without
                          // comments, tapping "e5" in "1. e4 e5" finds the dot at offset 1, reads
                          // move 1 and gives half-move 2.
                          int halfMove;
                          if((currentToken.indexOf(".")) >= 0) { // Movimiento con punto (movimiento blanco)
                            halfMove = fNDesdeHTextView * 2 - 1;
                          } else {                   // Movimiento sin punto (movimiento negro)
                            halfMove = fNDesdeHTextView * 2;
                          }

                          // The bounds exclude the end, so "e5" in "1. e4 e5" gets leftIndex 6 and
                          // rightIndex 8.
                          activity.leftIndex = tokenLimitStart;
                          activity.rightIndex = indexRight;
                          // cursorPosition moves to the token's last character so the highlight
                          // covers the whole move.
                          activity.cursorPosition = indexRight - 1;
                          // Undo state is saved before goToMove changes the shown move.
                          activity.saveUndo();
                          activity.goToMove(halfMove, anyVariantStart);

                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // The view itself sees the touch too, so that a long click on the notation reaches its listener.
    return false;
  }
}
