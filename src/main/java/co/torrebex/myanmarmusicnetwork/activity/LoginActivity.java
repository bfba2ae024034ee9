/*
 * Checks that both fields are filled, shows the progress dialog and sends a login request; the
 * answer arrives through the @Subscribe methods. A LoginResponse with a user stores that user
 * through UserAccountHelper before the home screen starts. A response without a user shows its
 * message, if it has one.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.LoginResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.squareup.otto.Subscribe;

/**
 * Email and password login. A user from the server is logged in and HomeActivity starts again in
 * a new task, so its pages show the logged-in layouts.
 */
public class LoginActivity extends BaseActivity {

    EditText email, password;

    @Override
    int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    void initUI() {
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    showDialog();
                    new ApiRequest().login(email.getText().toString(), password.getText().toString());
                }
            }
        });
    }

    /**
     * Only emptiness is checked, so a value of spaces passes. The email is checked first, and an
     * error there stops the check before the password is looked at.
     */
    private boolean validate() {
        if (email.getText().toString().length() <= 0) {
            email.setError("Email must not be empty.");
            return false;
        }
        if (password.getText().toString().length() <= 0) {
            password.setError("Password must not be empty.");
            return false;
        }
        return true;
    }

    @Subscribe
    public void getLoginResponse(LoginResponse res) {
        hideDialog();
        if (res.user != null) {
            // The user is stored before HomeActivity starts, so the new home screen already finds
            // the login.
            UserAccountHelper.getInstance().logIn(res.user);
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the current task, so Back from the new
            // HomeActivity returns neither to this form nor to an older home screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (res.message != null) {
            Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void eventResponse(EventResponse res) {
        // Only failures of the login request are handled here. The dialog has a single button
        // whose handlers do nothing, so it only reports the failure.
        if (res.object instanceof LoginResponse) {
            hideDialog();
            new BinaryDialogBuilder(this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                @Override
                public void onPositiveButtonClick() {

                }

                @Override
                public void onNegativeButtonClick() {

                }
            })
                    .setTitle("Log In Fail")
                    .setMessage("Unexpected error occur.")
                    .setSingleBtn(true)
                    .show();
        }
    }
}
