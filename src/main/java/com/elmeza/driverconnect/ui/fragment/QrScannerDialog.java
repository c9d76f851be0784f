/*
 * Builds an alert dialog that displays the text of a scanned QR code, passed in as a ScanResult
 * argument, with an OK button that only closes it. When the whole text matches Android's web URL
 * pattern, a second button opens it through IntentHelper.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ScanResult;
import com.elmeza.driverconnect.utils.IntentHelper;

/**
 * Shows the contents of a scanned QR code; a web address can be opened in the browser.
 */
public class QrScannerDialog extends BaseDialogFragment {

    private static final String SCAN_RESULT_KEY = "scanResult";

    public static QrScannerDialog newInstance(ScanResult scanResult) {
        QrScannerDialog dialog = new QrScannerDialog();
        Bundle args = new Bundle();
        args.putParcelable(SCAN_RESULT_KEY, scanResult);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Declared final so the click listener below can capture it.
        final String contents = ((ScanResult) getArguments().getParcelable(SCAN_RESULT_KEY)).getContents();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.qr_scanner_title)
                .setMessage(contents)
                .setNegativeButton(android.R.string.ok, null);

        // The null check comes first because the matcher cannot take null. matches() requires the
        // entire text to be a URL, so text with a link inside other words gets no open button.
        if (contents != null && Patterns.WEB_URL.matcher(contents).matches()) {
            builder.setPositiveButton(R.string.qr_scanner_open_link, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IntentHelper.launchUrlIntent(getActivity(), contents);
                }
            });
        }
        return builder.create();
    }

    @Override
    public String getScreenName() {
        return "Tools - QR Code Reader";
    }
}
