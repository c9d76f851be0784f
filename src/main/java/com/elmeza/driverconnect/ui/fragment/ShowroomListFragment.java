/*
 * Lists showroom cars with the preferred ones first, and opens a car's inventory screen when its
 * row is tapped. The two-list newInstance stores both lists in the arguments. onCreateView builds
 * the adapter, shows the progress bar, then passes both lists straight to setData, which refills
 * the adapter and switches to either the list or the empty-text message. showProgressBar and
 * showList switch the three views between these states.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.ui.ShowroomCarAdapter;
import com.elmeza.driverconnect.ui.activity.ShowroomCarInventoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a list of showroom cars.
 */
public class ShowroomListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    //region Fields

    private static final String PREFERRED_CARS = "preferredCars";
    /**
     * Argument keys used by newInstance and read back in onCreateView.
     */
    private static final String CARS = "cars";

    private ProgressBar mProgressBar;
    private ListView mListView;
    /**
     * Holds the preferred cars followed by the others; item clicks read cars from it by position.
     */
    private ShowroomCarAdapter mAdapter;
    private TextView mEmptyText;

    //endregion

    /*
     * Prefer the other newInstance(...) method, which passes in the cars to display; this one
     * creates the fragment without any cars.
     */
    public static ShowroomListFragment newInstance(){
        return new ShowroomListFragment();
    }

    /**
     * Either list may be null; setData skips a null list. The declared return type is the general
     * Fragment type.
     */
    public static Fragment newInstance(ArrayList<ShowroomCar> preferredCars, ArrayList<ShowroomCar> cars) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(PREFERRED_CARS, preferredCars);
        args.putParcelableArrayList(CARS, cars);

        ShowroomListFragment fragment = new ShowroomListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //region Lifecycle Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_list_fragment, container, false);

        mListView = (ListView) view.findViewById(R.id.list);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);

        // Whether inventory prices are shown follows the preferred store's setting at the time the
        // view is created.
        mAdapter = new ShowroomCarAdapter(getActivity(), false, APP.getPreferredStore().displayInventoryPrice());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mEmptyText.setText(getString(R.string.showroom_list_empty_text));

        // setData below ends in showList, so this state lasts only until then within the same
        // call.
        showProgressBar();

        // The no-argument newInstance() sets no arguments
        Bundle args = getArguments();
        List<ShowroomCar> preferredCars = args != null ? args.<ShowroomCar>getParcelableArrayList(PREFERRED_CARS) : null;
        List<ShowroomCar> cars = args != null ? args.<ShowroomCar>getParcelableArrayList(CARS) : null;
        // Without arguments both lists are null, the adapter stays empty, and the empty-text
        // message is shown.
        setData(preferredCars, cars);

        return view;
    }

    //endregion

    //region AdapterView.OnItemClickListener Methods

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ShowroomCarInventoryActivity.class);
        // The position indexes the combined adapter; with 2 preferred and 3 other cars, position 2
        // is the first non-preferred car.
        intent.putExtra("car", mAdapter.getItem(position));
        startActivity(intent);
    }

    //endregion

    //region Private Helper Methods

    protected void setData(List<ShowroomCar> preferredVehicles, List<ShowroomCar> otherVehicles) {
        // Cleared first, so repeated calls replace the rows instead of appending; preferred cars
        // are always added ahead of the others.
        mAdapter.clear();
        if (preferredVehicles != null) mAdapter.addAll(preferredVehicles);
        if (otherVehicles != null) mAdapter.addAll(otherVehicles);
        mAdapter.notifyDataSetChanged();

        // Hides the progress bar, then picks the list or the empty text depending on whether the
        // adapter has items.
        showList();
    }

    private void showProgressBar() {
        //TODO - Set configurable spinner anim
        mListView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyText.setVisibility(View.GONE);
    }

    private void showList() {
        //TODO - Set configurable spinner anim
        mProgressBar.setVisibility(View.GONE);

        // With at least one car the list is shown; otherwise the empty-text message is shown in
        // its place.
        if (!mAdapter.isEmpty()) {
            mListView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        }
    }

    //endregion

    @Override
    public String getScreenName() {
        return "Showroom List";
    }
}
