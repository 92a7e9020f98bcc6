/*
 * Stand-in for the Google ad SDK's banner view, which isn't served here: the app only names the
 * type.
 */
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdView, this is not a View at all.
 */
public class AdView {
}
