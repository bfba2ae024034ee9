/*
 * Tests the top-up flow and the PayPal screen. On the redeem screen the user picks a payment
 * method and an amount, and the screen then opens the web screen with a shop URL. The follow
 * helper loads that page in a new web screen and sends it one URL, to see whether the page stays
 * open or closes with a result. A successful result is then handed back to the redeem screen. The
 * PayPal test runs the Braintree drop-in screen and checks that its cancel does not close the
 * PayPal screen.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.User;

import com.braintreepayments.api.dropin.DropInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    /** Opens the shop page, follows url on it and returns the page's answer, or null while it stays open. */
    private static Integer follow(Intent shopPage, String url) {
        // A fresh web screen is built for each URL, so every call starts from the shop page. The
        // link is passed straight to the WebViewClient's shouldOverrideUrlLoading. Whatever that
        // returns must match whether the screen is finishing, and only a closed screen's result
        // code is returned.
        MMNWebActivity web = Robolectric.buildActivity(MMNWebActivity.class, shopPage).setup().get();
        WebView view = web.findViewById(R.id.webView);
        assertEquals("Top Up", ((TextView) web.findViewById(R.id.webViewTitle)).getText().toString());
        assertEquals(shopPage.getStringExtra("URL"), shadowOf(view).getLastLoadedUrl());
        boolean closed = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        assertEquals(closed, web.isFinishing());
        return closed ? shadowOf(web).getResultCode() : null;
    }

    @Test
    public void topUpOpensTheShopAndOnlyTransactionSuccessCountsAsPaid() {
        TestSupport.server();
        User user = TestSupport.logInNewUser(0);
        // Picking the second payment method and the second amount (child 1 in each list) gives the
        // URL with amount=3000 checked below.
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) redeem.findViewById(R.id.paymentMethodRecyclerView)).getChildAt(1).performClick();
        ((RecyclerView) redeem.findViewById(R.id.amountRecyclerView)).getChildAt(1).performClick();
        redeem.findViewById(R.id.continueTopUp).performClick();

        ShadowActivity.IntentForResult shop = shadowOf(redeem).getNextStartedActivityForResult();
        assertEquals("https://shop.example/mobile/mpu-pay?amount=3000&user_id=" + user.id, shop.intent.getStringExtra("URL"));
        // The confirm page keeps the screen open, a transaction_success URL closes it with
        // RESULT_OK, and a URL on another host closes it with RESULT_CANCELED.
        assertEquals(null, follow(shop.intent, "https://shop.example/mobile/mpu-pay/confirm"));
        assertEquals(Activity.RESULT_OK, (int) follow(shop.intent, "https://shop.example/mobile/transaction_success"));
        assertEquals(Activity.RESULT_CANCELED, (int) follow(shop.intent, "https://music-service.example/profile"));

        // When the redeem screen gets RESULT_OK, it sets RESULT_OK as its own result.
        shadowOf(redeem).receiveResult(shop.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(redeem).getResultCode());
    }

    @Test
    public void payPalAnswersUnpaid() {
        PayPalActivity payPal = Robolectric.buildActivity(PayPalActivity.class).setup().get();
        ShadowActivity.IntentForResult dropIn = shadowOf(payPal).getNextStartedActivityForResult();
        // Built from the intent the PayPal screen sent, the drop-in screen finishes at once with
        // RESULT_CANCELED.
        DropInActivity answer = Robolectric.buildActivity(DropInActivity.class, dropIn.intent).setup().get();
        assertTrue(answer.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(answer).getResultCode());

        // That cancel is passed back unchanged, and the PayPal screen must stay open after it.
        shadowOf(payPal).receiveResult(dropIn.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        assertFalse(payPal.isFinishing());
    }
}
