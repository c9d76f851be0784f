/*
 * Displays the title, date, defect description, consequence and corrective action of one Recall.
 * newInstance stores the recall in the arguments bundle, and onCreateView reads it back and fills
 * one text view per field. The action bar title is set again on each resume.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Recall;

/**
 * Displays details for a given {@link Recall}.  The fragment's arguments should contain a parcelable named 'recall'
 * with the {@link Recall} to display.
 */
public class RecallDetailsFragment extends BaseFragment {

    /**
     * The bundle key shared by newInstance and onCreateView.
     */
    private static final String RECALL_KEY = "recall";

    public static RecallDetailsFragment newInstance(Recall recall) {
        RecallDetailsFragment fragment = new RecallDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(RECALL_KEY, recall);
        fragment.setArguments(args);
        return fragment;
    }

    //region Lifecycle Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recall_details_fragment, container, false);

        TextView txtRecallNum = (TextView) view.findViewById(R.id.recall_number);
        TextView txtDate = (TextView) view.findViewById(R.id.date);
        TextView txtDescription = (TextView) view.findViewById(R.id.description);
        TextView txtDefect = (TextView) view.findViewById(R.id.defect);
        TextView txtCorrectiveAction = (TextView) view.findViewById(R.id.corrective_action);

        // Requires the arguments set by newInstance, because getArguments() returns null for a
        // fragment built without them.
        Recall recall = getArguments().getParcelable(RECALL_KEY);

        // The recall-number view is filled from the recall's title.
        txtRecallNum.setText(recall.getTitle());
        txtDate.setText(recall.getDate());
        txtDescription.setText(recall.getDefectDescription());
        txtDefect.setText(recall.getConsequenceDefect());
        txtCorrectiveAction.setText(recall.getCorrectiveAction());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than onCreateView, so the title is restored whenever this
        // fragment becomes visible again, for example after returning to it from the back stack.
        setActionBarTitle(getString(R.string.recall_details_title));
    }

    //endregion

    @Override
    public String getScreenName() {
        return "My Cars - Recall Details";
    }
}
