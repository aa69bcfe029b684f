// Stand-in, not the real Vungle SDK.
package com.vungle.warren;

public class AdConfig {
}
