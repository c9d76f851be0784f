/*
 * Base class for the appointment screens, carrying the test-drive flag, the appointment and the
 * store details from one activity to the next. onCreate reads them from the host activity's
 * intent, and addAppointmentIntentExtras writes them to the next intent under the same keys, so
 * every step sees the same state. The provider has no field of its own; it lives inside the
 * appointment, so the appointment must be set before the provider. It also adds a sales or service
 * chat menu item, depending on the mode.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.AppointmentProvider;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.selbetia.toolkit.utils.iM3Logger;

public abstract class AppointmentFragment extends BaseFragment {
	private Appointment mAppointment;
    private StoreDetails mStoreDetails;
    
    /**
     * False unless the host intent carries the flag or a subclass sets it.
     */
    private boolean mIsTestDrive;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the chat menu callbacks below are invoked for this fragment.
        setHasOptionsMenu(true);
        
        readAppointmentIntentExtras();
    }
    
    /**
     * Adds the appointment related extras to the given intent.
     * 
     * @param intent
     *      The intent for adding extras.
     * @return
     *      The resulting intent after adding the extras.
     */
    protected Intent addAppointmentIntentExtras(Intent intent) {
    	intent.putExtra("isTestDrive", isTestDrive());
    	intent.putExtra("appointment", getAppointment());
        intent.putExtra("appointmentProvider", getAppointmentProvider());
        intent.putExtra("storeDetails", getStoreDetails());
        
        return intent;
    }
    
	/**
     * Reads the appointment related intent extras and sets this fragment with those extra values.
     */
    private void readAppointmentIntentExtras() {
    	// A missing extra only logs a warning under the subclass name and leaves its field at null
    	// or false.
    	String logTag = getClass().getSimpleName();
    	Intent intent = getActivity().getIntent();
    	
    	if (intent.hasExtra("isTestDrive")) {
    		mIsTestDrive = intent.getBooleanExtra("isTestDrive", false);
    	}
        else {
            iM3Logger.w(logTag, "Activity missing IntentExtra.TEST_DRIVE");
        }
        
        // Must be read before the provider, because setAppointmentProvider does nothing while the
        // appointment is null.
        if (intent.hasExtra("appointment")) {
            mAppointment = (Appointment) intent.getParcelableExtra("appointment");
        }
        else {
            iM3Logger.w(logTag, "Activity missing IntentExtra.APPOINTMENT");
        }
        
        if (intent.hasExtra("appointmentProvider")) {
            // The provider is stored inside the appointment, replacing any provider the parcelled
            // appointment already carried.
            setAppointmentProvider((AppointmentProvider) intent.getParcelableExtra("appointmentProvider"));
        }
        else {
            iM3Logger.w(logTag, "Activity missing IntentExtra.APPOINTMENT_PROVIDER");
        }
        
        if (intent.hasExtra("storeDetails")) {
            mStoreDetails = (StoreDetails) intent.getParcelableExtra("storeDetails");
        }
        else {
            iM3Logger.w(logTag, "Activity missing IntentExtra.STORE_DETAILS");
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.common_chat, menu);
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        
        // Only the item for the current mode is updated, shown when its URL is non-empty; the
        // other item's visibility is not changed here.
        if (getStoreDetails() != null) {
            String serviceChatUrl = getStoreDetails().getServiceChatUrl();
            String salesChatUrl = getStoreDetails().getSalesChatUrl();
            
            if (isTestDrive()) {
                menu.findItem(R.id.menu_sales_chat).setVisible(!TextUtils.isEmpty(salesChatUrl));
            }
            else {
                menu.findItem(R.id.menu_service_chat).setVisible(!TextUtils.isEmpty(serviceChatUrl));
            }
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        
        switch (item.getItemId()) {
        	case R.id.menu_service_chat:
        	    IntentHelper.launchUrlIntent(getActivity(), getStoreDetails().getServiceChatUrl());
        	    break;
        	case R.id.menu_sales_chat:
        	    IntentHelper.launchUrlIntent(getActivity(), getStoreDetails().getSalesChatUrl());
        	    break;
            // Items other than the two chat entries are passed to the parent class, whose result
            // is returned.
            default:
                handled = super.onOptionsItemSelected(item);
        }
        
        return handled;
    }
    
    protected Appointment getAppointment() {
        return mAppointment;
    }
    
    protected void setAppointment(Appointment appointment) {
    	mAppointment = appointment;
    }
    
    protected AppointmentProvider getAppointmentProvider() {
        // Returns null whenever no appointment is set.
        return mAppointment != null ? mAppointment.getProvider() : null;
    }
    
    protected void setAppointmentProvider(AppointmentProvider appointmentProvider) {
    	if (mAppointment != null) {
    	    mAppointment.setProvider(appointmentProvider);
    	}
    }
    
    protected StoreDetails getStoreDetails() {
        return mStoreDetails;
    }

    protected void setStoreDetails(StoreDetails storeDetails) {
        mStoreDetails = storeDetails;
    }

	public boolean isTestDrive() {
		return mIsTestDrive;
	}

	public void setTestDrive(boolean isTestDriveAppointment) {
		mIsTestDrive = isTestDriveAppointment;
	}
}
