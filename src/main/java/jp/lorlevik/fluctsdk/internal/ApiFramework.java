/*
 * Lists API frameworks with numeric codes and turns a group of them into one comma-separated code
 * string. join goes through toSortedSet, so the output is ordered and has no duplicates.
 */
package jp.lorlevik.fluctsdk.internal;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.SortedSet;
import java.util.TreeSet;

import jp.lorlevik.fluctsdk.LorlevikUtils;

public enum ApiFramework {
    MRAID2(5),
    MRAID3(6),
    OMID1(7);

    public final int code;

    ApiFramework(int code) {
        this.code = code;
    }

    @VisibleForTesting
    @NonNull
    public static SortedSet<String> toSortedSet(@NonNull ApiFramework ... apiFrameworks) {
        SortedSet<String> stringSet = new TreeSet<>();
        // The TreeSet sorts the codes as strings, not as numbers, which gives the same order for
        // the single-digit codes 5, 6 and 7. Duplicates collapse, so (OMID1, MRAID2, OMID1) leaves
        // the set {"5", "7"}.
        for (ApiFramework framework : apiFrameworks) {
            stringSet.add(framework.getCodeString());
        }
        return stringSet;
    }

    @NonNull
    public String getCodeString() {
        return String.valueOf(this.code);
    }

    @NonNull
    public static String join(@NonNull ApiFramework ... apiFrameworks) {
        return LorlevikUtils.join(",", toSortedSet(apiFrameworks));
    }
}
