/*
 * Appends records of HTTP requests and responses to a per-day text file under a Documents folder
 * on external storage. Each constructor queues a Runnable on AsyncTask.SERIAL_EXECUTOR and returns
 * at once. The Runnable checks that storage is mounted and then calls the matching write method,
 * which opens the day's file in append mode and writes a timestamped block. The serial executor
 * runs one task at a time, so blocks land in queue order without interleaving, and the two shared
 * date formats are used only from those tasks. Creating an instance is the whole use, and the
 * instance keeps no state of its own.
 */
package com.elmeza.driverconnect;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.elmeza.driverconnect.network.BaseRequest;
import com.selbetia.toolkit.network.iM3HttpResponse;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3VersionHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ApiFileLogger {

    /**
     * This is evaluated when the class is first loaded, so the application instance must already
     * exist by then.
     */
    private static final String DEFAULT_DIRECTORY_NAME = "Logs_" + MainApp.getInstance().getString(R.string.app_name);
    private static final String URL_HEADER = "URL";
    private static final String METHOD_HEADER = "METHOD";
    private static final String BODY_HEADER = "BODY";
    private static final String RESPONSE_BODY_HEADER = "RESPONSE DATA";
    private static final String REQUEST_HEADING = "----REQUEST------------";
    private static final String RESPONSE_HEADING = "----RESPONSE----------";
    private static final String VALUE_SEPARATOR = ": ";
    /**
     * Seven newlines close each block, leaving six blank lines before the next entry's timestamp.
     */
    private static final String LOG_ENTRY_SEPARATOR = "\n\n\n\n\n\n\n";

    private static final SimpleDateFormat FILE_NAME_DATE_FORMAT = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
    private static final SimpleDateFormat TIMESTAMP_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.US);

    /**
     * Only the request reference is captured and the write happens later on the executor thread,
     * so changes made to the request before then show up in the log.
     */
    public ApiFileLogger(BaseRequest request) {
        AsyncTask.SERIAL_EXECUTOR.execute(new RequestLogger(request));
    }

    public ApiFileLogger(iM3HttpResponse response) {
        AsyncTask.SERIAL_EXECUTOR.execute(new ResponseLogger(response));
    }

    private void logRequestData(BaseRequest request) {
        try {
            // The true flag appends, so a day's entries accumulate in one file across calls and
            // app runs.
            BufferedWriter writer = new BufferedWriter(new FileWriter(getOutputFile(), true));

            writer.write(TIMESTAMP_DATE_FORMAT.format(new Date()) + "\n");
            writer.write(REQUEST_HEADING + "\n");
            writer.write(URL_HEADER + VALUE_SEPARATOR + request.getUrl() + "\n");
            writer.write(METHOD_HEADER + VALUE_SEPARATOR + request.getMethod().name() + "\n");

            // Requests without headers go straight to the body line.
            if (request.getHeaders() != null) {
                for (String key : request.getHeaders().keySet()) {
                    writer.write(key + VALUE_SEPARATOR + request.getHeaders().get(key) + "\n");
                }
            }

            // The body is joined by string concatenation, so a null body prints as the text
            // "null".
            writer.write(BODY_HEADER + VALUE_SEPARATOR + request.getBody() + LOG_ENTRY_SEPARATOR);

            writer.flush();
            writer.close();
        } catch (IOException e) {
            iM3Logger.d(e);
        }
    }

    private void logResponseData(iM3HttpResponse response) {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(getOutputFile(), true));

            writer.write(TIMESTAMP_DATE_FORMAT.format(new Date()) + "\n");
            writer.write(RESPONSE_HEADING + "\n");
            if (response.getHeaderFields() != null) {
                for (String key : response.getHeaderFields().keySet()) {
                    writer.write(key + VALUE_SEPARATOR + response.getHeaderFields().get(key) + "\n");
                }
            }
            writer.write(RESPONSE_BODY_HEADER + VALUE_SEPARATOR + response.getBody() + LOG_ENTRY_SEPARATOR);

            writer.flush();
            writer.close();
        } catch (IOException e) {
            iM3Logger.d(e);
        }
    }

    private File getOutputFile() {
        File logFileDirectory;
        // DIRECTORY_DOCUMENTS exists from KitKat on; older builds assemble the same kind of path
        // by hand from the storage root.
        if (iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.KITKAT)) {
            logFileDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + DEFAULT_DIRECTORY_NAME);
        } else {
            logFileDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Documents" + File.separator + DEFAULT_DIRECTORY_NAME);
        }

        // The folder is created on demand, so the first entry can be written even when the folder
        // does not yet exist.
        if (!logFileDirectory.exists()) {
            logFileDirectory.mkdirs();
        }

        // The name comes from the date at write time, in month-day-year form plus ".txt", so
        // entries move to a new file at local midnight.
        String filename = FILE_NAME_DATE_FORMAT.format(new Date()) + ".txt";
        File logFile = new File(logFileDirectory, filename);

        return logFile;
    }

    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED means read-write; a read-only mount or absent storage makes the
        // runnables skip logging silently.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The class is non-static so that it can call the enclosing instance's private write methods.
     */
    private class RequestLogger implements Runnable {

        private BaseRequest mRequest;

        public RequestLogger(BaseRequest request) {
            mRequest = request;
        }

        public void run() {
            if (isExternalStorageWritable()) {
                logRequestData(mRequest);
            }
        }
    }

    private class ResponseLogger implements Runnable {

        private iM3HttpResponse mResponse;

        public ResponseLogger(iM3HttpResponse response) {
            mResponse = response;
        }

        public void run() {
            if (isExternalStorageWritable()) {
                logResponseData(mResponse);
            }
        }
    }
}
