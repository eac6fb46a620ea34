/*
 * Starts the shared ICE client against a fixed host on port 10000, passing a listener whose
 * success, failure and exception callbacks all do nothing.
 */
package com.zaldalia.ice.manager;

public class AppUtils {

    /**
     * 初始化ICE 服务
     */
    public static void init() {
        ICEClient.getInstance().initClient("172.21.110.61", 10000, new OnConnectListener() {
            @Override
            public void connectSuccess() {

            }

            @Override
            public void connectFailed(String message) {

            }

            @Override
            public void connectException(String message) {

            }
        });
    }
}
