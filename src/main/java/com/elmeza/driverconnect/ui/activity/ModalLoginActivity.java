/*
 * Presents login as a separate activity and decides where to go after a successful login. When
 * started for a result it returns result code 101 and finishes. Otherwise it forces preferred
 * store selection or restarts the main activity on My Cars. Results it does not handle itself are
 * forwarded to the login fragment.
 */
package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.services.LoginLoader;
import com.elmeza.driverconnect.utils.ActivityHelper;

public class ModalLoginActivity extends BaseActivity implements LoginLoader.LoginHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setActionBarTitle(getString(R.string.login_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /*------------------------------------------------------------------------------------------*
     | LoginHost Impl
     *------------------------------------------------------------------------------------------*/
    @Override
    public void onLoginSuccessful() {
        // getCallingActivity() is non-null only when this activity was started with
        // startActivityForResult, so such a caller gets the result instead of a redirect.
        if (getCallingActivity() != null) {
            setResult(101);
            finish();
        } else if (APP.getPreferredStore() == null) { // has not selected preferred store
            launchSelectPreferredStore();
        } else {
            ActivityHelper.startMainActivity(this, SubModule.MY_CARS);
        }
    }

    private void launchSelectPreferredStore() {
        Intent intent = new Intent(this, SelectPreferredStoreActivity.class);
        // Required mode without a prompt; the request code matches the check in onActivityResult.
        intent.putExtra("storeSelectionRequiredMode", true);
        intent.putExtra("showPrompt", false);
        startActivityForResult(intent, CreateAccountActivity.REQUEST_CODE_SELECT_PREFERRED_STORE,
                null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful store selection continues to My Cars; any other result, including a
        // cancelled selection, goes to the login fragment if the layout has one.
        if (requestCode == CreateAccountActivity.REQUEST_CODE_SELECT_PREFERRED_STORE
                && resultCode == RESULT_OK) {
            ActivityHelper.startMainActivity(this, SubModule.MY_CARS);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.login_fragment);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
