/*
 * Contract for a form field that exposes its value as a string, holds validators and validates
 * itself.
 */
package com.selbetia.toolkit.ui.form;

import java.util.List;

public interface iM3FormItem {

    void setValue(String value);

    String getValue();

    void addValidator(iM3FormValidator formValidator);

    void removeValidator(iM3FormValidator formValidator);

    List<iM3FormValidator> getValidators();

    boolean validate();
}
