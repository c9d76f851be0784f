// Stand-in for zxing's IntentIntegratorSupportV4 (not in the served android-integration 3.2.1):
// an IntentIntegrator for a support-library Fragment; the scan is started through the fragment,
// so that the result comes back to the fragment's onActivityResult.
package com.google.zxing.integration.android;

import android.content.Intent;
import android.support.v4.app.Fragment;

public final class IntentIntegratorSupportV4 extends IntentIntegrator {
    private final Fragment mFragment;

    public IntentIntegratorSupportV4(Fragment fragment) {
        super(fragment.getActivity());
        mFragment = fragment;
    }

    @Override
    protected void startActivityForResult(Intent intent, int code) {
        mFragment.startActivityForResult(intent, code);
    }
}
