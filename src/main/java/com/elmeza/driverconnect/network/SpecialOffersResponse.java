package com.elmeza.driverconnect.network;

import android.support.annotation.NonNull;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.MessageCategory;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;
import com.elmeza.driverconnect.domainobjects.legacy.SpecialOffer;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the response containing the list of special offers (or marketing messages).
 */
@SuppressWarnings("serial")
public class SpecialOffersResponse extends BaseResponse
{
    private static final String DEFAULT_GROUP = MainApp.getInstance().getString(
        R.string.special_offers_default_category);
    private static final String DEFAULT_CATEGORY = MainApp.getInstance().getString(
        R.string.special_offers_default_category);
    
    @SerializedName("messages")
    private List<SpecialOffer> mAllOffers;
    @SerializedName("PassMarketUrl")
    private String mPassMarketUrl;
    
    private List<MessageCategory> mCategories;
    
    
    public static SpecialOffersResponse create(iM3HttpResponse httpResponse)
    {
        return BaseResponse.create(httpResponse, new GsonBuilder(), SpecialOffersResponse.class);
    }
    
    public List<MessageCategory> getCategories()
    {
        if (mCategories == null)
        {
            mCategories = separateCategories(mAllOffers);
            sortCategoriesAlphabetically();
        }
        
        return mCategories;
    }

    /**
     * Separate the list of special offers in categories.  If an offer does not contain a category
     * field, the default category is used.
     *
     * @param offers the list of available offers
     * @return the offers separated into categories
     */
    private List<MessageCategory> separateCategories(@NonNull List<SpecialOffer> offers)
    {
        Map<String, List<SpecialOffer>> categoryMap = new HashMap<>();
        for (SpecialOffer offer : offers)
        {
            if (offer.getCategoryName() == null)
            {
                offer.setCategoryName(DEFAULT_CATEGORY);
            }

            if (!categoryMap.containsKey(offer.getCategoryName()))
            {
                categoryMap.put(offer.getCategoryName(), new ArrayList<SpecialOffer>());
            }
            categoryMap.get(offer.getCategoryName()).add(offer);
        }

        List<MessageCategory> categoryList = new ArrayList<>();
        for (Map.Entry<String, List<SpecialOffer>> category : categoryMap.entrySet())
        {
            MessageCategory messageCategory = new MessageCategory(category.getKey(), separateGroups
                (category.getValue()));
            categoryList.add(messageCategory);
        }

        return categoryList;
    }

    /**
     * Groups the offers by group name, keeping the order in which groups first appear.
     *
     * @param offers the list of available offers
     * @return the groups within each category
     */
    private List<MessageGroup> separateGroups(@NonNull List<SpecialOffer> offers)
    {
        Map<String, MessageGroup> groupMap = new LinkedHashMap<>();
        for (SpecialOffer offer : offers)
        {
            if (offer.getGroupName() == null)
            {
                offer.setGroupName(DEFAULT_GROUP);
            }

            if (!groupMap.containsKey(offer.getGroupName()))
            {
                MessageGroup group = new MessageGroup(offer.getGroupName());
                groupMap.put(offer.getGroupName(), group);
            }

            groupMap.get(offer.getGroupName()).addMessage(offer);
        }

        return new ArrayList<MessageGroup>(groupMap.values());
    }

    /**
     * Sorting will enforce the rule of having the default category at the bottom.
     */
    private void sortCategoriesAlphabetically()
    {
        Comparator<MessageCategory> categoryNameComparator = new Comparator<MessageCategory>()
        {
            @Override
            public int compare(MessageCategory lhs, MessageCategory rhs)
            {
                // Enforce putting the default category name at the bottom of the list.
                if (DEFAULT_CATEGORY.equals(rhs.getName()))
                {
                    return -1;
                } else if (DEFAULT_CATEGORY.equals(lhs.getName()))
                {
                    return 1;
                } else if (lhs.getName() == null && rhs.getName() == null)
                {
                    return 0;
                } else if (lhs.getName() == null)
                {
                    return -1;
                } else if (rhs.getName() == null)
                {
                    return 1;
                } else
                {
                    return lhs.getName().compareTo(rhs.getName());
                }
            }
        };

        Collections.sort(mCategories, categoryNameComparator);
    }

    public List<SpecialOffer> getAllOffers()
    {
        return mAllOffers;
    }
    
    public String getPassMarketUrl()
    {
        return mPassMarketUrl;
    }
}
