// Stand-in for Urban Airship's AirshipConfigOptions (the SDK is not served by any registry): the
// app's push keys and secrets for the development and production environments. This app keeps
// them in string resources and sets every field, so loadDefaultOptions starts from empty values.
package com.urbanairship;

import android.content.Context;
import android.text.TextUtils;

public class AirshipConfigOptions {
    public String gcmSender;
    public String developmentAppKey;
    public String developmentAppSecret;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean inProduction;

    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        return new AirshipConfigOptions();
    }

    public String getAppKey() {
        return inProduction ? productionAppKey : developmentAppKey;
    }

    public String getAppSecret() {
        return inProduction ? productionAppSecret : developmentAppSecret;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(getAppKey()) && !TextUtils.isEmpty(getAppSecret());
    }
}
