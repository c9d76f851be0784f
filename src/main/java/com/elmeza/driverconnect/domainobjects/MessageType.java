/*
 * Three message categories, each carrying a fixed key string that toString returns instead of the
 * constant's name.
 */
package com.elmeza.driverconnect.domainobjects;

public enum MessageType
{
    MESSAGE_CENTER("message_center"), LOYALTY("loyalty_center"), BONUS_REWARDS("bonus_rewards");

    private final String mType;

    MessageType(String pType)
    {
        mType = pType;
    }

    @Override
    public String toString()
    {
        return mType;
    }
}
