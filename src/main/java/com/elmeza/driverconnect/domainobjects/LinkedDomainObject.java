package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A DomainObject class that has hypermedia links
 */
public class LinkedDomainObject implements Parcelable
{
    @SerializedName("Links")
    private List<Link> mLinks;

    public LinkedDomainObject()
    {
    }

    protected LinkedDomainObject(Parcel in)
    {
        mLinks = in.createTypedArrayList(Link.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(mLinks);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<LinkedDomainObject> CREATOR = new Creator<LinkedDomainObject>()
    {
        @Override
        public LinkedDomainObject createFromParcel(Parcel source)
        {
            return new LinkedDomainObject(source);
        }

        @Override
        public LinkedDomainObject[] newArray(int size)
        {
            return new LinkedDomainObject[size];
        }
    };

    public List<Link> getLinks()
    {
        return mLinks;
    }

    public void setLinks(List<Link> pLinks)
    {
        mLinks = pLinks;
    }

    /**
     * Finds the first Link instance in the mLinks list with its "Name" attribute equal to the passed in name.
     *
     * @param pName the name of the Link to find
     * @return a Link instance with a "Name" attribute that matches @pName. Null if no Link is found.
     */
    public Link findLink(@NonNull String pName)
    {
        if (getLinks() != null)
        {
            for (Link link : getLinks())
                if (pName.equals(link.getName()))
                    return link;
        }

        return null;
    }

    public List<Link> findLinks(@NonNull String pName)
    {
        List<Link> values = new ArrayList<>();

        if (getLinks() != null)
        {
            for (Link link : getLinks())
                if (pName.equals(link.getName()))
                    values.add(link);
        }

        return values;
    }

    /**
     * Finds and returns the Link where the Name is "_self"
     */
    public Link getSelfLink()
    {
        return findLink("_self");
    }
}
