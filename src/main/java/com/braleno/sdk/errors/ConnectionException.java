/*
 * Reports a connection failure, built from a message or a wrapped cause.
 */
package com.braleno.sdk.errors;

public class ConnectionException extends AdError {

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(Throwable cause) {
        super(cause);
    }
}
