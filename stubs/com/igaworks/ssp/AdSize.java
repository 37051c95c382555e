/*
 * Stand-in for the AdPopcorn SSP (igaworks) SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.igaworks.ssp;

public enum AdSize {
    BANNER_320x50, BANNER_320x100, BANNER_300x250
}
