package com.selbetia.toolkit;

public final class R {

    public static final class attr {
        public static final int content = 2130772265;
        public static final int handle = 2130772266;
        public static final int orientation = 2130772267;
        public static final int bottomOffset = 2130772268;
        public static final int topOffset = 2130772269;
        public static final int allowSingleTap = 2130772270;
        public static final int animateOnClick = 2130772271;
        public static final int keypadStyle = 2130772272;
        public static final int buttonSpacing = 2130772273;
        public static final int buttonTextStyle = 2130772274;
        public static final int buttonBackground = 2130772275;
        public static final int leftButtonText = 2130772276;
        public static final int leftButtonImage = 2130772277;
        public static final int leftButtonTextStyle = 2130772278;
        public static final int leftButtonImageTint = 2130772279;
        public static final int leftButtonBackground = 2130772280;
        public static final int leftButtonEnabled = 2130772281;
        public static final int rightButtonText = 2130772282;
        public static final int rightButtonImage = 2130772283;
        public static final int rightButtonTextStyle = 2130772284;
        public static final int rightButtonImageTint = 2130772285;
        public static final int rightButtonBackground = 2130772286;
        public static final int rightButtonEnabled = 2130772287;
        public static final int invertNumbers = 2130772288;
        public static final int outputView = 2130772289;
        public static final int outputFormat = 2130772290;
        public static final int decimalPlaces = 2130772291;
        public static final int showCommas = 2130772292;
        public static final int zeroPlaceholder = 2130772293;
        public static final int maximumValue = 2130772294;
        public static final int font = 2130772295;
        public static final int drawableTint = 2130772296;
    }

    public static final class styleable {
        public static final int[] iM3DrawerView = {2130772265, 2130772266, 2130772267, 2130772268, 2130772269, 2130772270, 2130772271};
        public static final int[] iM3Keypad = {2130772272, 2130772273, 2130772274, 2130772275, 2130772276, 2130772277, 2130772278, 2130772279, 2130772280, 2130772281, 2130772282, 2130772283, 2130772284, 2130772285, 2130772286, 2130772287, 2130772288, 2130772289, 2130772290, 2130772291, 2130772292, 2130772293, 2130772294};
        public static final int[] iM3TextView = {2130772295, 2130772296};
        public static final int iM3DrawerView_content = 0;
        public static final int iM3DrawerView_handle = 1;
        public static final int iM3DrawerView_orientation = 2;
        public static final int iM3DrawerView_bottomOffset = 3;
        public static final int iM3DrawerView_topOffset = 4;
        public static final int iM3DrawerView_allowSingleTap = 5;
        public static final int iM3DrawerView_animateOnClick = 6;
        public static final int iM3Keypad_keypadStyle = 0;
        public static final int iM3Keypad_buttonSpacing = 1;
        public static final int iM3Keypad_buttonTextStyle = 2;
        public static final int iM3Keypad_buttonBackground = 3;
        public static final int iM3Keypad_leftButtonText = 4;
        public static final int iM3Keypad_leftButtonImage = 5;
        public static final int iM3Keypad_leftButtonTextStyle = 6;
        public static final int iM3Keypad_leftButtonImageTint = 7;
        public static final int iM3Keypad_leftButtonBackground = 8;
        public static final int iM3Keypad_leftButtonEnabled = 9;
        public static final int iM3Keypad_rightButtonText = 10;
        public static final int iM3Keypad_rightButtonImage = 11;
        public static final int iM3Keypad_rightButtonTextStyle = 12;
        public static final int iM3Keypad_rightButtonImageTint = 13;
        public static final int iM3Keypad_rightButtonBackground = 14;
        public static final int iM3Keypad_rightButtonEnabled = 15;
        public static final int iM3Keypad_invertNumbers = 16;
        public static final int iM3Keypad_outputView = 17;
        public static final int iM3Keypad_outputFormat = 18;
        public static final int iM3Keypad_decimalPlaces = 19;
        public static final int iM3Keypad_showCommas = 20;
        public static final int iM3Keypad_zeroPlaceholder = 21;
        public static final int iM3Keypad_maximumValue = 22;
        public static final int iM3TextView_font = 0;
        public static final int iM3TextView_drawableTint = 1;
    }

    public static final class layout {
        public static final int keypad = 2130903127;
    }

    public static final class id {
        public static final int keypad_row_1 = 2131689722;
        public static final int keypad_row_2 = 2131689723;
        public static final int keypad_row_3 = 2131689724;
        public static final int keypad_btn_left = 2131689725;
        public static final int keypad_img_btn_left = 2131689726;
        public static final int keypad_btn_0 = 2131689727;
        public static final int keypad_btn_right = 2131689728;
        public static final int keypad_img_btn_right = 2131689729;
        public static final int horizontal = 2131689534;
        public static final int vertical = 2131689535;
    }
}
