/*
 * Holds one recall notice: an id, a title, a raw date string and three text fields that describe
 * the defect and its fix. Gson fills it through the @SerializedName keys. The Parcel form writes
 * the id first and then the five strings in declaration order. The date is stored exactly as
 * received and is only normalised on read by getDate, so the parcel always carries the raw value.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Recall implements Parcelable {

    /**
     * The JSON key "RecallWk" feeds the id.
     */
    @SerializedName("RecallWk")
    private int mId;
    /**
     * The JSON key "CampNo" feeds the title.
     */
    @SerializedName("CampNo")
    private String mTitle;
    @SerializedName("RecallDate")
    private String mDate;
    @SerializedName("ConsequenceDefect")
    private String mConsequenceDefect;
    @SerializedName("CorrectiveAction")
    private String mCorrectiveAction;
    @SerializedName("DefectDescription")
    private String mDefectDescription;

    public Recall() {
    }

    protected Recall(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Recall> CREATOR = new Creator<Recall>() {
        @Override
        public Recall createFromParcel(Parcel in) {
            return new Recall(in);
        }

        @Override
        public Recall[] newArray(int size) {
            return new Recall[size];
        }
    };

    /**
     * Writes the raw mDate, not the reformatted text from getDate, so the receiving side can
     * reformat it the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDate);
        dest.writeString(this.mConsequenceDefect);
        dest.writeString(this.mCorrectiveAction);
        dest.writeString(this.mDefectDescription);
    }

    private void readFromParcel(Parcel in) {
        this.mId = in.readInt();
        this.mTitle = in.readString();
        this.mDate = in.readString();
        this.mConsequenceDefect = in.readString();
        this.mCorrectiveAction = in.readString();
        this.mDefectDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The stored string is parsed and then formatted with the same "M/d/yyyy" pattern. Leading
     * zeros in the month or day are dropped, and any text after the year, such as a time, is
     * ignored, because parse(String) need not consume the whole input. A string that does not
     * start in month/day/year form throws ParseException, which is swallowed here. Null or empty
     * input also yields null, so callers must handle a null date.
     */
    public String getDate() {
        String formattedDate = null;
        if (!TextUtils.isEmpty(mDate)) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("M/d/yyyy", Locale.getDefault());
            try {
                formattedDate = dateFormatter.format(dateFormatter.parse(mDate));
            } catch (ParseException ignored) {
            }
        }
        return formattedDate;
    }

    /**
     * Stores the value as given. getDate later returns a normalised copy or null, not this exact
     * string.
     */
    public void setDate(String date) {
        mDate = date;
    }

    public String getConsequenceDefect() {
        return mConsequenceDefect;
    }

    public void setConsequenceDefect(String consequenceDefect) {
        mConsequenceDefect = consequenceDefect;
    }

    public String getCorrectiveAction() {
        return mCorrectiveAction;
    }

    public void setCorrectiveAction(String correctiveAction) {
        mCorrectiveAction = correctiveAction;
    }

    public String getDefectDescription() {
        return mDefectDescription;
    }

    public void setDefectDescription(String defectDescription) {
        mDefectDescription = defectDescription;
    }
}
