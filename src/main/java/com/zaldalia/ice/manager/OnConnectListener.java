/*
 * Callbacks through which initClient reports success, failure or caught exceptions.
 */
package com.zaldalia.ice.manager;

public interface OnConnectListener {
    void connectSuccess();
    void connectFailed(String message);
    void connectException(String message);
}
