/*
 * Shows showroom search results from the "searchResults" extra as a sortable list, and a tapped
 * row opens ShowroomDetailsActivity for that car. The results live in mSearchResults, which is
 * sorted in place. The adapter is refilled from that list after every sort, so list positions
 * always match its indices. The sort dialog sends each choice back through sortList, which also
 * stores the current order and direction for the next time the dialog opens.
 */
package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.Defaults;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.ui.ShowroomCarAdapter;
import com.elmeza.driverconnect.ui.fragment.ShowroomSortDialog;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.utils.SortHelper;

import java.util.ArrayList;

public class ShowroomSearchResultsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AnalyticsTracking {

    /**
     * Its order equals the adapter's after every sortList call, which onItemClick relies on to
     * turn a tapped position into a car.
     */
    private ArrayList<ShowroomCar> mSearchResults;
    private ShowroomCarAdapter mAdapter;
    /**
     * Starts from the defaults and then tracks the last applied choice, so the dialog opens
     * preselected on the active sort.
     */
    private ShowroomCar.SortOrder mSortOrder = Defaults.SHOWROOM_SORT_ORDER;
    private SortHelper.SortDirection mSortDirection = Defaults.SHOWROOM_SORT_DIRECTION;

    @Override
    public String getScreenName() {
        // Screen name reported through the AnalyticsTracking interface.
        return "Showroom - Search Results";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_activity);
        this.setActionBarTitle(this.getString(R.string.showroom_search_results_title));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSearchResults = this.getIntent().getParcelableArrayListExtra("searchResults");

        // The adapter starts empty and is only filled by sortList, so nothing shows until the
        // first sort runs.
        mAdapter = new ShowroomCarAdapter(ShowroomSearchResultsActivity.this, true, true);
        ListView listView = (ListView) this.findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // With null or empty results, the empty text replaces the progress bar and the adapter
        // stays empty. Otherwise the default sort both orders the results and loads the list for
        // the first time.
        if (MiscUtils.isEmpty(mSearchResults)) {
            TextView emptyText = (TextView) findViewById(R.id.empty_text);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.showroom_search_results_empty_text));
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            sortList(mSortOrder, mSortDirection);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.common_sort, menu);

        // The sort item is hidden when there is nothing to sort. The menu is built after onCreate
        // has read the extra, so the check sees the final list.
        menu.findItem(R.id.menu_sort).setVisible(!MiscUtils.isEmpty(mSearchResults));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_sort:
                this.showSortDialog();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShowroomDetailsActivity.class);
        // The position indexes mSearchResults directly, which is valid only because the adapter
        // was filled from it in the same order.
        intent.putExtra("car", mSearchResults.get(position));
        startActivity(intent);
    }

    private void showSortDialog() {
        ShowroomSortDialog dialog = ShowroomSortDialog.newInstance(mSortOrder, mSortDirection);

        // Each choice from the dialog goes through sortList, so the stored order and direction
        // change only after the list has been re-sorted.
        dialog.setEventListener(new ShowroomSortDialog.EventListener() {
            @Override
            public void onSortOrderSelected(ShowroomCar.SortOrder sortOrder, SortHelper.SortDirection sortDirection) {
                sortList(sortOrder, sortDirection);
            }
        });

        dialog.show(getSupportFragmentManager(), "ShowroomSortDialogFragment");
    }

    private void sortList(ShowroomCar.SortOrder sortOrder, SortHelper.SortDirection sortDirection) {
        // Sorts mSearchResults in place, then clears and refills the adapter from it, so the
        // displayed order and the backing list stay identical.
        SortHelper.sort(mSearchResults, sortOrder, sortDirection);

        mAdapter.clear();
        mAdapter.addAll(mSearchResults);
        mAdapter.notifyDataSetChanged();

        // Stored after sorting so the next dialog shows the choice that is actually applied.
        mSortOrder = sortOrder;
        mSortDirection = sortDirection;
    }
}
