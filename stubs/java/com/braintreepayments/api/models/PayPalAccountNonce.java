// Stand-in for Braintree's PayPalAccountNonce (billing is not rebuilt): the stand-in never pays, so none is made.
package com.braintreepayments.api.models;

public abstract class PayPalAccountNonce extends PaymentMethodNonce {
    public abstract String getEmail();

    public abstract String getFirstName();

    public abstract String getLastName();

    public abstract String getPhone();

    public abstract String getBillingAddress();

    public abstract String getShippingAddress();
}
