/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.video.vast.tracking.macro;

/** The player state reported with a VAST error: its error code. */
public final class PlayerState {
    public final int errorCode;

    private PlayerState(int errorCode) {
        this.errorCode = errorCode;
    }

    public static final class Builder {
        private int errorCode;

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public PlayerState build() {
            return new PlayerState(errorCode);
        }
    }
}
