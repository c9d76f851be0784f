/*
 * Lazily created singleton that tracks privacy-policy state. Policy text, per-page link options
 * and the acceptance flag persist in preferences, but whether the screen was shown in this process
 * lives only in a field. loadSettings fetches settings and account info through WebServices on the
 * calling thread and stores them. shouldShowPrivacyPolicy reads the display time that
 * showPrivacyPolicyScreen records. getInstance is not synchronized.
 */
package com.elmeza.driverconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.elmeza.driverconnect.domainobjects.legacy.PageOption;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.network.legacy.PrivacyAccountInfoResponse;
import com.elmeza.driverconnect.network.legacy.PrivacySettingsResponse;
import com.elmeza.driverconnect.ui.activity.PrivacyPolicyActivity;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.elmeza.driverconnect.utils.PrefHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class PrivacyPolicyManager
{

    private static PrivacyPolicyManager sInstance;

    /**
     * False in each new process.
     */
    private boolean mShowedPrivacyPolicyInSession;
    private List<PageOption> mPageOptions;

    private PrivacyPolicyManager()
    {
    }

    public static PrivacyPolicyManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new PrivacyPolicyManager();
        }

        return sInstance;
    }

    public void loadSettings()
    {
        // Both web calls run synchronously on the caller's thread, and their values are stored as
        // returned.
        PrivacySettingsResponse settingsResponse = WebServices.getPrivacySettings();

        setPrivacyPolicy(settingsResponse.getPrivacyText());
        setPageOptions(settingsResponse.getPageOptions());

        PrivacyAccountInfoResponse accountInfoResponse = WebServices.getPrivacyAccountInfo();
        setAccepted(accountInfoResponse.isAccepted());
    }

    public String getPrivacyPolicy()
    {
        return PrefHelper.getSharedPreferences().getString("privacyPolicy", null);
    }

    private void setPrivacyPolicy(String value)
    {
        PrefHelper.getSharedPreferences().edit().putString("privacyPolicy", value).apply();
    }

    private List<PageOption> getPageOptions()
    {
        if (mPageOptions == null)
        {
            String json = PrefHelper.getSharedPreferences().getString("privacyPolicyPages", null);
            Type type = new TypeToken<List<PageOption>>() {}.getType();

            // Cached once non-null; while nothing is stored it stays null and preferences are read
            // again on each call.
            mPageOptions = JsonHelper.deserializeList(json, type);
        }

        return mPageOptions;
    }

    private void setPageOptions(List<PageOption> options)
    {
        mPageOptions = options;

        String json = JsonHelper.serializeList(options);
        PrefHelper.putString("privacyPolicyPages", json);
    }

    public boolean shouldShowPrivacyPolicy()
    {
    	/*
    	 * Show the privacy policy screen if it hasn't been shown in this session,
    	 * has never been shown, or was last shown at least 24 hours ago.
    	 */
    	
    	long lastViewedTime = getPrivacyPolicyDisplayTime();
        // 24 * 60 * 60 * 1000 = 86,400,000, which fits in int arithmetic before widening to long.
        long daysInMillis = 24 * 60 * 60 * 1000;
        // Example: the screen was shown two hours ago in this process, so the flag is true, the
        // time is set and 7,200,000 < 86,400,000, giving false. After a process restart the flag
        // is false, so this returns true whatever time is stored.
        return !mShowedPrivacyPolicyInSession || lastViewedTime == -1 || System.currentTimeMillis() - lastViewedTime >= daysInMillis;
    }

    public void showPrivacyPolicyScreen(@NonNull Activity activity)
    {
        // Setting the flag makes later checks in this process depend only on the stored display
        // time.
        mShowedPrivacyPolicyInSession = true;
        
        setPrivacyPolicyDisplayTime(System.currentTimeMillis());

        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.putExtra("isAcceptanceRequired", true);
        // The screen requires acceptance; 107 is the request code the calling activity gets back
        // in onActivityResult.
        activity.startActivityForResult(intent, 107);
    }

    public boolean showLink(String key)
    {
        if (getPageOptions() != null)
        {
        	// Returns show() of the first option whose key matches. The method returns true when
        	// no options are stored or the key is absent.
        	for (PageOption option : getPageOptions())
        	{
        		if (key.equals(option.getKey()))
        		{
        			return option.show();
        		}
        	}
        }

        return true;
    }

    public boolean isAccepted()
	{
		return PrefHelper.getBoolean("isPrivacyPolicyAccepted", false);
	}
    
    private void setPrivacyPolicyDisplayTime(long value)
    {
		PrefHelper.putLong("lastPrivacyPolicyDisplayTime", value);
	}
	
    private long getPrivacyPolicyDisplayTime()
    {
		return PrefHelper.getLong("lastPrivacyPolicyDisplayTime", -1);
	}

	public void setAccepted(boolean value)
	{
		// Updates local state only; loadSettings uses this to copy the server value without
		// sending it back.
		setAccepted(value, false);
	}

	public void setAccepted(final boolean value, boolean updateServer)
	{
		PrefHelper.putBoolean("isPrivacyPolicyAccepted", value);

		/* Update webservice on background thread */
		if (updateServer)
		{
			// The preference is written first on the calling thread. The server update then runs
			// on a new thread, and its result is not checked.
			new Thread(new Runnable() {
				@Override
				public void run()
				{
					WebServices.updatePrivacyAccountInfo(value);
				}
			}).start();
		}
	}

	public static void setupLink(final Context context, View view)
	{
		// Opens the policy without the isAcceptanceRequired extra, and leaves the session flag and
		// display time untouched.
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
			}
		});
	}
}
