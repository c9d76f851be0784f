/*
 * Loads invoice details for a vehicle's invoice links and lists the returned invoices so the user
 * can pick one. newInstance stores the links and the vehicle in the arguments. onCreateView reads
 * them back, binds the views and starts or restarts an activity-scoped loader whose callbacks
 * build an InvoiceDetailsLoader over the links. When loading finishes, one unreadable response
 * shows its error message and dismisses the dialog; otherwise every invoice is shown through
 * InvoiceAdapter. Tapping a row opens InvoiceActivity with that invoice and the vehicle, then
 * dismisses the dialog.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Invoice;
import com.elmeza.driverconnect.domainobjects.Link;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.network.InvoiceDetailsResponse;
import com.elmeza.driverconnect.services.InvoiceDetailsLoader;
import com.elmeza.driverconnect.ui.activity.InvoiceActivity;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.selbetia.toolkit.views.iM3TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that shows a list of available invoices for a vehicle.  Selecting an invoice shows the invoice details.
 */
public class SelectInvoiceDialog extends BaseDialogFragment {

    //region Fields

    public static final String TAG = SelectInvoiceDialog.class.getSimpleName();

    /**
     * Argument keys; VEHICLE_KEY is also reused as the extra name when starting InvoiceActivity.
     */
    private static final String INVOICE_LINKS_KEY = "invoiceLinks";
    private static final String VEHICLE_KEY = "vehicle";

    private ProgressBar mProgressBar;
    private ListView mInvoiceList;
    /**
     * The loader is built from this list, so it has to be read from the arguments before
     * initLoader runs.
     */
    private List<Link> mInvoiceDetailLinks;
    /**
     * Only forwarded to InvoiceActivity along with the chosen invoice.
     */
    private UserVehicle mCar;

    //endregion

    public static SelectInvoiceDialog newInstance(ArrayList<Link> invoiceDetailLinks, UserVehicle car) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(INVOICE_LINKS_KEY, invoiceDetailLinks);
        args.putParcelable(VEHICLE_KEY, car);

        SelectInvoiceDialog fragment = new SelectInvoiceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    //region Lifecycle Methods

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These fields must be set first, because onCreateLoader can run during initLoader and
        // reads mInvoiceDetailLinks.
        mInvoiceDetailLinks = getArguments().getParcelableArrayList(INVOICE_LINKS_KEY);
        mCar = getArguments().getParcelable(VEHICLE_KEY);

        View view = inflater.inflate(R.layout.select_invoice_dialog_fragment, container, false);

        initComponents(view);
        // Runs after initComponents, because the loader callbacks touch mInvoiceList and
        // mProgressBar, and onCreateLoader is called synchronously when the loader is first
        // created.
        initLoader();

