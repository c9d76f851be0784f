/*
 * Turns message groups into one flat ListView list: a non-clickable header row with each group's
 * name, then one row per journey message in that group. Rows are ListItem wrappers tagged with a
 * ViewType ordinal, which getView uses to choose a HeaderView or an inflated title/subtitle row.
 * Both row kinds cache their child views in a holder stored on the view's tag. findMessageById
 * searches the same rows, skipping headers, to map an id back to its message.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;
import com.elmeza.driverconnect.views.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Message Group information and details adapter
 */
public class JourneyMessageAdapter extends ArrayAdapter<ListItem> {

    /**
     * Created once in the constructor and reused for every message row that has to be inflated.
     */
    private LayoutInflater mInflater;

    public JourneyMessageAdapter(Context context) {
        // Resource id 0 is passed because getView builds its own rows and never uses the default
        // layout.
        super(context, 0);

        mInflater = LayoutInflater.from(context);
    }

    public JourneyMessageAdapter(Context context, List<MessageGroup> messageGroups) {
        this(context);

        // The one-argument constructor runs first, so mInflater is set before any rows exist.
        setData(messageGroups);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Works because setData stores ViewType.ordinal() as each row's type: 0 is HEADER, 1 is
        // MESSAGE.
        ViewType viewType = ViewType.values()[getItemViewType(position)];

        switch (viewType) {
            case HEADER:
                view = initHeaderRow(position, convertView);
                break;
            default:
                view = initMessageRow(position, convertView, parent);
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep header and message rows in separate recycle pools, so each cast of a
        // reused tag matches the holder type it was given.
        return ViewType.values().length;
    }

    private View initHeaderRow(int position, View convertView) {
        HeaderView.ViewHolder viewHolder;

        if (convertView == null) {
            convertView = new HeaderView(getContext());
            viewHolder = new HeaderView.ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderView.ViewHolder) convertView.getTag();
        }

        String title = (String) getItem(position).getData();

        viewHolder.populate(title);

        return convertView;
    }

    private View initMessageRow(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.journey_message_list_item, parent, false);
            viewHolder = new MessageViewHolder(
                    (TextView) convertView.findViewById(R.id.title),
                    (TextView) convertView.findViewById(R.id.subtitle));

            // Storing the holder lets a recycled row skip the two findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        // Non-header rows hold the JourneyMessage that setData added.
        JourneyMessage message = (JourneyMessage) getItem(position).getData();

        viewHolder.populate(message);

        return convertView;
    }

    /**
     * Modifies the dataset and populates the listView.
     * @param messageGroups The new dataset.
     */
    public void setData(@NonNull List<MessageGroup> messageGroups) {
        List<ListItem> listItems = new ArrayList<>();

        for (MessageGroup messageGroup : messageGroups) {
            listItems.add(new ListItem(messageGroup.getName(), ViewType.HEADER.ordinal(), false));

            // Only null is guarded here; an empty list simply adds nothing after the header.
            if (messageGroup.getMessages() != null) {
                for (JourneyMessage message : messageGroup.getMessages()) {
                    listItems.add(new ListItem(message, ViewType.MESSAGE.ordinal()));
                }
            }
        }

        // addAll appends, so calling setData again without clearing first leaves the earlier rows
        // in place and adds the new ones after them.
        addAll(listItems);
    }

    /**
     * Linear scan over every row; header rows hold a String and are skipped by the instanceof
     * test. Returns the first message with a matching id, or null when none matches.
     */
    public JourneyMessage findMessageById (int messageId) {
        for (int i=0; i<getCount(); i++) {
            if (getItem(i).getData() instanceof Message) {
                Message message = (Message) getItem(i).getData();

                if (message.getId() == messageId) {
                    return message;
                }
            }
        }

        return null;
    }

    private enum ViewType {
        HEADER, /** a section header in the list **/
        MESSAGE /** a message row in the list **/
    }

    /**
     * Holds the title and subtitle views of one inflated message row so they are looked up once
     * per view.
     */
    private static class MessageViewHolder {

        private TextView mTitle;
        private TextView mSubtitle;

        private MessageViewHolder(TextView title, TextView subtitle) {
            mTitle = title;
            mSubtitle = subtitle;
        }

        private void populate(JourneyMessage message) {
            mTitle.setText(message.getTitle());

            // The subtitle is set back to VISIBLE, not only hidden, because a recycled row may
            // have been GONE for an earlier message without a delivery date.
            if (!TextUtils.isEmpty(message.getDeliveryDate())) {
                mSubtitle.setText(message.getDeliveryDate());
                mSubtitle.setVisibility(View.VISIBLE);
            } else {
                mSubtitle.setVisibility(View.GONE);
            }
        }

    }

}
