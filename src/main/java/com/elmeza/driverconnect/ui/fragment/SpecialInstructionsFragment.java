/*
 * Shows a tutorial-style prompt that asks the user either to log in or create an account, or to
 * add a car, depending on the InstructionType given to newInstance. The type travels through the
 * arguments as an ordinal and the flow flag as a boolean, and onCreateView decodes both before
 * init sets up the shared tutorial layout. Login and create-account both open ModalLoginActivity
 * with the module to show afterwards. Add-car opens CarRegistrationActivity.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.TutorialItem;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.ui.activity.CarRegistrationActivity;
import com.elmeza.driverconnect.ui.activity.ModalLoginActivity;
import com.elmeza.driverconnect.utils.ActivityHelper;

// Representative of the tutorial layout.  Used to guide users with registering and adding a car
public class SpecialInstructionsFragment extends BaseFragment
    implements View.OnClickListener
{
    /**
     * Stored in arguments by ordinal, so reordering these constants changes the meaning of saved
     * arguments.
     */
    public enum InstructionType
    {
        LOGIN, ADD_CAR
    }

    private static final String KEY_INSTRUCTION_TYPE = "instructionType";
    private static final String KEY_FROM_LOYALTY_REWARDS_FLOW = "isFromLoyaltyRewardsFlow";

    private Button mBtnLogin;
    private Button mBtnCreateAccount;
    private Button mBtnAddCar;
    private InstructionType mInstructionType;
    /**
     * Applies only when the argument branch in onCreateView is skipped.
     */
    private boolean mFromLoyaltyRewardsFlow = true;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, which is why
     * state goes through arguments.
     */
    public SpecialInstructionsFragment(){}

    public static SpecialInstructionsFragment newInstance(InstructionType instruction, boolean launchedFromLoyaltyRewarsFlow)
    {
        Bundle args = new Bundle();
        args.putInt(KEY_INSTRUCTION_TYPE, instruction.ordinal());
        args.putBoolean(KEY_FROM_LOYALTY_REWARDS_FLOW, launchedFromLoyaltyRewarsFlow);
        SpecialInstructionsFragment instance = new SpecialInstructionsFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A missing key reads as 0, which is LOGIN. newInstance never stores -1, so its arguments
        // always pass this check.
        if (getArguments().getInt(KEY_INSTRUCTION_TYPE) != -1)
        {
            mInstructionType = InstructionType.values()[getArguments().getInt(KEY_INSTRUCTION_TYPE)];
            mFromLoyaltyRewardsFlow = getArguments().getBoolean(KEY_FROM_LOYALTY_REWARDS_FLOW);
        }

        View view = inflater.inflate(R.layout.tutorial_item_content, container, false);

        init(view);

        return view;
    }

    private void init(View view)
    {
        // The layout's single bottom button is swapped for the three-button panel.
        view.findViewById(R.id.btn_bottom).setVisibility(View.GONE);
        view.findViewById(R.id.option_buttons_panel).setVisibility(View.VISIBLE);
        mBtnLogin = (Button) view.findViewById(R.id.btn_left);
        mBtnCreateAccount = (Button) view.findViewById(R.id.btn_right);
        mBtnAddCar = (Button) view.findViewById(R.id.btn_center);

        TextView headerText = (TextView) view.findViewById(R.id.header_text);
        // Header, image and icon come from the MY_ACCOUNT tutorial item, whatever the instruction
        // type.
        headerText.setText(TutorialItem.MY_ACCOUNT.getHeaderTextResId());
        mBtnAddCar.setText(R.string.account_loyalty_add_vehicle);

        mBtnLogin.setOnClickListener(this);
        mBtnCreateAccount.setOnClickListener(this);
        mBtnAddCar.setOnClickListener(this);

        mBtnAddCar.setText(R.string.account_loyalty_add_vehicle);
        mBtnCreateAccount.setText(R.string.login_create_account);

        ((ImageView) view.findViewById(R.id.image)).setImageResource(TutorialItem.MY_ACCOUNT.getMainImageResId());
        ((ImageView) view.findViewById(R.id.tutorial_footer_icon)).setImageResource(TutorialItem.MY_ACCOUNT.getIconResId());

        TextView footerText = (TextView)view.findViewById(R.id.footer_text);

        // ADD_CAR hides both account buttons and shows only the add-car button. LOGIN keeps the
        // layout's default visibility, and only its footer text is set.
        if (mInstructionType == InstructionType.ADD_CAR)
        {
            if (mFromLoyaltyRewardsFlow)
            {
                footerText.setText(R.string.account_loyalty_instructions_add_car);
            }
            else
            {
                footerText.setText(R.string.my_cars_no_cars_prompt);
            }

            mBtnLogin.setVisibility(View.GONE);
            mBtnCreateAccount.setVisibility(View.GONE);
            mBtnAddCar.setVisibility(View.VISIBLE);
        }
        else
        {
            footerText.setText(R.string.account_loyalty_instructions_login);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Both buttons open the same login screen. The extra decides which module shows after
        // login: loyalty rewards inside that flow, my cars outside it.
        if (view == mBtnLogin || view == mBtnCreateAccount)
        {
            Intent intent = new Intent(getActivity(), ModalLoginActivity.class);

            if (mFromLoyaltyRewardsFlow)
                intent.putExtra("moduleToDisplay", SubModule.LOYALTY_REWARDS);
            else
                intent.putExtra("moduleToDisplay", SubModule.MY_CARS);

            startActivity(intent);
        }
        else if (view == mBtnAddCar)
        {
            Intent intent = new Intent(getActivity(), CarRegistrationActivity.class);
            // Uses the base class overload that takes a transition.
            startActivity(intent, ActivityHelper.ActivityTransition.DEFAULT);
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
