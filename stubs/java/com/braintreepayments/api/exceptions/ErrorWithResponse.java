// Stand-in for Braintree's ErrorWithResponse (billing is not rebuilt): the stand-in reports no errors, so none is made.
package com.braintreepayments.api.exceptions;

public abstract class ErrorWithResponse extends Exception {
    public abstract BraintreeError errorFor(String field);
}
