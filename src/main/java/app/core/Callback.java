/*
 * Gets a Call's outcome on the worker thread; one call reaches at most one of the two methods.
 */
package app.core;

import java.io.IOException;

/**
 * What a Call reports: a response of any status, or a failure to get one.
 */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
