/*
 * Models a booking: date and time slot, car, provider, advisor, chosen services, transport option,
 * contact details and notes. It is filled from server JSON by fromJson or restored from a Parcel.
 * toJson turns a filled instance into the request object and picks a test-drive or a service
 * layout from its flag. Parcel writing and reading walk the fields in one fixed sequence, so
 * writeToParcel and readFromParcel must be changed together.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.AppointmentProvider;
import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;
import com.selbetia.toolkit.utils.iM3StringFormatter;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Appointment implements Parcelable {
    @SerializedName("Date")
    private String mDate;
    @SerializedName("Time")
    private String mTime;
    /**
     * Kept as a string, but toJson parses it with Integer.valueOf, so it must hold a plain integer
     * such as "14".
     */
    @SerializedName("TimeWk")
    private String mTimeWk;
    @SerializedName("Car")
    private Car mCar;
    private AppointmentProvider mProvider;
    @SerializedName("Advisor")
    private Advisor mAdvisor;
    @SerializedName("RepairServices")
    private List<KeyValuePair> mRepairServices;
    @SerializedName("CustomerService")
    private KeyValuePair mCustomerService;
    @SerializedName("ContactInfo")
    private PersonContactInfo mContactInfo;
    @SerializedName("ServiceNotes")
    private String mServiceNotes;
    @SerializedName("MaintenanceNotes")
    private String mMaintenanceNotes;
    @SerializedName("AddToMyCars")
    private boolean mAddToMyCars;

    public Appointment() {
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(mDate);
        out.writeString(mTime);
        out.writeString(mTimeWk);
        // Nested objects go in with writeParcelable, which records the class name so
        // readParcelable can find the right CREATOR; null values are allowed and come back as
        // null.
        out.writeParcelable(mCar, flag);
        out.writeParcelable(mProvider, flag);
        out.writeParcelable(mAdvisor, flag);
        // A null list is written as a -1 length and read back as null by createTypedArrayList, so
        // null survives the round trip.
        out.writeTypedList(mRepairServices);
        out.writeParcelable(mCustomerService, flag);
        out.writeParcelable(mContactInfo, flag);
        out.writeString(mServiceNotes);
        out.writeString(mMaintenanceNotes);
        iM3ParcelHelper.writeBoolean(out, mAddToMyCars);
    }

    protected Appointment(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Appointment> CREATOR = new Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel source) {
            return new Appointment(source);
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };

    private void readFromParcel(Parcel in) {
        mDate = in.readString();
        mTime = in.readString();
        mTimeWk = in.readString();
        // Each readParcelable passes a class loader so the stored class name can be resolved; the
        // order here mirrors writeToParcel field for field, ending with the boolean.
        mCar = in.readParcelable(Car.class.getClassLoader());
        mProvider = in.readParcelable(AppointmentProvider.class.getClassLoader());
        mAdvisor = in.readParcelable(Advisor.class.getClassLoader());
        // Uses KeyValuePair.CREATOR directly because writeTypedList stores the items without their
        // class names.
        mRepairServices = in.createTypedArrayList(KeyValuePair.CREATOR);
        mCustomerService = in.readParcelable(KeyValuePair.class.getClassLoader());
        mContactInfo = in.readParcelable(PersonContactInfo.class.getClassLoader());
        mServiceNotes = in.readString();
        mMaintenanceNotes = in.readString();
        mAddToMyCars = iM3ParcelHelper.readBoolean(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getTimeWk() {
        return mTimeWk;
    }

    public void setTimeWk(String timeWk) {
        this.mTimeWk = timeWk;
    }

    public Car getCar() {
        return mCar;
    }

    public void setCar(Car car) {
        mCar = car;
    }

    public Advisor getAdvisor() {
        return mAdvisor;
    }

    public void setAdvisor(Advisor advisor) {
        mAdvisor = advisor;
    }

    public AppointmentProvider getProvider() {
        return mProvider;
    }

    public void setProvider(AppointmentProvider provider) {
        mProvider = provider;
    }

    public List<KeyValuePair> getRepairServices() {
        return mRepairServices;
    }

    public void setRepairServices(List<KeyValuePair> repairServices) {
        mRepairServices = repairServices;
    }

    public KeyValuePair getCustomerService() {
        return mCustomerService;
    }

    public void setCustomerService(KeyValuePair customerService) {
        mCustomerService = customerService;
    }

    public PersonContactInfo getContactInfo() {
        return mContactInfo;
    }

    public void setContactInfo(PersonContactInfo contactInfo) {
        this.mContactInfo = contactInfo;
    }

    public String getServiceNotes() {
        return mServiceNotes;
    }

    public void setServiceNotes(String serviceNotes) {
        mServiceNotes = serviceNotes;
    }

    public String getMaintenanceNotes() {
        return mMaintenanceNotes;
    }

    public void setMaintenanceNotes(String maintenanceNotes) {
        mMaintenanceNotes = maintenanceNotes;
    }

    public boolean isAddToMyCars() {
        return mAddToMyCars;
    }

    public void setAddToMyCars(boolean addToMyCars) {
        mAddToMyCars = addToMyCars;
    }

    /*
     * STATIC HELPER METHODS
     */
    public static Appointment fromJson(String jsonString) {
        // Null or empty input returns null; otherwise a new Gson parses the whole string, ignoring
        // unknown keys and leaving absent fields at their defaults, null for objects and false for
        // mAddToMyCars.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        } else {
            Gson gson = new Gson();
            return GsonInstrumentation.fromJson(gson, jsonString, Appointment.class);
        }
    }

    /**
     * Builds the request body from the appointment plus a store id. getCar() and getContactInfo()
     * must be non-null, and getTimeWk() must parse as an integer. For a service appointment,
     * getRepairServices() and getCustomerService() must also be non-null. Otherwise a
     * NullPointerException or NumberFormatException escapes.
     */
    public static JSONObject toJson(Appointment appointment, String storeId, boolean isTestDriveAppointment) throws JSONException {
        JSONObject appointmentJsonObject = new JSONObject();
        // Load up the static data
        appointmentJsonObject.put("AppointmentWk", -1);
        appointmentJsonObject.put("StoreId", storeId);
        appointmentJsonObject.put("AccountId", JSONObject.NULL);
        // Check if this is a Guest or Registered Appointment
        if (appointment.getCar().getId() > 0 || appointment.getCar().isRegisteredOnline()) {
            // A car id above zero or an online-registered car sends its id. Id 42 gives VehicleId
            // 42, id 0 on a registered car still gives 0, and id 0 on an unregistered car gives
            // null.
            appointmentJsonObject.put("VehicleId", appointment.getCar().getId());
        } else {
            appointmentJsonObject.put("VehicleId", JSONObject.NULL);
        }
        // Load up the users contact info and car details
        appointmentJsonObject.put("Make", appointment.getCar().getMake());
        appointmentJsonObject.put("Model", appointment.getCar().getModel());
        // ModelYear is sent as a JSON string, not a number, unlike VehicleId and EmpId.
        appointmentJsonObject.put("ModelYear", Integer.toString(appointment.getCar().getYear()));
        appointmentJsonObject.put("First", appointment.getContactInfo().getFirstName());
        appointmentJsonObject.put("Last", appointment.getContactInfo().getLastName());
        // Phone and Email are always present as keys; a null value becomes JSON null rather than
        // an empty string.
        if (appointment.getContactInfo().getPhoneNumber() != null) {
            appointmentJsonObject.put("Phone", iM3StringFormatter.stripNonNumericChars(appointment.getContactInfo().getPhoneNumber()));
        } else {
            appointmentJsonObject.put("Phone", JSONObject.NULL);
        }
        if (appointment.getContactInfo().getEmail() != null) {
            appointmentJsonObject.put("Email", appointment.getContactInfo().getEmail());
        } else {
            appointmentJsonObject.put("Email", JSONObject.NULL);
        }
        // Check if we have an advisor selected
        if (appointment.getAdvisor() != null && appointment.getAdvisor().getId() != -1) {
            // Only a missing advisor or id -1 counts as none. Id 7 sends EmpId 7, -1 sends null,
            // and 0 is still sent as 0; putOpt acts like put here because the value is a non-null
            // integer.
            appointmentJsonObject.putOpt("EmpId", appointment.getAdvisor().getId());
        } else {
            appointmentJsonObject.put("EmpId", JSONObject.NULL);
        }
        appointmentJsonObject.put("Mileage", appointment.getCar().getMileage());

        // Check if this is a test drive or regular service appointment
        if (isTestDriveAppointment) {
            // Test drives pass null for both lists through JsonHelper.putObject and empty strings
            // for both notes, so any stored services or notes are not sent.
            JsonHelper.putObject(appointmentJsonObject, "ServiceList", null);
            JsonHelper.putObject(appointmentJsonObject, "TransportationOptionList", null);
            JsonHelper.putObject(appointmentJsonObject, "MaintenanceNotes", "");
            JsonHelper.putObject(appointmentJsonObject, "ServiceNotes", "");
            // Vin is added only for test drives and only when present; service appointments never
            // include the key.
            if (appointment.getCar() != null && appointment.getCar().getVin() != null) {
                appointmentJsonObject.put("Vin", appointment.getCar().getVin());
            }
        } else {
            // Load up the service list
            JSONArray appointmentServices = new JSONArray();
            // Each selected service becomes one entry keyed by its pair key, with ServiceTypeWk
            // fixed at 1 and IsRecommended null; an empty list yields an empty ServiceList array,
            // not null.
            for (int i = 0; i < appointment.getRepairServices().size(); i++) {
                JSONObject serviceObject = new JSONObject();
                KeyValuePair service = appointment.getRepairServices().get(i);
                serviceObject.put("ServiceOfferedWk", service.getKey());
                serviceObject.put("ServiceTypeWk", 1);
                serviceObject.put("Description", service.getValue());
                serviceObject.put("IsRecommended", JSONObject.NULL);
                appointmentServices.put(serviceObject);
            }
            appointmentJsonObject.put("ServiceList", appointmentServices);
            // Load up the service type (drop off, shuttle, etc...)
            JSONArray appointmentShuttleOptions = new JSONArray();
            // Exactly one transport option is sent, wrapped in a single-element array, with the
            // pair's value as its description and its key as the option id.
            JSONObject shuttleService = new JSONObject();
            shuttleService.put("Description", appointment.getCustomerService().getValue());
            shuttleService.put("TransportationOptionWk", appointment.getCustomerService().getKey());
            appointmentShuttleOptions.put(shuttleService);
            appointmentJsonObject.put("TransportationOptionList", appointmentShuttleOptions);
            // Load up the notes
            if (appointment.getMaintenanceNotes() != null && appointment.getMaintenanceNotes().length() > 0) {
                // Null and empty notes are both sent as an empty string, never as JSON null.
                appointmentJsonObject.put("MaintenanceNotes", appointment.getMaintenanceNotes());
            } else {
                appointmentJsonObject.put("MaintenanceNotes", "");
            }
            if (appointment.getServiceNotes() != null && appointment.getServiceNotes().length() > 0) {
                appointmentJsonObject.put("ServiceNotes", appointment.getServiceNotes());
            } else {
                appointmentJsonObject.put("ServiceNotes", "");
            }
        }
        // Load up the general appointment info
        appointmentJsonObject.put("AppointmentDate", appointment.getDate());
        // Load up the appointment time
        JSONObject timeSlotObject = new JSONObject();
        // Timeslot nests the integer slot id and the display time, so TimeWk "14" with Time "2:00
        // PM" gives {TimeWk: 14, SlotDescription: "2:00 PM"}; a null getDate() drops the
        // AppointmentDate key above, since put with null removes it.
        timeSlotObject.put("TimeWk", Integer.valueOf(appointment.getTimeWk()));
        timeSlotObject.put("SlotDescription", appointment.getTime());
        appointmentJsonObject.put("Timeslot", timeSlotObject);
        // Load up the appointment type
        if (isTestDriveAppointment) {
            // The same flag chooses this type string and the body layout above, so the two always
            // agree.
            appointmentJsonObject.put("AppointmentType", "TestDrive");
        } else {
            appointmentJsonObject.put("AppointmentType", "Service");
        }

        return appointmentJsonObject;
    }
}
