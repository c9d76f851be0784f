/*
 * Shows the forgot-password layout under the login title, with an up button in the action bar. All
 * of the screen's content comes from the layout.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.elmeza.driverconnect.R;

public class ForgotPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        setActionBarTitle(getString(R.string.login_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
