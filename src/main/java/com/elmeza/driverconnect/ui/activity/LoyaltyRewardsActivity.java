/*
 * Lists the signed-in account's loyalty accounts and opens LoyaltyDetailsActivity for the one
 * tapped. onCreate either sends a logged-out user to the login instructions or starts
 * LoadLoyaltyTask. That task's result decides between showing the list, sending the user to the
 * add-car instructions, or showing the error text. Each redirect starts
 * SpecialInstructionsActivity and finishes this screen, so back does not return to it.
 */
package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.LoyaltyAccount;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.AccountLoyaltyResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.AccountLoyaltyAdapter;
import com.elmeza.driverconnect.ui.ListItem;
import com.elmeza.driverconnect.ui.fragment.SpecialInstructionsFragment;

/**
 * Loyalty Rewards (side menu): the account's loyalty accounts, each opening its details. Without
 * a login or without loyalty accounts it shows instead how to join.
 */
public class LoyaltyRewardsActivity extends ListActivity implements AnalyticsTracking {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_activity);
        setActionBarTitle(APP.getModuleTitle(SubModule.LOYALTY_REWARDS));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!APP.isLoggedIn()) {
            showInstructions(SpecialInstructionsFragment.InstructionType.LOGIN);
        } else {
            new LoadLoyaltyTask().execute(true);
        }
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items are ListItem wrappers; a tap opens details only when the wrapped data is a
        // LoyaltyAccount, and any other item does nothing.
        Object data = ((ListItem) getListAdapter().getItem(position)).getData();
        if (data instanceof LoyaltyAccount) {
            Intent intent = new Intent(this, LoyaltyDetailsActivity.class);
            // The details screen receives only the customer id and not the account object.
            intent.putExtra("customerId", ((LoyaltyAccount) data).getCustomerId());
            startActivity(intent);
        }
    }

    private void showInstructions(SpecialInstructionsFragment.InstructionType type) {
        Intent intent = new Intent(this, SpecialInstructionsActivity.class);
        // The enum travels as its ordinal, so reordering InstructionType's constants changes which
        // instruction a passed number names.
        intent.putExtra("specialInstructionType", type.ordinal());
        intent.putExtra("isFromLoyaltyRewards", true);
        startActivity(intent);
        finish();
    }

    private class LoadLoyaltyTask extends BaseAsyncTask<Void, Void, AccountLoyaltyResponse> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected AccountLoyaltyResponse doInBackground(Void... params) {
            return WebServices.getLoyaltySummary();
        }

        @Override
        protected void onPostExecute(AccountLoyaltyResponse response) {
            // The task can finish after the activity has started finishing, for example after the
            // user pressed back; the result is then dropped instead of touching the list.
            if (isFinishing()) {
                return;
            }

            // The list is shown only for a successful reply that has loyalty data; a failed reply
            // falls to the last branch and shows the server's error text.
            if (response.isSuccessful() && response.hasLoyaltyData()) {
                setListAdapter(new AccountLoyaltyAdapter(LoyaltyRewardsActivity.this, response.getOrganizations()));
                showList();
            } else if (response.isSuccessful()) {
                // No loyalty account yet: loyalty points are earned with a registered car
                showInstructions(SpecialInstructionsFragment.InstructionType.ADD_CAR);
            } else {
                // getErrorMessage supplies the text when the request failed, so the list area
                // shows why nothing loaded.
                showEmptyText(response.getErrorMessage());
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Loyalty Rewards";
    }
}
