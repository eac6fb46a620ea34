package com.renroria.library.permission.callback;

/**
 * Handed to a RationaleListener. resume continues the pending request and cancel abandons it.
 */
public interface Rationale {
    /**
     * Execute rationale request.
     */
    void resume();

    /**
     * Exit rationale request.
     */
    void cancel();

}
