// Stand-in for the host app's generic result callback.
package com.lt.plugin;

public interface ResultCallback<T> {
    void onResult(T result);
}
