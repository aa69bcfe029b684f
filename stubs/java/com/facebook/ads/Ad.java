// Stand-in, not the real Facebook Audience Network SDK.
package com.facebook.ads;

public interface Ad {
}
