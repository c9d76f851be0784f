/*
 * Drives the date-and-time step of an appointment flow: the user picks a day in a calendar dialog,
 * then a time in a time-picker dialog, then continues to the summary screen. The weekly hours come
 * from the sales department for test drives and from the provider's service hours otherwise, and
 * they decide which days can be picked and which times are accepted. Picking a date clears any
 * earlier time, and the time picker only opens once a date is set. Continue copies the chosen date
 * and time into the shared appointment as formatted strings and forwards all appointment extras to
 * the summary activity.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Holiday;
import com.elmeza.driverconnect.domainobjects.legacy.BusinessHours;
import com.elmeza.driverconnect.domainobjects.legacy.CalendarRange;
import com.elmeza.driverconnect.domainobjects.legacy.OperationHours;
import com.elmeza.driverconnect.ui.activity.AppointmentSummaryActivity;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.selbetia.toolkit.utils.iM3Logger;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppointmentDatesFragment extends AppointmentFragment implements View.OnClickListener {
    
    /**
     * Pattern used to parse each holiday's next-occurrence string before comparing it by calendar
     * day.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'hh:mm:ss";

    /**
     * Weekly hours looked up by day of week; built once in onCreate and null when a test drive has
     * no sales department.
     */
    private OperationHours mOperationHours;

    private View mView;
    private Button mBtnDate;
    private Button mBtnTime;
    private Button mBtnContinue;

    /**
     * Selected day from the calendar; null until a date is picked, and it gates the time picker.
     */
    private Calendar mSelectedDate;
    /**
     * Selected time of day; null until a valid time is chosen, and reset to null whenever the date
     * changes or the chosen time falls outside store hours.
     */
    private Calendar mSelectedTime;
    
    public static AppointmentDatesFragment newInstance() {
        return new AppointmentDatesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the selected date and time when the activity is recreated.
        setRetainInstance(true);

        mOperationHours = determineOperationHours();
    }

    /**
     * Builds the operation hours from sales department or service provider
     * @return 
     *      The constructed operation hours.
     */
    private OperationHours determineOperationHours() {
        OperationHours operationHours;
        
        // A test drive with no sales department cannot be scheduled, so the host activity is
        // closed and null is returned.
        if (isTestDrive()) {
            if (getStoreDetails().getSalesDepartment() == null) {
                showToast(R.string.appointment_error_missing_data, Toast.LENGTH_LONG);
                getActivity().finish();
                operationHours = null;
            }
            else {
                operationHours = new OperationHours(getStoreDetails().getSalesDepartment().getBusinessHours());
            }
        }
        else {
            operationHours = new OperationHours(getAppointment().getProvider().getServiceHours());
        }
        
        return operationHours;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.appointment_date_time_fragment, container, false);

        if (APP.getStoreLogo() != null) {
            ((ImageView) mView.findViewById(R.id.store_logo)).setImageBitmap(APP.getStoreLogo());
        }

        mBtnDate = (Button) mView.findViewById(R.id.btn_date);
        mBtnTime = (Button) mView.findViewById(R.id.btn_time);
        mBtnContinue = (Button) mView.findViewById(R.id.btn_continue);

        mBtnDate.setOnClickListener(this);
        mBtnTime.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);

        // The hours list is shown only when the hours of the active mode (the sales department's for
        // a test drive, else the provider's service hours) are not empty.
        if (mOperationHours != null && !MiscUtils.isEmpty(isTestDrive()
                ? getStoreDetails().getSalesDepartment().getBusinessHours()
                : getAppointment().getProvider().getServiceHours())) {
            showHoursOfOperation();
        }

        return mView;
    }
    
    @Override
    public void onClick(View view) {
        if (view == mBtnDate) {
            showDatePicker();
        }
        else if (view == mBtnTime) {
            if (mSelectedDate != null) {
                showTimePicker();
            }
            else {
                showToast(getString(R.string.appointment_select_date_first));
            }
        }
        else if (view == mBtnContinue) {
            handleContinueClick();
        }
    }

    @SuppressLint("InflateParams")
    private void showDatePicker() {
        // Both bounds start at the current moment; for test drives the end is 30 days later,
        // otherwise one year later.
        Calendar startDate = Calendar.getInstance(); // Start today
        Calendar endDate = Calendar.getInstance(); // Upcoming 30 days for test drives, otherwise 1 year
        if (isTestDrive()) {
            endDate.add(Calendar.DATE, 30);
        }
        else {
            endDate.add(Calendar.YEAR, 1);
        }
        
        final CalendarPickerView calendarPicker = (CalendarPickerView) getActivity().getLayoutInflater().inflate(R.layout.calendar_picker_dialog, null);
        calendarPicker.setDateSelectableFilter(new StoreDateFilter());
        calendarPicker.init(startDate.getTime(), endDate.getTime())
            .inMode(CalendarPickerView.SelectionMode.SINGLE)
            .withSelectedDate(mSelectedDate != null ? mSelectedDate.getTime() : new Date());
                
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(calendarPicker)
                .create();
        
        alertDialog.show();
        
        // Days rejected by StoreDateFilter go to mInvalidDateSelectedListener, which explains why
        // they cannot be picked.
        calendarPicker.setOnInvalidDateSelectedListener(mInvalidDateSelectedListener);
        calendarPicker.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            
            @Override
            public void onDateUnselected(Date date) {
                // Not used
            }
            
            @Override
            public void onDateSelected(Date date) {
                mBtnDate.setText(new SimpleDateFormat("EEEE, M/dd/yyyy", Locale.getDefault()).format(date));
                mSelectedDate = MiscUtils.convertToCalendar(date);
                // A new day can have different hours, so any earlier time is cleared and must be
                // picked again.
                mBtnTime.setText("");
                mSelectedTime = null;
                alertDialog.dismiss();
            }
        });
    }
    
    /**
     * Indexes the hours list by Calendar.DAY_OF_WEEK (1 for Sunday up to 7 for Saturday); a null
     * entry means closed that day.
     */
    private CalendarRange getStoreHours(Calendar calendar) {
        return mOperationHours.getTimesArray().get(calendar.get(Calendar.DAY_OF_WEEK));
    }
    
    private boolean isToday(Date date) {
        return isToday(MiscUtils.convertToCalendar(date));
    }
    
    private boolean isToday(Calendar calendar) {
        return MiscUtils.isSameDay(Calendar.getInstance(), calendar);
    }

    /**
     * Steps forward one day at a time until it reaches a day with hours, so Saturday with Sunday
     * closed yields Monday. With no hours on any weekday it yields the next day.
     */
    private Calendar getNextBusinessDay(Calendar calendar) {
        Calendar nextBusinessDay = (Calendar) calendar.clone();
        nextBusinessDay.add(Calendar.DAY_OF_WEEK, 1);
        // Index 0 of the hours is unused, so only a week with some open day has fewer than 8 nulls.
        if (!isStoreOpen(nextBusinessDay) && Collections.frequency(mOperationHours.getTimesArray(), null) <= Calendar.SATURDAY) {
            nextBusinessDay = getNextBusinessDay(nextBusinessDay);
        }
        
        return nextBusinessDay;
    }

    private boolean isStoreStillOpenToday() {
        Calendar today = Calendar.getInstance();
        // The stored close time is copied and moved onto today's year and day of year, so it is
        // compared against the current instant and not against its stored date.
        Calendar storeCloseTime = (Calendar) getStoreHours(today).getEndTime().clone();
        storeCloseTime.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR));
        storeCloseTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
        
        return today.before(storeCloseTime);
    }
    
    private String getStoreClosedTimeFormat(Date date) {
        if(!MiscUtils.isLocale("es")) {
            // Outside Spanish the weekday is made plural by adding "s", so Sunday becomes
            // "Sundays" in the closed message.
            return (new SimpleDateFormat("EEEE", Locale.getDefault())).format(date)+"s";
        }

        return (new SimpleDateFormat("EEEE", Locale.getDefault())).format(date);
    }
    
    private boolean isStoreOpen(Date date) {
        return isStoreOpen(MiscUtils.convertToCalendar(date));
    }
    private boolean isStoreOpen(Calendar date) {
        return getStoreHours(date) != null;
    }
    
    private boolean isHoliday(Date date) {
        List<Holiday> holidaysList = getAppointment().getProvider().getHolidays();
        if(holidaysList != null) {
        	for ( Holiday holiday : holidaysList ) {
                try {
                    // Strings that fail to parse are logged and skipped, so one bad holiday does
                    // not block the others.
                    if (MiscUtils.isSameDay(new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(holiday.getNextOccurrence()), date)) {
                        return true;
                    }
                } 
                catch (ParseException e) {
                    iM3Logger.e(e);
                }
            }
        }
        return false;
    }
    
    private String getHolidayName(Date date) {
        List<Holiday> holidaysList = getAppointment().getProvider().getHolidays();
        if(holidaysList != null) {
            for ( Holiday holiday : holidaysList ) {
                try {
                    // Same match as isHoliday, but it returns the first matching holiday's name,
                    // or null when none matches.
                    if (MiscUtils.isSameDay(MiscUtils.getLocaleDateFormat(DATE_FORMAT).parse(holiday.getNextOccurrence()), date)) {
                        return holiday.getName();
                    }
                } 
                catch (ParseException e) {
                    iM3Logger.e(e);
                }
            }
        }
        return null;
    }
    
    private void showTimePicker() {
        CalendarRange timeRange = getStoreHours(mSelectedDate);
        if (timeRange != null) {
            // Determine store open time
            final Calendar storeOpenTime = determineStoreOpenTime(timeRange);
            
            // Determine store close time
            final Calendar storeCloseTime = determineStoreCloseTime(timeRange);
            
            // The dialog opens on the previous valid time, or on the earliest allowed time when
            // none is set.
            final TimePickerDialogFragment timePickerFragment = 
                    TimePickerDialogFragment.newInstance(mSelectedTime == null ? storeOpenTime : mSelectedTime);
            timePickerFragment.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                                       
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Only hour and minute come from the dialog; the date part is the current day,
                    // and the range checks compare time only.
                    mSelectedTime = Calendar.getInstance();
                    mSelectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mSelectedTime.set(Calendar.MINUTE, minute);
                    mSelectedTime.clear(Calendar.SECOND);
                    mSelectedTime.clear(Calendar.MILLISECOND);
                    
                    mBtnTime.setText(
                            new SimpleDateFormat("h:mm a", Locale.getDefault()).format(mSelectedTime.getTime()));
                    
                    boolean beforeStoreOpen = MiscUtils.compareTimeOnly(mSelectedTime, storeOpenTime) == -1;
                    boolean afterStoreClose = MiscUtils.compareTimeOnly(mSelectedTime, storeCloseTime) == 1;
                    // A time outside the allowed range is shown in red and discarded, so Continue
                    // will show a toast until a valid time is set.
                    if (beforeStoreOpen || afterStoreClose) {
                        mBtnTime.setTextColor(getResources().getColor(R.color.warning_red));
                        mSelectedTime = null;
                    }
                    else {
                        mBtnTime.setTextColor(getResources().getColor(R.color.primary_text));
                    }
                }
            });
            timePickerFragment.show(getActivity().getSupportFragmentManager(), TimePickerDialogFragment.TAG);
        }
    }
    
    private Calendar determineStoreOpenTime(CalendarRange timeRange) {
        Calendar storeOpenTime = (Calendar) timeRange.getStartTime().clone();
        // When today is selected and its stored moment is earlier than now, the lower bound
        // becomes the current hour and minute; at 14:20 any time before 14:20 is treated as before
        // opening.
        if (isToday(mSelectedDate)) {
            Calendar today = Calendar.getInstance();
            if (mSelectedDate.before(today)) {
                storeOpenTime.set(Calendar.HOUR_OF_DAY, today.get(Calendar.HOUR_OF_DAY));
                storeOpenTime.set(Calendar.MINUTE, today.get(Calendar.MINUTE));
            }
        }
        
        return storeOpenTime;
    }
    
    private Calendar determineStoreCloseTime(CalendarRange timeRange) {
        Calendar storeCloseTime = (Calendar) timeRange.getEndTime().clone();
        int appointmentTimeOffsetMinutes = 0;
        
        if (!isTestDrive()) {
            // The provider's offset is in hours and the cast drops fractions: 1.5 gives 90
            // minutes, so an 18:00 close allows times up to 16:30.
            appointmentTimeOffsetMinutes = (int) (getAppointmentProvider().getLastAppointmentTimeOffset() * 60.0);
        }
        
        storeCloseTime.add(Calendar.MINUTE, -appointmentTimeOffsetMinutes);
        
        return storeCloseTime;
    }

    private void handleContinueClick() {
        if (isAllDataSet()) {
            // Fixed US formats keep the stored strings the same in any device language.
            getAppointment().setDate(new SimpleDateFormat("EEEE, MM/dd/yyyy", Locale.US).format(mSelectedDate.getTime()));
            getAppointment().setTime(new SimpleDateFormat("hh:mma", Locale.US).format(mSelectedTime.getTime()));
            // Pattern "kmm" uses hours 1 to 24 with no leading zero: 14:05 becomes "1405" and 9:05
            // becomes "905".
            getAppointment().setTimeWk(new SimpleDateFormat("kmm", Locale.US).format(mSelectedTime.getTime()));
            
            Intent intent = new Intent(getActivity(), AppointmentSummaryActivity.class);
            startActivity(addAppointmentIntentExtras(intent));
        }
        else {
            showToast(getString(R.string.appointment_select_date_time));
        }
    }
    
    private boolean isAllDataSet() {
        return mSelectedDate != null && mSelectedTime != null;
    }

    private void showHoursOfOperation() {
        mView.findViewById(R.id.hours_of_operation_header).setVisibility(View.VISIBLE);
        
        LinearLayout hoursOfOperationContainer = (LinearLayout) mView.findViewById(R.id.hours_container);
        List<BusinessHours> operationHours;
        if (isTestDrive()) {
            operationHours = getStoreDetails().getSalesDepartment().getBusinessHours();
        }
        else {
            operationHours = getAppointmentProvider().getServiceHours();
        }
        // One row per BusinessHours entry, in list order; rows are added to hours_container.
        for (BusinessHours serviceHours : operationHours) {
            hoursOfOperationContainer.addView(createServiceDayItem(serviceHours));
        }
    }
    
    @SuppressLint("InflateParams")
    private View createServiceDayItem(BusinessHours serviceHours) {
        View serviceDayItemView = getActivity().getLayoutInflater().inflate(R.layout.service_day_item, null);
        
        // Null days or times leave that text view as the layout defines it.
        if (serviceHours.getDays() != null) {
            ((TextView) serviceDayItemView.findViewById(R.id.days)).setText(serviceHours.getDays());
        }
        if (serviceHours.getTimes() != null) {
            ((TextView) serviceDayItemView.findViewById(R.id.times)).setText(serviceHours.getTimes());
        }
        
        return serviceDayItemView;
    }
    
    private CalendarPickerView.OnInvalidDateSelectedListener mInvalidDateSelectedListener = 
            new CalendarPickerView.OnInvalidDateSelectedListener() {
        
        @Override
        public void onInvalidDateSelected(Date date) {
            // The message is chosen in order: a named holiday, an unnamed holiday shown by its
            // date, a closed weekday, and otherwise the generic invalid-date text, which covers
            // the same-day, next-day and after-closing rules.
            if (isHoliday(date)) {
                String holidayName = getHolidayName(date);
                if (holidayName != null) {
                    showToast(getString(R.string.appointment_store_closed, holidayName));
                }
                else {
                    showToast(getString(R.string.appointment_store_closed, 
                            new SimpleDateFormat("M/dd/yyyy", Locale.getDefault()).format(date)));
                }
            }
            else if(!isStoreOpen(date)) {
                showToast(getString(R.string.appointment_store_closed, getStoreClosedTimeFormat(date)));
            }
            else {
                showToast(getString(R.string.appointment_invalid_date));
            }
        }
    };
    
    private class StoreDateFilter implements CalendarPickerView.DateSelectableFilter {
            
        /**
         * Worked out once per filter, and so once each time the date dialog opens, starting from
         * the current day.
         */
        private Calendar mNextBusinessDay = getNextBusinessDay(Calendar.getInstance(Locale.getDefault()));

        public StoreDateFilter() {
        }
        
        @Override
        public boolean isDateSelectable(Date date) {
            // Check store operates on that day (must come first)
            return isStoreOpen(date)
                    // Check is not a holiday
                    && !isHoliday(date)
                    // Check is not today or next business day
                    //  or provider allows same/next day appointments
                    //  or is test-drive appointment 
                    && (isTestDrive() 
                    || getAppointmentProvider().allowSameNextDayAppointment() 
                    || (!isToday(date) && !isNextBusinessDay(date)))
                    // Check is not today or store still be open
                    && (!isToday(date) || isStoreStillOpenToday());
        }
        
        private boolean isNextBusinessDay(Date date) {
            return MiscUtils.isSameDay(mNextBusinessDay, MiscUtils.convertToCalendar(date));
        }
    }

    @Override
    public String getScreenName() {
        return "Appointment - Select Date";
    }
}
