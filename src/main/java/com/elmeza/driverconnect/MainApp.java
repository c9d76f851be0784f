/*
 * Application subclass that exposes itself through a static instance and acts as the process-wide
 * store for app state. onCreate first compares the stored app version and build environment with
 * SharedPreferences, and an environment switch wipes all preferences. It then starts the
 * analytics, image-loading, push and crash-reporting libraries and resets the launcher badge.
 * Store, modules, user and car location share one pattern: the getter deserializes JSON from
 * PrefHelper on first use and caches it in a field, and the setter updates the field and writes
 * the JSON back. The store logo works the same way, but it is kept in a private file instead of
 * preferences.
 */
package com.elmeza.driverconnect;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings.Secure;

import com.elmeza.driverconnect.constants.Defaults;
import com.elmeza.driverconnect.constants.Environment;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.DeviceInfo;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.domainobjects.legacy.CarLocation;
import com.elmeza.driverconnect.domainobjects.legacy.Module;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.domainobjects.legacy.ToolModule;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.services.DmeWebService;
import com.elmeza.driverconnect.utils.ImageLoaderHelper;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.utils.PrefHelper;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3VersionHelper;
import com.newrelic.agent.android.NewRelic;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.DefaultNotificationFactory;
import com.urbanairship.push.notifications.NotificationFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MainApp extends Application
{

	/**
	 * Assigned in both attachBaseContext and onCreate; it is null only before the Application is
	 * attached.
	 */
	private static MainApp sInstance;

	/**
	 * Lazy caches of persisted values. Null means not loaded, so while storage yields nothing
	 * usable each getter rereads preferences on every call.
	 */
	private StoreDetails mPreferredStore;
	private CarLocation mCarLocation;
	private Map<String, Module> mModules;
	/**
	 * Maps sub-module key to the name from the modules data; it is filled only by setModules, not
	 * when getModules loads from preferences.
	 */
	private Map<String, String> mModuleTitleMap;
	private User mUser;

	private GoogleApiClient mApiClient;
	/**
	 * These three flags are never persisted, so each starts false again in a new process.
	 */
	private boolean mIsAppClosing;
	private boolean mIsVersionCheckComplete;
	private boolean mIsModuleRefreshComplete;

	private Tracker mGoogleAnalyticsTracker;

	private Bitmap mStoreLogo;


	public static MainApp getInstance()
	{
		return sInstance;
	}

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// receivers may be created before onCreate and read the instance in their static fields
		sInstance = this;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// attachBaseContext already stored this same object, so this assignment changes nothing
		// but keeps onCreate self-contained.
		sInstance = this;

		//Check for version upgrades
		checkForVersionIncrease();

		// Init Environment
		initEnvironment();
		// Init Facebook SDK
		FacebookSdk.sdkInitialize(this);
		// Init Image Loader library
		initImageLoader();
		// Init Urban Airship library
		initUrbanAirship();
		// Init Google Analytics
		initGoogleAnalytics();
		// Init tutorial screen helper
		TutorialHelper.init();
		// Init NewRelic
		initCrashAnalytics();

		// Enable strict mode if not production
		if (!isProductionEnvironment())
		{
			enableStrictMode();
		}

		// Clear badge count
		setUnreadNotificationsCount(0);
	}

	// -----------------------------------------------
	// APP_INIT
	// -----------------------------------------------

	private void initEnvironment()
	{
		iM3Logger.i(getString(R.string.app_name), "<<--------------- Environment = " + BuildConfig.ENVIRONMENT.getName() + " --------------->>");

		// Runs after the environment name is logged; see checkForEnvironmentChange for the
		// clear-on-switch rule.
		checkForEnvironmentChange();
	}

	public static boolean isProductionEnvironment()
	{
		// BuildConfig.ENVIRONMENT is fixed at build time. The method is static so it also works
		// where no instance is at hand.
		return BuildConfig.ENVIRONMENT == Environment.PRODUCTION;
	}

	private void initCrashAnalytics()
	{
		NewRelic.withApplicationToken(getString(R.string.new_relic_app_token)).start(this);

		// Attaches the app name as the DC_APP attribute on crash-reporting data.
		NewRelic.setAttribute("DC_APP", getString(R.string.app_name));
	}

	private void enableStrictMode()
	{
		// Both policies detect everything but only log violations, so non-production builds keep
		// running when StrictMode fires.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
	}

	private void initImageLoader()
	{
		// NORM_PRIORITY - 2 is 5 - 2 = 3, so loader threads run below the default thread priority.
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(ImageLoaderHelper.getDefaultDisplayOptions()).threadPriority(Thread.NORM_PRIORITY - 2);

		ImageLoader.getInstance().init(configBuilder.build());
	}

	private void initUrbanAirship()
	{

		// Defaults come from the library's config file and are then overridden by string
		// resources; inProduction picks which key/secret pair the library uses.
		AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);

		options.gcmSender = getString(R.string.urbanairship_gcm_senderid);
		options.developmentAppKey = getString(R.string.urbanairship_development_key);
		options.developmentAppSecret = getString(R.string.urbanairship_development_secret);
		options.productionAppKey = getString(R.string.urbanairship_production_key);
		options.productionAppSecret = getString(R.string.urbanairship_production_secret);
		options.inProduction = isProductionEnvironment();

		// Don't enable push services if the key or secret for this environment is missing
		if ((isProductionEnvironment() && ("".equals(options.productionAppKey) || "".equals(options.productionAppSecret))) ||
		    (!isProductionEnvironment() && ("".equals(options.developmentAppKey) || "".equals(options.developmentAppSecret))))
		{
			// Returning here skips takeOff and every push-manager call below. Example: a
			// production build with an empty productionAppSecret returns even when the development
			// key and secret are filled.
			return;
		}

		// Wraps the default notification so every push shows the app's status icon, and on
		// Lollipop and later also sets the tint color.
		NotificationFactory notificationFactory = new DefaultNotificationFactory(this) {
			@Override
			public Notification createNotification(PushMessage pushMessage, int notificationId)
			{
				Notification notification = super.createNotification(pushMessage, notificationId);
				notification.icon = R.drawable.ic_stat_notify_default;
				notification.contentView.setImageViewResource(android.R.id.icon, R.drawable.ic_stat_notify_default);

				if (iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.LOLLIPOP))
				{
					notification.color = MainApp.this.getResources().getColor(R.color.dc_instance_tint);
				}

				return notification;
			}
		};
		// takeOff has to come before the UAirship.shared() calls that follow.
		UAirship.takeOff(this, options);

		UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
		// Registers the device's Settings.Secure ANDROID_ID as its push alias.
		UAirship.shared().getPushManager().setAlias(Secure.getString(getContentResolver(), Secure.ANDROID_ID));
		UAirship.shared().getPushManager().setNotificationFactory(notificationFactory);
	}

	/**
	 * Broadcasts the BADGE_COUNT_UPDATE intent with the count, this package and its launcher
	 * activity. Nothing is sent when no launcher activity of this package resolves. onCreate
	 * passes 0 to reset the badge.
	 */
	@SuppressLint("NewApi")
	public void setUnreadNotificationsCount(int count)
	{
		// Broadcast the badge count to the launcher
		String launcherClassName = getLauncherClassName();
		if (launcherClassName != null)
		{
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", count);
			intent.putExtra("badge_count_package_name", getPackageName());
			intent.putExtra("badge_count_class_name", launcherClassName);
			sendBroadcast(intent);
		}
	}

	private String getLauncherClassName()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Lists every MAIN/LAUNCHER activity on the device and returns the first whose package
		// matches this app, ignoring case, or null when none matches.
		List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfos)
		{
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			if (pkgName.equalsIgnoreCase(getPackageName()))
			{
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}

	private void initGoogleAnalytics()
	{
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		// Dry run off means hits are really sent.
		analytics.setDryRun(false);
		mGoogleAnalyticsTracker = analytics.newTracker(getString(R.string.google_analytics_id));
	}

	public Tracker getAnalyticsTracker()
	{
		// Null until initGoogleAnalytics has run in onCreate.
		return mGoogleAnalyticsTracker;
	}

	// -----------------------------------------------
	// VERSION_MGMT
	// -----------------------------------------------

	private void checkForVersionIncrease()
	{
		SharedPreferences prefs = PrefHelper.getSharedPreferences();

		// Compared with the stored appVersion, which is 0 when absent. Example: a fresh install
		// reads 0, and since 33100 > 0 onVersionIncrease(0, 33100) runs before 33100 is stored;
		// later launches read 33100 and skip it.
		int newVersion = 33100;
		int oldVersion = prefs.getInt("appVersion", 0);
		if (newVersion > oldVersion)
		{
			onVersionIncrease(oldVersion, newVersion);
		}

		// Written unconditionally, so a stored value that is equal or higher is also replaced by
		// 33100.
		prefs.edit().putInt("appVersion", newVersion).apply();
	}

	private void onVersionIncrease(int oldVersion, int newVersion)
	{
		iM3Logger.w("App upgraded from versionCode: " + oldVersion + " to versionCode: " + newVersion);

		// Covers fresh installs too, since old is 0 there. isLoggedInViaFacebook defaults to
		// false, so a fresh install gets CLASSIC.
		if (oldVersion < 29)
		{
			boolean isLoggedInViaFacebook = PrefHelper.getSharedPreferences().getBoolean("isLoggedInViaFacebook", false);
			if (isLoggedInViaFacebook)
			{
				SessionManager.getInstance().setLoginType(AuthenticationOption.FACEBOOK);
			}
			else
			{
				SessionManager.getInstance().setLoginType(AuthenticationOption.CLASSIC);
			}
		}
	}

	// -----------------------------------------------
	// ENVIRONMENT_MGMT
	// -----------------------------------------------

	private void checkForEnvironmentChange()
	{
		SharedPreferences prefs = PrefHelper.getSharedPreferences();

		// A missing key defaults to PRODUCTION. On a first run, a production build sees no change,
		// while any other environment calls onEnvironmentChange and clears preferences.
		Environment prevEnv = Environment.fromString(prefs.getString("appEnvironment", Environment.PRODUCTION.getName()));
		Environment currEnv = BuildConfig.ENVIRONMENT;

		if (prevEnv != currEnv)
		{
			onEnvironmentChange(prevEnv, currEnv);
		}

		// Written after any clear, so the new environment name survives clearAppData.
		prefs.edit().putString("appEnvironment", currEnv.getName()).apply();
	}

	private void onEnvironmentChange(Environment prevEnv, Environment currEnv)
	{
		iM3Logger.w("App environment changed from " + prevEnv + " to " + currEnv + ", clearing cached app data...");

		clearAppData();
	}

	private void clearAppData()
	{

		// Clears every key in PrefHelper's shared preferences; the cached user and car location
		// fields are not reset here.
		PrefHelper.getSharedPreferences().edit().clear().apply();

		// Does nothing in single-store mode, so the preferred store and logo stay. Otherwise it
		// also clears geofences and deletes the logo file.
		clearPreferredStore();

		// Resets mModules and persists the null map; mModuleTitleMap keeps its old contents
		// because it is rebuilt only for a non-null argument.
		setModules(null);

	}

	// -----------------------------------------------

	public boolean isInitialized()
	{
		// True only when a device id, a non-empty module map and a password complexity are all
		// stored; getModules may parse JSON on this first call.
		return getRegisteredDeviceId() != null && getModules() != null && !getModules().isEmpty() && getPasswordComplexity() != null;
	}

	public String getRegisteredDeviceId()
	{
		return PrefHelper.getString("deviceId");
	}

	public void setDeviceId(String deviceId)
	{
		PrefHelper.putString("deviceId", deviceId);
	}

	public String getAccountId()
	{
		// getCurrentUser loads mUser from preferences when needed, so mUser can be read directly
		// once the check passes.
		return (getCurrentUser() != null) ? mUser.getAccountId() : null;
	}

	public String getAppId()
	{
		return getResources().getString(R.string.app_id);
	}

	public String getPreferredStoreId()
	{
		return (getPreferredStore() != null) ? getPreferredStore().getId() : null;
	}

	public StoreDetails getPreferredStore()
	{
		if (mPreferredStore == null)
		{
			String json = PrefHelper.getString("preferredStore");
			mPreferredStore = JsonHelper.deserialize(json, StoreDetails.class);
		}

		return mPreferredStore;
	}

	public void setPreferredStore(StoreDetails store)
	{
		mPreferredStore = store;
		// Geofences are replaced only when the store's list differs from what the tracker holds,
		// but refreshGeofences runs for every non-null store. A null store clears the tracker. The
		// store is persisted afterwards in either case.
		GeofenceTracker tracker = new GeofenceTracker();
		if (store != null)
		{
			if (tracker.areGeofencesModified(store.getGeofences()))
			{
				tracker.updateGeofences(store.getGeofences());
			}
			// Reestablish geofences
			GeofenceTracker.refreshGeofences(MainApp.this);
		}
		else
		{
			tracker.clear();
		}

		String json = JsonHelper.serialize(mPreferredStore);

		PrefHelper.putString("preferredStore", json);
	}

	public void clearPreferredStore()
	{
		// Can't clear preferred store when app is in single store mode
		if (!isSingleStoreMode())
		{
			setPreferredStore(null);
			clearStoreLogo();
		}
	}

	public boolean isPreferredStoreSet()
	{
		return getPreferredStoreId() != null;
	}

	public String getPasswordComplexity()
	{
		return PrefHelper.getString("passwordComplexity");
	}

	public void setPasswordComplexity(String complexity)
	{
		PrefHelper.putString("passwordComplexity", complexity);
	}

	public Module getMainModule()
	{
		// Main and Tools are looked up by these fixed keys in the persisted module map.
		return (getModules() != null) ? getModules().get("Main") : null;
	}

	public Module getToolsModule()
	{
		return (getModules() != null) ? getModules().get("Tools") : null;
	}

	public Map<String, Module> getModules()
	{
		if (mModules == null)
		{
			String json = PrefHelper.getString("appModules");

			// The TypeToken keeps the generic Map type, so Gson builds Module values instead of
			// plain maps.
			Type type = new TypeToken<Map<String, Module>>() {}.getType();
			Gson gson = new Gson();
			mModules = gson.fromJson(json, type);
		}

		return mModules;
	}

	public void setModules(Map<String, Module> modules)
	{
		mModules = modules;

		String json = JsonHelper.serialize(modules);
		PrefHelper.putString("appModules", json);

		// Build quick module title lookup
		if (modules != null)
		{
			// Built fresh on each call. When a sub-module key appears in several modules, the name
			// seen last in values() order wins.
			mModuleTitleMap = new HashMap<>();
			for (Module module : modules.values())
			{
				for (SubModule sub : module.getSubModules())
				{
					// Quick sub module title lookup
					mModuleTitleMap.put(sub.getKey(), sub.getName());
				}
			}
		}
	}

	public String getModuleTitle(String moduleKey)
	{
		// Three-step lookup. A Spanish locale uses bundled strings from getLocaleModuleTitle, with
		// no further fallback when that returns null. Otherwise the name from mModuleTitleMap is
		// used, and failing that the resource id from Defaults.MODULE_TITLE_MAP.
		String title = null;

		if (MiscUtils.isLocale("es"))
		{
			title = getLocaleModuleTitle(moduleKey);
		}
		else if ((mModuleTitleMap != null && mModuleTitleMap.get(moduleKey) != null))
		{
			title = mModuleTitleMap.get(moduleKey);
		}
		else
		{
			title = getString(Defaults.MODULE_TITLE_MAP.get(moduleKey));
		}

		return title;
	}

	private String getLocaleModuleTitle(String moduleKey)
	{
		// Maps the known SubModule and ToolModule keys to string resources and returns null for
		// any other key.
		String title = null;

		if (SubModule.APPOINTMENT.equals(moduleKey))
		{
			title = getString(R.string.menu_item_appointment);
		}
		else if (SubModule.CONTACT.equals(moduleKey))
		{
			title = getString(R.string.menu_item_contact);
		}
		else if (SubModule.LOCATION.equals(moduleKey))
		{
			title = getString(R.string.menu_item_location);
		}
		else if (SubModule.MESSAGES.equals(moduleKey))
		{
			title = getString(R.string.menu_item_messages);
		}
		else if (SubModule.MY_ACCOUNT.equals(moduleKey))
		{
			title = getString(R.string.menu_item_my_account);
		}
		else if (SubModule.MY_CARS.equals(moduleKey))
		{
			title = getString(R.string.menu_item_my_cars);
		}
		else if (SubModule.PARTS_SERVICE.equals(moduleKey))
		{
			title = getString(R.string.menu_item_parts_service);
		}
		else if (SubModule.PRIVACY_POLICY.equals(moduleKey))
		{
			title = getString(R.string.menu_item_tools_privacy_policy);
		}
		else if (SubModule.SPECIAL_OFFERS.equals(moduleKey))
		{
			title = getString(R.string.menu_item_special_offers);
		}
		else if (SubModule.TOOLS.equals(moduleKey))
		{
			title = getString(R.string.menu_item_tools);
		}
		else if (SubModule.SHOWROOM.equals(moduleKey))
		{
			title = getString(R.string.menu_item_showroom);
		}
		else if (ToolModule.FLASHLIGHT.equals(moduleKey))
		{
			title = getString(R.string.tools_flashlight_title);
		}
		else if (ToolModule.FIND_CAR.equals(moduleKey))
		{
			title = getString(R.string.tools_find_car_title);
		}
		else if (ToolModule.LOAN_CALCULATOR.equals(moduleKey))
		{
			title = getString(R.string.tools_loan_calculator_title);
		}
		else if (ToolModule.PARKING_METER.equals(moduleKey))
		{
			title = getString(R.string.parking_meter_title);
		}
		return title;
	}

	public User getCurrentUser()
	{
		if (mUser == null)
		{
			String json = PrefHelper.getString("user");
			mUser = JsonHelper.deserialize(json, User.class);
		}

		return mUser;
	}

	public void setUser(User user)
	{
		// Passing null makes isLoggedIn false and persists that state.
		mUser = user;

		String json = JsonHelper.serialize(mUser);
		PrefHelper.putString("user", json);
	}

	public boolean isLoggedIn()
	{
		return getCurrentUser() != null;
	}

	public boolean isSingleStoreMode()
	{
		// The storeId resource is fixed per build; a non-empty value means single-store mode,
		// which blocks clearPreferredStore.
		return getResources().getString(R.string.storeId).length() > 0;
	}

	public CarLocation getCarLocation()
	{
		if (mCarLocation == null)
		{
			String json = PrefHelper.getString("carLocation");
			mCarLocation = JsonHelper.deserialize(json, CarLocation.class);
		}

		return mCarLocation;
	}

	public void setCarLocation(CarLocation location)
	{
		mCarLocation = location;

		String json = JsonHelper.serialize(mCarLocation);

		PrefHelper.putString("carLocation", json);
	}

	public boolean isAppClosing()
	{
		return mIsAppClosing;
	}

	public void setAppClosing(boolean isAppClosing)
	{
		mIsAppClosing = isAppClosing;
	}

	public boolean isVersionCheckComplete()
	{
		return mIsVersionCheckComplete;
	}

	public void setVersionCheckComplete(boolean isVersionCheckComplete)
	{
		mIsVersionCheckComplete = isVersionCheckComplete;
	}

	public boolean isModuleRefreshComplete()
	{
		return mIsModuleRefreshComplete;
	}

	public void setModuleRefreshComplete(boolean isModuleRefreshComplete)
	{
		mIsModuleRefreshComplete = isModuleRefreshComplete;
	}

	/**
	 * Dropping the cached bitmap makes getStoreLogo read storage again. The result is
	 * deleteFile's, which is false when no file existed.
	 */
	public boolean clearStoreLogo()
	{
		// Remove Bitmap from memory
		mStoreLogo = null;

		return deleteFile("store_logo");
	}

	public void setStoreLogo(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			try
			{
				FileOutputStream fos = openFileOutput("store_logo", MODE_PRIVATE);
				// PNG is lossless, so compress ignores the quality value of 100. The bitmap is
				// cached only after the write succeeds; on an exception the cache is left
				// unchanged.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();

				mStoreLogo = bitmap;
			}
			catch (Exception e)
			{
				iM3Logger.e(e);
			}
		}
	}

	public Bitmap getStoreLogo()
	{
		if (mStoreLogo == null)
		{
			try
			{
				// When there is no file yet or reading fails, the bundled logo drawable is decoded
				// and cached, so the file is not tried again until clearStoreLogo or setStoreLogo
				// runs.
				FileInputStream fis = openFileInput("store_logo");
				mStoreLogo = BitmapFactoryInstrumentation.decodeStream(fis);
				fis.close();
			}
			catch (Exception e)
			{
				mStoreLogo = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.logo);
				iM3Logger.w(e);
			}
		}

		return mStoreLogo;
	}

	public GoogleApiClient getApiClient()
	{
		if (mApiClient == null)
		{
			// Built once with the App Indexing and Location APIs; build() does not connect the
			// client.
			mApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).addApi(LocationServices.API).build();
		}

		return mApiClient;
	}

	public boolean displayRecalls()
	{
		return PrefHelper.getBoolean("displayRecalls", true);
	}

	public boolean showPoweredByFooter()
	{
		return PrefHelper.getBoolean("showPoweredByFooter", false);
	}

	public void startDeviceUpdateService(String senderId)
	{
		// The sender id goes into the serial number field. The account id is null when no user is
		// stored. DmeWebService receives the info under ACTION_DEVICE_UPDATE.
		DeviceInfo info = new DeviceInfo();
		info.setSerialNumber(senderId);
		info.setAccount(getAccountId());

		Intent startIntent = new Intent(MainApp.this, DmeWebService.class);
		startIntent.setAction(DmeWebService.ACTION_DEVICE_UPDATE);
		startIntent.putExtra("deviceInfo", info);

		startService(startIntent);
	}
}
