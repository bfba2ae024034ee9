// Replacement for the TedPermission library: checks the permissions, asks for the missing ones
// through a headless support Fragment and reports the outcome; a denial shows the denied message.
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {
    private final Context mContext;
    private PermissionListener mListener;
    private String mDeniedMessage;
    private String[] mPermissions = new String[0];
    private FragmentActivity mActivity;

    private TedPermission(Context context) {
        mContext = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        mListener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        mDeniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void check() {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        Context context = mContext;
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        mActivity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        // Without a FragmentActivity behind the context, missing permissions are reported as
        // denied without asking, unlike TedPermission, which asks through its own activity from
        // any context.
        if (missing.isEmpty() || mActivity == null) {
            report(missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mOwner = this;
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName()).commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    private void report(List<String> denied) {
        if (denied.isEmpty()) {
            mListener.onPermissionGranted();
            return;
        }
        if (mDeniedMessage != null && mActivity != null) {
            new AlertDialog.Builder(mActivity).setMessage(mDeniedMessage).setPositiveButton(android.R.string.ok, null).show();
        }
        mListener.onPermissionDenied(denied);
    }

    /** Receives the answer to the permission request and hands it to its TedPermission. */
    public static class RequestFragment extends Fragment {
        TedPermission mOwner;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (mOwner != null) {
                mOwner.report(denied);
            }
        }
    }
}
