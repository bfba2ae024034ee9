// Stand-in for Braintree's PayPalRequest (billing is not rebuilt): the amount, currency and intent of a PayPal payment.
package com.braintreepayments.api.models;

public class PayPalRequest {
    private final String mAmount;
    private String mCurrencyCode;
    private String mIntent;

    public PayPalRequest(String amount) {
        mAmount = amount;
    }

    public PayPalRequest currencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
        return this;
    }

    public PayPalRequest intent(String intent) {
        mIntent = intent;
        return this;
    }
}
