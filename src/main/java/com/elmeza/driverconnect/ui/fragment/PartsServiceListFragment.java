/*
 * Loads the service and parts messages in the background into a list that shows only each
 * message's title. A tapped row is passed to the parent fragment, which shows that message. After
 * a successful load, the row matching a pushed id in the activity intent is opened as if tapped.
 * The parent has to be a PartsServiceFragment for either path to work.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.PartsServiceMessage;
import com.elmeza.driverconnect.network.PartsServiceMessagesResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;

/**
 * The service and parts messages, in the list pane of {@link PartsServiceFragment}, which shows
 * the one picked.
 */
public class PartsServiceListFragment extends ListFragment {

    /**
     * Created in onCreateView and used by the load task, the click handler and the push lookup.
     */
    private MessageAdapter mAdapter;

    public static PartsServiceListFragment newInstance() {
        return new PartsServiceListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAdapter = new MessageAdapter(getActivity());
        setListAdapter(mAdapter);
        setEmptyText(getString(R.string.parts_service_empty_text));
        return inflater.inflate(R.layout.common_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new LoadMessagesTask().execute(true);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View v, int position, long id) {
        ((PartsServiceFragment) getParentFragment()).showMessageDetails(mAdapter.getItem(position));
    }

    /** Opens the message that a push named in the "itemIdentifier" extra, if it is listed. */
    private void showPushedMessage() {
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("itemIdentifier")) {
            // -1 is what getIntExtra returns when no int is stored under the key.
            int id = intent.getIntExtra("itemIdentifier", -1);
            // The extra is removed before matching, so a pushed id is tried only once, even if no
            // listed message has it.
            intent.removeExtra("itemIdentifier");
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (mAdapter.getItem(i).getId() == id) {
                    // Parent and view are passed as null; onListItemClick uses only the position,
                    // and the loop goes on through the remaining rows after a match.
                    onListItemClick(null, null, i, i);
                }
            }
        }
    }

    private class LoadMessagesTask extends BaseAsyncTask<Void, Void, PartsServiceMessagesResponse> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected PartsServiceMessagesResponse doInBackground(Void... params) {
            return WebServices.getServiceAndPartsMessages();
        }

        @Override
        protected void onPostExecute(PartsServiceMessagesResponse response) {
            if (getView() == null) {
                return;
            }
            // The adapter is cleared before either branch runs, so a failed reload leaves no stale
            // rows.
            mAdapter.clear();
            if (response.isSuccessful() && response.getMessages() != null) {
                mAdapter.addAll(response.getMessages());
                showPushedMessage();
            } else {
                showEmptyText(response.isSuccessful() ? getString(R.string.parts_service_empty_text)
                        : response.getErrorMessage());
            }
        }
    }

    private static class MessageAdapter extends ArrayAdapter<PartsServiceMessage> {

        MessageAdapter(Context context) {
            // Reuses the journey message row layout, with R.id.title as the view ArrayAdapter
            // fills.
            super(context, R.layout.journey_message_list_item, R.id.title);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            ((TextView) view.findViewById(R.id.title)).setText(getItem(position).getTitle());
            // The layout's subtitle is not used for these messages, so it is hidden on every bind,
            // including recycled rows.
            view.findViewById(R.id.subtitle).setVisibility(View.GONE);
            return view;
        }
    }

    @Override
    public String getScreenName() {
        return "Parts and Service";
    }
}
