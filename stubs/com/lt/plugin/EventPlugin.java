// Stand-in for the host app's base of plug-ins that send events; the host sets the listener.
package com.lt.plugin;

public class EventPlugin {

    public interface EventListener {
        void onEvent(String type, String event, Object data);
    }

    private EventListener eventListener;

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    protected void sendEvent(String type, String event, Object data) {
        if(eventListener != null) {
            eventListener.onEvent(type, event, data);
        }
    }

    protected void replySuccess(PluginCallback callback) {
        callback.onResult(0, "", null);
    }

    protected void replyFailure(PluginCallback callback) {
        replyFailure("", callback);
    }

    protected void replyFailure(String msg, PluginCallback callback) {
        callback.onResult(1, msg, null);
    }
}
