/*
 * Holds the four TextViews of one game row so PartidasAdapter can reuse them without repeated
 * lookups.
 */
package app.packs.chessenginestournament;

import android.widget.TextView;

final class PartidaViewHolder {
    TextView posicion;

    TextView linea1;
    TextView linea2;
    TextView linea3;

    final PartidasAdapter owner;

    PartidaViewHolder(PartidasAdapter owner) {
        this.owner = owner;
    }
}
