/*
 * Builds a three-step vehicle picker. The year list is made locally, while makes and models come
 * from the server for the preferred store in background tasks, and a year or make choice first
 * clears the spinners below it. Every spinner starts with a blank item and carries a
 * NotEmptyValidator, so the form is invalid until all three are chosen. mLastTouchedSpinner, set
 * by the host, and mLastAutoSetSpinner, set when this view opens a spinner itself, decide whether
 * a finished load opens the next spinner. Late replies are dropped by comparing the requested year
 * or make with the current selection.
 */
package com.elmeza.driverconnect.ui.form;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Vehicle;
import com.elmeza.driverconnect.domainobjects.VehicleMake;
import com.elmeza.driverconnect.domainobjects.VehicleModel;
import com.elmeza.driverconnect.network.VehicleMakesResponse;
import com.elmeza.driverconnect.network.VehicleModelsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.selbetia.toolkit.ui.form.iM3FormItem;
import com.selbetia.toolkit.ui.form.iM3SimpleFormSpinner;
import com.selbetia.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Required year, make and model spinners. Choosing a year loads the makes of the preferred store
 * for that year, choosing a make loads its models. When the user goes through the spinners in
 * order (starting from the last touched one), the next spinner opens once its items are loaded.
 */
public class YearMakeModelFormView extends LinearLayout implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "YearMakeModelFormView";

    private iM3SimpleFormSpinner mYearSpinner;
    private iM3SimpleFormSpinner mMakeSpinner;
    private iM3SimpleFormSpinner mModelSpinner;
    /**
     * Set only through setLastTouchedSpinner and compared by identity in isGuided.
     */
    private Spinner mLastTouchedSpinner;
    /**
     * Remembers the spinner this view opened last, so a choice made in it keeps the chain going to
     * the following spinner.
     */
    private Spinner mLastAutoSetSpinner;
    private OnSpinnerItemSelectedListener mOnSpinnerItemSelectedListener;

    public interface OnSpinnerItemSelectedListener {
        void onSpinnerItemSelected();
    }

    public YearMakeModelFormView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.year_make_model_form, this, true);

        mYearSpinner = (iM3SimpleFormSpinner) findViewById(R.id.year_spinner);
        mMakeSpinner = (iM3SimpleFormSpinner) findViewById(R.id.make_spinner);
        mModelSpinner = (iM3SimpleFormSpinner) findViewById(R.id.model_spinner);

        List<String> years = new ArrayList<>();
        // Years are listed newest first, from Vehicle.MAX_YEAR down to Vehicle.MIN_YEAR, both
        // included.
        for (int year = Vehicle.MAX_YEAR; year >= Vehicle.MIN_YEAR; year--) {
            years.add(String.valueOf(year));
        }
        setSpinnerItems(mYearSpinner, years);
        setSpinnerItems(mMakeSpinner, new ArrayList<String>());
        setSpinnerItems(mModelSpinner, new ArrayList<String>());

        for (iM3FormItem item : getItems()) {
            // Each item here is one of the three spinners, so the cast to Spinner holds.
            item.addValidator(new NotEmptyValidator());
            ((Spinner) item).setOnItemSelectedListener(this);
        }
    }

    /**
     * Fills a spinner with an empty first item (nothing chosen) followed by the given items.
     */
    private void setSpinnerItems(Spinner spinner, List<String> items) {
        // Position 0 is the blank value, which the NotEmptyValidator rejects and onItemSelected
        // ignores; real items start at position 1.
        List<String> values = new ArrayList<>();
        values.add("");
        values.addAll(items);
        // Setting a new adapter also moves the selection back to position 0, which is how clearing
        // makes and models discards an earlier choice.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The blank item also gets selected when a fresh adapter resets a spinner; it must neither
        // start a load nor notify the listener.
        if (position == 0) {
            return;
        }

        if (parent == mYearSpinner) {
            // Clearing both lower spinners first keeps a make or model chosen for the previous
            // year from staying selected while the new makes load.
            setSpinnerItems(mMakeSpinner, new ArrayList<String>());
            setSpinnerItems(mModelSpinner, new ArrayList<String>());
            // Example: the user picks 2015 in the year spinner they touched last, so isGuided is
            // true, and the make spinner opens by itself once the 2015 makes arrive.
            new LoadMakesTask(getSelectedYear(), isGuided(mYearSpinner)).execute(true);
        } else if (parent == mMakeSpinner) {
            setSpinnerItems(mModelSpinner, new ArrayList<String>());
            // Models depend on both the make and the year, so the request sends both.
            new LoadModelsTask(getSelectedMake(), getSelectedYear(), isGuided(mMakeSpinner)).execute(true);
        }

        // The listener runs after every real choice in any of the three spinners, once any load
        // has been started.
        if (mOnSpinnerItemSelectedListener != null) {
            mOnSpinnerItemSelectedListener.onSpinnerItemSelected();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private boolean isGuided(Spinner spinner) {
        // A spinner counts as guided if the user touched it last or this view opened it.
        return spinner == mLastTouchedSpinner || spinner == mLastAutoSetSpinner;
    }

    /**
     * Opens the next spinner for the user, who is going through them in order.
     */
    private void openSpinner(Spinner spinner) {
        // Recorded before performClick, so a choice made in the opened spinner also counts as
        // guided. An auto-opened make spinner thus leads to the model spinner opening.
        mLastAutoSetSpinner = spinner;
        spinner.performClick();
    }

    public List<iM3FormItem> getItems() {
        // Lists year, make and model in that order, as a new list on each call, so callers may
        // change the list without affecting this view.
        return new ArrayList<iM3FormItem>(Arrays.asList(mYearSpinner, mMakeSpinner, mModelSpinner));
    }

    public Spinner getYearSpinner() {
        return mYearSpinner;
    }

    public Spinner getMakeSpinner() {
        return mMakeSpinner;
    }

    public Spinner getModelSpinner() {
        return mModelSpinner;
    }

    public String getSelectedYear() {
        return mYearSpinner.getValue();
    }

    public String getSelectedMake() {
        return mMakeSpinner.getValue();
    }

    public String getSelectedModel() {
        return mModelSpinner.getValue();
    }

    public void setLastTouchedSpinner(Spinner spinner) {
        mLastTouchedSpinner = spinner;
    }

    public void setLastAutoSetSpinner(Spinner spinner) {
        mLastAutoSetSpinner = spinner;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        mOnSpinnerItemSelectedListener = listener;
    }

    private class LoadMakesTask extends BaseAsyncTask<Void, Void, VehicleMakesResponse> {

        private final String mYear;
        private final boolean mOpenWhenLoaded;

        public LoadMakesTask(String year, boolean openWhenLoaded) {
            mYear = year;
            mOpenWhenLoaded = openWhenLoaded;
        }

        @Override
        protected VehicleMakesResponse doInBackground(Void... params) {
            // The preferred store id is read when the request runs, not when the task is created.
            return WebServices.getMakes(MainApp.getInstance().getPreferredStoreId(), mYear);
        }

        @Override
        protected void onPostExecute(VehicleMakesResponse response) {
            // On failure or a missing list, the make spinner keeps only the blank item that
            // onItemSelected left it with.
            if (!response.isSuccessful() || response.getMakes() == null) {
                iM3Logger.w(TAG, "Loading the makes failed: " + response.getErrorMessage());
                return;
            }
            // Example: the user picks 2012, then 2014 before the 2012 makes return; the 2012 reply
            // finds 2014 selected and is dropped, and the 2014 request fills the spinner.
            if (!TextUtils.equals(mYear, getSelectedYear())) {
                return; // another year was chosen meanwhile
            }

            List<String> makes = new ArrayList<>();
            for (VehicleMake make : response.getMakes()) {
                makes.add(make.getName());
            }
            setSpinnerItems(mMakeSpinner, makes);

            if (mOpenWhenLoaded) {
                openSpinner(mMakeSpinner);
            }
        }
    }

    private class LoadModelsTask extends BaseAsyncTask<Void, Void, VehicleModelsResponse> {

        private final String mMake;
        private final String mYear;
        private final boolean mOpenWhenLoaded;

        public LoadModelsTask(String make, String year, boolean openWhenLoaded) {
            mMake = make;
            mYear = year;
            mOpenWhenLoaded = openWhenLoaded;
        }

        @Override
        protected VehicleModelsResponse doInBackground(Void... params) {
            return WebServices.getModels(MainApp.getInstance().getPreferredStoreId(), mMake, mYear);
        }

        @Override
        protected void onPostExecute(VehicleModelsResponse response) {
            if (!response.isSuccessful() || response.getModels() == null) {
                iM3Logger.w(TAG, "Loading the models failed: " + response.getErrorMessage());
                return;
            }
            // Same late-reply check as for makes, compared on the make name alone.
            if (!TextUtils.equals(mMake, getSelectedMake())) {
                return; // another make was chosen meanwhile
            }

            List<String> models = new ArrayList<>();
            for (VehicleModel model : response.getModels()) {
                models.add(model.getName());
            }
            setSpinnerItems(mModelSpinner, models);

            if (mOpenWhenLoaded) {
                // The model spinner is the last one, so opening it ends the chain.
                openSpinner(mModelSpinner);
            }
        }
    }
}
