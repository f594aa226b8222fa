/*
 * Closes the dialog, then checks whether the item "prscutm" is owned and, if so, consumes it on a
 * background thread. The inventory query runs synchronously inside the click handler, and a
 * BillingException ends the click with no message. Before the worker starts, the helper must not
 * be disposed and must be set up, and flagStartAsync marks the consume operation as running; a
 * BillingBusyException from these steps is swallowed.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import app.packs.chessenginestournament.billing.BillingBusyException;
import app.packs.chessenginestournament.billing.BillingException;
import app.packs.chessenginestournament.billing.ConsumeRunnable;
import app.packs.chessenginestournament.billing.Inventory;
import app.packs.chessenginestournament.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

final class ConsumePurchaseListener implements View.OnClickListener
{
    final PrincipalActivity activity;
    private final Dialog dialgFeedback;

    ConsumePurchaseListener(PrincipalActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialgFeedback = dialog;
    }

    public final void onClick(View v)
    {
        dialgFeedback.dismiss();
        Inventory inventory = null;
        try
        {
            inventory = activity.billingHelper.queryInventory(false, null, null);
        }
        catch (BillingException e)
        {
            return;
        }

        // A null purchase means the item is not owned, and nothing else happens.
        Purchase sPrscutm = inventory.getPurchase("prscutm");

        if ((sPrscutm != null))
        {
            try
            {
				activity.billingHelper.checkNotDisposed();
				activity.billingHelper.checkSetupDone("consume");
                List<Purchase> purchases = new ArrayList<Purchase>();
	            purchases.add(sPrscutm);
                // The no-argument Handler is bound to the calling thread's looper, and that
                // handler is passed to ConsumeRunnable.
                Handler handler = new Handler();
	            activity.billingHelper.flagStartAsync("consume");
				new Thread(new ConsumeRunnable(activity.billingHelper, purchases, null, handler, null)).start();
			}
            catch (BillingBusyException e) {}
        }
    }
}
