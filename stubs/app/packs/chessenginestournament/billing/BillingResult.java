// Stand-in for the Play billing helper's result type; the same result as IabResult under the name
// the purchase callers use.
package app.packs.chessenginestournament.billing;

public class BillingResult extends IabResult {
    public BillingResult(int response, String message) {
        super(response, message);
    }

    public boolean isFailure() {
        return failed();
    }
}
