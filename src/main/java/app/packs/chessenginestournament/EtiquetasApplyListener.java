/*
 * Dialog button handler that commits the tag editor. It copies the edited view values into the
 * activity's tags, packs every tag into a result Intent together with a modified flag, and closes
 * the editor through the activity's helper.
 */
package app.packs.chessenginestournament;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class EtiquetasApplyListener implements DialogInterface.OnClickListener
{
	final EtiquetasActivity activity;

	EtiquetasApplyListener(final EtiquetasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		// The edits are stored before reading tags, otherwise the old values would be
		// returned.
		EtiquetasActivity.saveTagsFromViews(this.activity);
		final Intent intent = new Intent();
		// The true flag marks this result as carrying edited tags. The cancel and dismiss handlers
		// set no result at all.
		intent.putExtra("cla_EtiModificadas", true);
		// Each key is "cla_" plus the tag name in its exact capitalisation. The receiving activity
		// must read the same keys.
		intent.putExtra("cla_Event", this.activity.tags.event);
		intent.putExtra("cla_Site", this.activity.tags.site);
		intent.putExtra("cla_Date", this.activity.tags.date);
		intent.putExtra("cla_Round", this.activity.tags.round);
		intent.putExtra("cla_White", this.activity.tags.white);
		intent.putExtra("cla_Black", this.activity.tags.black);
		intent.putExtra("cla_Result", this.activity.tags.result);
		intent.putExtra("cla_ECO", this.activity.tags.eco);
		intent.putExtra("cla_Opening", this.activity.tags.opening);
		intent.putExtra("cla_Variation", this.activity.tags.variation);
		intent.putExtra("cla_WhiteElo", this.activity.tags.whiteElo);
		intent.putExtra("cla_BlackElo", this.activity.tags.blackElo);
		intent.putExtra("cla_PlyCount", this.activity.tags.plyCount);
		intent.putExtra("cla_EventDate", this.activity.tags.eventDate);
		intent.putExtra("cla_TimeControl", this.activity.tags.timeControl);
		intent.putExtra("cla_Termination", this.activity.tags.termination);
		intent.putExtra("cla_TerminationDetails", this.activity.tags.terminationDetails);
		intent.putExtra("cla_Annotator", this.activity.tags.annotator);
		intent.putExtra("cla_Device", this.activity.tags.device);
		intent.putExtra("cla_WhiteType", this.activity.tags.whiteType);
		intent.putExtra("cla_BlackType", this.activity.tags.blackType);
		intent.putExtra("cla_EventType", this.activity.tags.eventType);
		// Must be set before the editor closes, because the result travels with the finishing
		// activity.
		this.activity.setResult(Activity.RESULT_OK, intent);
		// Called last, so that the saved tags and the result are both in place before the editor
		// closes.
		EtiquetasActivity.callSuperOnBackPressed(this.activity);
	}
}
