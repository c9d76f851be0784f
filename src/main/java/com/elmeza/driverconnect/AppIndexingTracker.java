/*
 * Mutable holder for a page title, an in-app content Uri and a web content Uri, with plain getters
 * and setters. The setters store whatever they are given, including null, without checks.
 */
package com.elmeza.driverconnect;

import android.net.Uri;

public class AppIndexingTracker {
    private Uri mAppContentUri;
    private String mPageTitle;
    private Uri mWebContentUri;

    public String getPageTitle() {
        return mPageTitle;
    }

    public void setPageTitle(String pageTitle) {
        mPageTitle = pageTitle;
    }

    public Uri getAppContentUri() {
        return mAppContentUri;
    }

    public void setAppContentUri(Uri appContentUri) {
        mAppContentUri = appContentUri;
    }

    public Uri getWebContentUri() {
        return mWebContentUri;
    }

    public void setWebContentUri(Uri webContentUri) {
        mWebContentUri = webContentUri;
    }
}
