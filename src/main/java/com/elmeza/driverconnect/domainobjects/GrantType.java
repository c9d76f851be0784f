package com.elmeza.driverconnect.domainobjects;

public enum GrantType
{
    PASSWORD("password"),FACEBOOK("facebook"),REFRESH_TOKEN("refresh_token"),AUTONATION_DSF("an_dsf");

    private final String mStringValue;

    private GrantType(String pStringValue)
    {
        mStringValue=pStringValue;
    }

    /**
     * Converts a String to its GrantType equivalent
     * @param pValue the String representation of a GrantType
     * @return the GrantType identified by the String, or null if the String is not found in the enumeration values
     */
    public static GrantType fromString(String pValue)
    {
        if(pValue!=null)
        {
            for(GrantType grantType:GrantType.values())
            {
                if(grantType.mStringValue.equals(pValue))
                    return grantType;
            }
        }

        return null;
    }

    /**
     * Returns a string representation of this GrantType
     * @return a string representation of this GrantType
     */
    public String asString()
    {
        return mStringValue;
    }
}
