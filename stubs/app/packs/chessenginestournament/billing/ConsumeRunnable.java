// Stand-in for the Play billing helper's background consume job: consumes the given purchases,
// ends the helper's async operation and posts the results to the listeners on the handler.
package app.packs.chessenginestournament.billing;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRunnable implements Runnable {
    public interface SingleListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public interface MultiListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results);
    }

    private final BillingHelper helper;
    private final List<Purchase> purchases;
    private final SingleListener singleListener;
    private final Handler handler;
    private final MultiListener multiListener;

    public ConsumeRunnable(BillingHelper helper, List<Purchase> purchases, SingleListener singleListener,
                           Handler handler, MultiListener multiListener) {
        this.helper = helper;
        this.purchases = purchases;
        this.singleListener = singleListener;
        this.handler = handler;
        this.multiListener = multiListener;
    }

    @Override
    public void run() {
        final List<BillingResult> results = new ArrayList<BillingResult>();
        for (Purchase purchase : purchases) {
            try {
                helper.consume(purchase);
                results.add(new BillingResult(0, "Consumed " + purchase.sku));
            } catch (BillingException e) {
                results.add(e.getResult());
            }
        }
        helper.flagEndAsync();
        if (singleListener != null && !purchases.isEmpty()) {
            handler.post(new Runnable() {
                public void run() {
                    singleListener.onConsumeFinished(purchases.get(0), results.get(0));
                }
            });
        }
        if (multiListener != null) {
            handler.post(new Runnable() {
                public void run() {
                    multiListener.onConsumeMultiFinished(purchases, results);
                }
            });
        }
    }
}
