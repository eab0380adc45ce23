// Stand-in for Google Play Billing 8 (com.android.billingclient:billing), class BillingClient: only the members
// the SDK calls. There is no Play Store here: it connects in-process, prices come from BillingStandIn.prices,
// and a launched purchase is NOT paid (it ends canceled or failed) unless a test sets BillingStandIn.paidForTest.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(Builder b) {
        context = b.context;
        listener = b.listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            connected = BillingStandIn.serviceAvailable;
            if (connected) {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            } else {
                stateListener.onBillingServiceDisconnected();
            }
        });
    }

    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener l) {
        BillingResult r = check();
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // The country comes from the device locale, or the JVM default when the locale has none,
        // not from the Play account as in Play Billing.
        String country = locale.getCountry().isEmpty() ? Locale.getDefault().getCountry() : locale.getCountry();
        main.post(() -> l.onBillingConfigResponse(r, r.getResponseCode() == BillingResponseCode.OK
                ? new BillingConfig(country) : null));
    }

    /**
     * Any feature counts as supported once connected, whereas Play Billing answers
     * FEATURE_NOT_SUPPORTED for features the device's Play Store lacks.
     */
    public BillingResult isFeatureSupported(String feature) {
        return check();
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        BillingResult r = check();
        QueryProductDetailsResult details = details(params, r);
        main.post(() -> l.onProductDetailsResponse(r, details));
    }

    /** What the ktx queryProductDetails answers at once. */
    QueryProductDetailsResult details(QueryProductDetailsParams params, BillingResult r) {
        List<ProductDetails> found = new ArrayList<>();
        List<UnfetchedProduct> unfetched = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            String price = BillingStandIn.priceOf(p.productId);
            ProductDetails details = price == null ? null : ProductDetails.of(p.productId, p.productType, price);
            if (r.getResponseCode() == BillingResponseCode.OK && details != null) {
                found.add(details);
            } else {
                unfetched.add(new UnfetchedProduct(p.productId));
            }
        }
        return new QueryProductDetailsResult(found, unfetched);
    }

    BillingResult check() {
        return connected ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult r = check();
        if (r.getResponseCode() != BillingResponseCode.OK) return r;
        if (params.products.isEmpty()) return result(BillingResponseCode.DEVELOPER_ERROR, "No product details given");
        ProductDetails product = params.products.get(0).productDetails;
        String accountId = params.accountId == null ? "" : params.accountId;
        final BillingResult end;
        List<Purchase> bought = null;
        if (BillingStandIn.ownedProduct(product.getProductId()) != null) {
            end = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned: " + product.getProductId());
        } else if (params.oldPurchaseToken != null && BillingStandIn.ownedToken(params.oldPurchaseToken) == null) {
            end = result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has the old purchase token");
        } else if (BillingStandIn.paidForTest) {
            Purchase p = new Purchase(context.getPackageName(), product.getProductId(), product.getProductType(),
                    accountId, params.profileId == null ? "" : params.profileId);
            BillingStandIn.OWNED.add(p);
            bought = new ArrayList<>();
            bought.add(p);
            end = result(BillingResponseCode.OK, "");
        } else {
            end = result(BillingResponseCode.USER_CANCELED, "No payment was made for " + product.getProductId());
        }
        System.out.println("[billing] purchase " + product.getProductId() + " account=" + accountId
                + " profile=" + params.profileId + " -> " + end.getResponseCode() + " " + end.getDebugMessage());
        List<Purchase> list = bought;
        main.post(() -> listener.onPurchasesUpdated(end, list));
        return r;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        BillingResult r = check();
        List<Purchase> list = new ArrayList<>();
        if (r.getResponseCode() == BillingResponseCode.OK) {
            for (Purchase p : BillingStandIn.OWNED) {
                if (p.type.equals(params.productType)) list.add(p);
            }
        }
        main.post(() -> l.onQueryPurchasesResponse(r, list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        BillingResult r = settle(params.purchaseToken, true);
        main.post(() -> l.onConsumeResponse(r, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        BillingResult r = settle(params.purchaseToken, false);
        main.post(() -> l.onAcknowledgePurchaseResponse(r));
    }

    private BillingResult settle(String token, boolean consume) {
        BillingResult r = check();
        if (r.getResponseCode() != BillingResponseCode.OK) return r;
        Purchase p = BillingStandIn.ownedToken(token);
        if (p == null) return result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has token " + token);
        if (consume) BillingStandIn.OWNED.remove(p);
        else p.acknowledged = true;
        return r;
    }

    static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * The params are ignored and build does not require this call, whereas Play Billing's
         * build throws when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, so a disconnected client stays disconnected, while Play Billing
         * reconnects on its own once this is set.
         */
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(this);
        }
    }
}
