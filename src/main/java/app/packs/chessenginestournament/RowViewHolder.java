package app.packs.chessenginestournament;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder de fila: icono + etiqueta.
 */
final class RowViewHolder {
    /**
     * Cached views of one list row.
     */
    ImageView icon;
    TextView  label;
}
