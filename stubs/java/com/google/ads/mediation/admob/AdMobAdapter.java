// Stand-in, not the real AdMob SDK.
package com.google.ads.mediation.admob;

public final class AdMobAdapter { }
