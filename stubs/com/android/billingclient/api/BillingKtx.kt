// Stand-in for Google Play Billing 8's Kotlin extensions (com.android.billingclient:billing-ktx): only the
// suspend queryProductDetails the SDK calls. It answers at once from the same source as queryProductDetailsAsync.
package com.android.billingclient.api

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult {
    val result = check()
    return ProductDetailsResult(result, details(params, result).productDetailsList)
}
