package com.TelbeBex.TaoNiu;

import android.os.AsyncTask;

/**
 * Runs each callback's workToDo in the background, then, once all have finished, each onComplete
 * on the UI thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, IAsyncCallback[]> {
	@Override
	protected IAsyncCallback[] doInBackground(IAsyncCallback... params) {
		for (IAsyncCallback callback : params) {
			callback.workToDo();
		}
		// Passes the same callbacks on so that onPostExecute runs each onComplete only after every
		// workToDo has finished.
		return params;
	}

	@Override
	protected void onPostExecute(IAsyncCallback[] callbacks) {
		for (IAsyncCallback callback : callbacks) {
			callback.onComplete();
		}
	}
}
