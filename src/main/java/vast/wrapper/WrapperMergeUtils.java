/*
 * Folds a resolved child VAST tree back into its parent. The wrapper of the chosen parent ad is
 * rebuilt to point at the merged tree, and the parent tree is rebuilt with that ad swapped in.
 */
package vast.wrapper;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.model.Wrapper;

import java.util.List;

public final class WrapperMergeUtils {

    @NonNull
    public static VastTree merge(@NonNull final VastTree mergedVastTree,
                                 @NonNull final VastTree parentVastTree,
                                 @NonNull final AdContainer2<Wrapper> parentWrapperContainer) {

        // contains uses equals, so merging is refused unless the container's ad is present in the
        // parent's ads list.
        if (!parentVastTree.ads.contains(parentWrapperContainer.ad)) {
            throw new IllegalArgumentException("parentVastTree parameter should contains same ad that passed in parentWrapperContainer. Wrong argument passed for WrapperMergeUtilsTest::mergeParsedResultWithParents");
        }
        final Ad mergedAd = parentWrapperContainer.ad;
        final Wrapper mergedWrapper = parentWrapperContainer.model.newBuilder()
                .setVastTree(mergedVastTree).build();

        final Ad adWithMergedWrapper = parentWrapperContainer.ad.newBuilder()
                .setWrapper(mergedWrapper)
                .build();

        // Every ad keeps its place; only the one that is the same object as the container's ad is
        // replaced.
        final List<Ad> mergedWrappers = Lists.mapLazy(parentVastTree.ads, ad -> replaceAd(mergedAd, adWithMergedWrapper, ad));

        return parentVastTree.newBuilder()
                .setAds(mergedWrappers)
                .build();
    }


    public static Ad replaceAd(Ad mergedAd, Ad adWithMergedWrapper, Ad ad) {
        // Compares by reference, so an equal but distinct Ad is returned unchanged.
        if (ad == mergedAd) {
            return adWithMergedWrapper;
        } else {
            return ad;
        }
    }
}
