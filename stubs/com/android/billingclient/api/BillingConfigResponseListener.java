// Stand-in for Google Play Billing 8 (com.android.billingclient:billing): see BillingClient.java.
package com.android.billingclient.api;

public interface BillingConfigResponseListener {
    void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig);
}
