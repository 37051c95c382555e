/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.core.util;

/** One of two values: left, or right. */
public final class Either<L, R> {
    private final L left;
    private final R right;

    private Either(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<L, R>(value, null);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<L, R>(null, value);
    }

    public L left() {
        return left;
    }

    public R right() {
        return right;
    }
}
