package com.elmeza.driverconnect.network;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elmeza.driverconnect.BuildConfig;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.domainobjects.AccountInfo;
import com.elmeza.driverconnect.domainobjects.DeviceInfo;
import com.elmeza.driverconnect.domainobjects.GeofenceBreachDetail;
import com.elmeza.driverconnect.domainobjects.Link;
import com.elmeza.driverconnect.domainobjects.MessageType;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.VehicleService;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;
import com.elmeza.driverconnect.domainobjects.legacy.CarCondition;
import com.elmeza.driverconnect.domainobjects.legacy.Quote;
import com.elmeza.driverconnect.domainobjects.legacy.SearchCriteria;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.legacy.CarRegistrationSearchResponse;
import com.elmeza.driverconnect.network.legacy.PrivacyAccountInfoResponse;
import com.elmeza.driverconnect.network.legacy.PrivacySettingsResponse;
import com.elmeza.driverconnect.network.legacy.SearchInventoryRequest;
import com.elmeza.driverconnect.utils.ImageUtils;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selbetia.toolkit.network.iM3HttpClient;
import com.selbetia.toolkit.network.iM3HttpResponse;
import com.selbetia.toolkit.utils.iM3Logger;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public final class WebServices {
    private static final int CONNECTION_TIMEOUT = 2500;
    private static final int  READ_TIMEOUT = 25000;

    private static final MainApp APP = MainApp.getInstance();

    // Static initializer.
    static {
        iM3HttpClient.init(iM3HttpClient.Adapter.HTTP_URL_CONNECTION);
        iM3HttpClient.setConnectionTimeout(CONNECTION_TIMEOUT);
        iM3HttpClient.setReadTimeout(READ_TIMEOUT);
    }

    private WebServices() {}

    /**
     * Returns a URI builder for the base URL.
     * @return Base URL.
     */
    private static Uri.Builder getBaseUrl() {
        String url;
        switch(BuildConfig.ENVIRONMENT) {
            case DEVELOP:
                url = "http://dev.api-host.example/";
                break;

            case STAGE:
                url = "https://stage.api-host.example/";
                break;

            case UAT:
                url = "https://uat.api-host.example/";
                break;

            default:
                url = "https://api-host.example/";
                break;
        }

        return Uri.parse(System.getProperty("api.url", url)).buildUpon();
    }

    /**
     * Sends the specified request to the web service and returns the response.
     *
     * @param request Request.
     * @return Response submitted by the web service.
     */
    private static iM3HttpResponse sendRequest(BaseRequest request) {
        iM3HttpResponse response = null;

        switch(request.getMethod()) {
            case GET:
                response = iM3HttpClient.get(request.getUrl(), request.getHeaders());
                break;

            case POST:
                response = iM3HttpClient.post(request.getUrl(), request.getBody(), request.getHeaders());
                break;

            case PUT:
                response = iM3HttpClient.put(request.getUrl(), request.getBody(), request.getHeaders());
                break;

            case DELETE:
                response = iM3HttpClient.delete(request.getUrl(), request.getHeaders());
                break;
        }

        return response;
    }

    /**
     * Follows the specified link and returns the response.
     *
     * @param method Method.
     * @param link Link.
     * @return Response submitted by the web service.
     */
    public static iM3HttpResponse followLink(RequestMethod method, Link link) {
        BaseRequest request = new BaseRequest(method);
        iM3HttpResponse response = null;

        if (link == null) {
            iM3Logger.e("Request error: cannot follow a null link.");
        } else {
            request.setUrl(getBaseUrl().path(link.getHref()).toString());

            response = sendRequest(request);
        }

        return response;
    }

    /**
     * Gets an authentication token to be used on future requests.
     * @param request Token request.
     * @return Response to the token request.
     */
    public static AccessTokenResponse getAccessToken(TokenRequest request) {
        request.setMethod(RequestMethod.POST);
        request.setUrl(getBaseUrl().path("token").toString());
        request.putHeader("Content-Type", " application/x-www-form-urlencoded");

        iM3HttpResponse httpResponse = sendRequest(request);

        AccessTokenResponse tokenResponse = AccessTokenResponse.create(httpResponse);

        return tokenResponse;
    }

    /**
     * Gets the server's password complexity rule.
     * @return Server's password complexity rule.
     */
    public static SingleMessageResponse getPasswordComplexity() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/Account/PasswordComplexity").toString());

        iM3HttpResponse httpResponse = sendRequest(request);

        return SingleMessageResponse.create(httpResponse);
    }

    /**
     * Gets the modules.
     * @return Modules response.
     */
    public static ModulesResponse getModules() {
        ModulesResponse modulesResponse;

        BaseRequest request = new BaseRequest(RequestMethod.GET);
        if (APP.isPreferredStoreSet()){
            request.setUrl(getBaseUrl().path("v3.1/modules/" + APP.getPreferredStoreId()).toString());
        }
        else{
            request.setUrl(getBaseUrl().path("v3.1/modules").toString());
        }

        iM3HttpResponse httpResponse = sendRequest(request);
        modulesResponse = ModulesResponse.create(httpResponse);

        return modulesResponse;
    }

    /**
     * Creates an account for the current user.
     * @param accountInfo User info.
     * @return Response to the account creation.
     */
    public static AccountInfoResponse createAccount(AccountInfo accountInfo) {
        CreateAccountRequest request = new CreateAccountRequest(accountInfo);
        request.setUrl(getBaseUrl().path("v3.1/Account/CreateLite").toString());

        return AccountInfoResponse.create(sendRequest(request));
    }

    /**
     * Updates user information (profile).
     * @param user User info.
     * @return Response to the user info update.
     */
    public static BaseResponseCompat updateUser(User user) {
        UpdateUserRequest request = new UpdateUserRequest(user);
        request.setUrl(getBaseUrl().path("v3.1/Account/MyAccount/Update").toString());

        return BaseResponse.create(sendRequest(request), BaseResponseCompat.class);
    }

    /**
     * Gets the user's information (profile).
     * @return Response with user's information.
     */
    public static AccountInfoResponse getUserInfo() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/Account/MyAccount").toString());

        return AccountInfoResponse.create(sendRequest(request));
    }

    /**
     * Gets the user's Service and Parts messages.
     * @return Response with user's service and parts messages.
     */
    public static PartsServiceMessagesResponse getServiceAndPartsMessages() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        if(APP.isPreferredStoreSet()) {
            request.setUrl(getBaseUrl().path("v3.1/MessageCenter/ServiceAndPartsMessages/" + APP.getPreferredStoreId()).toString());
        }
        else {
            request.setUrl(getBaseUrl().path("v3.1/MessageCenter/ServiceAndPartsMessages").toString());
        }

        iM3HttpResponse httpResponse = sendRequest(request);

        return BaseResponse.create(httpResponse, new GsonBuilder(), PartsServiceMessagesResponse.class);
    }

    /**
     * Gets the store's messages by type.
     *
     * @param type Store message type.
     * @return Response with the store's messages.
     */
    public static StoreMessagesResponse getMessages(@NonNull MessageType type) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/MessageCenter/" + APP.getPreferredStoreId() + "/" + type.toString()).toString());

        return StoreMessagesResponse.create(sendRequest(request));
    }

    /**
     * Gets the details for a store message.
     * @param messageId Message ID.
     * @return Response with the message details.
     */
    public static MessageDetailsResponse getMessageDetails(int messageId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/MessageCenter/Message/" + messageId).toString());

        iM3HttpResponse httpResponse = sendRequest(request);

        return MessageDetailsResponse.create(httpResponse);
    }

    /**
     * Gets the list of car colors.
     * @return Response with car colors' list.
     */
    public static CarColorsResponse getCarColors() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/Inventory/VehicleColors").toString());

        return CarColorsResponse.create(sendRequest(request));
    }

    /**
     * Gets the list of the user's vehicles.
     * @return List of user's vehicles.
     */
    public static JsonListResponse<UserVehicle> getUserVehicles() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/vehicles").toString());

        iM3HttpResponse httpResponse = sendRequest(request);

        return new JsonListResponse<>(httpResponse, new TypeToken<List<UserVehicle>>(){}.getType());
    }

    /**
     * Gets all vehicle makes.
     * @param preferredStore Store ID to limit the make list to, or empty for all makes.
     * @return List of vehicle makes.
     */
    public static VehicleMakesResponse getMakes(String preferredStore) {
        return getMakes(preferredStore, null);
    }

    /**
     * Gets vehicle makes, optionally limited to a store and model year.
     * @param preferredStore Store ID to limit the make list to, or empty for all makes.
     * @param modelYear Model year, or empty for all years.
     * @return List of vehicle makes.
     */
    public static VehicleMakesResponse getMakes(String preferredStore, String modelYear) {
        String makes;

        BaseRequest request = new BaseRequest(RequestMethod.GET);

        if (!TextUtils.isEmpty(preferredStore)) {

            if(!TextUtils.isEmpty(modelYear)) {
                makes = getBaseUrl().path("v3.1/vehicles/Makes/Store/" + preferredStore + "/" + modelYear).toString();
            }
            else {
                makes = getBaseUrl().path("v3.1/vehicles/Makes/Store/" + preferredStore).toString();
            }
        }
        else {
            makes = getBaseUrl().path("v3.1/vehicles/Makes").toString();
        }

        request.setUrl(makes);

        return VehicleMakesResponse.create(sendRequest(request));
    }

    /**
     * Gets all vehicle models for the specified make and Store ID (if present) or not
     * @param preferredStore Preferred Store ID or NULL
     * @param make Make.
     * @return List of vehicle models.
     */
    public static VehicleModelsResponse getModels(String preferredStore, String make) {
        return getModels(preferredStore, make, null);
    }

    /**
     * Gets all vehicle models for the specified make and year and Store ID (if present) or not
     * @param preferredStore Preferred Store ID or NULL
     * @param make Make.
     * @param modelYear Model year.
     * @return List of vehicle models.
     */
    public static VehicleModelsResponse getModels(String preferredStore, String make, String modelYear) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        String models;

        // If the preferred Store is NULL, use -1
        if(preferredStore == null)
        {
            preferredStore = "-1";
        }

        if (modelYear == null) {
            models = getBaseUrl().path("v3.1/vehicles/Models/Store/" + preferredStore + "/" + make).toString();
        }
        else {
            models = getBaseUrl().path("v3.1/vehicles/Models/Store/" + preferredStore + "/" + make + "/" + modelYear).toString();
        }

        request.setUrl(models);

        return VehicleModelsResponse.create(sendRequest(request));
    }

    /**
     * Requests a manual vehicle quote.
     * @param quote Vehicle quote.
     * @return Response to the quote request.
     */
    public static BaseResponseCompat requestQuote(Quote quote) {
        VehicleQuoteRequest request = new VehicleQuoteRequest(quote);
        request.setUrl(getBaseUrl().path("v3.1/vehicles/Quote/Request").toString());

        return BaseResponse.create(sendRequest(request), BaseResponseCompat.class);
    }

    /**
     * Gets the inventory counts of available cars for sale.
     * @param storeId Store ID.
     * @return Response with car counts.
     */
    public static InventoryCountsResponse getInventoryCounts(String storeId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/Inventory/Counts/" + storeId).toString());

        return InventoryCountsResponse.create(sendRequest(request));
    }

    /**
     * Gets the information about an inventory item.
     * @param storeId Store ID.
     * @param vin Vehicle's VIN.
     * @return Car information.
     */
    public static InventoryItemResponse getInventoryItem(String storeId, String vin) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Inventory/Detail/" + storeId + "/" + vin).toString());

        InventoryItemResponse response = InventoryItemResponse.create(sendRequest(request));

        if (response.getVehicle() != null) {
            response.getVehicle().setStoreId(APP.getPreferredStoreId());
        }

        return response;
    }

    /**
     * Gets the information about a Special Offer based on the Message ID
     * @param messageId Message ID.
     * @return Latest Car information.
     */
    public static InventoryItemResponse getSpecialOfferInventoryItem(String messageId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Inventory/Message/" + messageId).toString());

        InventoryItemResponse response = InventoryItemResponse.create(sendRequest(request));

        if (response.getVehicle() != null) {
            response.getVehicle().setStoreId(APP.getPreferredStoreId());
        }

        return response;
    }

    /**
     * Gets the detailed information about a Special Offer based on the Message ID
     * @param messageId Message ID.
     * @return Inventory list for the special offer.
     */
    public static InventoryListResponse getSpecialOfferInventoryList(String messageId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Inventory/Message/List/" + messageId).toString());

        return InventoryListResponse.create(sendRequest(request));
    }

    /**
     * Gets the detailed information about an inventory item (car).
     * @param storeId Store ID.
     * @param make Make.
     * @param model Model.
     * @param carCondition Car condition.
     * @return Car information.
     */
    public static InventoryListResponse getInventoryDetail(String storeId, String make, String model, CarCondition carCondition) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/Inventory/Detail/" + storeId + "/" + carCondition.toString() + "/" + make + "/" + model).toString());

        InventoryListResponse response = InventoryListResponse.create(sendRequest(request));

        if (!MiscUtils.isEmpty(response.getCars())) {
            for (ShowroomCar car : response.getCars()) {
                car.setCondition(carCondition);
            }
        }

        return response;
    }

    /**
     * Gets the list of special offers.
     * @param storeId Store ID.
     * @return Special offers list response.
     */
    public static SpecialOffersResponse getSpecialOffers(String storeId) {
        String offers;

        if (!TextUtils.isEmpty(storeId)) {
            offers = getBaseUrl().path("v3.1/SpecialOffers/Messages/" + storeId).toString();
        }
        else {
            offers = getBaseUrl().path("v3.1/SpecialOffers/Messages").toString();
        }

        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(offers);

        return SpecialOffersResponse.create(sendRequest(request));
    }

    /**
     * Gets the digital pass.
     * @param messageId Message ID.
     * @return Response with digital pass data.
     */
    public static PkPassResponse getDigitalPass(String messageId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/SpecialOffers/DigitalPass/" + messageId).toString());

        return PkPassResponse.create(sendRequest(request));
    }

    /**
     * Gets the loyalty summary of the user.
     * @return Loyalty summary.
     */
    public static AccountLoyaltyResponse getLoyaltySummary() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/Account/Loyalty").toString());

        return AccountLoyaltyResponse.create(sendRequest(request));
    }

    /**
     * Gets the loyalty details of the user.
     * @param loyaltyId Loyalty ID.
     * @return Loyalty details.
     */
    public static LoyaltyDetailsResponse getLoyaltyDetails(int loyaltyId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/Account/Loyalty/" + loyaltyId).toString());

        return LoyaltyDetailsResponse.create(sendRequest(request));
    }

    /**
     * Performs an inventory search according to the criteria specified by the search request.
     * @param searchRequest Search request with search criteria and preferences.
     * @return Inventory search response.
     */
    public static InventoryListResponse searchInventory(SearchInventoryRequest searchRequest) {
        String url;

        url = getBaseUrl().path("v3.1/Inventory/Detail/"
                + searchRequest.getStoreId() + "/"
                + searchRequest.getDistance() + "/"
                + searchRequest.getLatitude() + "/"
                + searchRequest.getLongitude() + "/"
                + searchRequest.getMake() + "/"
                + searchRequest.getModel() + "/"
                + searchRequest.getMinYear() + "/"
                + searchRequest.getMaxYear() + "/"
                + searchRequest.getMinPrice() + "/"
                + searchRequest.getMaxPrice() + "/"
                + searchRequest.getColor() + "/"
                + searchRequest.getCondition()).toString();

        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(url);

        return InventoryListResponse.create(sendRequest(request));
    }

    /**
     * Creates an inventory search criteria.
     * @param searchCriteria Search criteria.
     * @return Response to the criteria creation.
     */
    public static BaseResponseCompat createInventorySearchCriteria(SearchCriteria searchCriteria) throws JSONException {
        SaveSearchRequest request = new SaveSearchRequest(searchCriteria);

        request.setMethod(RequestMethod.POST);

        request.setUrl(getBaseUrl().path("v3.1/Inventory/SearchCriteria/Create").toString());

        return BaseResponse.create(sendRequest(request), new GsonBuilder(), BaseResponseCompat.class);
    }

    /**
     * Deletes the specified saved inventory search criteria.
     * @param searchCriteriaId Search criteria ID.
     * @return Response to the criteria deletion.
     */
    public static BaseResponse deleteInventorySearchCriteria(int searchCriteriaId) {
        BaseRequest request = new BaseRequest(RequestMethod.POST);
        request.setUrl(getBaseUrl().path("v3.1/Inventory/SearchCriteria/Delete/" + searchCriteriaId).toString());

        return BaseResponse.create(sendRequest(request), BaseResponse.class);
    }

    /**
     * Gets the saved inventory search criteria.
     * @return Saved inventory search criteria.
     */
    public static InventorySearchCriteriaResponse getInventorySearchCriteria() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/Inventory/SearchCriteria/" + APP.getPreferredStoreId() + "/" + APP.getAccountId()).toString());

        return InventorySearchCriteriaResponse.create(sendRequest(request));
    }

    /**
     * Gets the list of the user's vehicle service history.
     * @param vehicle User's vehicle.
     * @return List of the vehicle's services.
     */
    public static JsonListResponse<VehicleService> getVehicleServices(UserVehicle vehicle) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        if (vehicle != null && vehicle.getSelfLink() != null) {
            request.setUrl(getBaseUrl().path(vehicle.getSelfLink().getHref() + "/services").toString());
        }
        else {
            request.setUrl(getBaseUrl().toString());
        }

        iM3HttpResponse httpResponse = sendRequest(request);

        return new JsonListResponse<>(httpResponse, new TypeToken<List<VehicleService>>(){}.getType());
    }

    public static VehicleRegistrationModulesResponse getCarRegistrationOptions() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/vehicles/AvailableRegistrationModules").toString());

        return VehicleRegistrationModulesResponse.create(sendRequest(request));
    }

    public static RecallsResponse getRecalls(String carId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/vehicles/Recalls/" + carId).toString());

        return RecallsResponse.create(sendRequest(request));
    }

    /**
     * Deletes the specified user's vehicle recall.
     * @param carId Car ID.
     * @param recallId Vehicle recall ID.
     * @return Response to the vehicle recall deletion.
     */
    public static BaseResponseCompat deleteRecall(String carId, int recallId) {
        BaseRequest request = new BaseRequest(RequestMethod.DELETE);
        request.setUrl(getBaseUrl().path("v3.1/vehicles/Recall/Delete/" + carId + "/" + recallId).toString());

        return BaseResponse.create(sendRequest(request), BaseResponseCompat.class);
    }

    /**
     * Creates a vehicle service request.
     * @param serviceRequest Service request data.
     * @return Status of the service request.
     */
    public static BaseResponse createVehicleService(VehicleServiceRequest serviceRequest) {
        serviceRequest.setMethod(RequestMethod.POST);
        serviceRequest.setUrl(getBaseUrl().path(serviceRequest.getVehicle().getSelfLink().getHref() + "/services").toString());

        iM3HttpResponse httpResponse = sendRequest(serviceRequest);

        return BaseResponse.create(httpResponse, BaseResponse.class);
    }

    /**
     * Creates an appointment.
     * @param appointment Appointment value object.
     * @param storeId Store ID.
     * @param isTestDriveAppointment Whether this is a test drive appointment.
     * @return Appointment creation response.
     */
    public static AppointmentResponse createAppointment(Appointment appointment, String storeId, boolean isTestDriveAppointment) {

        CreateAppointmentRequest request = new CreateAppointmentRequest(appointment, storeId, isTestDriveAppointment);
        request.setUrl(getBaseUrl().path("v3.1/Appointment/Create").toString());

        return AppointmentResponse.create(sendRequest(request));
    }

    /**
     * Gets the list of this account's registered cars.
     * @return Account cars' registration response.
     */
    public static AccountCarsResponse getAccountCars() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/vehicles/ListLite").toString());

        return AccountCarsResponse.create(sendRequest(request));
    }

    /**
     * Updates a vehicle service request.
     * @param serviceRequest Service request data.
     * @return Status of the service request.
     */
    public static BaseResponse updateVehicleService(VehicleServiceRequest serviceRequest) {
        serviceRequest.setMethod(RequestMethod.PUT);
        serviceRequest.setUrl(getBaseUrl().path(serviceRequest.getVehicleService().getSelfLink().getHref()).toString());

        iM3HttpResponse httpResponse = sendRequest(serviceRequest);

        return BaseResponse.create(httpResponse, BaseResponse.class);
    }

    /**
     * Search vehicle registration information
     * @param carRegistrationRequest Search info
     * @return Registration status
     */
    public static CarRegistrationSearchResponse carRegistrationSearch(CarRegistrationSearchRequest carRegistrationRequest){

        carRegistrationRequest.setMethod(RequestMethod.POST);

        carRegistrationRequest.setUrl(getBaseUrl().path("v3.1/VehicleRegistration/").toString());

        iM3HttpResponse httpResponse = sendRequest(carRegistrationRequest);

        return CarRegistrationSearchResponse.create(httpResponse);
    }

    /**
     * Submits vehicle registration
     * @param registrationSubmit Submission info
     * @return Submission status
     */
    public static BaseResponse submitCarRegistration(CarRegistrationSubmitRequest registrationSubmit){

        registrationSubmit.setMethod(RequestMethod.POST);
        registrationSubmit.setUrl(getBaseUrl().path("v3.1/VehicleRegistration/submit").toString());

        iM3HttpResponse response = sendRequest(registrationSubmit);

        return BaseResponse.create(response, BaseResponse.class);
    }

    /**
     * Gets the Store list
     * @return Store list
     */
    public static JsonListResponse<Store> getStores(){
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Stores").toString());

        iM3HttpResponse httpResponse = sendRequest(request);

        return new JsonListResponse<>(httpResponse, new TypeToken<List<Store>>(){}.getType());
    }

    /**
     * Gets details for an store
     * @param storeId Store ID.
     * @return Store details:
     */
    public static StoreDetailsResponse getStoreDetails(String storeId){
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Stores/" + storeId).toString());

        iM3HttpResponse httpResponse = sendRequest(request);

        return StoreDetailsResponse.create(httpResponse);
    }

    /**
     * Gets logo for an store
     * @param storeId Store ID.
     * @return The logo picture
     */
    public static Bitmap getStoreLogo(String storeId){
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Stores/Branding/" + storeId).toString());

        StoreBrandingResponse storeBrandingResponse = StoreBrandingResponse.create(sendRequest(request));

        return getImage(storeBrandingResponse.getMobileLogoUrl());
    }

    /**
     * Gets geofence information for an store
     * @param storeId Store ID.
     * @return Geofences response.
     */
    public static StoreGeofencesResponse getStoreGeofences(@NonNull String storeId){
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Stores/geofences/" + storeId).toString());

        return StoreGeofencesResponse.create(sendRequest(request));
    }

    /**
     * Report a user's current location and which store geofence(s) have been breached
     * @param breachDetails Geofence data
     * @return Response to breach notification.
     */
    public static BaseResponseCompat reportGeofenceBreach(GeofenceBreachDetail breachDetails){
        GeofenceBreachNotificationRequest request = new GeofenceBreachNotificationRequest(breachDetails);

        request.setUrl(getBaseUrl().path("v3.1/Stores/GeoFenceBrokenNotification").toString());

        return BaseResponse.create(sendRequest(request), BaseResponseCompat.class);
    }

    /**
     * Gets an image from the network.
     * @param url Image's URL.
     * @return Image.
     */
    private static Bitmap getImage(String url) {
        Exception lastException = null;

        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            HttpResponse httpResponse = HttpInstrumentation.execute(client, request);
            HttpEntity responseEntity = httpResponse.getEntity();
            InputStream instream = responseEntity.getContent();

            return ImageUtils.decodeBitmapInStream(instream);
        }

        catch (Exception e) {
            lastException = e;
        }

        iM3Logger.w(lastException);

        return null;
    }

    /**
     * Gets the privacy account information.
     * @return Parsed response.
     */
    public static PrivacyAccountInfoResponse getPrivacyAccountInfo() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Privacy/GetPrivacyAccountInfo").toString());

        return PrivacyAccountInfoResponse.create(sendRequest(request));
    }

    /**
     * Gets the privacy settings.
     * @return Parsed response.
     */
    public static PrivacySettingsResponse getPrivacySettings() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Privacy/GetPrivacySettings").toString());

        return PrivacySettingsResponse.create(sendRequest(request));
    }

    /**
     * Updates the privacy account info.
     * @param termsAccepted True if the privacy terms were accepted, false otherwise.
     * @return Response to the account info updated.
     */
    public static BaseResponse updatePrivacyAccountInfo(boolean termsAccepted) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Privacy/UpdatePrivacyAccountInfo/" + termsAccepted).toString());

        return BaseResponse.create(sendRequest(request), BaseResponseCompat.class);
    }

    /**
     * Gets the service plan summary for an user's vehicle.
     * @param accountVehicleId Account vehicle ID.
     * @return Service plan summary.
     */
    public static ServicePlanSummaryResponse getServicePlanSummary(String accountVehicleId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/ServicePlan/" + accountVehicleId).toString());

        return ServicePlanSummaryResponse.create(sendRequest(request));
    }

    /**
     * Gets the service plan details for an user's vehicle.
     * @param servicePlanDetailsRequest Service plan details request.
     * @return Service plan details.
     */
    public static ServicePlanDetailsResponse getServicePlanDetails(ServicePlanDetailsRequest servicePlanDetailsRequest) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/ServicePlan/" + servicePlanDetailsRequest.getAccountVehicleId() + "/"
                + servicePlanDetailsRequest.getServicePlanId()).toString());

        return ServicePlanDetailsResponse.create(sendRequest(request));
    }

    /**
     * Registers this device.
     * @return Response to the device registration.
     */
    public static DeviceRegistrationResponse deviceRegister() {
        DeviceRegistrationRequest registrationRequest = new DeviceRegistrationRequest();

        registrationRequest.setUrl(getBaseUrl().path("v3.1/Device/Register").toString());

        return DeviceRegistrationResponse.create(sendRequest(registrationRequest));
    }

    /**
     * Updates this device's information.
     * @param deviceInfo Device information.
     * @return Response to the device info update.
     */
    public static DeviceUpdateResponse deviceUpdate(DeviceInfo deviceInfo) {
        DeviceInfoRequest deviceUpdateRequest = new DeviceInfoRequest(deviceInfo);

        deviceUpdateRequest.setUrl(getBaseUrl().path("v3.1/Device/Update").toString());

        return DeviceUpdateResponse.create(sendRequest(deviceUpdateRequest));
    }

    /**
     * Gets the appointment provider details.
     * @param storeId Store ID.
     * @return Appointment provider details.
     */
    public static AppointmentProviderResponse getAppointmentProvider(String storeId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Stores/" + storeId + "/AppointmentProvider").toString());

        iM3HttpResponse httpResponse = sendRequest(request);

        return AppointmentProviderResponse.create(httpResponse);
    }

    /**
     * Gets the invoice details.
     * @param accountVehicleId Account vehicle ID.
     * @param invoiceId Invoice ID.
     * @return Invoice details response.
     */
    public static InvoiceDetailsResponse getInvoiceDetails(String accountVehicleId, String invoiceId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/vehicles/" + accountVehicleId + "/invoices/" + invoiceId).toString());

        iM3HttpResponse httpResponse = sendRequest(request);

        return InvoiceDetailsResponse.create(httpResponse);
    }

    public static StatusMessageResponse isMinimumVersion(String appVersion) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        request.setUrl(getBaseUrl().path("v3.1/Version/IsMinimumVersion/" + appVersion).toString());

        iM3HttpResponse httpResponse = sendRequest(request);

        return StatusMessageResponse.create(httpResponse);
    }
}
