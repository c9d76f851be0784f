/*
 * Builds a POST request whose body is the given quote serialized to JSON by a plain Gson instance.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.Quote;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3StringFormatter;

public class VehicleQuoteRequest extends BaseRequest {
	
	@SerializedName("quote")
	private Quote mQuote;
	
	public VehicleQuoteRequest(Quote quote) {
		setMethod(RequestMethod.POST);
		
		mQuote = quote;
		// mQuote is the caller's object, so the rewritten phone value is visible to the caller as
		// well.
		mQuote.setPhone(iM3StringFormatter.stripNonNumericChars(quote.getPhone()));
	}
	
	@Override
	public String getBody() {
		// The body is the bare quote, not wrapped under the "quote" key named on the field.
		return new Gson().toJson(mQuote);
	}

}
