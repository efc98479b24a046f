/*
 * Stand-in for the DU ad SDK's error (the SDK is not served). The house ad never fails.
 */
package com.duapps.ad;

public class AdError {
}
