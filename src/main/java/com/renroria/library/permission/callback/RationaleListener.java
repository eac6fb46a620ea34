package com.renroria.library.permission.callback;

/**
 * Comply with rationale listener result callback.
 */
public interface RationaleListener {

    /**
     * The listener enables developers to display a rationale about app feature permissions.
     *
     */
    void showRequestPermissionRationale(int requestCode, Rationale rationale);

}
