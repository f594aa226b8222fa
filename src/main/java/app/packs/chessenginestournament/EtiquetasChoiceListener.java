/*
 * Handles a three-item choice list for the opening fields. Items 0 and 1 call lookupEco with true
 * and false. Item 2 restores the ECO, opening and variation texts to the values kept in the
 * original fields.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;

final class EtiquetasChoiceListener implements DialogInterface.OnClickListener
{
	final EtiquetasActivity activity;

	EtiquetasChoiceListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		// Any index other than 0, 1 or 2 does nothing.
		switch (which) {
			case 0: {
				this.activity.lookupEco(true);
				break;
			}
			case 1: {
				this.activity.lookupEco(false);
				break;
			}
			case 2: {
				this.activity.txtvEco.setText(this.activity.original_eco);
				this.activity.txtOpening.setText(this.activity.original_opening);
				this.activity.txtVariation.setText(this.activity.original_variation);
				break;
			}
		}
	}
}
