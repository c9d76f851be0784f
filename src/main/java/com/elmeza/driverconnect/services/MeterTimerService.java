/*
 * Runs a parking-meter countdown as a started service. It ends the meter after a given delay, can
 * warn a set time before that, and decrements the minute count held in MeterUtility once a minute.
 * Expiry posts an "expired" notification, clears MeterUtility.sIsStarted and stops the service.
 * onDestroy then cancels pending work and broadcasts the sTimerExpired action. Because the running
 * flag lives in MeterUtility, a meter stopped elsewhere skips both notifications.
 */
package com.elmeza.driverconnect.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.domainobjects.legacy.ToolModule;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.utils.MeterUtility;

import java.util.Timer;
import java.util.TimerTask;

public class MeterTimerService extends Service {
    public static String sTimerExpired = "Timer expired";

    private String mAlertText;
    private final Handler mHandler = new Handler();
    private Timer mTimer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must carry extras, since getExtras() is dereferenced directly. A missing
        // "delay" reads as 0, which makes the meter expire at once.
        long delay = intent.getExtras().getLong("delay");
        long alertTime = intent.getExtras().getLong("alertTime");
        mAlertText = intent.getExtras().getString("alertText");

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MeterUtility.sIsStarted) {
                    MeterUtility.sIsStarted = false;
                    // The string "0" is the value showNotification turns into the expired message.
                    showNotification("0");
                }

                stopSelf();
            }
        }, delay);

        // For example, a delay of 3,600,000 ms with an alertTime of 600,000 ms fires the warning
        // after 3,000,000 ms, ten minutes before expiry. An alertTime of delay or more gives a
        // delay of zero or less, so the warning runs immediately.
        if (alertTime > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MeterUtility.sIsStarted) {
                        // The alert text is placed into "Time left on meter: ... minute(s)".
                        showNotification(mAlertText);
                    }
                }
            }, delay - alertTime);
        }

        mTimer = new Timer();
        // The first tick comes one minute after start, then one every minute, on the Timer's own
        // thread.
        mTimer.schedule(new MeterTimer(), 60000, 60000);

        // With START_NOT_STICKY, the service is not recreated if the system kills it, so the
        // scheduled expiry and alert are lost.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, so the warning cannot fire after the
        // service has stopped.
        mHandler.removeCallbacksAndMessages(null);
        mTimer.cancel();
        sendBroadcast(new Intent(sTimerExpired));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each tick takes one minute off the shared countdown, and the task cancels itself once hours
     * and minutes both reach zero.
     */
    public class MeterTimer extends TimerTask {
        public void run() {
            MeterUtility.subTimerMinute();

            if ((MeterUtility.sHour == 0) && (MeterUtility.sMinute == 0)) {
                cancel();
            }
        }
    }

    protected void showNotification(String timeLeft) {
        Context appContext = getApplicationContext();

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(appContext)
            .setSmallIcon(R.drawable.ic_stat_notify_default)
            .setColor(getResources().getColor(R.color.dc_instance_tint))
            .setContentTitle(getString(R.string.app_name))
            .setContentText(timeLeft.equalsIgnoreCase("0") ? "Your parking meter time has expired!" : "Time left on meter: " + timeLeft + " minute(s)")
            .setAutoCancel(true);

        // Create the intent
        Intent notificationIntent = new Intent(appContext, MainActivity.class);
        // These extras tell MainActivity to open the parking meter tool inside the tools module.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("moduleToDisplay", SubModule.TOOLS);
        notificationIntent.putExtra("toolToDisplay", ToolModule.PARKING_METER);

        // Set the intent when the notification content is clicked
        PendingIntent mainIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyBuilder.setContentIntent(mainIntent);

        // Send the notification
        NotificationManager mNotifyMgr = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes the expired notification replace the earlier warning instead of
        // adding a second one.
        mNotifyMgr.notify(0, mNotifyBuilder.build());
    }
}
