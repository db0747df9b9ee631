// Stand-in for the Google Mobile Ads SDK's InitializationStatus: the outcome passed to the init listener.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
