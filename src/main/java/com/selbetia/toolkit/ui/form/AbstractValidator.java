/*
 * Holds the error message each subclass reports through getMessage; subclasses implement isValid.
 */
package com.selbetia.toolkit.ui.form;

abstract class AbstractValidator implements iM3FormValidator {

    private String mMessage;

    public AbstractValidator(String message) {
        mMessage = message;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

}
