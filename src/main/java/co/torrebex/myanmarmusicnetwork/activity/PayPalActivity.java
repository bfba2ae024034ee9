/*
 * Opens the Braintree drop-in payment screen with a fixed client token as soon as the activity
 * sets up its UI. It then logs what the screen returns through onActivityResult, keyed by
 * REQUEST_CODE. The class also implements the BraintreeFragment listener interfaces, so nonce,
 * cancel and error callbacks from a one-time PayPal request arrive here. The nonce and error
 * handlers read values without keeping or sending them, and getClientToken issues an asynchronous
 * GET whose success handler does nothing with the response.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.util.Log;

import co.torrebex.myanmarmusicnetwork.R;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.Configuration;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Implementing these four listener interfaces lets a BraintreeFragment tied to this activity
 * deliver nonces, configuration, cancellations and errors to the callbacks below; the drop-in flow
 * reports through onActivityResult instead.
 */
public class PayPalActivity extends BaseActivity implements PaymentMethodNonceCreatedListener, ConfigurationListener, BraintreeCancelListener, BraintreeErrorListener {
    /**
     * Read only by setupBraintreeAndStartExpressCheckout, which passes it straight to
     * PayPal.requestOneTimePayment, so it must be set before that method runs.
     */
    BraintreeFragment mBraintreeFragment;
    /**
     * Links the launch in onBraintreeSubmit to the check in onActivityResult; both sides must use
     * this same value.
     */
    private static int REQUEST_CODE = 120;

    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onConfigurationFetched(Configuration configuration) {

    }

    @Override
    void initUI() {
        // Calling this here starts the payment screen during setup, with no user action needed.
        onBraintreeSubmit();


    }

