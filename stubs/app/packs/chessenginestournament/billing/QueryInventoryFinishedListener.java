// Stand-in for the Play billing helper's callback for the end of an inventory query.
package app.packs.chessenginestournament.billing;

public interface QueryInventoryFinishedListener {
    /** inv is null when the query failed. */
    void onQueryInventoryFinished(IabResult result, Inventory inv);
}
