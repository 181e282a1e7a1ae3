// Stand-in for the Facebook Audience Network SDK, which no registry here serves: a failed load.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's AdError, which carries an error code and message.
 */
public class AdError {
}
