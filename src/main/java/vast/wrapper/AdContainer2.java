/*
 * Immutable pair of a VAST Ad and a model of any type, such as a Wrapper. Construction fails fast
 * on a null ad or model.
 */
package vast.wrapper;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.model.Ad;

public final class AdContainer2<VastModel> {

    @NonNull
    public final Ad ad;
    @NonNull
    public final VastModel model;

    public AdContainer2(@NonNull Ad ad, @NonNull VastModel model) {
        Objects.requireNonNull(ad, "Parameter ad cannot be null for AdContainer::new");
        Objects.requireNonNull(model, "Parameter model cannot be null for AdContainer::new");
        this.ad = ad;
        this.model = model;
    }
}
