/*
 * Lets the signed-in user change their name, phone number and streaming quality, and sends them to
 * the server. initViews binds the two text fields and the submit button. initFragment then fills
 * the fields from the stored profile and builds the quality spinner, whose listener writes the
 * shared quality field. Submitting validates, shows a progress dialog and starts an update
 * request. The reply arrives later as a bus event, where editProfileResponse or eventResponse
 * hides the dialog and then either closes the activity or shows a toast. initFragment uses the
 * fields bound in initViews, so initViews must run first.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.CustomQualitySpinnerAdapter;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ProfileCRUDResponse;
import co.torrebex.myanmarmusicnetwork.util.PhoneNumberUtils;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Edits name, phone and the streaming quality picked in the spinner.
 */
public class EditProfileFragment extends BaseFragment {

    EditText name;
    EditText phone;
    /**
     * Server code for the chosen quality, "256" or "96". It stays empty until initFragment copies
     * in the stored value.
     */
    String quality = "";
    CustomQualitySpinnerAdapter customSpinnerAdapter;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    Spinner spinnerCustom;
    @Override
    void initViews() {
        name = (EditText) getView(R.id.name);
        phone = (EditText) getView(R.id.phoneNumber);

        getView(R.id.updateUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent and no dialog appears unless validate passes. On failure
                // validate marks the first failing field with an error instead.
                if (validate()) {
                    showDialog();
                    // quality holds the spinner's selection, or the stored value seeded at the end
                    // of initFragment.
                    new ApiRequest().updateUser(UserAccountHelper.getInstance().getProfileData().id, name.getText().toString(), phone.getText().toString(), quality);
                }
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure: name length first, then phone. A blank
     * phone is accepted, and only a non-empty one goes to PhoneNumberUtils.checkPhoneNumber. For
     * example, the name "Al" fails the three-character rule, so the phone is never checked.
     */
    private boolean validate() {
        if (name.getText().toString().length() <= 0) {
            name.setError("Name must not be empty.");
            return false;
        }

        if (name.getText().toString().length() < 3) {
            name.setError("Name must have at least 3 character");

            return false;
        }

        if (phone.getText().toString().length() > 0) {
            if (!PhoneNumberUtils.checkPhoneNumber(phone.getText().toString())) {
                phone.setError("Phone number is not valid.");
                return false;
            }
        }
        return true;
    }

    @Override
    void initFragment() {
        User user = UserAccountHelper.getInstance().getProfileData();
        name.setText("" + user.name);
        // A stored phone can be the literal text "null", so it is treated like a real null and
        // shows an empty field.
        if (user.phone == null || user.phone.equals("null")) {
            phone.setText("");
        } else {
            phone.setText("" + user.phone);
        }

        onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = ((TextView) view).getText().toString();

                // Any label other than "High Quality" maps to "96", so only the two list entries
                // built below are expected here.
                if (text.equals("High Quality")) {
                    quality = "256";
                }else {
                    quality = "96";
                }

                customSpinnerAdapter.notifyDataSetChanged();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        final ArrayList<String> list = new ArrayList<>();
        list.add("High Quality");
        list.add("Low Quality");

        spinnerCustom = (Spinner)  getView(R.id.spinnerCustom);
        // The adapter gets the label to show as selected: index 0 when the stored quality is
        // "256", otherwise index 1. A stored "96", or any other value, therefore shows "Low
        // Quality". streaming_quality must be non-null here.
        customSpinnerAdapter = new CustomQualitySpinnerAdapter(context, list, list.get(user.streaming_quality.equals("256") ? 0:1), onItemSelectedListener);

        spinnerCustom.setAdapter(customSpinnerAdapter);

        quality = user.streaming_quality;
    }

    /**
     * Otto delivers the server reply here while the fragment is registered on the bus. Replies of
     * other types are ignored, and type must be non-null. Status is compared as the string "200".
     * Success closes the hosting activity; anything else shows the server message, or the text
     * "null" if there is none.
     */
    @Subscribe
    public void editProfileResponse(ProfileCRUDResponse response) {

        if (response.type.equals("UPDATE_PROFILE")) {
            hideDialog();

            if (response.status != null && response.status.equals("200")) {
                Toast.makeText(context, "Updated!", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                Toast.makeText(context, "" + response.message, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Subscribe
    public void eventResponse(EventResponse eventResponse) {
        // Any event carrying a ProfileCRUDResponse hides the dialog. The error toast appears only
        // for FAILURE of any request type, or NO_RESPONSE of an UPDATE_PROFILE request.
        if (eventResponse.object != null && eventResponse.object instanceof ProfileCRUDResponse) {
            hideDialog();
            if (eventResponse.event == EventResponse.EVENT.FAILURE || (eventResponse.event == EventResponse.EVENT.NO_RESPONSE && ((ProfileCRUDResponse) eventResponse.object).type.equals("UPDATE_PROFILE"))) {
                Toast.makeText(context, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    int getLayout() {
        return R.layout.fragment_edit_profile;
    }

}
