/*
 * Fluent permission request: set permissions, rationale listener and request code, then send.
 */
package com.renroria.library.permission.callback;

public interface Permission {
    Permission permission(String... permissions);

    Permission rationale(RationaleListener listener);

    Permission requestCode(int requestCode);

    void send();

}
