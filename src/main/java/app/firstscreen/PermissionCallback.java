/*
 * Reports to the caller how a permission request ended.
 */
package app.firstscreen;

/** The end of a permission check: granted, or denied (permanently when the system will not ask again). */
public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied(boolean permanent);
}
