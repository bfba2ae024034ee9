package co.torrebex.myanmarmusicnetwork.activity;

import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;

/**
 * Opened by the crash handler that ACT.init installs; shows the error that stopped the app.
 */
public class ErrorActivity extends BaseActivity {

    @Override
    int getLayout() {
        return R.layout.activity_error;
    }

    @Override
    void initUI() {
        ((TextView) findViewById(R.id.errorText)).setText(getIntent().getStringExtra(ACT.EXTRA_ERROR));
    }
}
