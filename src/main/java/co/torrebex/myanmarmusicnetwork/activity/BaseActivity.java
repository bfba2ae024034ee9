package co.torrebex.myanmarmusicnetwork.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import co.torrebex.myanmarmusicnetwork.util.BusProvider;

/**
 * Base for screens built from getLayout and initUI. A screen is on the bus while it is resumed,
 * so its @Subscribe methods get the answers posted then.
 */
public abstract class BaseActivity extends AppCompatActivity {

    ProgressDialog dialog;

    abstract int getLayout();

    abstract void initUI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    public void showDialog() {
        // Created once and reused; hideDialog keeps it for the next showDialog.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading .. please wait");
        }
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
