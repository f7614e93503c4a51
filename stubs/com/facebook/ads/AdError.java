// Stand-in for the ad network's SDK, which is not rebuilt here: just what the screens call.
package com.facebook.ads;

public class AdError {
}
