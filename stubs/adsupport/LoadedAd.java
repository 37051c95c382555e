/*
 * Stand-in for the Amazon Mobile Ads SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package adsupport;

/** The handle of one Amazon ad. */
public interface LoadedAd {
}
