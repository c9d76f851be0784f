/*
 * Parses a registration search response whose "SearchResultList" entries contain Calendar fields.
 * It builds a Gson configuration with a custom Calendar deserializer and passes it to the
 * inherited create overload that accepts a GsonBuilder.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.domainobjects.CarRegistrationSearchResult;
import com.elmeza.driverconnect.network.BaseResponse;
import com.elmeza.driverconnect.network.CalendarDeserializer;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.Calendar;
import java.util.List;

public class CarRegistrationSearchResponse extends BaseResponse {		
	/**
	 * Expects a date and time joined by a literal T, with no fraction or zone part.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	
	@SerializedName("SearchResultList")
	private List<CarRegistrationSearchResult> mResults;
	
	public List<CarRegistrationSearchResult> getResults() {
		return mResults;
	}
	
	public static CarRegistrationSearchResponse create(iM3HttpResponse httpResponse) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Without this adapter Gson would not parse Calendar values in this text format.
        gsonBuilder.registerTypeAdapter(Calendar.class, new CalendarDeserializer(DATE_FORMAT));
        return create(httpResponse, gsonBuilder, CarRegistrationSearchResponse.class);
    }

}
