// Stand-in for the ad SDK's PublisherAdView; the app only declares a field of this type.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdView {
}
