// Stand-in, not the real Tapjoy SDK.
package com.tapjoy;

public interface TJActionRequest {
}
