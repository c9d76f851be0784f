/*
 * Shows a car's recalls from the list passed in the arguments, each row with its title and date.
 * Tapping a row pushes RecallDetailsFragment into content_frame on the back stack. The long-press
 * context menu's delete item sends a delete request for that recall. mRecalls is the one list
 * shared by the adapter and the delete task: the task removes the recall from it on success and
 * tells the adapter to redraw, and the car id from the arguments goes with every delete request.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Recall;
import com.elmeza.driverconnect.network.BaseResponseCompat;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a car's recalls. A recall opens its {@link RecallDetailsFragment}; a long press dismisses
 * it on the server.
 */
public class RecallsFragment extends ListFragment {

    private static final String CAR_ID_KEY = "carId";
    private static final String RECALL_LIST_KEY = "recallList";

    private String mCarId;
    /**
     * Backing list of RecallAdapter. ArrayAdapter works on this same list object, so removing from
     * it and then calling notifyDataSetChanged updates the rows.
     */
    private ArrayList<Recall> mRecalls;

    public static RecallsFragment newInstance(String carId, ArrayList<Recall> recallList) {
        RecallsFragment fragment = new RecallsFragment();
        Bundle args = new Bundle();
        args.putString(CAR_ID_KEY, carId);
        args.putParcelableArrayList(RECALL_LIST_KEY, recallList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCarId = getArguments().getString(CAR_ID_KEY);
        mRecalls = getArguments().getParcelableArrayList(RECALL_LIST_KEY);
        // Never null after onCreate, so onViewCreated can call isEmpty and the adapter always gets
        // a list.
        if (mRecalls == null) {
            mRecalls = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.my_cars_no_recalls));
        setListAdapter(new RecallAdapter(getActivity(), mRecalls));
        // Registers the list for long presses, so onCreateContextMenu and onContextItemSelected
        // run for its rows.
        registerForContextMenu(getListView());

        // The choice between empty text and list is made here, when the view is created.
        if (mRecalls.isEmpty()) {
            showEmptyText();
        } else {
            showList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(getString(R.string.recalls_title));
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View v, int position, long id) {
        Recall recall = (Recall) parent.getItemAtPosition(position);
        // addToBackStack(null) lets the back button return from the details to this list.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, RecallDetailsFragment.newInstance(recall))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.common_context_delete, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The instanceof check passes over menu events that carry no adapter position; those go to
        // the superclass.
        if (item.getItemId() == R.id.menu_delete && item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo) {
            // The adapter position indexes mRecalls directly, because the adapter wraps that same
            // list.
            int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
            new DeleteRecallTask(mRecalls.get(position)).execute(true);
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "My Cars - Recalls";
    }

    /**
     * Deletes one recall on the server behind a progress dialog. On success it drops the recall
     * from mRecalls and refreshes the list; otherwise it toasts the server's error message.
     */
    private class DeleteRecallTask extends BaseAsyncTask<Void, Void, BaseResponseCompat> {

        private final Recall mRecall;

        public DeleteRecallTask(Recall recall) {
            mRecall = recall;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialog.show(getActivity(), R.string.recalls_deleting);
        }

        @Override
        protected BaseResponseCompat doInBackground(Void... params) {
            return WebServices.deleteRecall(mCarId, mRecall.getId());
        }

        @Override
        protected void onPostExecute(BaseResponseCompat response) {
            // Returns early when the fragment has been detached while the request ran, because
            // dismissing the dialog and showing a toast both need the activity.
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            if (response.isSuccessful()) {
                // Removes the same Recall object this task was created with, matched by equals.
                mRecalls.remove(mRecall);
                ((RecallAdapter) getListAdapter()).notifyDataSetChanged();
            } else {
                showToast(response.getErrorMessage());
            }
        }
    }

    /**
     * Binds each recall's title and date to the name and value views of the shared key and value
     * row layout.
     */
    private static class RecallAdapter extends ArrayAdapter<Recall> {

        public RecallAdapter(Context context, List<Recall> recalls) {
            super(context, R.layout.common_key_value_list_item, recalls);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list supplies one and inflates a new row only when it
            // does not.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.common_key_value_list_item, parent, false);
            }
            Recall recall = getItem(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(recall.getTitle());
            ((TextView) convertView.findViewById(R.id.value)).setText(recall.getDate());
            return convertView;
        }
    }
}
