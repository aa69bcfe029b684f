/*
 * Downloads the URL given as the first execute parameter fully into memory, then passes the bytes
 * to the subclass's parse on the background thread. The stream comes from
 * URLConnection.getContent. Any Throwable, including one thrown by parse or by a missing URL, is
 * returned as an error Result. Cancellation makes the task return null, so BaseLoader delivers
 * only onCancelled.
 */
package com.braleno.sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * AsyncTask for downloading image or any other data binary and parsing it.
 */
public abstract class DownloadTask<T> extends BaseLoader<T> {

    public DownloadTask(Class<T> type) {
        super(type);
    }

    @Override
    protected Result<T> doInBackground(String... params) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            // A missing URL is thrown here only so that the catch below turns it into an error
            // Result.
            if (params == null || params.length < 1) {
                throw new Exception("No download url");
            }

            String url = params[0];
            URL asset = new URL(url);
            URLConnection connection = asset.openConnection();
            // If the content handler returns anything other than an InputStream, the cast throws
            // ClassCastException, and that becomes the error Result.
            Object content = connection.getContent();
            is = (InputStream) content;
            baos = new ByteArrayOutputStream();
            byte smallBuffer[] = new byte[1024 * 4];

            int count;
            // Cancellation is checked once per chunk, so a cancel stops the download after at most
            // one more 4096-byte read.
            while ((count = is.read(smallBuffer)) != -1) {
                //cancelled
                if (isCancelled()) {
                    return null;
                }
                baos.write(smallBuffer, 0, count);
            }

            //cancelled
            if (isCancelled()) {
                return null;
            }

            byte[] bytes = baos.toByteArray();
            // parse runs on the worker thread. Whatever it returns, including null, is reported to
            // onSuccess.
            return new Result<>(parse(bytes));
        } catch (Throwable e) {
            return new Result<>(e);
        } finally {
            try {
                is.close();
                baos.close();
            } catch (Throwable t) {
                //ignored
            }
        }
    }

    /**
     * Receives the complete downloaded body. An exception thrown here reaches the callback's
     * onError.
     */
    public abstract T parse(byte[] buffer);
}
