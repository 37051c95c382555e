/*
 * A static helper that only adds a Disposable to the collection it is given; the class cannot be
 * instantiated.
 */
package disposal;

import com.smaato.sdk.util.Disposable;

import java.util.Collection;

public final class CollectionAdder {
    private CollectionAdder() {
    }

    /** Puts disposable in collection, so that disposing the collection disposes it too. */
    public static void add(Disposable disposable, Collection<Disposable> collection) {
        collection.add(disposable);
    }
}
