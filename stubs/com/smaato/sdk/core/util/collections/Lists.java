/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.core.util.collections;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Function;

public final class Lists {
    private Lists() {
    }

    /** A view of list with each item passed through function when it is read. */
    public static <T, R> List<R> mapLazy(final List<T> list, final Function<T, R> function) {
        return new AbstractList<R>() {
            @Override
            public R get(int index) {
                return function.apply(list.get(index));
            }

            @Override
            public int size() {
                return list.size();
            }
        };
    }
}
