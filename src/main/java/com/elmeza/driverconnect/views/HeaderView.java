package com.elmeza.driverconnect.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmeza.driverconnect.R;

/**
 * This view is meant to be used a header within views such as a RecyclerView
 */
public class HeaderView extends RelativeLayout {

    private TextView mTextView;

    /**
     * {@inheritDoc}
     */
    public HeaderView(Context context) {
        super(context);

        init();
    }

    /**
     * Constructor with text param
     * @param context
     * @param text text to display in the view
     */
    public HeaderView(Context context, String text) {
        super(context);

        init();

        setText(text);
    }

    /**
     * Constructor with attribute set
     * @param context
     * @param attributeSet
     */
    public HeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(attributeSet);
    }

    /**
     * Sets the text to show in the view, ie "CARS"
     * @param text
     */
    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Gets the text showing in the view
     * @return the text showing in the text view
     */
    public CharSequence getText() {
        return mTextView.getText();
    }

    /**
     * Sets the gravity of the text in the view
     * @param gravity
     */
    @Override
    public void setGravity(int gravity){
        mTextView.setGravity(gravity);
    }

    /**
     * Creates the view and gets references to its sub views
     */
    private void init() {
        // Inflate the view
        LayoutInflater.from(getContext()).inflate(R.layout.header_view, this);

        // Get references to views within the layout
        mTextView = (TextView) findViewById(R.id.text);
    }

    /**
     * Inits the view then grabs values specified in xml
     * @param attributes
     */
    private void init(AttributeSet attributes) {
        // Init the view
        init();

        // Get values specified in xml
        TypedArray values = getContext().obtainStyledAttributes(attributes, R.styleable.HeaderView);

        try {
            // Set the text from xml
            setText(values.getString(0));

            // Set the gravity
            setGravity(values.getInt(1, Gravity.LEFT));
        } finally {
            // Tell the typed array to recycle itself
            values.recycle();
        }
    }

    /**
     * View Holder wrapper for the Header
     */
    public static class ViewHolder {
        private TextView mText;

        /**
         * {@inheritDoc}
         */
        public ViewHolder(View convertView) {
            mText = (TextView) convertView.findViewById(R.id.text);
        }

        /**
         * Bind the passed in data to the view holder
         * @param text
         */
        public void populate(String text) {
            mText.setText(text);
        }
    }
}
