// Stand-in for Braintree's BraintreeErrorListener (billing is not rebuilt).
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener {
    void onError(Exception error);
}
