/*
 * Logs the user in with e-mail and password through a LoginLoader, and links to the
 * forgot-password and create-account screens. The login button and the keyboard's Go action take
 * the same path: hide the keyboard, check that the app is initialized, validate both fields, then
 * restart the loader. The loader's callbacks build a password-grant token request from the current
 * field values. A loader survives configuration changes, so onActivityCreated reattaches the
 * callbacks to a login already in flight. After account creation, the host activity is cast to
 * LoginLoader.LoginHost and told that login succeeded.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.driverconnect.BuildConfig;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.GrantType;
import com.elmeza.driverconnect.network.AccessTokenResponse;
import com.elmeza.driverconnect.network.GetTokenRequest;
import com.elmeza.driverconnect.services.LoginLoader;
import com.elmeza.driverconnect.ui.activity.CreateAccountActivity;
import com.elmeza.driverconnect.ui.activity.ForgotPasswordActivity;
import com.elmeza.driverconnect.ui.form.EmailValidator;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.selbetia.toolkit.ui.form.iM3Form;
import com.selbetia.toolkit.ui.form.iM3FormEditText;

/**
 * E-mail/password login. Its host activity implements {@link LoginLoader.LoginHost}.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Identifies the login loader in this fragment's LoaderManager; onActivityCreated and
     * handleLoginClick must use the same id to find and restart it.
     */
    private static final int LOGIN_LOADER_ID = 100;
    /**
     * Checked in onActivityResult, which receives it by way of the host activity.
     */
    private static final int REQUEST_CODE_CREATE_ACCOUNT = 102;

    private iM3FormEditText mEmailField;
    private iM3FormEditText mPasswordField;
    private iM3Form mForm = new iM3Form();

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);

        mEmailField = (iM3FormEditText) view.findViewById(R.id.email_field);
        mPasswordField = (iM3FormEditText) view.findViewById(R.id.password_field);
        // Gives the password keyboard a Go key labelled as login, which onEditorAction turns into
        // a login attempt.
        mPasswordField.setImeActionLabel(getString(R.string.button_login), EditorInfo.IME_ACTION_GO);
        mPasswordField.setOnEditorActionListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.btn_forgot_password).setOnClickListener(this);
        view.findViewById(R.id.btn_create_account).setOnClickListener(this);

        mForm.addItem(mEmailField, new NotEmptyValidator(), new EmailValidator());
        mForm.addItem(mPasswordField, new NotEmptyValidator());

        // Both fields start with the account values from the build configuration; whatever those
        // hold is shown and can be submitted as is.
        mEmailField.setText(BuildConfig.TEST_ACCOUNT_EMAIL);
        mPasswordField.setText(BuildConfig.TEST_ACCOUNT_PASSWORD);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reconnect to a running LoginLoader if there is one
        if (getLoaderManager().getLoader(LOGIN_LOADER_ID) != null) {
            // initLoader with an id that already exists keeps the running loader and only swaps in
            // these callbacks, so its result arrives here without a second login starting.
            getLoaderManager().initLoader(LOGIN_LOADER_ID, null, mLoginCallbacks);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(getString(R.string.login_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                handleLoginClick();
                break;
            case R.id.btn_forgot_password:
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class), ActivityHelper.ActivityTransition.DEFAULT);
                break;
            case R.id.btn_create_account:
                Intent intent = new Intent(getActivity(), CreateAccountActivity.class);
                // Passes the e-mail field's current value, which has not been validated, under the
                // "accountEmail" extra.
                intent.putExtra("accountEmail", mEmailField.getValue());
                // Started by the activity: MainActivity and ModalLoginActivity pass the result on to this fragment
                getActivity().startActivityForResult(intent, REQUEST_CODE_CREATE_ACCOUNT);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            handleLoginClick();
        }
        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }

    private void handleLoginClick() {
        hideSoftKeyboard(mPasswordField);

        // The initialization check runs before validation, so an uninitialized app shows only the
        // toast and no field errors.
        if (!APP.isInitialized()) {
            showToast(R.string.error_app_not_initialized, Toast.LENGTH_LONG);
        } else if (mForm.validateAll()) {
            // restartLoader, unlike initLoader, discards any earlier loader with this id, so each
            // click sends a fresh request built from the current field values.
            getLoaderManager().restartLoader(LOGIN_LOADER_ID, null, mLoginCallbacks);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An account was created: the user is logged in
        if (requestCode == REQUEST_CODE_CREATE_ACCOUNT && APP.isLoggedIn()) {
            ((LoginLoader.LoginHost) getActivity()).onLoginSuccessful();
        }
    }

    /**
     * The CLASSIC option given here is what createLoader passes to the LoginLoader through
     * getAuthOption.
     */
    private LoginLoader.Callbacks mLoginCallbacks = new LoginLoader.Callbacks(AuthenticationOption.CLASSIC) {
        @Override
        protected Loader<AccessTokenResponse> createLoader(Bundle args) {
            GetTokenRequest request = new GetTokenRequest(GrantType.PASSWORD);
            request.setUsername(mEmailField.getValue());
            request.setPassword(mPasswordField.getValue());
            return new LoginLoader(getActivity(), request, getAuthOption());
        }

        @Override
        protected FragmentActivity getHostActivity() {
            return getActivity();
        }
    };

    @Override
    public String getScreenName() {
        return "Login";
    }
}
