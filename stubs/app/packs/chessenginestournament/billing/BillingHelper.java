// Stand-in for the Play billing helper (the app's wrapper around Google Play's in-app billing
// service, API 3). It answers unpaid: it binds to no service and uses no network, the inventory
// holds no purchase, and a purchase flow never completes. Only a test's own call to
// markPurchasedForTest may mark an item bought.
package app.packs.chessenginestournament.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {
    private static final String TAG = "BillingHelper";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    /** Items bought; only markPurchasedForTest adds to it, and consume removes from it. */
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();

    /** Stands in for Play's billing service: every buy request answers "item unavailable". */
    public static class BillingService {
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                   String developerPayload) throws RemoteException {
            Bundle reply = new Bundle();
            reply.putInt(RESPONSE_CODE, 4);
            return reply;
        }
    }

    public final Context context;
    public final BillingService service = new BillingService();
    public boolean subscriptionsSupported = false;
    /** Request code of the launched purchase flow; -1 when none is waiting for a result. */
    public int requestCode = -1;
    public PurchaseFinishedListener purchaseListener;
    public String purchasingItemType;

    private boolean setupDone;
    private boolean disposed;
    private boolean asyncInProgress;
    private String asyncOperation = "";

    public BillingHelper(Context context) {
        this.context = context;
    }

    /** For tests only: marks the item bought, so that inventory queries hold a purchase of it. */
    public static void markPurchasedForTest(String sku) {
        synchronized (owned) {
            owned.put(sku, new Purchase(sku));
        }
    }

    /** For tests only: forgets every item marked bought. */
    public static void clearPurchasesForTest() {
        synchronized (owned) {
            owned.clear();
        }
    }

    /** Nothing to bind; the helper is ready as soon as this returns. */
    public void startSetup() {
        checkNotDisposed();
        setupDone = true;
        subscriptionsSupported = false;
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
        purchaseListener = null;
    }

    public void checkNotDisposed() {
        if (disposed)
            throw new IllegalStateException("BillingHelper was disposed");
    }

    public void checkSetupDone(String operation) {
        if (!setupDone)
            throw new IllegalStateException("BillingHelper is not set up, cannot run " + operation);
    }

    public synchronized void flagStartAsync(String operation) throws BillingBusyException {
        if (asyncInProgress)
            throw new BillingBusyException("Cannot start " + operation + " while " + asyncOperation + " is running");
        asyncInProgress = true;
        asyncOperation = operation;
    }

    public synchronized void flagEndAsync() {
        asyncInProgress = false;
        asyncOperation = "";
    }

    public void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public void logError(String msg) {
        Log.e(TAG, msg);
    }

    /** The reply's response code; a reply without one means OK. */
    public int getResponseCode(Bundle reply) {
        return reply.getInt(RESPONSE_CODE, 0);
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case 0: return "0:OK";
            case 1: return "1:User canceled";
            case 2: return "2:Service unavailable";
            case 3: return "3:Billing unavailable";
            case 4: return "4:Item unavailable";
            case 5: return "5:Developer error";
            case 6: return "6:Error";
            case 7: return "7:Item already owned";
            case 8: return "8:Item not owned";
            case -1001: return "-1001:Remote exception";
            case -1002: return "-1002:Bad response";
            case -1004: return "-1004:Send intent failed";
            case -1005: return "-1005:User cancelled";
            case -1009: return "-1009:Subscriptions not available";
            default: return code + ":Unknown response";
        }
    }

    /** The items owned now. The SKU lists are ignored, as the stand-in has no SKU details. */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus,
                                    List<String> moreSubsSkus) throws BillingException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        synchronized (owned) {
            return new Inventory(owned);
        }
    }

    /** Queries the inventory and answers the listener in a later message on the main thread. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws BillingBusyException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("queryInventory");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                flagEndAsync();
                if (disposed || listener == null)
                    return;
                BillingResult result = new BillingResult(0, "Inventory refresh successful");
                Inventory inv = null;
                try {
                    inv = queryInventory(false, null, null);
                } catch (BillingException e) {
                    result = e.getResult();
                }
                listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    /** Consumes an owned item, so that it is no longer in the inventory. */
    public void consume(Purchase purchase) throws BillingException {
        synchronized (owned) {
            if (owned.remove(purchase.sku) == null)
                throw new BillingException(new BillingResult(8, "Item not owned: " + purchase.sku));
        }
    }

    /**
     * Ends the purchase flow that requestCode belongs to and returns true, or returns false when
     * the result is not for this helper. The stand-in never has purchase data, so the flow
     * always ends in failure for purchaseListener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode)
            return false;
        this.requestCode = -1;
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        flagEndAsync();
        BillingResult result = resultCode == Activity.RESULT_CANCELED
                ? new BillingResult(-1005, "User cancelled")
                : new BillingResult(-1002, "No purchase data");
        logError("Purchase not completed: " + getResponseDesc(result.getResponse()));
        if (purchaseListener != null)
            purchaseListener.onPurchaseFinished(result, null);
        return true;
    }
}
