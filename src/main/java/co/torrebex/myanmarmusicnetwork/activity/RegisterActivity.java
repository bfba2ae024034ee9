/*
 * Checks the four fields in order, shows the progress dialog and sends the name, email and
 * password in a signup request; the confirmation is not sent. The SignupResponse and the failure
 * EventResponse arrive through the @Subscribe methods. These hide the dialog and then either move
 * on, show the server's message or show a one-button failure dialog.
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
import co.torrebex.myanmarmusicnetwork.rest.response.SignupResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;

import com.squareup.otto.Subscribe;

/**
 * Creates an account. On success the user goes on to LoginActivity to log in with it.
 */
public class RegisterActivity extends BaseActivity {

    EditText name, email, password, confirmPassword;

    @Override
    int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    void initUI() {
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        confirmPassword = (EditText) findViewById(R.id.confirmPassword);
        findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    showDialog();
                    new ApiRequest().signup(name.getText().toString(), email.getText().toString(), password.getText().toString());
                }
            }
        });
    }

    /**
     * Stops at the first failing field; the password is checked as ChangePasswordFragment checks
     * a new one.
     */
    private boolean validate() {
        // Worked cases: with a filled name and email, the password "abc12" stops at the length
        // rule, since 5 is below 6. The password "abc123" against the confirmation "ABC123" stops
        // at the match rule, which compares exactly, with no trimming or case folding.
        if (name.getText().toString().length() <= 0) {
            name.setError("Name must not be empty.");
            return false;
        }
        if (email.getText().toString().length() <= 0) {
            email.setError("Email must not be empty.");
            return false;
        }
        // The empty check runs before the length check, so an empty password gets its own message.
        if (password.getText().toString().length() <= 0) {
            password.setError("Password must not be empty.");
            return false;
        }
        if (password.getText().toString().length() < 6) {
            password.setError("Password must have at least 6 character");
            return false;
        }
        if (confirmPassword.getText().toString().length() <= 0) {
            confirmPassword.setError("Confirm password must not be empty.");
            return false;
        }
        if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
            confirmPassword.setError("Password and confirm password are not matched.");
            return false;
        }
        return true;
    }

    @Subscribe
    public void getSignupResponse(SignupResponse res) {
        hideDialog();
        if (res.user != null) {
            Toast.makeText(this, "Registered! Please log in.", Toast.LENGTH_SHORT).show();
            // LoginActivity starts as a normal new screen, and finish removes this form, so Back
            // from the login screen skips it.
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            finish();
        } else if (res.message != null) {
            Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void eventResponse(EventResponse res) {
        // Failures of other requests are ignored. The dialog's button handlers are empty, so
        // closing it leaves the form as it was for another try.
        if (res.object instanceof SignupResponse) {
            hideDialog();
            new BinaryDialogBuilder(this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                @Override
                public void onPositiveButtonClick() {

                }

                @Override
                public void onNegativeButtonClick() {

                }
            })
                    .setTitle("Sign Up Fail")
                    .setMessage("Unexpected error occur.")
                    .setSingleBtn(true)
                    .show();
        }
    }
}
