// Stand-in for the ad service's AdRequest (not served in any registry here): a request with nothing in it.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
