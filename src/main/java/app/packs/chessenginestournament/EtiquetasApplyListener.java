package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Same effect as EtiquetasSaveListener: the tags are stored, then returned as RESULT_OK extras.
 */
final class EtiquetasApplyListener implements DialogInterface.OnClickListener
{
	final EtiquetasActivity activity;

	EtiquetasApplyListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		// The edits are stored before reading gameTags, otherwise the old values would be
		// returned.
		this.activity.storeTags();
		final Intent intent = new Intent();
		intent.putExtra("cla_EtiModificadas", true);
		intent.putExtra("cla_Event", this.activity.gameTags.event);
		intent.putExtra("cla_Site", this.activity.gameTags.site);
		intent.putExtra("cla_Date", this.activity.gameTags.date);
		intent.putExtra("cla_Round", this.activity.gameTags.round);
		intent.putExtra("cla_White", this.activity.gameTags.white);
		intent.putExtra("cla_Black", this.activity.gameTags.black);
		intent.putExtra("cla_Result", this.activity.gameTags.result);
		intent.putExtra("cla_ECO", this.activity.gameTags.eco);
		intent.putExtra("cla_Opening", this.activity.gameTags.opening);
		intent.putExtra("cla_Variation", this.activity.gameTags.variation);
		intent.putExtra("cla_WhiteElo", this.activity.gameTags.whiteElo);
		intent.putExtra("cla_BlackElo", this.activity.gameTags.blackElo);
		intent.putExtra("cla_PlyCount", this.activity.gameTags.plyCount);
		intent.putExtra("cla_EventDate", this.activity.gameTags.eventDate);
		intent.putExtra("cla_TimeControl", this.activity.gameTags.timeControl);
		intent.putExtra("cla_Termination", this.activity.gameTags.termination);
		intent.putExtra("cla_TerminationDetails", this.activity.gameTags.terminationDetails);
		intent.putExtra("cla_Annotator", this.activity.gameTags.annotator);
		intent.putExtra("cla_Device", this.activity.gameTags.device);
		intent.putExtra("cla_WhiteType", this.activity.gameTags.whiteType);
		intent.putExtra("cla_BlackType", this.activity.gameTags.blackType);
		intent.putExtra("cla_EventType", this.activity.gameTags.eventType);
		// -1 equals Activity.RESULT_OK.
		this.activity.setResult(-1, intent);
		this.activity.closeActivity();
	}
}
