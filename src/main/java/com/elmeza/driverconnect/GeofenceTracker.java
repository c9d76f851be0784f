/*
 * Keeps the geofences registered with Play Services in step with a list supplied by the app, saves
 * that list as JSON in preferences, and schedules a daily refresh alarm. updateGeofences drives
 * the flow: clear removes whatever was stored and registered, then the new list is saved, added
 * through a connection callback on the shared GoogleApiClient, and a refresh alarm is set.
 * Registration and removal both go through one service PendingIntent, and each callback
 * unregisters itself once its result arrives. The saved JSON also feeds areGeofencesModified,
 * which compares it with a fresh list. refreshGeofences only starts GeofenceRefreshService.
 */
package com.elmeza.driverconnect;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.Geofence;
import com.elmeza.driverconnect.receivers.GeofenceRefreshRequestReceiver;
import com.elmeza.driverconnect.services.GeofenceRefreshService;
import com.elmeza.driverconnect.services.GeofencesTransitionService;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.utils.PrefHelper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selbetia.toolkit.utils.iM3Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public final class GeofenceTracker {
    private static final String TAG = "GEOFENCE";
    /**
     * The intent is created lazily and reused, so removal targets the same PendingIntent that
     * addition registered.
     */
    private PendingIntent mGeofenceEventPendingIntent;

    /**
     * A null list changes nothing, not even the alarm. An empty list clears everything, stores an
     * empty list and still schedules the next refresh.
     */
    public void updateGeofences(List<Geofence> latestGeofences) {
        if (latestGeofences != null) {
            // Clearing first keeps geofences that were dropped from the new list from lingering;
            // the removal and the addition each run when the client reports a connection.
            clear();
            storeGeofences(latestGeofences);
            if (!MiscUtils.isEmpty(latestGeofences)) {
                addGeofences(latestGeofences);
            }
            scheduleGeofencesRefresh(MainApp.getInstance());
        }
    }

    public static void refreshGeofences(Context context, String storeId) {
        final Intent geofenceRefreshIntent = new Intent(context, GeofenceRefreshService.class);
        geofenceRefreshIntent.setAction(GeofenceRefreshService.ACTION_REFRESH_GEOFENCES);
        // The store id may be null, which is what the one-argument overload passes.
        geofenceRefreshIntent.putExtra("store_id", storeId);
        context.startService(geofenceRefreshIntent);
    }

    public static void refreshGeofences(Context context) {
        refreshGeofences(context, null);
    }

    public void clear() {
        // Gson yields null when nothing has been saved yet.
        final List<Geofence> geofences = getStoredGeofences();

        if (!MiscUtils.isEmpty(geofences)) {
            // The parsed copy is cleared and saved back, so the preference now holds an empty JSON
            // array.
            geofences.clear();
            storeGeofences(geofences);

            // Cancelled now, not once connected: updateGeofences schedules the next refresh right after clearing
            AlarmManager alarmMgr = (AlarmManager) MainApp.getInstance().getSystemService(Context.ALARM_SERVICE);
            alarmMgr.cancel(getGeofenceRefreshPendingIntent());

            final GoogleApiClient apiClient = MainApp.getInstance().getApiClient();
            // Removal goes by PendingIntent, which drops every geofence registered with it, so the
            // stored list is not needed here.
            apiClient.registerConnectionCallbacks(new RemoveGeofencesConnectionCallback());
            apiClient.connect();
        }
    }

    private void addGeofences(final List<Geofence> geofences) {
        if (geofences != null) {
            final GoogleApiClient apiClient = MainApp.getInstance().getApiClient();
            apiClient.registerConnectionCallbacks(new AddGeofencesConnectionCallback(geofences));
            apiClient.connect();
        }
    }

    private List<com.google.android.gms.location.Geofence> convertToGmsGeofences(
            List<Geofence> geofences) {
        List<com.google.android.gms.location.Geofence> gmsGeofences = null;

        // Empty input gives null rather than an empty list; updateGeofences adds only non-empty
        // lists, so this branch is not reached on that path.
        if (MiscUtils.isEmpty(geofences)) {
            gmsGeofences = null;
        } else {
            gmsGeofences = new ArrayList<>();
            for (Geofence geofence : geofences) {
                gmsGeofences.add(geofence.toGmsGeofence());
            }
        }
        return gmsGeofences;
    }

    /**
     * A null list leaves the saved JSON untouched.
     */
    private void storeGeofences(List<Geofence> geofenceList) {
        if (geofenceList != null) {
            Gson gson = new Gson();
            String geofencesJson = gson.toJson(geofenceList);
            PrefHelper.putString("storeGeofences", geofencesJson);
        }
    }

    private List<Geofence> getStoredGeofences() {
        String savedGeofences = PrefHelper.getString("storeGeofences");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Geofence>>() {}.getType();

        List<Geofence> geofences = gson.fromJson(savedGeofences, type);
        return geofences;
    }

    private Calendar getNextGeofencesRefreshTime() {
        final Calendar now = Calendar.getInstance();

        // This becomes the next local midnight: the time fields are zeroed, then one day is added.
        Calendar tomorrowStartOfDay = Calendar.getInstance();
        tomorrowStartOfDay.set(Calendar.MINUTE, 0);
        tomorrowStartOfDay.set(Calendar.HOUR_OF_DAY, 0);
        tomorrowStartOfDay.set(Calendar.MILLISECOND, 0);
        tomorrowStartOfDay.set(Calendar.SECOND, 0);
        tomorrowStartOfDay.add(Calendar.DAY_OF_YEAR, 1);
        // This is the number of milliseconds from now until that midnight; at 22:00 it is
        // 7,200,000.
        long threeAmInMillis = tomorrowStartOfDay.getTimeInMillis() - now.getTimeInMillis();

        // Random offset within the next day, seeded by the current day of year
        Random r = new Random(now.get(Calendar.DAY_OF_YEAR));
        long millisInDay = 24 * 60 * 60 * 1000;
        // Adding the gap to now lands exactly on midnight, and an offset from 0 to 86,399,999 ms
        // then places the refresh within the following day. For example, an offset of 10,800,000
        // gives 03:00. Every call on the same day of year draws the same offset.
        long nextRefreshInMillis = now.getTimeInMillis() + threeAmInMillis + Math.abs(r.nextLong()) % millisInDay;

        Calendar nextRefresh = Calendar.getInstance();
        nextRefresh.setTimeInMillis(nextRefreshInMillis);
        return nextRefresh;
    }

    private void scheduleGeofencesRefresh(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first leaves at most one pending refresh alarm.
        alarmMgr.cancel(getGeofenceRefreshPendingIntent());

        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set may be deferred and batched, so setExact is used there; RTC does not
        // wake a sleeping device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(AlarmManager.RTC, getNextGeofencesRefreshTime().getTimeInMillis(), getGeofenceRefreshPendingIntent());
        } else {
            alarmMgr.set(AlarmManager.RTC, getNextGeofencesRefreshTime().getTimeInMillis(), getGeofenceRefreshPendingIntent());
        }
    }

    private static PendingIntent getGeofenceRefreshPendingIntent() {
        // The same action and request code on each call yield a matching PendingIntent, which lets
        // cancel find the alarm that was set earlier.
        Intent geofenceRefreshRequestIntent = new Intent(GeofenceRefreshRequestReceiver.ACTION_REQUEST_GEOFENCES_REFRESH);
        int requestCode = 109;
        return PendingIntent.getBroadcast(MainApp.getInstance(), requestCode, geofenceRefreshRequestIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getGeofencingPendingIntent() {
        if (mGeofenceEventPendingIntent == null) {
            final Intent intent = new Intent(MainApp.getInstance(), GeofencesTransitionService.class);
            mGeofenceEventPendingIntent = PendingIntent.getService(MainApp.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return mGeofenceEventPendingIntent;
    }

    private GeofencingRequest buildGeofencingRequest(List<Geofence> geofences) {
        final List<com.google.android.gms.location.Geofence> geofencesList = convertToGmsGeofences(geofences);
        final GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // If the device is already inside a geofence, it gets an enter transition as soon as that
        // geofence is added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofencesList);
        return builder.build();
    }

    /**
     * Returns true when MiscUtils.isEmpty reports either list empty (both included), when the
     * sizes differ, or when some stored geofence has no id match in the new list or matches one
     * that is not equal. For example, stored [A, B] against new [A, C] finds no match for B and
     * returns true, while stored [A, B] against new [B, A] returns false because order is ignored.
     */
    public boolean areGeofencesModified(List<Geofence> newGeofences) {
        List<Geofence> oldGeofences = getStoredGeofences();
        if (!MiscUtils.isEmpty(newGeofences) &&
                !MiscUtils.isEmpty(oldGeofences) &&
                oldGeofences.size() == newGeofences.size()) {

            for (Geofence oldGeofence : oldGeofences) {
                boolean exists = false;
                for (Geofence newGeofence : newGeofences) {
                    // A stored geofence with an empty id never matches anything, so it counts as a
                    // change.
                    if (!TextUtils.isEmpty(oldGeofence.getId()) && oldGeofence.getId().equals(newGeofence.getId())) {
                        exists = true;
                        if (!oldGeofence.equals(newGeofence)) {
                            return true;
                        } else {
                            // The search stops at the first id match; later new entries with the
                            // same id are not checked.
                            break;
                        }
                    }
                }

                if (!exists) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    public abstract class BaseApiClientConnectionCallback implements GoogleApiClient.ConnectionCallbacks {
        /**
         * Only this callback is unregistered; the client stays connected and any other registered
         * callbacks remain.
         */
        public void cleanUpConnection() {
            final GoogleApiClient apiClient = MainApp.getInstance().getApiClient();
            apiClient.unregisterConnectionCallbacks(this);
        }
    }

    private class AddGeofencesConnectionCallback extends BaseApiClientConnectionCallback {
        private List<Geofence> mGeofences;

        public AddGeofencesConnectionCallback(List<Geofence> geofences) {
            mGeofences = geofences;
        }

        @Override
        public void onConnected(Bundle bundle) {
            // The list given at construction is sent, and the result callback unregisters
            // afterwards, so a later connect does not add the same geofences again.
            PendingResult<Status> geofenceResults = LocationServices.GeofencingApi.addGeofences(
                    MainApp.getInstance().getApiClient(),
                    buildGeofencingRequest(mGeofences),
                    getGeofencingPendingIntent()
            );
            geofenceResults.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (!status.isSuccess()) {
                        iM3Logger.d(TAG, "Failed to add new geofences:" + status.getStatusMessage() + ", Error code: " + status.getStatusCode());
                    }

                    cleanUpConnection();
                }
            });
        }

        @Override
        public void onConnectionSuspended(int cause) {

        }
    }

    private class RemoveGeofencesConnectionCallback extends BaseApiClientConnectionCallback {
        @Override
        public void onConnected(Bundle bundle) {
            // Every geofence tied to the shared PendingIntent is removed; unregistering afterwards
            // keeps a later connect from repeating the removal.
            PendingResult<Status> geofenceResults = LocationServices.GeofencingApi.removeGeofences(
                    MainApp.getInstance().getApiClient(),
                    getGeofencingPendingIntent()
            );
            geofenceResults.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (!status.isSuccess()) {
                        iM3Logger.d(TAG, "Failed to remove geofences: " + status.getStatusMessage() + ", Error code: " + status.getStatusCode());
                    }

                    cleanUpConnection();
                }
            });
        }

        @Override
        public void onConnectionSuspended(int cause) {

        }
    }
}
