/*
 * Turns a billing inventory query result into the activity's premium flag. Nothing happens once
 * the billing helper is null; a failed query only shows a message, leaving premiumActive as it
 * was; otherwise premiumActive is true exactly when a "prscutm" purchase exists, and
 * refreshPremiumState then runs.
 */
package app.packs.chessenginestournament;

import app.packs.chessenginestournament.billing.IabResult;
import app.packs.chessenginestournament.billing.Inventory;
import app.packs.chessenginestournament.billing.Purchase;
import app.packs.chessenginestournament.billing.QueryInventoryFinishedListener;

final class InventoryCallback implements QueryInventoryFinishedListener {

    final PrincipalActivity activity;

    InventoryCallback(PrincipalActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inv) {
        if (activity.billingHelper == null) return;
        if (result.failed()) {
            activity.showMessage(activity.getString(R.string.rec_falla_inventario));
            return;
        }

        Purchase premiumPurchase = inv.getPurchase("prscutm");
        activity.premiumActive = (premiumPurchase != null);
        activity.refreshPremiumState();
	}
}
