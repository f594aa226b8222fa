// Stand-in for the Play billing helper's result type (response code and message of a billing
// operation). Only BillingResult is ever created, so one object serves both names.
package app.packs.chessenginestournament.billing;

public class IabResult {
    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        // The message is kept as given, unlike the helper's IabResult, which appends the response
        // description.
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /** Any nonzero response code is a failure (errors and cancellation alike). */
    public boolean failed() {
        return response != 0;
    }
}
