/* Stand-in: part of the YouTube player, which plays videos from YouTube's servers and is not rebuilt here (see README). */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player;

public enum PlaybackRate {
    UNKNOWN, RATE_0_25, RATE_0_5, RATE_1, RATE_1_5, RATE_2
}
