/* Stand-in of the analytics service's tracker (see GoogleAnalytics). */
package com.google.android.gms.analytics;

/**
 * Has no methods.
 */
public class Tracker {
}
