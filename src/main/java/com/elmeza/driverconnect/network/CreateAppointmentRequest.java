/*
 * Serializes an Appointment into the JSON body of a POST request that books either a service visit
 * or a test drive at a given store. The constructor only stores the appointment, the store id and
 * the test-drive flag. All the work happens when getBody calls getJson, which reads the car,
 * contact, advisor, services, transportation choice, notes, date and time slot from the
 * appointment. The flag decides which service fields are sent and whether AppointmentType is
 * TestDrive or Service.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3StringFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles all the parameters required to submit an appointment creation to the server.
 * <p>
 * Maintenance appointments send the selected services, the transportation option and the notes; test drive
 * appointments send empty service fields and the vehicle's VIN when it is known.
 */
public class CreateAppointmentRequest extends BaseRequest {

    /**
     * Every body field is read from this object on each getBody call, so changes made to it after
     * construction appear in the body.
     */
    private Appointment mAppointment;

    private String mStoreId;

    /**
     * Selects the test-drive branch in getJson and sets the AppointmentType text.
     */
    private boolean mTestDriveAppointment;

    public CreateAppointmentRequest(Appointment appointment, String storeId, boolean isTestDriveAppt) {
        setMethod(RequestMethod.POST);

        mAppointment = appointment;
        mStoreId = storeId;
        mTestDriveAppointment = isTestDriveAppt;
    }

    @Override
    public String getBody() {
        // If any put throws JSONException, the error is only logged and null is returned, so
        // callers must be ready for a null body.
        String result = null;
        try {
            result = getJson();
        } catch (JSONException e) {
            iM3Logger.d(e);
        }
        return result;
    }

