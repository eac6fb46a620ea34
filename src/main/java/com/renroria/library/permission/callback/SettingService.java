package com.renroria.library.permission.callback;

/**
 * SettingService.
 */
public interface SettingService {

    /**
     * Execute.
     */
    void execute();

    /**
     * Cancel.
     */
    void cancel();
}
