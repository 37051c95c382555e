/*
 * Callback that reports a load as either finished or failed, with no data.
 */
package app.listener;

public interface ContentsHubListener {
    public void onLoaded();

    public void onFailed();
}
