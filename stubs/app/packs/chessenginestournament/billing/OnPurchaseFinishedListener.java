// Stand-in for the Play billing helper's purchase callback, under the name PurchaseListener
// implements; it is the same callback as PurchaseFinishedListener.
package app.packs.chessenginestournament.billing;

public interface OnPurchaseFinishedListener extends PurchaseFinishedListener {
}
