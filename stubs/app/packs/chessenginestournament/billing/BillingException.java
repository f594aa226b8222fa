// Stand-in for the Play billing helper's exception for a failed billing operation.
package app.packs.chessenginestournament.billing;

public class BillingException extends Exception {
    private final BillingResult result;

    public BillingException(BillingResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public BillingResult getResult() {
        return result;
    }
}
