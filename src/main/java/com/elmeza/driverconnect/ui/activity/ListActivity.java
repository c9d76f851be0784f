/*
 * Base for list screens that switch between three mutually exclusive states: loading, list and
 * empty text. Every setContentView overload looks up the three required views and fails fast with
 * a RuntimeException if any is missing. It then attaches any adapter set earlier and routes item
 * clicks to onListItemClick. Subclasses either call the show methods directly or rely on a data
 * set observer on the adapter, which switches between the list and the empty text on every change
 * notification.
 */
package com.elmeza.driverconnect.ui.activity;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;

/**
 * This class is mainly a copy of the {@link android.app.ListActivity}, but adapted to fit the conventions of this application.
 * The class makes the following assumptions:
 * <ol>
 * <li>The layout has a {@link ListView} which has an id attribute of "list"</li>
 * <li>The layout has a {@link ProgressBar} which has an id attribute of "progress_bar"</li>
 * <li>The layout has a {@link TextView} which has an id attribute of "empty_text"</li>
 * <li>The {@link ListAdapter} is responsible for populating the list view.</li>
 * </ol>
 */
public abstract class ListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private ListAdapter mListAdapter;
    private ListView mListView;
    private ProgressBar mProgressBar;
    private TextView mEmptyTextView;
    /**
     * Kept so the no-argument showEmptyText can reapply the text, including text set before the
     * views existed.
     */
    private String mEmptyText;

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        initViews();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        initViews();
    }

    private void initViews()
    {
        mListView = (ListView) findViewById(R.id.list);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mEmptyTextView = (TextView) findViewById(R.id.empty_text);

        checkViews();
        // An adapter given before setContentView was only stored; this attaches it to the newly
        // found list view.
        setListAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void checkViews()
    {
        if (mListView == null)
        {
            throw new RuntimeException("Your layout must have a ListView whose id attribute is 'list'");
        }

        if (mProgressBar == null)
        {
            throw new RuntimeException("Your layout must have a ProgressBar whose id attribute is 'progress_bar'");
        }

        if (mEmptyTextView == null)
        {
            throw new RuntimeException("Your layout must have a TextView whose id attribute is 'empty_text'");
        }
    }

    /**
     * Show's the progress bar to the user, while also hiding the list.
     */
    protected void showProgressBar()
    {
        // Each show method and accessor checks the views first, so a call made before
        // setContentView fails with the descriptive message instead of a NullPointerException.
        checkViews();
        mListView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyTextView.setVisibility(View.GONE);
    }

    /**
     * Hide the progress bar, and show the list part.
     */
    protected void showList()
    {
        checkViews();
        mListView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.GONE);
    }

    /**
     * Sets the text to display when the list is empty. This text will only get displayed when {@link #showEmptyText()} or {@link #showEmptyText(String)}
     * are called.
     *
     * @param text the text.
     */
    protected void setEmptyText(String text)
    {
        mEmptyText = text;

        // Before the views exist, or for null text, the text is only stored and the view is left
        // unchanged.
        if (text != null && mEmptyTextView != null)
        {
            mEmptyTextView.setText(text);
        }
    }

    /**
     * Display the empty text set by {@link #setEmptyText(String)}. Hidding the list and the progress bar will happen automatically by calling this
     * method.
     */
    protected void showEmptyText()
    {
        showEmptyText(mEmptyText);
    }

    /**
     * Display the given text in the list when the list is empty. Hidding the list and the progress bar will happen automatically by calling this
     * method.
     *
     * @param text the text to be displayed.
     */
    protected void showEmptyText(String text)
    {
        mEmptyText = text;

        checkViews();
        mListView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        // Writes the text into the view. The empty text becomes visible only after list and
        // progress have been hidden.
        setEmptyText(text);
        mEmptyTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        onListItemClick(adapterView, view, position, id);
    }

    /**
     * Callback for handling the item click listener for the list.
     *
     * @param parent   The AdapterView where the click happened
     * @param view     The view that was clicked within the AdapterView
     * @param position The position of the view in the adapter
     * @param id       The row id of the item that was clicked
     */
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }

    /**
     * Retrieves the list view.
     *
     * @return the list view.
     */
    protected ListView getListView()
    {
        checkViews();
        return mListView;
    }

    protected ProgressBar getProgressBar()
    {
        checkViews();
        return mProgressBar;
    }

    protected TextView getEmptyTextView()
    {
        checkViews();
        return mEmptyTextView;
    }

    /**
     * Set the given list adapter to the list view.
     *
     * @param listAdapter the list adapter to be displayed.
     */
    protected void setListAdapter(ListAdapter listAdapter)
    {
        setListAdapter(listAdapter, true);
    }

    /**
     * Set the given list adapter to the list view.
     *
     * @param listAdapter the list view adapter.
     * @param registerDataSetObserver when <code>true</code> then this will make sure that when the <code>listAdapter</code> is empty, that the
     *                                {@link #mEmptyTextView} is shown. If this is <code>false</code> then the empty text will not be automatically
     *                                shown.
     */
    protected void setListAdapter(ListAdapter listAdapter, boolean registerDataSetObserver)
    {
        mListAdapter = listAdapter;

        // The list view is null until setContentView runs; initViews then attaches the stored
        // adapter.
        if (mListView != null)
        {
            mListView.setAdapter(listAdapter);
        }

        if (registerDataSetObserver)
        {
            registerDataSetObserver();
        }
    }

    private void registerDataSetObserver()
    {
        if (mListAdapter != null)
        {
            // The observer fires on change notifications, not on registration. Until the adapter
            // first reports a change, whatever state was last shown stays on screen.
            mListAdapter.registerDataSetObserver(new DataSetObserver()
            {
                @Override
                public void onChanged()
                {
                    super.onChanged();

                    if (mListAdapter != null)
                    {
                        // An empty adapter switches to the empty text; any content switches back
                        // to the list.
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
     * Retrieves the current list view adapter.
     *
     * @return the list adapter.
     */
    public ListAdapter getListAdapter()
    {
        checkViews();
        // Reads the adapter from the list view rather than from mListAdapter, so when header or
        // footer views exist this is the wrapping adapter ListView creates.
        return mListView.getAdapter();
    }
}
