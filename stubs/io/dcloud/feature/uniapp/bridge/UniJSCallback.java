// Stand-in for the uni-app runtime: a page's JS callback, handed to a module method.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    /** Keeps the callback for later calls. */
    void invokeAndKeepAlive(Object data);
}
