package com.obvizo.currency.ezcurrencyviewer;

/** Fetcher complete callback interface **/
interface OnFetchCompleted {
    /**
     * Called on the UI thread after each update task, even when nothing was fetched.
     */
    void onFetchCompleted();
}