    /**
     * This method creates the JSON Object that will be submitted to the server in the body of the request.
     * 
     * @return String
     * @throws JSONException
     */
    private String getJson() throws JSONException {
        JSONObject appointmentObject = new JSONObject();

        // AppointmentWk is fixed at -1 for every request built here.
        appointmentObject.put("AppointmentWk", -1);

        appointmentObject.put("StoreId", mStoreId);
        // JSONObject.NULL keeps the key in the output with a JSON null; org.json's put with a Java
        // null would remove the key instead.
        appointmentObject.put("AccountId", JSONObject.NULL);
        // VehicleId holds the car id when the id is positive or the car is flagged as registered
        // online. For example, id 0 with online registration still sends 0, while id 0 without it
        // sends null.
        if (mAppointment.getCar().getId() > 0 || mAppointment.getCar().isRegisteredOnline()) {
            appointmentObject.put("VehicleId", mAppointment.getCar().getId());
        } else {
            appointmentObject.put("VehicleId", JSONObject.NULL);
        }
        appointmentObject.put("Make", mAppointment.getCar().getMake());
        appointmentObject.put("Model", mAppointment.getCar().getModel());
        // ModelYear is sent as a string, so year 2015 becomes "2015".
        appointmentObject.put("ModelYear", Integer.toString(mAppointment.getCar().getYear()));
        appointmentObject.put("First", mAppointment.getContactInfo().getFirstName());
        appointmentObject.put("Last", mAppointment.getContactInfo().getLastName());

        // A present phone number is passed through stripNonNumericChars before sending; a null
        // number becomes an explicit JSON null.
        if (mAppointment.getContactInfo().getPhoneNumber() != null) {
            appointmentObject.put("Phone",
                iM3StringFormatter.stripNonNumericChars(mAppointment.getContactInfo().getPhoneNumber()));
        } else {
            appointmentObject.put("Phone", JSONObject.NULL);
        }
        if (mAppointment.getContactInfo().getEmail() != null) {
            appointmentObject.put("Email", mAppointment.getContactInfo().getEmail());
        } else {
            appointmentObject.put("Email", JSONObject.NULL);
        }

        // EmpId is sent only for an advisor whose id is not -1. No advisor and an id of -1 both
        // give JSON null.
        if (mAppointment.getAdvisor() != null && mAppointment.getAdvisor().getId() != -1) {
            appointmentObject.putOpt("EmpId", mAppointment.getAdvisor().getId());
        } else {
            appointmentObject.put("EmpId", JSONObject.NULL);
        }

        appointmentObject.put("Mileage", mAppointment.getCar().getMileage());

        // Test drives send null service and transportation lists and empty notes through
        // JsonHelper.putObject. Vin is added only when the car has one, so otherwise the key is
        // absent.
        if (mTestDriveAppointment) {
            // Test Drive Appointment
            JsonHelper.putObject(appointmentObject, "ServiceList", null);
            JsonHelper.putObject(appointmentObject, "TransportationOptionList", null);
            JsonHelper.putObject(appointmentObject, "MaintenanceNotes", "");
            JsonHelper.putObject(appointmentObject, "ServiceNotes", "");

            if (mAppointment.getCar() != null && mAppointment.getCar().getVin() != null) {
                appointmentObject.put("Vin", mAppointment.getCar().getVin());
            }
        } else {
            // Maintenance Appointment
            JSONArray servicesArray = new JSONArray();

            // Each repair service pair becomes one ServiceList entry: the key as ServiceOfferedWk,
            // the value as Description, ServiceTypeWk fixed at 1 and IsRecommended null. An empty
            // service list gives an empty array.
            for (int i = 0; i < mAppointment.getRepairServices().size(); i++) {
                JSONObject serviceItem = new JSONObject();

                KeyValuePair kvp = mAppointment.getRepairServices().get(i);
                serviceItem.put("ServiceOfferedWk", kvp.getKey());
                serviceItem.put("ServiceTypeWk", 1);
                serviceItem.put("Description", kvp.getValue());
                serviceItem.put("IsRecommended", JSONObject.NULL);

                servicesArray.put(serviceItem);
            }
            appointmentObject.put("ServiceList", servicesArray);

            // Only one transportation option is sent: the appointment's customer-service pair,
            // with its value as Description and its key as TransportationOptionWk, wrapped in a
            // one-element array.
            JSONArray servicePreferencesArray = new JSONArray();
            JSONObject servicePreferenceObject = new JSONObject();
            servicePreferenceObject.put("Description", mAppointment.getCustomerService().getValue());
            servicePreferenceObject.put("TransportationOptionWk", mAppointment.getCustomerService().getKey());
            servicePreferencesArray.put(servicePreferenceObject);
            appointmentObject.put("TransportationOptionList", servicePreferencesArray);

            // Null or empty notes are turned into an empty string, so both note keys are always
            // present in a maintenance body.
            if (mAppointment.getMaintenanceNotes() != null && mAppointment.getMaintenanceNotes().length() > 0) {
                appointmentObject.put("MaintenanceNotes", mAppointment.getMaintenanceNotes());
            } else {
                appointmentObject.put("MaintenanceNotes", "");
            }

            if (mAppointment.getServiceNotes() != null && mAppointment.getServiceNotes().length() > 0) {
                appointmentObject.put("ServiceNotes", mAppointment.getServiceNotes());
            } else {
                appointmentObject.put("ServiceNotes", "");
            }
        }

        appointmentObject.put("AppointmentDate", mAppointment.getDate());

        // The time slot is nested as its own object holding the slot key and its display text.
        JSONObject timeSlotObject = new JSONObject();

        timeSlotObject.put("TimeWk", Integer.valueOf(mAppointment.getTimeWk()));
        timeSlotObject.put("SlotDescription", mAppointment.getTime());

        appointmentObject.put("Timeslot", timeSlotObject);

        if (mTestDriveAppointment) {
            appointmentObject.put("AppointmentType", "TestDrive");
        } else {
            appointmentObject.put("AppointmentType", "Service");
        }
        // The JSON is returned as a compact string with no indentation.
        return appointmentObject.toString();
    }
}
