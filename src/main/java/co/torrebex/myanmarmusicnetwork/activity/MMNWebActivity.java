/*
 * Shows a web page in a WebView and turns some of the page's navigations into this activity's
 * result. initUI calls setupWebView, which configures the WebView and pins touches horizontally.
 * It then picks the URL from the "URL" intent extra, or a fixed top-up page when there is none,
 * sets a title from that URL, installs a WebViewClient and loads the page. The client finishes the
 * activity with RESULT_OK on a password-reset or transaction success URL, and with RESULT_CANCELED
 * on any other service-host URL. The back key steps through WebView history before leaving the
 * screen.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;

import java.io.File;
import java.util.Locale;

public class MMNWebActivity extends BaseActivity {
    WebView webView;
    TextView webViewTitle;



    @Override
    int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    void initUI() {
        setupWebView();


    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        webView = (WebView) findViewById(R.id.webView);
        webViewTitle = (TextView) findViewById(R.id.webViewTitle);

        // The chrome client's progress callback is empty, so load progress is not shown anywhere.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        // Enable DOM storage
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(-201326592L);
        // Path to use as app cache storage
        File dir = getCacheDir();
        // getCacheDir normally exists already; mkdirs only covers the case where it was removed,
        // so that setAppCachePath gets a real directory.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        webView.getSettings().setAppCachePath(dir.getPath());
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Display the page correctly no matter what size it is.
        webView.getSettings().setUseWideViewPort(true);
        // Enable Zoom Options
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Set user agent
        webView.getSettings().setUserAgentString(Locale.getDefault().getLanguage());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Mixed-content mode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setHorizontalScrollBarEnabled(false);
        // Lock horizontal position to where the touch started
        webView.setOnTouchListener(new View.OnTouchListener() {
            // Holds the x of the last ACTION_DOWN and is shared by later events of the same
            // gesture.
            private float downX;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Replacing x with downX cancels horizontal movement but keeps vertical
                        // movement: down at x=120, then a move to (300, 50) reaches the WebView as
                        // (120, 50).
                        event.setLocation(downX, event.getY());
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                }
                // Returning false lets the WebView handle the rewritten event as usual.
                return false;
            }
        });
        String url = null;
        if (getIntent() != null && getIntent().getStringExtra("URL") != null)
            url = getIntent().getStringExtra("URL");
        else
            url = "https://music-service.example/mobile/coda-pay?amount=1000&user_id=";
        Log.i("UrlLoading", ""+url);
        // The title comes only from the starting URL and is not updated on later navigation; the
        // reset check runs first, so a reset URL that also contains "?amount=" is titled "Password
        // Reset".
        if (url.contains("password/reset")) {
            webViewTitle.setText("Password Reset");
        }
        else if (url.contains("?amount=")) {
            webViewTitle.setText("Top Up");
        }
        else {
            webViewTitle.setText("");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("UrlLoading", "" + url);

                // Reset pages that do not end in "success" return false and keep loading in the
                // WebView.
                if (url.contains("password/reset")) {
                    if (url.endsWith("success")) {
                        setResult(RESULT_OK);
                        finish();
                        return true;
                    }
                } else {
                    Log.i("OverrideUrlLoading", "" + url);
                    // The success check runs before the host check, so a service-host URL ending
                    // in "transaction_success" gives RESULT_OK, while any other service-host URL
                    // gives RESULT_CANCELED. Other hosts, such as an external payment page, load
                    // normally.
                    if (url.endsWith("transaction_success")) {
                        Toast.makeText(MMNWebActivity.this, "Payment made successfully", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                        return true;
                    } else if (url.startsWith("https://music-service.example/")) {
                        setResult(RESULT_CANCELED);
                        finish();
                        return true;

                    }
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return super.onRenderProcessGone(view, detail);
            }
        });

        // The client is set before loading, so redirects from the first page go through
        // shouldOverrideUrlLoading. The initial loadUrl does not go through it, so a starting URL
        // ending in "success" is displayed rather than finishing the activity.
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is no history, the default handling closes the activity and it ends with
        // RESULT_CANCELED unless a result was already set.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
