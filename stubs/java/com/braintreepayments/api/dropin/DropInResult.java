// Stand-in for Braintree's drop-in's DropInResult (billing is not rebuilt): the stand-in never pays, so none is made.
package com.braintreepayments.api.dropin;

import android.os.Parcelable;

import com.braintreepayments.api.models.PaymentMethodNonce;

public abstract class DropInResult implements Parcelable {
    public abstract String getPaymentMethodType();

    public abstract PaymentMethodNonce getPaymentMethodNonce();
}
