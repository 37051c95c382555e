/*
 * Checked exception that only passes its possibly null message to Exception.
 */
package app.error;

import androidx.annotation.Nullable;

public final class ViewBindingException extends Exception {

    public ViewBindingException(@Nullable String errorMessage) {
        super(errorMessage);
    }
}
