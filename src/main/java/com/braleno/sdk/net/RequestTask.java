/*
 * A BaseLoader that sends a request to the URL given as the first execute parameter, with an
 * optional body. It parses the reply into the task's type by passing the class name to
 * ResponseParser. ConnectException and SocketTimeoutException get one retry after 200 ms. Every
 * other exception, including an empty parse, becomes an error Result at once. For Void.class the
 * reply is not parsed, and success is reported with a null value.
 */
package com.braleno.sdk.net;

import com.braleno.sdk.reflect.ResponseParser;
import com.braleno.sdk.util.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class RequestTask<T> extends BaseLoader<T> {

    private final String body;

    public RequestTask(Class<T> type) {
        this(type, null, null);
    }

    public RequestTask(Class<T> type, Callback<T> callback) {
        this(type, null, callback);
    }

    public RequestTask(Class<T> type, String body, Callback<T> callback) {
        super(type, callback);
        this.body = body;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Result<T> doInBackground(String... params) {
        // Returning null makes deliverResult send nothing. A task cancelled earlier reports
        // through onCancelled instead.
        if (isCancelled() || params == null || params.length <= 0) {
            return null;
        }

        String url = params[0];
        int attempt = 0;
        // There are two attempts in total. If the first attempt fails to connect, attempt becomes
        // 1 and the request is retried after a sleep. A second failure meets attempt equal to
        // max_attempts - 1, and its exception is returned.
        int max_attempts = 2;

        while (attempt < max_attempts) {
            try {
                Logger.info(tag, "Making request to " + url);

                // getBody is called on every attempt, so an overriding subclass supplies the body
                // at request time on the worker thread.
                String message = HttpClient.request(new URL(url), getBody());
                if (type.equals(Void.class)) {
                    return new Result<>(null);
                } else {
                    T value = (T) ResponseParser.parse(type.getName(), message);
                    if (value == null) {
                        // Thrown as an IOException so the general catch returns it as an error. It
                        // is not retried, because only connect and timeout failures loop.
                        throw new IOException("No response received.");
                    }
                    return new Result<>(value);
                }
            } catch (ConnectException | SocketTimeoutException e) {
                Logger.error(tag, "Error connecting with server: " + Logger.describe(e));
                if (attempt < max_attempts - 1) {
                    attempt++;

                    try {
                        Thread.sleep(200); // Add some delay
                    } catch (InterruptedException e1) {
                    }
                } else {
                    return new Result<>(e);
                }
            } catch (Exception e) {
                return new Result<>(e);
            }
        }

        return null;
    }

    /**
     * The body given at construction, which may be null. Subclasses override this to build the
     * body per request.
     */
    protected String getBody() {
        return body;
    }
}
