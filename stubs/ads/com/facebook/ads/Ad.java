/* Stand-in for the Facebook Audience Network SDK: there is no ad service here. */
package com.facebook.ads;

/**
 * Empty here, whereas the SDK's Ad interface declares methods such as destroy.
 */
public interface Ad {
}
