/*
 * Stand-in for the fluct ("lorlevik") ad SDK's public API, which no registry serves: only the
 * members the project calls.
 */
package jp.lorlevik.fluctsdk;

/** Targeting hints sent with an ad request. */
public class LorlevikAdRequestTargeting {
    public String userId;
    public int age;
}
