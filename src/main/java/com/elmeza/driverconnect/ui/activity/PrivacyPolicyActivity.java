/*
 * Shows the privacy policy in one of two modes chosen by the "isAcceptanceRequired" extra. When a
 * choice is required, it shows accept and decline buttons. Otherwise it only shows the policy with
 * a single OK button. Accept and decline record the choice through PrivacyPolicyManager; OK only
 * closes. The mode then decides whether leaving goes to the home screen or finishes with RESULT_OK.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate and then used by both back handling and clicks. It is false when the
     * extra is absent.
     */
    private boolean mAcceptanceRequired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
        this.setActionBarTitle(getString(R.string.app_name));

        Button acceptButton = (Button) this.findViewById(R.id.btn_accept);
        Button declineButton = (Button) this.findViewById(R.id.btn_decline);
        this.mAcceptanceRequired = this.getIntent().getBooleanExtra("isAcceptanceRequired", false);
        if(this.mAcceptanceRequired) {
            acceptButton.setOnClickListener(this);
            declineButton.setOnClickListener(this);
        } else {
            Button okButton = (Button) this.findViewById(R.id.btn_ok);
            okButton.setOnClickListener(this);
            // In read-only mode the accept and decline buttons are hidden and never get this
            // activity as listener, so only OK can reach onClick.
            acceptButton.setVisibility(View.GONE);
            declineButton.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // When acceptance is required, back never returns a result to the caller; it leaves
        // through goToHomeScreen instead.
        if(this.mAcceptanceRequired) {
            this.goToHomeScreen();
        } else {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only btn_accept counts as accepted; a choice is recorded only when one is required.
        boolean accepted = view.getId() == R.id.btn_accept;
        if(mAcceptanceRequired) {
            PrivacyPolicyManager.getInstance().setAccepted(accepted, true);
        }

        // Only a non-accept click in required mode goes home; every other click finishes with
        // RESULT_OK.
        if(mAcceptanceRequired && !accepted) {
            this.goToHomeScreen();
        } else {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }
}
