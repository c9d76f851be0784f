/*
 * Shows a single message: the Message parcelable from the "message" extra is handed to the
 * MessageDetailsFragment declared in the layout, under an action bar with an up button.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.elmeza.driverconnect.ui.fragment.MessageDetailsFragment;

public class MessageDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_details_activity);
        setActionBarTitle(getString(R.string.messages_detail));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Message message = getIntent().getParcelableExtra("message");
        // Looked up rather than created, since setContentView already inflated it.
        MessageDetailsFragment fragment = (MessageDetailsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.message_details_fragment);
        fragment.show(message);
    }
}
