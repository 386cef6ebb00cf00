/*
 * Holds the sender ID that GCMIntentService passes to its base-class constructor.
 */
package com.fenrarel.teegee;

public class CommonUtilities {
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; // SENDER ID
}
