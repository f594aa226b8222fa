// Stand-in for the Play billing helper's exception thrown when another billing operation is
// still in progress.
package app.packs.chessenginestournament.billing;

public class BillingBusyException extends Exception {
    public BillingBusyException(String message) {
        super(message);
    }
}
