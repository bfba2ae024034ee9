// Stand-in for Braintree's BraintreeFragment (billing is not rebuilt): it holds no payment client; its activity gets the listeners' answers.
package com.braintreepayments.api;

public class BraintreeFragment extends android.app.Fragment {
}
