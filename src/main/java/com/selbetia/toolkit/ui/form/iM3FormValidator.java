/*
 * Checks a string value and supplies the message to show when it fails.
 */
package com.selbetia.toolkit.ui.form;

public interface iM3FormValidator {
    String getMessage();

    boolean isValid(String value);
}
