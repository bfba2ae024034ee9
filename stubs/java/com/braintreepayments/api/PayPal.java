// Stand-in for Braintree's PayPal (billing is not rebuilt): a PayPal payment is never made, and is reported as cancelled.
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {
    public static final int PAYPAL_REQUEST_CODE = 13591;

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        if (fragment.getActivity() instanceof BraintreeCancelListener) {
            ((BraintreeCancelListener) fragment.getActivity()).onCancel(PAYPAL_REQUEST_CODE);
        }
    }
}
