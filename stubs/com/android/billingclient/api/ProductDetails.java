// Stand-in for Google Play Billing 8 (com.android.billingclient:billing): see BillingClient.java.
// The details are computed from the product id, its type and the price entry of BillingStandIn.prices.
package com.android.billingclient.api;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTime;
    private final List<SubscriptionOfferDetails> offers;

    private ProductDetails(String productId, String productType, BigDecimal amount, Currency currency) {
        this.productId = productId;
        this.productType = productType;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            oneTime = null;
            // Subscriptions get one offer whose token is built here from the id and currency, with
            // no pricing phases; in Play Billing the offers and their tokens come from Google
            // Play.
            offers = Collections.singletonList(new SubscriptionOfferDetails(productId + ":base:" + currency.getCurrencyCode()));
        } else {
            oneTime = new OneTimePurchaseOfferDetails(amount, currency);
            offers = null;
        }
    }

    /** Details for a priced product: price is "amount CURRENCY" (e.g. "4.99 USD"); null if it does not parse. */
    static ProductDetails of(String productId, String productType, String price) {
        String[] parts = price.trim().split("\\s+");
        try {
            return new ProductDetails(productId, productType, new BigDecimal(parts[0]), Currency.getInstance(parts[1]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTime;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + ", " + productType + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long micros;
        private final Currency currency;

        OneTimePurchaseOfferDetails(BigDecimal amount, Currency currency) {
            this.micros = amount.movePointRight(6).longValue();
            this.currency = currency;
        }

        public String getFormattedPrice() {
            // Formatted with the device's default locale here; in Play Billing the formatted price
            // string comes from Google Play.
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
            format.setCurrency(currency);
            return format.format(micros / 1_000_000.0);
        }

        public long getPriceAmountMicros() {
            return micros;
        }

        public String getPriceCurrencyCode() {
            return currency.getCurrencyCode();
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
