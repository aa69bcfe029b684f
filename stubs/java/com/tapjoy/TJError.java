// Stand-in, not the real Tapjoy SDK.
package com.tapjoy;

public class TJError {
    public final String message;

    public TJError(int code, String message) {
        this.message = message;
    }
}
