/*
 * Base class for fragments whose layout has a list, a progress bar and an empty-text view.
 * onViewCreated finds and validates those views, applies any adapter set earlier, and routes item
 * clicks to onListItemClick. Subclasses switch between three mutually exclusive states with
 * showProgressBar, showList and showEmptyText. Each of these calls checkViews first, so it throws
 * if used before the view exists or after a subclass skipped super.onViewCreated. setListAdapter
 * works before or after the view is created, and its DataSetObserver switches between the list and
 * the empty text whenever the adapter reports a change while the view exists.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;

/**
 * Fragment that works with a custom layout that has a {@link android.widget.ListView}, an empty
 * {@link android.widget.TextView}, and a {@link android.widget.ProgressBar} <br />This layout
 * must include views with the following IDs:
 * <ul>
 * <li>{@code R.id.list}</li>
 * <li>{@code R.id.empty_text}</li>
 * <li>{@code R.id.progress_bar}</li>
 * </ul>
 *
 */
public abstract class ListFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    /**
     * The adapter is kept here so that one set before onViewCreated can be applied to the ListView
     * once it exists.
     */
    private ListAdapter mListAdapter;

    private ListView mListView;

    private ProgressBar mProgressBar;

    private TextView mEmptyTextView;

    /**
     * The last empty text is remembered so that the no-argument showEmptyText can show it again.
     */
    private String mEmptyText;

    /**
     * This flag becomes true only in this class's onViewCreated. A subclass override that skips
     * super leaves it false, and every helper that calls checkViews then throws.
     */
    private boolean mWasSuperOnViewCreatedCalled;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The flag is set before the views are looked up so that checkViews, called just below,
        // can pass.
        mWasSuperOnViewCreatedCalled = true;

        // Find the list view
        mListView = (ListView) view.findViewById(R.id.list);

        // Also find the progress bar and empty text view
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_text);

        // Check to make sure views are present
        checkViews();

        // This applies an adapter stored before the view existed. Because true is passed
        // internally, it also registers another observer on that adapter.
        setListAdapter(mListAdapter);

        mListView.setOnItemClickListener(this);
    }

    /**
     * Checks to ensure that the required views are present. Also checks to ensure that
     * super.onViewCreated() was called
     */
    private void checkViews()
    {
        // The checks run in a fixed order: view, then super call, then each required view, so the
        // first missing piece is the one reported.
        if (getView() == null)
        {
            throw new IllegalStateException("Content view not yet created");
        }

        if (!mWasSuperOnViewCreatedCalled)
        {
            throw new IllegalStateException("super.onViewCreated() must be called. ");
        }

        if (mListView == null)
        {
            throw new RuntimeException(
                    "Your layout must have a ListView whose id attribute is "
                            + "'list'");
        }

        if (mProgressBar == null)
        {
            throw new RuntimeException(
                    "Your layout must have a ProgressBar whose id attribute is "
                            + "'progress_bar'");
        }

        if (mEmptyTextView == null)
        {
            throw new RuntimeException(
                    "Your layout must have a TextView whose id attribute is " + "'empty_text'");
        }

    }

    /**
     * Resets this Fragment's views to show the progress views. I.e. the list and the EmptyView
     * will not show, and the ProgressBar will be shown onscreen. To return to showing the list,
     * use {@link com.elmeza.driverconnect.ui.fragment.ListFragment#showList()}.
     */
    protected void showProgressBar()
    {
        checkViews();

        // Exactly one of the three views is visible after each show method. Here the progress bar
        // is the visible one.
        mListView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyTextView.setVisibility(View.GONE);
    }

    /**
     * Resets this Fragment's views to show the actual list, hiding the progress bar and the
     * empty text view.
     */
    protected void showList()
    {
        checkViews();

        mListView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.GONE);
    }

    /**
     * Specifies the text to display in the EmptyView
     *
     * @param text {@link String}
     */
    protected void setEmptyText(String text)
    {
        mEmptyText = text;

        // A null text is stored, but the TextView keeps whatever it showed before.
        if (text != null && mEmptyTextView != null)
        {
            mEmptyTextView.setText(text);
        }
    }

    /**
     * Reset this Fragment's views to show the EmptyView.
     * I.e. The last text set from
     * {@link #setEmptyText} or {@link #showEmptyText(String)} will be displayed.
     */
    protected void showEmptyText()
    {
        // If no text has ever been set, mEmptyText is null. setEmptyText then leaves the TextView
        // with its layout text.
        showEmptyText(mEmptyText);
    }

    /**
     * Reset this Fragment's views to show the EmptyView
     * with the specified text.
     *
     * @param text {@link String}
     */
    protected void showEmptyText(String text)
    {
        // The text is stored before checkViews, so it is remembered even if the check throws.
        mEmptyText = text;

        checkViews();

        // Hide the list and progress bar and show the EmptyView
        mListView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        setEmptyText(text);

        mEmptyTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Every ListView click is forwarded unchanged, so subclasses only need to override
        // onListItemClick.
        onListItemClick(parent, view, position, id);
    }

    /**
     * This method will be called when an item in the {@link android.widget.ListView} is selected.
     * Subclasses should override this method to do behavior upon a list item click.
     *
     * @param parent the AdapterView where the click happened
     * @param v the view that was clicked within the AdapterView
     * @param position the position of the view in the adapter where the click happened
     * @param id the row id of the item that was clicked
     */
    protected void onListItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        // Do nothing here, this is for subclasses to override
    }

    /**
     * Returns the internally held {@link android.widget.ListView} of this {@link
     * com.elmeza.driverconnect.ui.fragment.ListFragment}
     *
     * @return {@link android.widget.ListView}
     */
    protected ListView getListView()
    {
        checkViews();

        return mListView;
    }

    /**
     * Returns the internally held {@link android.widget.ProgressBar} of this {@link
     * com.elmeza.driverconnect.ui.fragment.ListFragment}
     *
     * @return {@link android.widget.ProgressBar}
     */
    protected ProgressBar getProgressBar()
    {
        checkViews();

        return mProgressBar;
    }

    /**
     * Returns the internally held {@link android.widget.TextView} of this {@link
     * com.elmeza.driverconnect.ui.fragment.ListFragment}
     *
     * @return {@link android.widget.TextView}
     */
    protected TextView getEmptyTextView()
    {
        checkViews();

        return mEmptyTextView;
    }

    /**
     * Set the list adapter for this fragment's {@link android.widget.ListView}, registering a
     * {@link android.database.DataSetObserver} that shows the empty view when the list is empty
     * and the list otherwise. The observer is not registered if the adapter is null.
     *
     * @param adapter {@link android.widget.ListAdapter}
     */
    protected void setListAdapter(ListAdapter adapter)
    {
        setListAdapter(adapter, true);
    }

    /**
     * Set the list adapter for this fragment's {@link android.widget.ListView}, registering a
     * {@link android.database.DataSetObserver} that shows the empty view when the list is empty
     * and the list otherwise if registerDataSetObserver is {@code true}. The observer is not
     * registered if the adapter is null.
     *
     * @param adapter {@link android.widget.ListAdapter}
     * @param registerDataSetObserver {@code true} to register the
     * {@link android.database.DataSetObserver} for the adapter
     */
    protected void setListAdapter(ListAdapter adapter, boolean registerDataSetObserver)
    {
        mListAdapter = adapter;

        // Set the adapter on the list view
        if (mListView != null)
        {
            // Before the view exists only the field is set, and onViewCreated applies the adapter
            // later.
            mListView.setAdapter(adapter);
        }

        // Don't register the DataSetObserver unless we must
        if (registerDataSetObserver)
        {
            registerDataSetObserver();
        }
    }

    private void registerDataSetObserver()
    {
        // A null adapter gets no observer. Each non-null call adds one more observer, because none
        // are ever unregistered here.
        if (mListAdapter != null)
        {
            mListAdapter.registerDataSetObserver(new DataSetObserver()
            {
                @Override
                public void onChanged()
                {
                    super.onChanged();

                    // This reads the current mListAdapter, which can be a different adapter from
                    // the one this observer was registered on. For example, if adapter A is
                    // replaced by an empty adapter B, a change in A still shows the empty text.
                    // A change while the view is destroyed (fragment on the back stack) is skipped.
                    if (mListAdapter != null && getView() != null)
                    {
                        if (mListAdapter.isEmpty())
                        {
                            showEmptyText();
                        }
                        else
                        {
                            showList();
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the view getters, this does not call checkViews, so it can be used at any time and
     * may return null.
     */
    public ListAdapter getListAdapter()
    {
        return mListAdapter;
    }
}
