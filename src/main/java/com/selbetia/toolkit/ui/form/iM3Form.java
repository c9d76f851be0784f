/*
 * Holds an ordered list of form items and validates them together; addItem with validators
 * attaches each one to the item before adding it, and mutators return the form for chaining.
 */
package com.selbetia.toolkit.ui.form;

import java.util.ArrayList;
import java.util.List;

public class iM3Form {

    private List<iM3FormItem> mItems = new ArrayList<>();

    public iM3Form() {}

    public iM3Form addItem(iM3FormItem formItem) {
        mItems.add(formItem);
        return this;
    }

    public iM3Form addItem(iM3FormItem formItem, iM3FormValidator... validators) {
        for (iM3FormValidator validator : validators) {
            formItem.addValidator(validator);
        }
        mItems.add(formItem);
        return this;
    }

    public iM3Form removeItem(iM3FormItem formItem) {
        mItems.remove(formItem);
        return this;
    }

    public List<iM3FormItem> getItems() {
        return mItems;
    }

    public iM3Form setItems(List<iM3FormItem> items) {
        // Keeps the caller's list by reference, so later additions go into that list.
        mItems = items;
        return this;
    }

    public boolean validateAll() {
        // By default every item's validate runs, even after an earlier item fails.
        return this.validateAll(true);
    }

    public boolean validateAll(boolean continueValidatingOnFailure) {
        boolean areAllItemsValid = true;
        for (iM3FormItem formItem : mItems) {
            if (formItem == null) {
                // indexOf reports the position of the first null entry, which is this one, since
                // iteration stops here.
                throw new NullPointerException("Cannot validate null form item at index " + mItems.indexOf(formItem) + ".");
            }
            if (!formItem.validate()) {
                areAllItemsValid = false;
                if (!continueValidatingOnFailure) break;
            }
        }
        return areAllItemsValid;
    }

}
