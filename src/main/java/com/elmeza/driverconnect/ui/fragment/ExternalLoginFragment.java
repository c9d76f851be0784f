/*
 * Base screen for logging in through an external provider. It inflates a shared layout and fills
 * the logo and message from resource IDs that each subclass supplies. Taps on the login button go
 * to the subclass's onLoginClick, but only after APP reports that it is initialized; otherwise a
 * long toast explains the error.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.driverconnect.R;

public abstract class ExternalLoginFragment extends BaseFragment implements View.OnClickListener
{
    private Button mBtnLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout must contain btn_login, logo and message, because each lookup below is
        // dereferenced without a null check.
        View view = inflater.inflate(R.layout.external_login_fragment, container, false);

        mBtnLogin = (Button) view.findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);

        ImageView logo = (ImageView) view.findViewById(R.id.logo);
        logo.setImageResource(getLogoResId());

        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(getMessageResId());

        return view;
    }

    @Override
    public void onClick(View v)
    {
        // The initialization check runs before the view is identified, so any click while
        // uninitialized shows the toast and is not forwarded.
        if (!APP.isInitialized())
        {
            showToast(R.string.error_app_not_initialized, Toast.LENGTH_LONG);
        }
        else
        {
            if (v == mBtnLogin)
            {
                onLoginClick();
            }
        }
    }

    @DrawableRes
    protected abstract int getLogoResId();

    @StringRes
    protected abstract int getMessageResId();

    /**
     * This runs only for the login button, and only once APP is initialized.
     */
    protected abstract void onLoginClick();
}
