/*
 * Runs one HTTP request over HttpURLConnection and hands the outcome to a Callback on a ThreadPool
 * thread. enqueue wraps execute, which sets the timeouts and the method, writes any form body,
 * reads the whole reply and always disconnects. An IOException from any step goes to onFailure;
 * every status code, error statuses included, goes to onResponse.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One request on its way: enqueue runs it off the main thread and reports to the callback there.
 */
public class Call {
    private final Request request;
    /**
     * The client-wide connect timeout; zero or less lets the request's own options decide.
     */
    private final long connectTimeoutMs;

    Call(Request request, long connectTimeoutMs) {
        this.request = request;
        this.connectTimeoutMs = connectTimeoutMs;
    }

    public void enqueue(final Callback callback) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                // This sits outside the try, so an exception thrown by onResponse is never
                // reported as a failure.
                callback.onResponse(Call.this, response);
            }
        });
    }

    Response execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // A client timeout above zero wins. For example, a client value of 5000 with options
            // of 15000 gives 5000, and a client value of 0 gives 15000.
            connection.setConnectTimeout(connectTimeoutMs > 0 ? (int) connectTimeoutMs : request.options.connectTimeoutMs);
            connection.setReadTimeout(request.options.readTimeoutMs);
            connection.setRequestMethod(request.method);
            if (request.formBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // For statuses of 400 and up the body is on the error stream, because getInputStream
            // throws for them.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new Response(code, new ResponseBody(readAll(in)));
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        // getErrorStream can give null, for example for an error with no body; that becomes empty
        // text.
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
