/*
 * Contract shared by ad part styles, where -1 marks an unset integer.
 */
package com.lantatix.finead.view.style;

import android.view.View;

public interface FineADStyle {
    int INT_VALUE_NONE = -1;

    void applyStyle(View view);
    void applyStyle(View container, View body);
}
