// Stand-in for the Google Mobile Ads SDK (not served here, and no ad service is rebuilt):
// why an ad did not load; the app reads nothing from it.
package com.google.android.gms.ads;

/**
 * Unlike the SDK class, this has no code, message or domain.
 */
public class LoadAdError {
}
