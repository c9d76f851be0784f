/*
 * Drives an on-screen parking meter. Touches on three meter images are hit-tested against hidden
 * colour-coded hotspot images to pick start/stop, plus, minus or alert. Each press swaps in a
 * pressed image on touch down and a released image on touch up. The timer length, alert lead time,
 * expiry and running flag live in static MeterUtility fields, so they outlive the view and are
 * shared by the lifecycle callbacks, the periodic MeterTimerTask and the broadcast receiver.
 * Starting hands the delay and alert values to MeterTimerService, whose expiry broadcast, received
 * while the fragment is resumed, clears the running flag and resets the display.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ToolModule;
import com.elmeza.driverconnect.services.MeterTimerService;
import com.elmeza.driverconnect.utils.MeterUtility;

import java.util.Timer;
import java.util.TimerTask;

public class ParkingMeterFragment extends BaseFragment implements
		View.OnTouchListener {

	private TextView mTxtTimer;
	private TextView mTxtAlertTime;
	private TextView mTxtExpireTime;
	private ImageView mMeterImage2;
	private ImageView mMeterImage3;
	private ImageView mMeterImage5;
	private ImageView mHotspotImage2;
	private ImageView mHotspotImage3;
	private ImageView mHotspotImage5;
	private TimerReceiver mTimerReceiver;
	private Timer mTimer;

	/**
	 * Read once when the class is first loaded, so APP must already give access to resources by
	 * then. Its entries are the dialog labels and must line up index for index with
	 * ALERT_TIME_VALUES.
	 */
	private static final String[] ALERT_TIMES = APP.getResources()
			.getStringArray(R.array.parking_meter_alert_times);
	/**
	 * Alert lead times in minutes, indexed by the dialog choice, where index 0 means no alert;
	 * handleStartStopClick multiplies the chosen value by 60 * 1000 to get milliseconds.
	 */
	private static final int[] ALERT_TIME_VALUES = new int[] { 0, 1, 5, 10, 15,
			30, 60 };

	/**
	 * Buttons are identified by the colour a touch lands on in the matching hotspot image; the
	 * trailing comments name that colour.
	 */
	private enum MeterButton {
		START_STOP, // blue
		MINUS, // red
		PLUS, // green
		ALERT, // yellow
	}

	public static ParkingMeterFragment newInstance() {
		return new ParkingMeterFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.parking_meter_fragment,
				container, false);

		mTxtTimer = (TextView) view.findViewById(R.id.txt_timer);
		mTxtAlertTime = (TextView) view.findViewById(R.id.txt_alert_time);
		mTxtExpireTime = (TextView) view.findViewById(R.id.txt_expires);
		mMeterImage2 = (ImageView) view.findViewById(R.id.meter_image_02);
		mMeterImage3 = (ImageView) view.findViewById(R.id.meter_image_03);
		mMeterImage5 = (ImageView) view.findViewById(R.id.meter_image_05);
		mHotspotImage2 = (ImageView) view.findViewById(R.id.hotspot_2);
		mHotspotImage3 = (ImageView) view.findViewById(R.id.hotspot_3);
		mHotspotImage5 = (ImageView) view.findViewById(R.id.hotspot_5);

		mMeterImage2.setOnTouchListener(this);
		mMeterImage3.setOnTouchListener(this);
		mMeterImage5.setOnTouchListener(this);

		mTxtTimer.setText(R.string.parking_meter_default_time);
		mTxtAlertTime.setText(R.string.common_dashes);

		// Needed here as well as in onResume because onDestroyView cancels mTimer, so the timer
		// must exist as soon as the view does.
		initTime();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		setActionBarTitle(APP.getModuleTitle(ToolModule.PARKING_METER));

		initTime();

		// The receiver object is reused across resumes; it is registered here and unregistered in
		// onPause so each registration is matched.
		if (mTimerReceiver == null) {
			mTimerReceiver = new TimerReceiver();
		}
		IntentFilter intentFilter = new IntentFilter(
				MeterTimerService.sTimerExpired);
		getActivity().registerReceiver(mTimerReceiver, intentFilter);

		// The view is rebuilt from default images and text, so the running image and the alert
		// choice are restored from the static MeterUtility fields.
		if (MeterUtility.sIsStarted) {
			mMeterImage2.setImageResource(R.drawable.parking_meter_2c);
		}

		if (MeterUtility.sAlertTime > 0) {
			mTxtAlertTime.setText(Integer.toString(MeterUtility.sAlertTime));
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mTimerReceiver != null) {
			getActivity().unregisterReceiver(mTimerReceiver);
		}

		// save variables to background
		onSaveInstanceState(new Bundle());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Stops the refresh ticks so the task no longer posts updates to views that are being torn
		// down.
		mTimer.cancel();

		setActionBarTitle(getString(R.string.tools_title));
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Down and up are consumed so this view keeps receiving the rest of the gesture; any other
		// action is passed to performClick and reported as unconsumed.
		boolean consumed = true;
		MeterButton button = getTouchedButton(v, e.getX(), e.getY());

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleButtonDown(button);
			break;

		// The up event is hit-tested at its own coordinates, so which released image is restored
		// depends on where the finger lifts.
		case MotionEvent.ACTION_UP:
			handleButtonUp(button);
			break;
		
		default:
			v.performClick();
			consumed = false;
			break;
		}

		return consumed;
	}

	/**
	 * Picks the hotspot image for the touched meter image (anything other than image 2 or 3 falls
	 * to hotspot 5) and reads the hotspot pixel under the touch. The coordinates are relative to
	 * the meter image but are used directly on the hotspot bitmap, so both images must share size
	 * and position. Returns null outside the bitmap or when the pixel is not exactly one of the
	 * four opaque colours.
	 */
	private MeterButton getTouchedButton(View view, float x, float y) {
		ImageView hp;

		if (view == mMeterImage2) {
			hp = mHotspotImage2;
		} else if (view == mMeterImage3) {
			hp = mHotspotImage3;
		} else {
			hp = mHotspotImage5;
		}

		hp.setDrawingCacheEnabled(true);
		// The cache is copied into a new bitmap before caching is switched off, because disabling
		// the drawing cache releases the cached bitmap.
		Bitmap hotspot = Bitmap.createBitmap(hp.getDrawingCache());
		hp.setDrawingCacheEnabled(false);

		if (x > 0 && y > 0 && x < hotspot.getWidth() && y < hotspot.getHeight()) {
			// Pixels are compared as opaque ARGB values: 0xFF0000FF is blue, 0xFFFF0000 red,
			// 0xFF00FF00 green and 0xFFFFFF00 yellow, so a touch on a green pixel returns PLUS.
			switch (hotspot.getPixel((int) x, (int) y)) {
			case 0xFF0000FF:
				return MeterButton.START_STOP;

			case 0xFFFF0000:
				return MeterButton.MINUS;

			case 0xFF00FF00:
				return MeterButton.PLUS;

			case 0xFFFFFF00:
				return MeterButton.ALERT;
			}
		}

		return null;
	}

	/**
	 * Runs the button's action on touch down; a null button, from a touch outside every hotspot
	 * colour, does nothing.
	 */
	private void handleButtonDown(MeterButton meterButton) {
		if (meterButton != null) {
			switch (meterButton) {
			case START_STOP:
				handleStartStopClick();
				break;

			case PLUS:
				handlePlusClick();
				break;

			case MINUS:
				handleMinusClick();
				break;

			case ALERT:
				handleAlertClick();
				break;
			}
		}
	}

	/**
	 * Restores the released image; for start/stop the image follows the running flag that
	 * handleStartStopClick set on touch down.
	 */
	private void handleButtonUp(MeterButton meterButton) {
		if (meterButton != null) {
			switch (meterButton) {
			case START_STOP:
				if (MeterUtility.sIsStarted) {
					mMeterImage2.setImageResource(R.drawable.parking_meter_2c);
				} else {
					mMeterImage2.setImageResource(R.drawable.parking_meter_2a);
				}
				break;

			case PLUS:
			case MINUS:
				mMeterImage3.setImageResource(R.drawable.parking_meter_3a);
				break;

			case ALERT:
				mMeterImage5.setImageResource(R.drawable.parking_meter_5a);
				break;
			}
		}
	}

	private void handleStartStopClick() { // blue
		if (MeterUtility.sIsStarted) { // if already started
			// In this branch the flag is true, so the toggle sets it to false before the service
			// is stopped.
			MeterUtility.sIsStarted = MeterUtility.sIsStarted ? false : true;
			mMeterImage2.setImageResource(R.drawable.parking_meter_2d);
			// stop service
			getActivity().stopService(
					new Intent(getActivity(), MeterTimerService.class));
		} else { // if clicked first time
			// Timer length in milliseconds; for example, sHour 1 and sMinute 30 give 3,600,000 +
			// 1,800,000 = 5,400,000 ms, which the check below reads as 90 whole minutes.
			long delay = MeterUtility.sHour * 60 * 60 * 1000 + MeterUtility.sMinute
					* 60 * 1000;
			// if timer is less than alert time or timer is zero
			if ((delay / (60 * 1000) < MeterUtility.sAlertTime) || delay == 0)
			{
				// Reached when the duration is zero or shorter than the alert lead; for example,
				// 10 minutes with a 15-minute alert lands here and the meter stays stopped.
				showToast(R.string.parking_meter_error_timer_longer_than_alert);
			} else {
				MeterUtility.sIsStarted = MeterUtility.sIsStarted ? false
						: true;
				mMeterImage2.setImageResource(R.drawable.parking_meter_2b);
				// Alert lead converted from minutes to milliseconds, for example 15 becomes
				// 900,000; the minute value is also sent as text.
				long alertTime = MeterUtility.sAlertTime * 60 * 1000;
				String alertText = Integer.toString(MeterUtility.sAlertTime);
				// start service
				Intent intent = new Intent(getActivity(),
						MeterTimerService.class);
				// The service gets the run length and alert lead in milliseconds, plus the alert
				// minutes as text, under these extra names.
				intent.putExtra("delay", delay);
				intent.putExtra("alertTime", alertTime);
				intent.putExtra("alertText", alertText);
				getActivity().startService(intent);
			}
		}
	}

	private void handlePlusClick() { // green
		// Plus, minus and alert are ignored while the meter runs, so these handlers cannot change
		// the duration or alert of a started service.
		if (!MeterUtility.sIsStarted) { // if not started
			mMeterImage3.setImageResource(R.drawable.parking_meter_3c);
			// increase timer by one minute
			MeterUtility.addMinute();
			mTxtTimer.setText(MeterUtility.getTimerTime());
			mTxtExpireTime.setText(MeterUtility.getExpireTime());
		}
	}

	private void handleMinusClick() { // red
		if (!MeterUtility.sIsStarted) { // if not started
			mMeterImage3.setImageResource(R.drawable.parking_meter_3b);
			// decrease timer by one minute
			MeterUtility.subMinute();
			mTxtTimer.setText(MeterUtility.getTimerTime());
			mTxtExpireTime.setText(MeterUtility.getExpireTime());
		}
	}

	private void handleAlertClick() { // yellow
		if (!MeterUtility.sIsStarted) { // if not started
			mMeterImage5.setImageResource(R.drawable.parking_meter_5b);
			// ALERT_TIMES supplies the labels, and the clicked position indexes ALERT_TIME_VALUES,
			// so both arrays need the same length and order.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(),
					android.R.layout.select_dialog_singlechoice, ALERT_TIMES);
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Choice 0 shows dashes and stores 0 as the alert; for example, choice 3 shows
					// 10 and stores 10.
					if (which == 0) {
						mTxtAlertTime.setText(R.string.common_dashes);
					} else {
						mTxtAlertTime.setText(Integer
								.toString(ALERT_TIME_VALUES[which]));
					}

					// save the selected alert time to background
					MeterUtility.sAlertTime = ALERT_TIME_VALUES[which];

					dialog.dismiss();
				}
			};

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					getActivity());
			dialogBuilder
					.setTitle(R.string.parking_meter_time_alert_before);
			// A checked index of -1 opens the list with nothing preselected.
			dialogBuilder.setSingleChoiceItems(adapter, -1, onClickListener);
			dialogBuilder.show();
		}
	}

	private void initTime() {
		// An expiry at or before now means there is no live countdown, so MeterUtility resets its
		// times; otherwise the remaining time is shown.
		if (MeterUtility.sExpire <= System.currentTimeMillis()) {
			MeterUtility.initTime();
		} else {
			mTxtTimer.setText(MeterUtility.getTimerTime());
		}

		mTxtExpireTime.setText(MeterUtility.getExpireTime());
		// One timer at a time: the one started by an earlier call is cancelled
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// First tick after five seconds, then one every five seconds.
		mTimer.schedule(new MeterTimerTask(), 5000, 5000);
	}

	private class MeterTimerTask extends TimerTask {
		private Handler mHandler;

		public MeterTimerTask() {
			// The Handler binds to the thread that creates the task, and initTime runs on the main
			// thread, so the posted updates touch views there instead of on the Timer thread.
			mHandler = new Handler();
		}

		@Override
		public void run() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mTxtTimer.setText(MeterUtility.getTimerTime());

					// while stopped, advance the clock once a minute has passed
					if (!MeterUtility.sIsStarted
							&& MeterUtility.sExpire
									- System.currentTimeMillis() < (MeterUtility.sTimer - 1 * 60 * 1000)) {
						// Runs while stopped once sExpire minus now falls below sTimer minus
						// 60,000 ms; for example, with sTimer at 30 minutes it fires once fewer
						// than 29 minutes remain before sExpire.
						MeterUtility.addClockMinute();
					}

					mTxtExpireTime.setText(MeterUtility.getExpireTime());
				}
			});
		}
	}

	private class TimerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only the expiry action is handled: the meter is marked stopped, the times are
			// reinitialised and the start/stop image goes back to idle.
			if (action.equalsIgnoreCase(MeterTimerService.sTimerExpired)) {
				MeterUtility.sIsStarted = false;
				initTime();

				// reset image
				mMeterImage2.setImageResource(R.drawable.parking_meter_2a);
			}
		}
	}

	@Override
	public String getScreenName() {
		return "Tools - Parking Meter";
	}
}