        return view;
    }

    //endregion

    //region Private Helper Methods

    private void initComponents(View view) {
        mInvoiceList = (ListView) view.findViewById(R.id.list);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        mInvoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                launchInvoice((Invoice) parent.getItemAtPosition(position));
                // Dismissed after the launch, so the dialog is gone when the user returns from the
                // invoice screen.
                dismiss();
            }
        });
    }

    private void initLoader() {
        // Load invoice details using links
        if (getActivity().getSupportLoaderManager().getLoader(103) != null) {
            // The loader belongs to the activity's LoaderManager and outlives this dialog;
            // restarting an existing one drops its earlier result and builds a fresh loader over
            // the current links. initLoader covers the first use.
            getActivity().getSupportLoaderManager().restartLoader(103, null, mLoaderCallbacks);
        } else {
            getActivity().getSupportLoaderManager().initLoader(103, null, mLoaderCallbacks);
        }

        // Either branch above leaves a loader under this id, so getLoader is non-null here.
        if (getActivity().getSupportLoaderManager().getLoader(103).isStarted()) {
            showProgressBar();
        }
    }

    /**
     * Built as a field initializer, so it already exists when onCreateView calls initLoader.
     */
    private LoaderManager.LoaderCallbacks<List<InvoiceDetailsResponse>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<InvoiceDetailsResponse>>() {

        @Override
        public Loader<List<InvoiceDetailsResponse>> onCreateLoader(int id, Bundle args) {
            showProgressBar();
            return new InvoiceDetailsLoader(getActivity(), mInvoiceDetailLinks);
        }

        @Override
        public void onLoadFinished(Loader<List<InvoiceDetailsResponse>> loader, List<InvoiceDetailsResponse> data) {
            // When MiscUtils reports the data as empty, nothing changes and the views stay as they
            // are.
            if (!MiscUtils.isEmpty(data)) {

                // The whole list is checked first, and one bad response aborts everything; for
                // example, with three links where the second fails, the second's error is shown in
                // a toast and no list appears.
                for (InvoiceDetailsResponse invoiceDetailsResponse : data) {
                    if (!invoiceDetailsResponse.isSuccessful()
                            || invoiceDetailsResponse.getInvoice() == null
                            || invoiceDetailsResponse.getInvoice().getServiceBreakdown() == null) {
                        //we cannot read the invoice for any reason; just display the error message
                        showToast(invoiceDetailsResponse.getErrorMessage());
                        dismiss();
                        return;
                    }
                }


                // This point is reached only if every response passed the check above, so each one
                // here has an invoice.
                List<Invoice> availableInvoices = new ArrayList<>();

                for (InvoiceDetailsResponse response : data) {
                    availableInvoices.add(response.getInvoice());
                }

                // The result can arrive after the dialog has left its activity, and the adapter
                // needs a context.
                if (getActivity() != null) {
                    InvoiceAdapter adapter = new InvoiceAdapter(getActivity(), availableInvoices);
                    mInvoiceList.setAdapter(adapter);
                    showContent();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<List<InvoiceDetailsResponse>> loader) {
            showProgressBar();
        }
    };

    private void showProgressBar() {
        //TODO - Set configurable spinner anim
        mInvoiceList.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void showContent() {
        //TODO - Set configurable spinner anim
        mProgressBar.setVisibility(View.GONE);
        mInvoiceList.setVisibility(View.VISIBLE);
    }

    private void launchInvoice(Invoice invoice) {
        //start InvoiceActivity with Invoice and car
        Intent intent = new Intent(getActivity(), InvoiceActivity.class);
        intent.putExtra(VEHICLE_KEY, mCar);
        intent.putExtra("invoice", invoice);
        startActivity(intent);
    }

    //endregion

    //region Private Helper Classes

    /**
     * Simple list adapter for showing a list of selectable invoices.
     */
    private static class InvoiceAdapter extends ArrayAdapter<Invoice> {

        public InvoiceAdapter(Context context, List<Invoice> invoices) {
            // The layout id is passed to the superclass, but getView inflates rows itself.
            super(context, R.layout.invoice_item, invoices);
        }

        /**
         * Caches a row's two text views in the row's tag, so recycled rows skip findViewById.
         */
        private class ViewHolder {

            public iM3TextView invoiceNumber, amountDue;

            public ViewHolder(View convertView) {
                invoiceNumber = (iM3TextView) convertView.findViewById(R.id.invoice_number);
                amountDue = (iM3TextView) convertView.findViewById(R.id.amount_due);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InvoiceAdapter.ViewHolder viewHolder;
            // A new row is inflated and tagged with its holder; a recycled row already carries
            // one.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.invoice_item, parent, false);
                viewHolder = new InvoiceAdapter.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (InvoiceAdapter.ViewHolder) convertView.getTag();
            }

            Invoice invoice = this.getItem(position);

            // The provider's invoice id is formatted into the invoice_number string resource.
            viewHolder.invoiceNumber.setText(String.format(getContext().getString(R.string.invoice_number), invoice.getProviderInvoiceId()));

            if (!TextUtils.isEmpty(invoice.getTotal())) {
                viewHolder.amountDue.setText(invoice.getTotal());
            }
            return convertView;
        }
    }

    //endregion
}
