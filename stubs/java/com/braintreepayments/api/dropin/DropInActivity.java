// Stand-in for Braintree's drop-in screen (billing is not rebuilt): it answers unpaid at once, RESULT_CANCELED with no nonce.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Bundle;

public class DropInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
