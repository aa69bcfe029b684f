// Stand-in, not the real AdColony SDK.
package com.adcolony.sdk;

public class AdColonyZone {
}
