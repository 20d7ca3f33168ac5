// Stand-in for the mobile ads SDK's AdRequest: an ad request built with a Builder; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * The device id is dropped here; the SDK would serve that device test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
