/*
 * Shows one invoice for a vehicle. The header holds the total, collapsible technician notes and a
 * collapsible service breakdown. Below it, a list shows the price breakdown lines followed by
 * subtotal and sales tax. The vehicle must arrive in the intent. The invoice either arrives
 * ready-made or is fetched through loader 103, whose source is chosen from the intent. The loader
 * callbacks show a progress view while loading, then either store and render the first response's
 * invoice or toast its error (or, with no response, a general error) and close. displayInvoice is
 * the single rendering path for mInvoice, and the refresh menu item restarts the same loader.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Invoice;
import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.elmeza.driverconnect.domainobjects.Link;
import com.elmeza.driverconnect.domainobjects.ServiceBreakdown;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.VehicleService;
import com.elmeza.driverconnect.network.InvoiceDetailsResponse;
import com.elmeza.driverconnect.services.InvoiceDetailsLoader;
import com.elmeza.driverconnect.ui.KeyValuePairAdapter;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.elmeza.driverconnect.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceActivity extends BaseActivity implements View.OnClickListener, AnalyticsTracking
{
    private ListView mListView;
    private ProgressBar mProgressBar;
    private UserVehicle mVehicle;
    private Invoice mInvoice;
    private View mContentContainer;
    /**
     * The header currently attached to mListView. It is kept so that a later displayInvoice can
     * remove it before adding a fresh one.
     */
    private View mListHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.invoice_title);
        setContentView(R.layout.invoice_activity);

        mContentContainer = findViewById(R.id.content_container);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mListView = (ListView) findViewById(R.id.list);

        mVehicle = getIntent().getParcelableExtra("vehicle");
        mInvoice = getIntent().getParcelableExtra("invoice");

        // Without a vehicle, neither loading nor display can run; only a toast is shown, and the
        // activity stays open on its bare layout.
        if (mVehicle == null)
        {
            //Major Error
            ActivityHelper.showToast(R.string.error_vehicle_for_invoice_missing, Toast.LENGTH_LONG);
        }
        else if (mInvoice == null)
        {
            // No invoice was passed in, so it is fetched; displayInvoice runs from onLoadFinished.
            initLoader();
        }
        else
        {
            displayInvoice();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.common_refresh, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.action_refresh);
        // Refresh is offered only for a loaded invoice that allows payment. onLoadFinished calls
        // invalidateOptionsMenu so this is re-evaluated after each load.
        menuItem.setVisible(mInvoice != null && mInvoice.isPaymentAllowed());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_refresh:
                // Restarting discards the current loader for id 103 (the id initLoader uses) and
                // builds a new one through onCreateLoader, which shows the progress view again.
                getSupportLoaderManager().restartLoader(103, null, mLoaderCallbacks);
                break;
        }

        // Reached for every item, refresh included, so the base activity still sees each
        // selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_call_advisor)
        {
            // The call buttons only get this listener in showContent after the store and the
            // number were checked, so the store is non-null here.
            IntentHelper.launchDialerIntent(this, mVehicle.getStore().getAdvisorPhone());
        }
        else if (v.getId() == R.id.btn_call_shuttle)
        {
            IntentHelper.launchDialerIntent(this, mVehicle.getStore().getShuttlePhone());
        }
    }

    private LoaderManager.LoaderCallbacks<List<InvoiceDetailsResponse>> mLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<InvoiceDetailsResponse>>()
            {
                @Override
                public Loader<List<InvoiceDetailsResponse>> onCreateLoader(int i, Bundle bundle)
                {
                    // Switches to the progress view each time a loader is built, on first load and
                    // on refresh alike.
                    showProgressBar();
                    InvoiceDetailsLoader loader;

                    // Source priority: an explicit invoice id first, then the self link of a
                    // passed vehicle service, and otherwise all of the vehicle's invoice links.
                    if(getIntent().hasExtra("invoiceId"))
                    {
                        String invoiceId = getIntent().getStringExtra("invoiceId");
                        loader = new InvoiceDetailsLoader(InvoiceActivity.this, mVehicle.getId(), invoiceId);
                    }
                    else if(getIntent().hasExtra("vehicleService"))
                    {
                        Link invoiceDetailsLink = ((VehicleService) getIntent().getParcelableExtra("vehicleService")).getSelfLink();
                        List<Link> linksList = new ArrayList<>();
                        linksList.add(invoiceDetailsLink);
                        // A single-link list keeps the link-based loader constructor usable for
                        // one invoice.
                        loader = new InvoiceDetailsLoader(InvoiceActivity.this, linksList);
                    }
                    else
                    {
                        List<Link> invoiceDetailsLinks =  mVehicle.getInvoiceLinks();
                        loader = new InvoiceDetailsLoader(InvoiceActivity.this, invoiceDetailsLinks);
                    }

                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<List<InvoiceDetailsResponse>> loader, List<InvoiceDetailsResponse> invoiceDetailsResponses)
                {
                    if (!MiscUtils.isEmpty(invoiceDetailsResponses))
                    {
                        // Only the first response is used; any further responses from a multi-link
                        // load are ignored.
                        InvoiceDetailsResponse invoiceDetailsResponse = invoiceDetailsResponses.get(0);
                        // A service breakdown is required because buildServiceBreakdownHeader
                        // iterates it without a null check.
                        if (invoiceDetailsResponse.isSuccessful() && invoiceDetailsResponse.getInvoice() != null &&
                                invoiceDetailsResponse.getInvoice().getServiceBreakdown() != null)
                        {
                            mInvoice = invoiceDetailsResponses.get(0).getInvoice();
                            displayInvoice();
                        }
                        else
                        {
                            showToast(invoiceDetailsResponse.getErrorMessage());
                            // A failed or incomplete response closes the screen after the error
                            // toast.
                            finish();
                        }
                    }
                    else
                    {
                        // No response at all (e.g. the vehicle has no invoice links) closes the
                        // screen too.
                        showToast(R.string.error_unknown);
                        finish();
                    }

                    // Runs after every delivered result so onPrepareOptionsMenu can update the
                    // refresh item.
                    invalidateOptionsMenu();
                }

                @Override
                public void onLoaderReset(Loader<List<InvoiceDetailsResponse>> loader)
                {
                    // Returns to the progress view once the loader's data is no longer valid.
                    showProgressBar();
                }
            };


    private void showProgressBar()
    {
        mProgressBar.setVisibility(View.VISIBLE);
        mContentContainer.setVisibility(View.GONE);
        // The button bar is hidden while loading. showContent shows it again only when the store
        // has at least one phone number.
        findViewById(R.id.bottom_button_bar).setVisibility(View.GONE);
    }

    private void showContent()
    {
        mProgressBar.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);

        // Each call button appears only when the store has that number. The shared bar is made
        // visible by whichever of the two applies.
        Store store = mVehicle.getStore();
        if (store != null && !TextUtils.isEmpty(store.getAdvisorPhone()))
        {
            findViewById(R.id.bottom_button_bar).setVisibility(View.VISIBLE);
            Button callAdvisorButton = (Button) findViewById(R.id.btn_call_advisor);
            callAdvisorButton.setVisibility(View.VISIBLE);
            callAdvisorButton.setOnClickListener(this);
        }

        if (store != null && !TextUtils.isEmpty(store.getShuttlePhone()))
        {
            findViewById(R.id.bottom_button_bar).setVisibility(View.VISIBLE);
            Button shuttleServiceButton = (Button) findViewById(R.id.btn_call_shuttle);
            shuttleServiceButton.setVisibility(View.VISIBLE);
            shuttleServiceButton.setOnClickListener(this);
        }
    }

    private void displayInvoice()
    {
        // The provider's invoice id is formatted into the invoice_number string for the title.
        setActionBarTitle(String.format(getString(R.string.invoice_number), mInvoice.getProviderInvoiceId()));
        showContent();

        ((TextView) findViewById(R.id.car_name)).setText(mVehicle.getName());

        // Removing the earlier header first makes a reload replace the header instead of stacking
        // a second one.
        mListView.removeHeaderView(mListHeader);
        mListHeader = buildServiceBreakdownHeader();
        // Passing false makes the header not selectable as a list item.
        mListView.addHeaderView(mListHeader, null, false);

        //push the subtotal and sales_tax into a copy of mInvoice.getPriceBreakdown()
        List<KeyValuePair> priceBreakdown = mInvoice.getPriceBreakdown();
        if (priceBreakdown != null)
        {
            // The subtotal and sales tax rows are appended to a copy of the invoice's price
            // breakdown list. They show after the provider's lines, and the invoice object is left
            // as it is, so a later displayInvoice of the same invoice adds them only once.
            priceBreakdown = new ArrayList<>(priceBreakdown);
            KeyValuePair subtotal = new KeyValuePair(getString(R.string.invoice_subtotal), mInvoice.getSubTotal());
            priceBreakdown.add(subtotal);

            KeyValuePair salesTax = new KeyValuePair(getString(R.string.invoice_sales_tax), mInvoice.getSalesTax());
            priceBreakdown.add(salesTax);
        }

        // The adapter receives the price breakdown list; when it is null, no subtotal or tax rows
        // were added above.
        KeyValuePairAdapter adapter = new KeyValuePairAdapter(this, R.layout.common_key_value_list_item, priceBreakdown);
        mListView.setAdapter(adapter);
    }

    private View buildServiceBreakdownHeader()
    {
        // Inflated without a parent because the list view attaches it later through addHeaderView.
        View invoiceDetailsHeader = getLayoutInflater().inflate(R.layout.invoice_details_header, null);
        ((TextView) invoiceDetailsHeader.findViewById(R.id.price)).setText(mInvoice.getTotal());
        TextView technicianNotesDetail = (TextView) invoiceDetailsHeader.findViewById(
                R.id.technician_notes_detail);
        TextView technicianNotesLabel = (TextView) invoiceDetailsHeader.findViewById(
                R.id.technician_notes_label);
        // The technician notes section has no divider, so null is passed for it.
        technicianNotesLabel.setOnClickListener(new ExpandableSectionOnClickListener(
                technicianNotesLabel, null, technicianNotesDetail));
        // The notes label is only made visible when notes exist; otherwise it keeps its layout
        // visibility.
        populateTechnicianNotes(technicianNotesLabel, technicianNotesDetail);
        LinearLayout breakdownItemsContainer = (LinearLayout) invoiceDetailsHeader.findViewById(R.id.breakdown_items_container);

        for (ServiceBreakdown breakdownItem : mInvoice.getServiceBreakdown())
        {
            breakdownItemsContainer.addView(createServiceBreakdownItem(breakdownItemsContainer, breakdownItem));
            // Inflating with the container as root attaches the divider directly, so every
            // breakdown item, the last one included, is followed by a divider.
            getLayoutInflater().inflate(R.layout.horizontal_dark_gray_divider,
                    breakdownItemsContainer);
        }
        TextView breakdownLabel = (TextView) invoiceDetailsHeader.findViewById(
                R.id.service_breakdown_label);
        // Unlike the notes, the breakdown section also hides and shows its divider when toggled.
        breakdownLabel.setOnClickListener(new ExpandableSectionOnClickListener(
                breakdownLabel, invoiceDetailsHeader.findViewById(R.id.service_breakdown_divider),
                breakdownItemsContainer));

        return invoiceDetailsHeader;
    }

    private void populateTechnicianNotes(View technicianNotesLabel, TextView technicianNotesDetail)
    {
        if (!MiscUtils.isEmpty(mInvoice.getTechnicianNotes()))
        {
            technicianNotesLabel.setVisibility(View.VISIBLE);
            // Notes are joined with a dashed separator between entries. For example, ["A", "B"]
            // becomes "A \n---\n B", with no separator after the last note.
            String notes = "";
            List<String> notesList = mInvoice.getTechnicianNotes();
            for (int i = 0; i < notesList.size(); i++)
            {
                notes += notesList.get(i);
                if(i < notesList.size() - 1)
                {
                    notes += " \n---\n ";
                }
            }
            technicianNotesDetail.setText(notes);
        }
    }

    private View createServiceBreakdownItem(LinearLayout container, ServiceBreakdown breakdown)
    {
        // attachToRoot is false so the item gets the container's layout params; the caller adds it
        // to the container itself.
        View item = getLayoutInflater().inflate(R.layout.service_breakdown_item, container, false);
        ((TextView) item.findViewById(R.id.name)).setText(breakdown.getName());
        ((TextView) item.findViewById(R.id.description)).setText(breakdown.getDescription());

        if (breakdown.getLineItems() != null)
        {
            LinearLayout lineItemsContainer = (LinearLayout) item.findViewById(R.id.line_items_container);
            for (KeyValuePair lineItem : breakdown.getLineItems())
            {
                TextView lineItemTextView = (TextView) getLayoutInflater().inflate(R.layout.service_breakdown_line_item, lineItemsContainer, false);
                // Only each line item's key is shown; its value is not used here.
                lineItemTextView.setText(lineItem.getKey());
                lineItemsContainer.addView(lineItemTextView);
            }
        }
        return item;
    }

    private void initLoader()
    {
        // initLoader reuses an existing loader with id 103, for example after a configuration
        // change, instead of creating a new one.
        getSupportLoaderManager().initLoader(103, null, mLoaderCallbacks);

        // onCreateLoader only runs for a new loader. This covers a reused loader that is still
        // running, so its progress view is shown too.
        if (getSupportLoaderManager().getLoader(103).isStarted())
        {
            showProgressBar();
        }
    }

    @Override
    public String getScreenName()
    {
        return "My Cars - Invoice";
    }

    /**
     * Toggles the visibility of a section's content (and optional divider) and updates the header's caret.
     */
    private class ExpandableSectionOnClickListener implements View.OnClickListener
    {
        /**
         * The clickable section title whose right-hand caret shows the current state.
         */
        private TextView mHeader;
        /**
         * Optional divider that is hidden and shown together with the content; it may be null.
         */
        private View mDivider;
        private View mContent;

        public ExpandableSectionOnClickListener(TextView sectionHeader, View sectionDivider, View sectionContent)
        {
            mHeader = sectionHeader;
            mDivider = sectionDivider;
            mContent = sectionContent;
        }

        @Override
        public void onClick(View view)
        {
            // The current visibility of the content decides the direction, so the layout's initial
            // state determines what the first click does.
            if (mContent.getVisibility() == View.VISIBLE)
            {
                mContent.setVisibility(View.GONE);

                if (mDivider != null)
                {
                    mDivider.setVisibility(View.GONE);
                }

                // A right caret marks the section as collapsed, and a down caret marks it as
                // expanded.
                mHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_caret_right_dark, 0);
            }
            else
            {
                mContent.setVisibility(View.VISIBLE);

                if (mDivider != null)
                {
                    mDivider.setVisibility(View.VISIBLE);
                }

                mHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_caret_down_dark, 0);
            }
        }
    }
}
