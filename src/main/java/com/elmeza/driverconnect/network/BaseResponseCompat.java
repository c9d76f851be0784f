/*
 * Adapts replies that report their outcome in a StatusMessage object instead of the error fields.
 * The error getters are overridden to read the status, so isSuccessful and getErrorMessage in
 * BaseResponse use it. setHttpResponse fills the status from the raw JSON when Gson did not.
 */
package com.elmeza.driverconnect.network;

import android.content.Context;
import android.text.TextUtils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;
import com.selbetia.toolkit.utils.iM3Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseCompat extends BaseResponse {

    private static final String SUCCESS = "Success";

    @SerializedName("StatusMessage")
    private StatusMessage mStatusMessage;

    public StatusMessage getStatusMessage() {
        return mStatusMessage;
    }

    @Override
    public String getError() {
        // A status of 1 marks an error and returns its message; any other status returns null.
        return mStatusMessage != null && mStatusMessage.getStatus() == 1 ? mStatusMessage.getMessage() : null;
    }

    @Override
    protected void setHttpResponse(iM3HttpResponse httpResponse) {
        super.setHttpResponse(httpResponse);
        if (httpResponse == null || TextUtils.isEmpty(httpResponse.getBody())) {
            return;
        }

        /*Ensure that the status object gets populated properly if there was an error*/
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(httpResponse.getBody());
            // Runs only when the status is still unset, as for AccountInfoResponse, whose body
            // goes into a User. A body that is not a JSON object is logged at debug level and
            // skipped.
            if (this.mStatusMessage == null && jsonObject.has("StatusMessage") && !jsonObject.isNull("StatusMessage")) {
                Gson gson = new Gson();
                mStatusMessage = gson.fromJson(jsonObject.getJSONObject("StatusMessage").toString(), StatusMessage.class);
            }
        } catch (JSONException e) {
            iM3Logger.d(e);
        }

    }

    @Override
    public String getErrorDescription() {
        // Any message other than Success, ignoring case, counts as an error description. So status
        // 0 with message "Success" passes isSuccessful, while message "Failed" does not.
        return mStatusMessage != null && !SUCCESS.equalsIgnoreCase(mStatusMessage.getMessage()) ? mStatusMessage.getMessage() : null;
    }

    @Override
    public String getErrorMessage() {
        Context context = MainApp.getInstance();
        // Same order as the base method. connectionError already returns false when no response is
        // stored.
        return !TextUtils.isEmpty(getErrorDescription()) ? getErrorDescription() :
                connectionError() ? context.getString(R.string.error_network_unavailable)
                        : context.getString(R.string.error_unknown);
    }
}
