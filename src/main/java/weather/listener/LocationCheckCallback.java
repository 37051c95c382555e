/*
 * Callback pair; onFailure's isDenied tells whether the failure was a permission denial.
 */
package weather.listener;

/** Whether location can be used (permission and provider). */
public interface LocationCheckCallback {
    void onSuccess();

    void onFailure(boolean isDenied);
}
