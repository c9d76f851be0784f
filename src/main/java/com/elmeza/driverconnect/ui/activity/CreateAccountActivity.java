/*
 * Creates an account from an email and a password entered twice, then continues to store selection
 * or the additional info screen. The form checks that the email is non-empty and well formed, and
 * that both password fields are non-empty and match. A valid submit, from the button or the
 * keyboard's send action, restarts CreateAccountLoader, which reads the field values when it is
 * created. On success the session login type and the user are set. Outside single store mode, the
 * preferred store is cleared and SelectPreferredStoreActivity is opened for a result. RESULT_OK
 * from it leads to the additional info screen and a device update with the push channel id.
 */
package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.BuildConfig;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.network.AccountInfoResponse;
import com.elmeza.driverconnect.services.CreateAccountLoader;
import com.elmeza.driverconnect.ui.form.EmailValidator;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.ui.fragment.AdditionalUserInfoFragment;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.selbetia.toolkit.ui.form.iM3Form;
import com.selbetia.toolkit.ui.form.iM3FormEditText;
import com.selbetia.toolkit.ui.form.iM3FormValidator;
import com.urbanairship.UAirship;

public class CreateAccountActivity extends BaseActivity implements View.OnClickListener,
                                                                   TextView.OnEditorActionListener,
                                                                   AdditionalUserInfoFragment.VehiclePrepopHost,
                                                                   AnalyticsTracking {

    /**
     * Id of the account-creation loader. It is used to restart the loader, to reconnect to it
     * after recreation and to destroy it on success.
     */
    private static final int CREATE_ACCOUNT_LOADER_ID = 101;
    static final int REQUEST_CODE_SELECT_PREFERRED_STORE = 108;
    /**
     * Result code handed to the caller once an account exists.
     */
    private static final int RESULT_ACCOUNT_CREATED = 102;

    private iM3FormEditText mEmailField;
    private iM3FormEditText mPasswordField;
    private iM3FormEditText mConfirmPasswordField;
    private iM3Form mForm = new iM3Form();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account_activity);
        setActionBarTitle(getString(R.string.create_account_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
        initForm();
        populateFields();

        // Reconnect to a running CreateAccountLoader if there is one
        if (getSupportLoaderManager().getLoader(CREATE_ACCOUNT_LOADER_ID) != null) {
            getSupportLoaderManager().initLoader(CREATE_ACCOUNT_LOADER_ID, null, mLoaderCallbacks);
        }
    }

    private void initViews() {
        mEmailField = (iM3FormEditText)findViewById(R.id.email_field);
        mPasswordField = (iM3FormEditText)findViewById(R.id.password_field);
        mConfirmPasswordField = (iM3FormEditText)findViewById(R.id.confirm_password_field);
        // Labels the keyboard action on the last field and makes it send, so onEditorAction can
        // submit the form from there.
        mConfirmPasswordField.setImeActionLabel(getString(R.string.common_create), EditorInfo.IME_ACTION_SEND);
        mConfirmPasswordField.setOnEditorActionListener(this);
        findViewById(R.id.btn_create_account).setOnClickListener(this);

        TextView passwordComplexity = (TextView)findViewById(R.id.password_complexity);
        // The complexity hint is hidden entirely when the app has no text for it.
        if (!TextUtils.isEmpty(APP.getPasswordComplexity())) {
            passwordComplexity.setText(APP.getPasswordComplexity());
        } else {
            passwordComplexity.setVisibility(View.GONE);
        }
    }

    private void initForm() {
        // Validators are passed in order per field; the confirm field also has to match the
        // password field.
        mForm.addItem(mEmailField, new NotEmptyValidator(), new EmailValidator());
        mForm.addItem(mPasswordField, new NotEmptyValidator());
        mForm.addItem(mConfirmPasswordField, new NotEmptyValidator(), mConfirmPasswordValidator);
    }

    private void populateFields() {
        mEmailField.setText(getIntent().getStringExtra("accountEmail"));
        mPasswordField.setText(BuildConfig.TEST_ACCOUNT_PASSWORD);
        mConfirmPasswordField.setText(BuildConfig.TEST_ACCOUNT_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_account:
                handleCreateClick();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                handleCreateClick();
                break;
            default:
                break;
        }
        return false;
    }

    private void handleCreateClick() {
        if (mForm.validateAll()) {
            // Create the account
            getSupportLoaderManager().restartLoader(CREATE_ACCOUNT_LOADER_ID, null, mLoaderCallbacks);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful store selection continues. A cancelled selection leaves this screen
        // open with the account already created.
        if (requestCode == REQUEST_CODE_SELECT_PREFERRED_STORE && resultCode == RESULT_OK) {
            showAdditionalInfoScreen();
            APP.startDeviceUpdateService(UAirship.shared().getPushManager().getChannelId());
        }
    }

    private LoaderManager.LoaderCallbacks<AccountInfoResponse> mLoaderCallbacks =
        new LoaderManager.LoaderCallbacks<AccountInfoResponse>() {
            @Override
            public Loader<AccountInfoResponse> onCreateLoader(int id, Bundle args) {
                // Show the progress dialog
                ProgressDialog.show(CreateAccountActivity.this, R.string.create_account_creating_account);
                // The progress dialog is shown here, in the same place the request is created, and
                // is dismissed in onLoadFinished.
                return new CreateAccountLoader(CreateAccountActivity.this, mEmailField.getValue(),
                                               mPasswordField.getValue());
            }

            @Override
            public void onLoadFinished(Loader<AccountInfoResponse> loader, AccountInfoResponse data) {
                // Hide the progress dialog
                ProgressDialog.dismiss(CreateAccountActivity.this);

                if (!data.isSuccessful()) {
                    showErrorMessage(data.getErrorMessage());
                } else {
                    // The account exists now: drop the loader, so a recreated screen does not get
                    // this result again and repeat the steps below
                    getSupportLoaderManager().destroyLoader(CREATE_ACCOUNT_LOADER_ID);

                    // Set login data
                    SessionManager.getInstance().setLoginType(AuthenticationOption.CLASSIC);
                    // The result is set before the next screen is started, so the caller gets
                    // RESULT_ACCOUNT_CREATED even if this screen finishes later.
                    setResult(RESULT_ACCOUNT_CREATED);
                    APP.setUser(data.getUser());

                    // Select a preferred store unless in single store mode, otherwise launch the additional info screen
                    if (!APP.isSingleStoreMode()) {
                        // Clears any stored preference before asking for a new one.
                        APP.setPreferredStore(null);
                        launchSelectPreferredStore();
                    } else {
                        showAdditionalInfoScreen();
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<AccountInfoResponse> loader) { /* do nothing */ }

            private void showErrorMessage(String message) {
                // Falls back to a generic message when the server returned none or an empty one.
                if (!TextUtils.isEmpty(message)) {
                    showAlertDialog(getString(R.string.common_error), message);
                } else {
                    showAlertDialog(getString(R.string.common_error),
                                    getString(R.string.create_account_error_creating_account));
                }
            }
        };

    private void launchSelectPreferredStore() {
        Intent intent = new Intent(this, SelectPreferredStoreActivity.class);
        intent.putExtra("storeSelectionRequiredMode", true);
        intent.putExtra("showPrompt", false);
        intent.putExtra("createMode", true);
        // Uses REQUEST_CODE_SELECT_PREFERRED_STORE, so onActivityResult can tell this result apart
        // from others.
        startActivityForResult(intent, REQUEST_CODE_SELECT_PREFERRED_STORE, null);
    }

    private iM3FormValidator mConfirmPasswordValidator = new iM3FormValidator() {
        @Override
        public boolean isValid(String s) {
            // Exact, case-sensitive match against the password field's current value, so "abc" and
            // "abc " do not match.
            return s.equals(mPasswordField.getValue());
        }

        @Override
        public String getMessage() {
            return getString(R.string.login_error_password_do_not_match);
        }
    };

    private void showAdditionalInfoScreen() {
        // On tablets the info screen is a dialog over this activity, which stays open. On phones a
        // separate activity replaces this one.
        if (isTablet()) {
            // Launch modal
            AdditionalUserInfoFragment dialog = AdditionalUserInfoFragment.newInstance();
            dialog.show(getSupportFragmentManager(), "AdditionalUserInfoFragment", true);
        } else {
            // Launch activity-style modal
            startActivity(new Intent(this, AdditionalUserInfoActivity.class));
            finish();
        }
    }

    @Override
    public void onVehiclePrepopCanceled() {
        finish();
    }

    @Override
    public String getScreenName() {
        return "Account - Creation";
    }
}
