// Stand-in for the Play billing helper's callback for the end of a purchase flow.
package app.packs.chessenginestournament.billing;

public interface PurchaseFinishedListener {
    /** purchase is null when the flow failed. */
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
