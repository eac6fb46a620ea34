/*
 * An optional heartbeat callback with no payload; its default does nothing.
 */
package com.renroria.library.ice.base;

public interface ICEOnHeartbeatListener {
    default void heartBeat(){

    }
}
