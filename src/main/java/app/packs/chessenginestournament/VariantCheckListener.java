package app.packs.chessenginestournament;

import android.view.View;

/**
 * Toggles the favourite flag of one row ("label|flag|id").
 */
final class VariantCheckListener implements View.OnClickListener {

    final VariantesAdapter adapter;
    final int pos;

    VariantCheckListener(VariantesAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        String[] partes = ((String) adapter.variantes.get(pos)).split("\\|");
        partes[1] = partes[1].equals("1") ? "0" : "1";
        adapter.variantes.set(pos, partes[0] + "|" + partes[1] + "|" + partes[2]);
        adapter.notifyDataSetChanged();
    }
}
