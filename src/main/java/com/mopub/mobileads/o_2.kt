@file:JvmName("o_2")

package com.mopub.mobileads

import com.mopub.common.MoPubReward

// Does nothing.
fun AdLifecycleListener.FullscreenInteractionListener.a(reward: MoPubReward?) {
}

// Does nothing.
fun AdLifecycleListener.FullscreenInteractionListener.b() {
}
