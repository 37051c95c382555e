/*
 * Callback that reports success or failure of an operation, with no result data.
 */
package app.listener;

public interface CategoryNewsListener {
    void onSuccess();

    void onFailure();
}
