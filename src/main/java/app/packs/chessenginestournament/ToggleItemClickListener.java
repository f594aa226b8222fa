/*
 * Flips the show flag of one variation entry in the adapter's list and refreshes the list. Each
 * entry has the form "variation|flag|engine"; a flag of "0" becomes "1" and any other value
 * becomes "0", so "e4 e5|0|X" turns into "e4 e5|1|X".
 */
package app.packs.chessenginestournament;

import android.view.View;

final class ToggleItemClickListener implements View.OnClickListener
{
    final VariantesAdapter adapter;
    private final int position;

    ToggleItemClickListener(VariantesAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view)
    {
        String variante = (String)adapter.variantes.get(position);
		// An entry needs at least three fields; any fields after the third are dropped when the
		// entry is rebuilt.
		String[] cadenas = variante.split("\\|");
		String cadMostrar = cadenas[1];
		String cadVariante = cadenas[0];
		String vMotor = cadenas[2];
		
		if (cadMostrar.equals("0"))
			adapter.variantes.set(position, cadVariante + "|1|" + vMotor);
		else
			adapter.variantes.set(position, cadVariante + "|0|" + vMotor);
			
		adapter.notifyDataSetChanged();
    }
}
