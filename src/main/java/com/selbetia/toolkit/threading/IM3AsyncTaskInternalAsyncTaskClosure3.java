package com.selbetia.toolkit.threading;

class IM3AsyncTaskInternalAsyncTaskClosure3
implements Runnable {
    final iM3AsyncTask.InternalAsyncTask mInternalAsyncTask;
    final Object mResult;

    IM3AsyncTaskInternalAsyncTaskClosure3(iM3AsyncTask.InternalAsyncTask internalAsyncTask, Object result) {
        this.mInternalAsyncTask = internalAsyncTask;
        this.mResult = result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Hands the result to the task that owns the internal task
        this.mInternalAsyncTask.getOuterTask().onPostExecute(this.mResult);
    }
}
