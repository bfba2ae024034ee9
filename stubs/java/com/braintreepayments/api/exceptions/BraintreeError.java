// Stand-in for Braintree's BraintreeError (billing is not rebuilt): the stand-in reports no errors, so none is made.
package com.braintreepayments.api.exceptions;

public abstract class BraintreeError {
    public abstract BraintreeError errorFor(String field);
}
