package com.elmeza.driverconnect;

import com.elmeza.driverconnect.constants.AppType;
import com.elmeza.driverconnect.constants.Environment;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.elmeza.driverconnect.sampledealer";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "DCGeneric";
    public static final int VERSION_CODE = 33100;
    public static final String VERSION_NAME = "3.3.1";
    public static final boolean ENABLE_API_FILE_LOGGING = false;
    public static final boolean ENABLE_APP_INDEXING = false;
    public static final boolean ENABLE_GEOFENCING = true;
    public static final boolean ENABLE_NEW_RELIC = true;
    public static final String BUILD_DATE = "06/09/16 12:41";
    public static final String GIT_COMMIT_HASH = "97c00e0";
    public static final Environment ENVIRONMENT = Environment.PRODUCTION;
    public static final AppType APP_TYPE = AppType.DRIVER_CONNECT;
    public static final String TEST_ACCOUNT_EMAIL = null;
    public static final String TEST_ACCOUNT_PASSWORD = null;
}
