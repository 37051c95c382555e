package ads;

import com.smaato.sdk.flow.Subject;
import com.smaato.sdk.nativead.NativeAd;

/**
 * Holds a replay subject that keeps the latest native ad.
 */
public final class NativeAdHolder {
    /**
     * Replay size 1 means a late subscriber gets only the most recent ad.
     */
    public final Subject<NativeAd> nativeAdSubject = Subject.replay(1);
}
