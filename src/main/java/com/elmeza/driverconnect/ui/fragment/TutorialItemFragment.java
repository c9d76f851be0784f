/*
 * Shows one tutorial page: header and footer text, main image and footer icon taken from a
 * TutorialItem in the arguments, plus a module title. For MY_ACCOUNT it reveals the option buttons
 * panel. For any other item it tints the image background and shows the title. Its three buttons
 * share one click listener, which the host must supply through setTutorialButtonClickListener
 * before the view is created.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.TutorialItem;

public class TutorialItemFragment extends BaseFragment {

    private static final String TUTORIAL_ITEM_KEY = "tutorialItemKey";
    private static final String IMAGE_TITLE_KEY = "tutorialModuleTitleKey";

    private TutorialItem mItem;

    private String mTitle;

    private ImageView mTutorialImage;

    private TextView mTutorialImageTitle;

    private View.OnClickListener mTutorialButtonClickListener;

    private Button mBtnLogin, mBtnRegister, mBtnSkipLogin;

    public static TutorialItemFragment newInstance(TutorialItem item,  String moduleTitle) {
        Bundle args = new Bundle();
        args.putSerializable(TUTORIAL_ITEM_KEY, item);
        args.putString(IMAGE_TITLE_KEY, moduleTitle);
        TutorialItemFragment fragment = new TutorialItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Item and title are read from the arguments set by newInstance on every view creation, so
        // they survive recreation.
        mItem = (TutorialItem) getArguments().getSerializable(TUTORIAL_ITEM_KEY);
        mTitle = getArguments().getString(IMAGE_TITLE_KEY);

        View view = inflater.inflate(R.layout.tutorial_item_fragment, container, false);

        init(view);

        return view;
    }

    private void init(View view) {

        mBtnLogin = (Button) view.findViewById(R.id.btn_left);
        mBtnRegister = (Button) view.findViewById(R.id.btn_right);
        mBtnSkipLogin = (Button) view.findViewById(R.id.btn_bottom);

        mTutorialImage = (ImageView) view.findViewById(R.id.image);
        mTutorialImageTitle = (TextView) view.findViewById(R.id.image_title);

        // The listener field is read only here. Setting it after onCreateView does not reach these
        // buttons, and a null value leaves them without a click handler.
        mBtnLogin.setOnClickListener(mTutorialButtonClickListener);

        mBtnRegister.setOnClickListener(mTutorialButtonClickListener);

        mBtnSkipLogin.setOnClickListener(mTutorialButtonClickListener);

        ((TextView)view.findViewById(R.id.header_text)).setText(mItem.getHeaderTextResId());

        ((TextView)view.findViewById(R.id.footer_text)).setText(mItem.getFooterTextResId());

        mTutorialImage.setImageResource(mItem.getMainImageResId());

        ((ImageView)view.findViewById(R.id.tutorial_footer_icon)).setImageResource(mItem.getIconResId());

        // Enum identity is enough for this check. MY_ACCOUNT skips the tinted background and the
        // title text, so its image title keeps whatever the layout defines.
        if (mItem == TutorialItem.MY_ACCOUNT) {
            showTutorialExitOptions(view);
        } else {
            prepareTutorialImage();
        }

    }

    private void prepareTutorialImage() {
        Drawable tutorialBackground = getResources().getDrawable(R.drawable.tutorial_background_screen);
        // SRC_ATOP draws the tint color only over the drawable's visible pixels, so its shape is
        // kept.
        tutorialBackground.setColorFilter(getResources().getColor(R.color.dc_instance_tint), PorterDuff.Mode.SRC_ATOP);

        // setBackground exists from API 16; earlier versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.JELLY_BEAN) {
            mTutorialImage.setBackground(tutorialBackground);
        } else {
            mTutorialImage.setBackgroundDrawable(tutorialBackground);
        }
        mTutorialImageTitle.setText(mTitle);
    }

    public void setTutorialButtonClickListener(View.OnClickListener tutorialButtonClickListener) {
        mTutorialButtonClickListener = tutorialButtonClickListener;
    }

    private void showTutorialExitOptions(View view) {
        view.findViewById(R.id.option_buttons_panel).setVisibility(View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        // Uses mItem, which is set only in onCreateView. For example, MY_ACCOUNT gives "Tutorial -
        // MY_ACCOUNT".
        return "Tutorial - " + mItem.name();
    }
}
