/*
 * Lists the store's message-center messages, which a background task loads each time the view is
 * created and JourneyMessageAdapter groups. Tapping a row whose data is a Message opens
 * MessageDetailsActivity, with that message as an extra. After each successful load, the activity
 * intent is checked for a pushed message id, and that message is opened.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.MessageType;
import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.StoreMessagesResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.JourneyMessageAdapter;
import com.elmeza.driverconnect.ui.activity.MessageDetailsActivity;

/**
 * The store's message center: messages grouped under headers. A push notification for a message
 * carries its id in the "itemIdentifier" extra; that message is opened once the list is loaded.
 */
public class MessagesFragment extends ListFragment {

    private JourneyMessageAdapter mAdapter;

    public static MessagesFragment newInstance() {
        return new MessagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created once per view and kept in mAdapter, which the load task, the click handler and
        // the push lookup all use.
        mAdapter = new JourneyMessageAdapter(getActivity());
        setListAdapter(mAdapter);
        setEmptyText(getString(R.string.messages_empty_text));
        return inflater.inflate(R.layout.common_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new LoadMessagesTask().execute(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(APP.getModuleTitle(SubModule.MESSAGES));
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Only rows whose data is a Message open details; rows with any other data, such as
        // headers, ignore the tap.
        Object data = mAdapter.getItem(position).getData();
        if (data instanceof Message) {
            showMessageDetails((Message) data);
        }
    }

    private void showMessageDetails(Message message) {
        Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
        intent.putExtra("message", message);
        startActivity(intent);
    }

    private void showPushedMessage() {
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("itemIdentifier")) {
            // A null result opens nothing.
            JourneyMessage message = mAdapter.findMessageById(intent.getIntExtra("itemIdentifier", -1));
            // The extra is removed whether or not the message was found, so a later reload with
            // the same intent does not look it up again.
            intent.removeExtra("itemIdentifier");
            if (message != null) {
                showMessageDetails((Message) message);
            }
        }
    }

    private class LoadMessagesTask extends BaseAsyncTask<Void, Void, StoreMessagesResponse> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected StoreMessagesResponse doInBackground(Void... params) {
            return WebServices.getMessages(MessageType.MESSAGE_CENTER);
        }

        @Override
        protected void onPostExecute(StoreMessagesResponse response) {
            if (getView() == null) {
                return;
            }
            // The adapter is cleared before either branch runs, so a failed reload leaves an empty
            // list rather than stale rows.
            mAdapter.clear();
            if (response.isSuccessful() && response.getMessageGroups() != null) {
                mAdapter.setData(response.getMessageGroups());
                showPushedMessage();
            } else {
                // A successful call with no groups shows the normal empty text; a failed call
                // shows the server's error message instead.
                showEmptyText(response.isSuccessful() ? getString(R.string.messages_empty_text)
                        : response.getErrorMessage());
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Messages";
    }
}
