/*
 * Shows a SpecialInstructionsFragment for an instruction type that arrives as an enum ordinal in
 * the intent. A cancel text button acts like back. Leaving by either route always finishes with
 * RESULT_OK.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.ui.fragment.SpecialInstructionsFragment;

public class SpecialInstructionsActivity extends BaseActivity {
    private TextView mBtnCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_instructions_activity);

        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A missing extra means LOGIN. Any ordinal at or past values().length also falls back to
        // LOGIN, so an index one past the last value still opens the login instructions.
        int index = getIntent().getIntExtra("specialInstructionType", SpecialInstructionsFragment.InstructionType.LOGIN.ordinal());
        if (index >= SpecialInstructionsFragment.InstructionType.values().length){
            index = SpecialInstructionsFragment.InstructionType.LOGIN.ordinal();
        }

        // "isFromLoyaltyRewards" defaults to true when the extra is absent.
        SpecialInstructionsFragment frag =
                SpecialInstructionsFragment.newInstance(SpecialInstructionsFragment.InstructionType.values()[index], getIntent().getBooleanExtra("isFromLoyaltyRewards", true));

        getSupportFragmentManager().beginTransaction().replace(R.id.loyalty_instructions_fragment, frag)
                .commit();
    }

    @Override
    public void onBackPressed() {
        this.setResult(RESULT_OK);
        finish();
    }
}
