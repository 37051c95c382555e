@file:JvmName("h0_2")

package com.mopub.mobileads

import android.location.Location
import android.view.View
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import java.util.TreeMap

// Ad height, or 0 without a controller.
fun MoPubAd.a(): Int {
    return this.adViewController?.adHeight ?: 0
}

// Ad unit id, or null without a controller.
fun MoPubAd.b(): String? {
    return this.adViewController?.adUnitId
}

// Ad width, or 0 without a controller.
fun MoPubAd.c(): Int {
    return this.adViewController?.adWidth ?: 0
}

// Keywords, or null without a controller.
fun MoPubAd.d(): String? {
    return this.adViewController?.keywords
}

// Local extras, or an empty map when there are none.
fun MoPubAd.e(): MutableMap<String, Any?> {
    // The empty map is new on each call, so writes to it are not kept.
    return this.adViewController?.localExtras ?: TreeMap()
}

// Location, or null without a controller.
fun MoPubAd.f(): Location? {
    return this.adViewController?.location
}

// User data keywords, only when personal information may be collected.
fun MoPubAd.g(): String? {
    // Without consent the keywords are never read.
    return if (MoPub.canCollectPersonalInformation()) {
        this.adViewController?.userDataKeywords
    } else {
        null
    }
}

// Resolves the ad size and loads the ad.
fun MoPubAd.h() {
    this.adViewController?.apply {
        // The size is resolved before loading, so the request uses it.
        E(this@h.resolveAdSize())
        loadAd()
    }
}

/**
 * False without a controller.
 */
fun MoPubAd.i(errorCode: MoPubErrorCode): Boolean {
    return this.adViewController?.loadFailUrl(errorCode) ?: false
}

fun MoPubAd.j() {
    p_2.a(this)
}

fun MoPubAd.k(reward: MoPubReward?) {
    a(reward)
}

fun MoPubAd.l() {
    // Upcast so the listener's b() is called rather than MoPubAd.b()
    (this as AdLifecycleListener.FullscreenInteractionListener).b()
}

fun MoPubAd.m() {
    p_2.b(this)
}

fun MoPubAd.n() {
    p_2.c(this)
}

fun MoPubAd.o() {
    p_2.d(this)
}

/**
 * These calls and the setters below do nothing without a controller.
 */
fun MoPubAd.p() {
    adViewController?.y()
}

fun MoPubAd.q() {
    adViewController?.A()
}

fun MoPubAd.r(view: View) {
    adViewController?.setAdContentView(view)
}

fun MoPubAd.s(adUnitId: String) {
    adViewController?.setAdUnitId(adUnitId)
}

fun MoPubAd.t(keywords: String?) {
    adViewController?.keywords = keywords
}

fun MoPubAd.u(localExtras: MutableMap<String, Any?>) {
    adViewController?.setLocalExtras(localExtras)
}

fun MoPubAd.v(userDataKeywords: String?) {
    adViewController?.userDataKeywords = userDataKeywords
}
