// Stand-in for Xiaomi's Mimo ad SDK ad types (not served on Maven Central).
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER, AD_INTERSTITIAL, AD_SPLASH, AD_REWARDED_VIDEO
}
