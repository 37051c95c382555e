/* Stand-in: part of the YouTube player, which plays videos from YouTube's servers and is not rebuilt here (see README). */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player;

public enum PlaybackQuality {
    UNKNOWN, SMALL, MEDIUM, LARGE, HD720, HD1080, HIGH_RES, DEFAULT
}
