/*
 * Shows the name of the showroom car passed in the arguments above a contact form whose four
 * fields are all required: first name, last name, phone and email. The form is prefilled when the
 * user is logged in. On submit, once every field validates, the contact data and the car's details
 * are copied into a Quote and sent in the background. Success shows a toast and closes the hosting
 * activity; failure shows the server's error in an alert.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Quote;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.network.BaseResponseCompat;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.form.ContactInfoFormView;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.selbetia.toolkit.utils.iM3Logger;

/**
 * Contact form asking the store for a quote on one showroom car.
 */
public class RequestQuoteFragment extends BaseFragment implements View.OnClickListener {

    private static final String CAR_KEY = "car";

    private ShowroomCar mCar;
    private ContactInfoFormView mContactInfoForm;
    private Button mBtnSubmit;

    public static RequestQuoteFragment newInstance(ShowroomCar car) {
        RequestQuoteFragment f = new RequestQuoteFragment();
        Bundle args = new Bundle();
        args.putParcelable(CAR_KEY, car);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so that onCreateView and onClick can both use it.
        mCar = getArguments().getParcelable(CAR_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.request_quote_fragment, container, false);

        ((TextView) view.findViewById(R.id.car_name)).setText(mCar.getName());

        mContactInfoForm = (ContactInfoFormView) view.findViewById(R.id.contact_info_form);
        mContactInfoForm.setFirstNameRequired(true);
        mContactInfoForm.setLastNameRequired(true);
        mContactInfoForm.setPhoneRequired(true);
        mContactInfoForm.setEmailRequired(true);
        // Fields are prefilled from the account only for a logged-in user; otherwise the form
        // starts empty.
        if (APP.isLoggedIn()) {
            mContactInfoForm.populateFields();
        }

        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Nothing is built or sent unless the click came from the submit button and validateAll
        // returns true. Because of short-circuiting, validation is not run for clicks on other
        // views.
        if (v == mBtnSubmit && mContactInfoForm.validateAll()) {
            hideSoftKeyboard(v);

            Quote quote = new Quote();
            // The car keeps its store id as a string, so "12" becomes 12. A value that does not
            // parse is logged, setStoreId is skipped, and the quote keeps whatever store id Quote
            // starts with.
            try {
                quote.setStoreId(Integer.parseInt(mCar.getStoreId()));
            } catch (NumberFormatException e) {
                iM3Logger.w(e);
            }
            quote.setFirstName(mContactInfoForm.getFirstName());
            quote.setLastName(mContactInfoForm.getLastName());
            quote.setEmail(mContactInfoForm.getEmail());
            quote.setPhone(mContactInfoForm.getPhone());
            quote.setMake(mCar.getMake());
            quote.setModel(mCar.getModel());
            quote.setVin(mCar.getVin());
            quote.setStockNumber(mCar.getStockNumber());
            quote.setExteriorColor(mCar.getExteriorColor());
            quote.setInteriorColor(mCar.getInteriorColor());
            quote.setEngineSize(mCar.getEngineSize());
            // The car's engine value goes into the quote's cylinder field.
            quote.setCylinder(mCar.getEngine());
            quote.setDriveTrain(mCar.getDriveTrain());

            // The quote is the task's only parameter and is read back as params[0].
            new RequestQuoteTask().execute(true, quote);
        }
    }

    private class RequestQuoteTask extends BaseAsyncTask<Quote, Void, BaseResponseCompat> {

        @Override
        protected void onPreExecute() {
            ProgressDialog.show(getActivity(), R.string.request_quote_sending);
        }

        @Override
        protected BaseResponseCompat doInBackground(Quote... params) {
            return WebServices.requestQuote(params[0]);
        }

        @Override
        protected void onPostExecute(BaseResponseCompat response) {
            // Skips all UI work if the fragment was detached while the request ran.
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            if (response.isSuccessful()) {
                showToast(R.string.request_quote_sent);
                // finish closes the whole hosting activity rather than popping a fragment.
                getActivity().finish();
            } else {
                showAlertDialog(getString(R.string.common_error), response.getErrorMessage());
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Showroom - Request Quote";
    }
}
