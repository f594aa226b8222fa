/*
 * On finger-down in the explanation text, finds the word under the touch and looks it up. It tries
 * the word as a key in ecoNames first, then through ecoIndex into ecoOpenings, stores the result
 * in ecoText, and highlights the word when the result is not empty. A touch beyond offset 25
 * resets the voice selection instead. Every touch is consumed.
 */
package app.packs.chessenginestournament;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Listener para tocar palabras/tokens en el área de explicación y obtener su entrada del diccionario ECO.
 */
final class WordTapListener implements View.OnTouchListener {
  final PrincipalActivity activity;

  WordTapListener(PrincipalActivity pa) {
    activity = pa;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // The lookup runs when the finger goes down.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // The cast requires the listener to be attached to a TextView.
      TextView widget = (TextView) v;
      Layout textLayout = widget.getLayout();
      int x = (int) event.getX();
      int y = (int) event.getY();
      int word;
      if (textLayout != null) {
        int line = textLayout.getLineForVertical(y);
        word = textLayout.getOffsetForHorizontal(line, x);
      } else {
        word = -1;
      }

      if (word > 25) {    // Pulsación fuera de las primeras posiciones del texto
        activity.resetVoiceSelection();
      } else {
        // The offset is stepped back one; for example, a touch at offset 10 starts the search at
        // 9.
        if (word > 0) {
          --word;
        }

        // Newlines become spaces, so words on different lines split like words on one line, and
        // the string keeps its length, so offsets still match.
        String textdisplayed = activity.explanationText.getText().toString().replace("\n", " ");
        boolean endOfWord = false;
        boolean isLetter = false;
        int start = word;
        int end = word;

        // The left scan passes spaces until it has met a letter, then stops on the next space, so
        // start lands on that space or on 0.
        while(start > 0 && !endOfWord) {
          if (textdisplayed.charAt(start) == ' ') {
            if (isLetter) {
              endOfWord = true;
            }
          } else {
            isLetter = true;
          }
          if (!endOfWord) {
            --start;
          }
        }

        endOfWord = false;

        // isLetter carries over from the left scan, so the right scan stops at the first space
        // after the word; end points at that space.
        while(end < textdisplayed.length() && !endOfWord) {
          if (textdisplayed.charAt(end) == ' ') {
            if (isLetter) {
              endOfWord = true;
            }
          } else {
            isLetter = true;
          }

          if (!endOfWord) {
            ++end;
          }
        }

        // end is exclusive, and trim removes the space start may sit on.
        String textspeech = textdisplayed.substring(start, end).trim();
        if (activity.ecoNames.containsKey(textspeech)) {
          activity.ecoText = activity.ecoNames.get(textspeech);
        } else if (activity.ecoIndex.containsKey(textspeech)) {
          activity.ecoText = activity.ecoOpenings.get(activity.ecoIndex.get(textspeech));
        } else {
          activity.ecoText = "";
        }

        // The word is highlighted only when one of the two lookups found a non-empty entry.
        if (!activity.ecoText.equals("")) {
          activity.highlightVoiceText(start, end);
        }
      }
    }
    return true;
  }
}
