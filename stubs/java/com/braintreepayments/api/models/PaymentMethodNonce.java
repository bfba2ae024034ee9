// Stand-in for Braintree's PaymentMethodNonce (billing is not rebuilt): the stand-in never pays, so none is made.
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {
    public abstract String getNonce();

    public abstract String getDescription();
}
