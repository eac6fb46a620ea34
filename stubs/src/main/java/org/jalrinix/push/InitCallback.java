// Stand-in for org.jalrinix.push.InitCallback of the native EasyPusher library (closed fork, not
// served): receives the pusher's state codes.
package org.jalrinix.push;

public interface InitCallback {
    /**
     * Codes as EasyPusher reports them: 1 connecting, 2 connected, 3 connect failed,
     * 6 disconnected (the board closed the stream or a write failed).
     */
    void onCallback(int code);
}
