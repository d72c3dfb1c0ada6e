// Stand-in for the AdColony ad SDK (an ad service, not rebuilt): only the members this app
// calls, no network. A requested ad is always filled.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }

    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }
}
