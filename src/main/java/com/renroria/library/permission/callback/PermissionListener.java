package com.renroria.library.permission.callback;

import java.util.List;

/**
 * Comply with permission listener result callback.
 */
public interface PermissionListener {

    /**
     * Authorization succeeded.
     *
     * @param permissions request permission list.
     */
    void onSucceed(int requestCode, List<String> permissions);

    /**
     * Authorization failed.
     *
     * @param permissions request permission list.
     */
    void onFailed(int requestCode, List<String> permissions);

}
