// Stand-in for the Google Mobile Ads library's AdRequest, which is not served here. It only keeps
// what the app's LoadAd() sets; no ad is requested from any service.
package com.google.android.gms.ads;

public class AdRequest {

    final String strRequestAgent;

    private AdRequest(String strRequestAgent) {
        this.strRequestAgent = strRequestAgent;
    }

    public static class Builder {

        private String strRequestAgent;

        public Builder setRequestAgent(String strRequestAgent) {
            this.strRequestAgent = strRequestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(strRequestAgent);
        }
    }
}
