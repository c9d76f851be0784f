/*
 * Static helpers that write values into an Android Parcel and read them back, each read method
 * undoing its matching write method. Nullable values are marked in one of three ways: a leading
 * presence byte (Integer), a null string (BigDecimal), or -1 in the number slot (Date, Calendar,
 * enum). A Parcel is read in sequence, so a caller must read values in the same order and with the
 * same methods used to write them.
 */
package com.selbetia.toolkit.utils;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public final class iM3ParcelHelper {

    private iM3ParcelHelper() {
    }

    /**
     * Stores true as byte 1 and false as byte 0; readBoolean treats any nonzero byte as true.
     */
    public static void writeBoolean(@NonNull Parcel parcel, boolean value) {
        parcel.writeByte((byte) (value ? 1 : 0));
    }

    public static boolean readBoolean(@NonNull Parcel parcel) {
        return parcel.readByte() != 0;
    }

    /**
     * Writes a presence flag first and the int only when non-null, so a null takes one byte and no
     * int slot.
     */
    public static void writeIntegerObject(@NonNull Parcel parcel, @Nullable Integer value) {
        if (value == null) {
            writeBoolean(parcel, false);
        } else {
            writeBoolean(parcel, true);
            parcel.writeInt(value);
        }
    }

    @Nullable
    public static Integer readIntegerObject(@NonNull Parcel parcel) {
        // Reads the flag written by writeIntegerObject and consumes the int only when the flag was
        // set, which keeps later reads aligned.
        return !readBoolean(parcel) ? null :  parcel.readInt();
    }

    public static void writeBigDecimal(@NonNull Parcel parcel, @Nullable BigDecimal value) {
        // Uses the decimal's string form so that the scale survives; for example, 1.50 is written
        // as "1.50" and read back with scale 2.
        parcel.writeString(value == null ? null : value.toString());
    }

    @Nullable
    public static BigDecimal readBigDecimal(@NonNull Parcel parcel) {
        String val = parcel.readString();
        return val == null ? null : new BigDecimal(val);
    }

    public static void writeDate(@NonNull Parcel parcel, @Nullable Date value) {
        // A value of -1 in the millisecond slot stands for null, and readDate and readCalendar
        // turn it back into null.
        parcel.writeLong(value == null ? -1 : value.getTime());
    }

    @Nullable
    public static Date readDate(@NonNull Parcel parcel) {
        long milliseconds = parcel.readLong();
        return milliseconds == -1 ? null : new Date(milliseconds);
    }

    public static void writeCalendar(@NonNull Parcel parcel, @Nullable Calendar value) {
        parcel.writeLong(value == null ? -1 : value.getTimeInMillis());
    }

    @Nullable
    public static Calendar readCalendar(@NonNull Parcel parcel) {
        long milliseconds = parcel.readLong();
        Calendar calendar;

        if (milliseconds == -1) {
            calendar = null;
        } else {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliseconds);
        }
        return calendar;
    }

    public static void writeEnum(@NonNull Parcel parcel, @Nullable Enum value) {
        parcel.writeInt(value == null ? -1 : value.ordinal());
    }

    @Nullable
    public static <T extends Enum<T>> T  readEnum(@NonNull Parcel parcel, Class<T> enumClass) {
        int val = parcel.readInt();
        // The int is an ordinal, looked up in the class's declared constants. Reordering the
        // enum's constants changes which constant an already written ordinal reads back as.
        return val == -1 ? null : enumClass.getEnumConstants()[val];
    }
}
