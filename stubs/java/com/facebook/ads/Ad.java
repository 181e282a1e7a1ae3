// Stand-in for the Facebook Audience Network SDK, which no registry here serves: an ad.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's Ad, which declares methods such as destroy().
 */
public interface Ad {
}
