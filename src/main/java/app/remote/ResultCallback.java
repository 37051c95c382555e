/*
 * Default onResult does nothing, so subclasses override only when needed.
 */
package app.remote;

public abstract class ResultCallback {
	public void onResult(ApiResponse response){}
}
