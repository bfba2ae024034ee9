/*
 * A form for changing the signed-in user's password. A button click checks the three fields, shows
 * the progress dialog and sends the request with the profile id from UserAccountHelper; the result
 * comes back on the event bus. A ProfileCRUDResponse of type "CHANGE_PASSWORD" hides the dialog,
 * then either closes the screen on status "200" or shows the server's message. An EventResponse
 * that wraps a ProfileCRUDResponse reports a failure or a missing response.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ProfileCRUDResponse;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.squareup.otto.Subscribe;

public class ChangePasswordFragment extends BaseFragment {

    EditText oldPassword, password, confirmPassword;

    @Override
    int getLayout() {
        return R.layout.fragment_change_password;
    }

    @Override
    void initViews() {
        oldPassword = (EditText) getView(R.id.oldPassword);
        password = (EditText) getView(R.id.password);
        confirmPassword = (EditText) getView(R.id.confirmPassword);

        getView(R.id.changePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()){
                    showDialog();
                    new ApiRequest().changePassword(UserAccountHelper.getInstance().getProfileData().id, oldPassword.getText().toString(), password.getText().toString());
                }
            }
        });
    }

    @Override
    void initFragment() {

    }

    /**
     * Checks run in order and stop at the first failure, whose field gets the error. For example,
     * old "abc", new "12345" and confirm "12345" fail the length check, with the error on the new
     * password. Lengths count every character, spaces included, since nothing is trimmed.
     */
    private boolean validate(){

        if(oldPassword.getText().toString().length()<=0){
            oldPassword.setError("Old password must not be empty.");
            return false;
        }

        if(password.getText().toString().length()<=0){
            password.setError("New password must not be empty.");
            return false;
        }

        if(password.getText().toString().length()<6){
            password.setError("New Password must have at least 6 character");
            return false;
        }

        if(confirmPassword.getText().toString().length()<=0){
            confirmPassword.setError("Confirm password must not be empty.");
            return false;
        }

        // The comparison is exact and case-sensitive.
        if(!password.getText().toString().equals(confirmPassword.getText().toString())){
            confirmPassword.setError("New password and confirm password are not matched.");
            return false;
        }

        return true;
    }

    @Subscribe
    public void editProfileResponse(ProfileCRUDResponse profileCRUDResponse){
        // Other profile operations post the same response class, so only the change-password type
        // is handled here.
        if(profileCRUDResponse.type.equals("CHANGE_PASSWORD")){
            hideDialog();
            // Status is compared as the string "200", and a null status counts as failure.
            if(profileCRUDResponse.status!=null&&profileCRUDResponse.status.equals("200")){
                Toast.makeText(context, "Updated!", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }else {
                Toast.makeText(context, ""+profileCRUDResponse.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe
    public void eventResponse(EventResponse response){
        if(response.object!=null){
            if(response.object instanceof ProfileCRUDResponse){

                // The dialog is hidden for any wrapped ProfileCRUDResponse, whatever its type.
                hideDialog();
                // By operator precedence, FAILURE shows the toast for any ProfileCRUDResponse,
                // while NO_RESPONSE shows it only when the type is "CHANGE_PASSWORD".
                if(response.event==EventResponse.EVENT.FAILURE||(response.event==EventResponse.EVENT.NO_RESPONSE
                        && ((ProfileCRUDResponse) response.object).type.equals("CHANGE_PASSWORD"))){
                    Toast.makeText(context, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
