package co.torrebex.myanmarmusicnetwork.activity;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.fragment.BaseFragment;
import co.torrebex.myanmarmusicnetwork.fragment.ChangePasswordFragment;
import co.torrebex.myanmarmusicnetwork.fragment.EditProfileFragment;
import co.torrebex.myanmarmusicnetwork.fragment.EditStreamingQualityFragment;

/**
 * Hosts the profile editor picked by the int "VIEW_TYPE" extra: 0 edit profile, 1 change password,
 * 2 streaming quality. The fragment does the work and finishes this screen on success.
 */
public class EditProfileActivity extends BaseActivity {

    @Override
    void initUI() {
        BaseFragment fragment;
        switch (getIntent().getIntExtra("VIEW_TYPE", 0)) {
            case 1:
                fragment = new ChangePasswordFragment().instantiate();
                break;
            case 2:
                fragment = new EditStreamingQualityFragment().instantiate();
                break;
            default:
                fragment = new EditProfileFragment().instantiate();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainFragment, fragment).commit();
    }

    @Override
    int getLayout() {
        return R.layout.activity_edit_profile;
    }
}
