/*
 * Closes the warning dialog and starts the platform purchase flow for the in-app item "prscutm"
 * through the billing helper's service. The helper must not be disposed and must be set up, and
 * flagStartAsync marks a purchase as running before the buy intent is requested. On success, the
 * request code 10010, the listener and the item type are stored on the helper, and the pending
 * intent is launched for a result. Each failure path first calls flagEndAsync and then reports a
 * BillingResult to the purchase listener if one is set.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import app.packs.chessenginestournament.billing.BillingBusyException;
import app.packs.chessenginestournament.billing.BillingHelper;
import app.packs.chessenginestournament.billing.BillingResult;
import app.packs.chessenginestournament.billing.PurchaseFinishedListener;

final class LaunchPurchaseListener implements View.OnClickListener
{
    final PrincipalActivity activity;
    private final Dialog dialgAdvertencia;


    LaunchPurchaseListener(PrincipalActivity activity, Dialog dg)
    {
        this.activity = activity;
        this.dialgAdvertencia = dg;
    }

    public final void onClick(View view)
    {
        dialgAdvertencia.dismiss();

		PrincipalActivity padre = activity;
        try
        {
            BillingHelper ibh = padre.billingHelper;
            PurchaseFinishedListener listener = padre.purchaseListener;
            ibh.checkNotDisposed();
	        ibh.checkSetupDone("launchPurchaseFlow");
            ibh.flagStartAsync("launchPurchaseFlow");
			
            if ("inapp".equals("subs") && !ibh.subscriptionsSupported)
            {
                BillingResult r = new BillingResult(-1009, "Subscriptions are not available.");
                ibh.flagEndAsync();
                if (listener != null)
                    listener.onPurchaseFinished(r, null);
            }
			else
			{
			    try
			    {
				    ibh.logDebug(new StringBuilder("Constructing buy intent for ").append("prscutm").append(", item type: ").append("inapp").toString());
				    // Requests a buy intent with billing API version 3 and an empty developer
				    // payload; the response code is read from the returned bundle.
				    Bundle buyIntentBundle = ibh.service.getBuyIntent(3, ibh.context.getPackageName(), "prscutm", "inapp", "");
				    int dus = ibh.getResponseCode(buyIntentBundle);
				    // Any nonzero code counts as an error: the async flag is released, and the
				    // listener receives that same code with a generic message.
				    if (dus != 0)
				    {
					    ibh.logError(new StringBuilder().append("Unable to buy item, Error response: ").append(BillingHelper.getResponseDesc(dus)).toString());
					    ibh.flagEndAsync();

					    BillingResult result = new BillingResult(dus, "Unable to buy item");
					    if (listener != null)
						    listener.onPurchaseFinished(result, null);
				    }
				    else
				    {
						PendingIntent pBuyIntent = (PendingIntent)buyIntentBundle.getParcelable("BUY_INTENT");
					    ibh.logDebug(new StringBuilder("Launching buy intent for ").append("prscutm").append(". Request code: ").append(10010).toString());
					    // These fields are set before the launch, so the helper already holds the
					    // request code, listener and item type of the result that is still
					    // pending.
					    ibh.requestCode = 10010;
					    ibh.purchaseListener = listener;
					    ibh.purchasingItemType = "inapp";
					    // The three zeros are the flagsMask, flagsValues and extraFlags arguments
					    // of startIntentSenderForResult; an empty Intent serves as the fill-in
					    // intent.
					    padre.startIntentSenderForResult(pBuyIntent.getIntentSender(), 10010, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
				    }
			    }
			    catch (IntentSender.SendIntentException e)
			    {
				    ibh.logError("SendIntentException while launching purchase flow for sku " + "prscutm");
				    e.printStackTrace();
				    // A failure to send the intent reports -1004 to the listener after the async
				    // flag is released.
				    ibh.flagEndAsync();

				    BillingResult result = new BillingResult(-1004, "Failed to send intent.");
				    if (listener != null)
					    listener.onPurchaseFinished(result, null);
			    }
			    catch (RemoteException e)
			    {
				    ibh.logError("RemoteException while launching purchase flow for sku " + "prscutm");
				    e.printStackTrace();
				    // A failed remote call is reported the same way, with code -1001.
				    ibh.flagEndAsync();

				    BillingResult result = new BillingResult(-1001, "Remote exception while starting purchase flow");
				    if (listener != null)
					    listener.onPurchaseFinished(result, null);
			    } 
			}
        }
        catch (BillingBusyException e)
        {
            // A BillingBusyException from the checks or from flagStartAsync shows the
            // purchase-start error, and no listener is called.
            padre.showError(padre.getString(R.string.rec_error_comenzar_compra));
        }
    }
}
