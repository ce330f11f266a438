// Stand-in for the Google Mobile Ads SDK: it never has an ad.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        /**
         * Ignores the id; the SDK registers a test device.
         */
        public Builder addTestDevice(String id) { return this; }
        public AdRequest build() { return new AdRequest(); }
    }
}
