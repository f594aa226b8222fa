/*
 * Click handler that shows a short toast from a string resource, using the application context. It
 * says the clicked tag field cannot be edited.
 */
package app.packs.chessenginestournament;

import android.view.View;
import android.widget.Toast;

final class OtherTagsNoEditListener implements View.OnClickListener
{
	final EtiquetasActivity activity;

	OtherTagsNoEditListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.rec_no_puede_editar_othertags), Toast.LENGTH_SHORT).show();
	}
}
