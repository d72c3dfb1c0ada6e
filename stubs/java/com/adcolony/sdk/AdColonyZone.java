// Stand-in for the AdColony ad SDK (an ad service, not rebuilt): only the members this app
// calls, no network. A requested ad is always filled.
package com.adcolony.sdk;

public class AdColonyZone {
}
