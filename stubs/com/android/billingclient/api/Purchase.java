// Stand-in for Google Play Billing 8 (com.android.billingclient:billing): see BillingClient.java.
// A purchase exists only when a test has set BillingStandIn.paidForTest; its data come from the launched flow.
package com.android.billingclient.api;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private static final AtomicInteger ORDERS = new AtomicInteger();

    final String productId;
    final String type;
    private final String packageName;
    private final String orderId;
    private final String token;
    private final String accountId;
    private final String profileId;
    private final long time = System.currentTimeMillis();
    boolean acknowledged;

    Purchase(String packageName, String productId, String type, String accountId, String profileId) {
        this.packageName = packageName;
        this.productId = productId;
        this.type = type;
        this.accountId = accountId;
        this.profileId = profileId;
        this.orderId = "GPA.TEST-" + ORDERS.incrementAndGet();
        // A random token and a locally counted order id, not ones issued by Google Play.
        this.token = UUID.randomUUID().toString();
    }

    public int getPurchaseState() {
        // Always PURCHASED in this stub; Play Billing can also report a pending purchase.
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return token;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("packageName", packageName)
                    .put("productId", productId).put("purchaseTime", time).put("purchaseState", 0)
                    .put("purchaseToken", token).put("obfuscatedAccountId", accountId)
                    .put("obfuscatedProfileId", profileId).put("quantity", 1)
                    .put("acknowledged", acknowledged).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
