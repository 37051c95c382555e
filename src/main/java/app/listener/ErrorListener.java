/*
 * Callback that receives an error as three ints: code, style type and placement.
 */
package app.listener;

public interface ErrorListener {

    public void onError(int errorCode, int styleType, int placement);

}
