/*
 * Plain record for one game entry; index and rank start at -1 and the text fields empty, marking
 * unset values.
 */
package app.packs.chessenginestournament;

import java.util.ArrayList;

final class PartidaInfo {
    int index = -1;
    String name = "";
    ArrayList moves = new ArrayList();
    String fen = "";
    ArrayList lines = new ArrayList();
    String title = "";
    String result = "";
    int rank = -1;
}
