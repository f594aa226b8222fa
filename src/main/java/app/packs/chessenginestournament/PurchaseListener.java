/*
 * Reports the outcome of an in-app purchase flow in a message dialog on the shared activity. A
 * failed or cancelled purchase shows an error message. A successful purchase of the one SKU
 * checked here shows a thank-you message that asks for a restart.
 */
package app.packs.chessenginestournament;

import app.packs.chessenginestournament.billing.BillingResult;
import app.packs.chessenginestournament.billing.OnPurchaseFinishedListener;
import app.packs.chessenginestournament.billing.Purchase;

// Listener for in-app purchase results, shows the outcome in a dialog
final class PurchaseListener implements OnPurchaseFinishedListener {
    final PrincipalActivity activity;

    PurchaseListener(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
        // With no billingHelper, nothing is shown for any result.
        if (activity.billingHelper!=null) {
            String sError = "";
            if (result.isFailure()) {
                sError = activity.getString(R.string.rec_error_en_la_compra)+"\n"+activity.getString(R.string.rec_o_compra_cancelada);
                activity.showMessageDialog(sError);
            }
            else if (purchase.sku.equals("prscutm")) {
                sError = activity.getString(R.string.rec_gracias_comprar_app)+"\n"+activity.getString(R.string.rec_reiniciar_app);
                activity.showMessageDialog(sError);
            }
        }
    }
}
