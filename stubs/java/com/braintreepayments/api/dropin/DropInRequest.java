// Stand-in for Braintree's drop-in's DropInRequest (billing is not rebuilt): its intent opens the DropInActivity stand-in, which answers unpaid.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

public class DropInRequest {
    private String mClientToken;

    public DropInRequest clientToken(String clientToken) {
        mClientToken = clientToken;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class).putExtra("com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN", mClientToken);
    }
}
