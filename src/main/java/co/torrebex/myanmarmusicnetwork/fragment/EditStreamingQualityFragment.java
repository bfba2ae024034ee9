/*
 * Lets the user change only the streaming quality, sending it with the stored name and phone
 * unchanged. initViews binds the fields and the submit button. initFragment fills the name and
 * phone fields from the stored profile and wires the quality spinner, whose listener sets the
 * shared quality field. Bus handlers then hide the progress dialog and either close the activity
 * on success or show a toast. Text typed into the name and phone fields is never part of the
 * request.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.util.Log;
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
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class EditStreamingQualityFragment extends BaseFragment {

    EditText name;
    EditText phone;
    /**
     * Server code sent on submit, "256" or "96". It is empty until initFragment copies in the
     * stored value.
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
                // No validation runs here. Name and phone are read again from UserAccountHelper's
                // profile at click time, so only quality reflects this screen.
                showDialog();
                new ApiRequest().updateUser(UserAccountHelper.getInstance().getProfileData().id, UserAccountHelper.getInstance().getProfileData().name, UserAccountHelper.getInstance().getProfileData().phone, quality);

            }
        });

    }

    @Override
    void initFragment() {
        User user = UserAccountHelper.getInstance().getProfileData();
        name.setText("" + user.name);
        // A literal "null" string is handled like a missing phone and shows an empty field.
        if (user.phone == null || user.phone.equals("null")) {
            phone.setText("");
        } else {
            phone.setText("" + user.phone);
        }

        onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = ((TextView) view).getText().toString();
                Log.i("onItemSelected : Qty", "" + text);
                // Any label other than "High Quality" maps to "96". After the change the adapter
                // is told to redraw so the selected label updates.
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

        // The preselected label is index 0 only when the stored quality is exactly "256"; every
        // other value shows "Low Quality". streaming_quality must be non-null.
        customSpinnerAdapter = new CustomQualitySpinnerAdapter(context, list, list.get(user.streaming_quality.equals("256") ? 0:1), onItemSelectedListener);

        spinnerCustom.setAdapter(customSpinnerAdapter);

        // Without this the field would stay empty until the user picks an item, and submitting
        // would send "".
        quality = user.streaming_quality;
    }

    @Subscribe
    public void editProfileResponse(ProfileCRUDResponse response) {

        // Otto calls this with the server reply while the fragment is registered. Only
        // UPDATE_PROFILE replies are handled, and type must be non-null. A status string of "200"
        // closes the activity; any other status shows response.message, or the text "null" if it
        // is missing.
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
        // The dialog is hidden for any event carrying a ProfileCRUDResponse. The failure toast
        // shows only for FAILURE, or for NO_RESPONSE on an UPDATE_PROFILE request.
        if (eventResponse.object != null && eventResponse.object instanceof ProfileCRUDResponse) {
            hideDialog();
            if (eventResponse.event == EventResponse.EVENT.FAILURE || (eventResponse.event == EventResponse.EVENT.NO_RESPONSE && ((ProfileCRUDResponse) eventResponse.object).type.equals("UPDATE_PROFILE"))) {
                Toast.makeText(context, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    int getLayout() {
        return R.layout.fragment_edit_streaming;
    }

}