    public void onBraintreeSubmit() {
        //Create a drop-in request and start the corresponding activity
        DropInRequest dropInRequest = new DropInRequest()
                .clientToken("eyJ2ZXJzaW9uIjoyLCJhdXRob3JpemF0aW9uRmluZ2VycHJpbnQiOiI4OTI0N2FiMWU5YTI4MjQxOGVkODk3NDUxMTg1OTE5M2I2MzJjNjc4Mzk2OWE3NWVlMTcwYTFkZDZhZDI1OWQ0fGNyZWF0ZWRfYXQ9MjAxOS0wMi0wOFQxMToxMTo1OS4yNjI5NzQ4OTkrMDAwMFx1MDAyNm1lcmNoYW50X2lkPTM0OHBrOWNnZjNiZ3l3MmJcdTAwMjZwdWJsaWNfa2V5PTJuMjQ3ZHY4OWJxOXZtcHIiLCJjb25maWdVcmwiOiJodHRwczovL2FwaS5zYW5kYm94LmJyYWludHJlZWdhdGV3YXkuY29tOjQ0My9tZXJjaGFudHMvMzQ4cGs5Y2dmM2JneXcyYi9jbGllbnRfYXBpL3YxL2NvbmZpZ3VyYXRpb24iLCJncmFwaFFMIjp7InVybCI6Imh0dHBzOi8vcGF5bWVudHMuc2FuZGJveC5icmFpbnRyZWUtYXBpLmNvbS9ncmFwaHFsIiwiZGF0ZSI6IjIwMTgtMDUtMDgifSwiY2hhbGxlbmdlcyI6W10sImVudmlyb25tZW50Ijoic2FuZGJveCIsImNsaWVudEFwaVVybCI6Imh0dHBzOi8vYXBpLnNhbmRib3guYnJhaW50cmVlZ2F0ZXdheS5jb206NDQzL21lcmNoYW50cy8zNDhwazljZ2YzYmd5dzJiL2NsaWVudF9hcGkiLCJhc3NldHNVcmwiOiJodHRwczovL2Fzc2V0cy5icmFpbnRyZWVnYXRld2F5LmNvbSIsImF1dGhVcmwiOiJodHRwczovL2F1dGgudmVubW8uc2FuZGJveC5icmFpbnRyZWVnYXRld2F5LmNvbSIsImFuYWx5dGljcyI6eyJ1cmwiOiJodHRwczovL29yaWdpbi1hbmFseXRpY3Mtc2FuZC5zYW5kYm94LmJyYWludHJlZS1hcGkuY29tLzM0OHBrOWNnZjNiZ3l3MmIifSwidGhyZWVEU2VjdXJlRW5hYmxlZCI6dHJ1ZSwicGF5cGFsRW5hYmxlZCI6dHJ1ZSwicGF5cGFsIjp7ImRpc3BsYXlOYW1lIjoiQWNtZSBXaWRnZXRzLCBMdGQuIChTYW5kYm94KSIsImNsaWVudElkIjpudWxsLCJwcml2YWN5VXJsIjoiaHR0cDovL2V4YW1wbGUuY29tL3BwIiwidXNlckFncmVlbWVudFVybCI6Imh0dHA6Ly9leGFtcGxlLmNvbS90b3MiLCJiYXNlVXJsIjoiaHR0cHM6Ly9hc3NldHMuYnJhaW50cmVlZ2F0ZXdheS5jb20iLCJhc3NldHNVcmwiOiJodHRwczovL2NoZWNrb3V0LnBheXBhbC5jb20iLCJkaXJlY3RCYXNlVXJsIjpudWxsLCJhbGxvd0h0dHAiOnRydWUsImVudmlyb25tZW50Tm9OZXR3b3JrIjp0cnVlLCJlbnZpcm9ubWVudCI6Im9mZmxpbmUiLCJ1bnZldHRlZE1lcmNoYW50IjpmYWxzZSwiYnJhaW50cmVlQ2xpZW50SWQiOiJtYXN0ZXJjbGllbnQzIiwiYmlsbGluZ0FncmVlbWVudHNFbmFibGVkIjp0cnVlLCJtZXJjaGFudEFjY291bnRJZCI6ImFjbWV3aWRnZXRzbHRkc2FuZGJveCIsImN1cnJlbmN5SXNvQ29kZSI6IlVTRCJ9LCJtZXJjaGFudElkIjoiMzQ4cGs5Y2dmM2JneXcyYiIsInZlbm1vIjoib2ZmIn0=");
        // The drop-in library builds the Intent from the request, and its outcome comes back to
        // onActivityResult tagged with REQUEST_CODE.
        startActivityForResult(dropInRequest.getIntent(this), REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the extra holds a DropInResult; only its payment method type and
                // nonce description are logged, joined by a colon.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                Log.i("PAYPAL", result.getPaymentMethodType()+":"+result.getPaymentMethodNonce().getDescription());

            } else if (resultCode == RESULT_CANCELED) {
            } else {
                // Any code other than OK or CANCELED is treated as an error carried in this extra;
                // data must be non-null here or the lookup throws.
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                Log.i("PAYPAL", ""+error.getLocalizedMessage());
            }
        }
    }


    /**
     * AsyncHttpClient returns at once and delivers the response later to the handler callbacks, so
     * nothing is returned from this method.
     */
    public void getClientToken() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("https://your-server/client_token", new TextHttpResponseHandler() {
                @Override
                public void onSuccess( int statusCode, Header[] headers, String responseString){

                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Calling super keeps the base handler's own processing of the raw failure
                    // body.
                    super.onFailure(statusCode, headers, responseBody, error);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }
            });
        }


    /**
     * For every nonce the token is read, and PayPal account nonces also have their payer details
     * read; none of the values is stored or passed on in this method.
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        paymentMethodNonce.getNonce();
        // Only PayPal account nonces carry the payer fields read below; other nonce types skip
        // this block.
        if (paymentMethodNonce instanceof PayPalAccountNonce) {
            PayPalAccountNonce payPalAccountNonce = (PayPalAccountNonce) paymentMethodNonce;
            payPalAccountNonce.getEmail();
            payPalAccountNonce.getFirstName();
            payPalAccountNonce.getLastName();
            payPalAccountNonce.getPhone();

            payPalAccountNonce.getBillingAddress();
            payPalAccountNonce.getShippingAddress();
        }
    }

    @Override
    public void onError(Exception error) {
        // Only ErrorWithResponse carries field-level gateway errors; any other exception passes
        // through with no action.
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            // errorFor returns null when the response has no errors for that field, so the null
            // check must come before asking for the expirationMonth error.
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                // There is an issue with the credit card.
                cardErrors.errorFor("expirationMonth");
            }
        }
    }

    /**
     * Requests a one-time payment of amount "1" in USD with the authorize intent; the result then
     * reaches this activity through onPaymentMethodNonceCreated, onCancel or onError.
     */
    public void setupBraintreeAndStartExpressCheckout() {
        PayPalRequest request = new PayPalRequest("1")
                .currencyCode("USD")
                .intent("authorize");
        PayPal.requestOneTimePayment(mBraintreeFragment, request);
    }

    @Override
    int getLayout() {
        return R.layout.activity_pay_pal;
    }
}
