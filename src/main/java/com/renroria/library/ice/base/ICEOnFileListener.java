/*
 * A single abstract callback that receives upload event JSON; every implementer must supply it.
 */
package com.renroria.library.ice.base;

public interface ICEOnFileListener {
    void upload(String jsonData);
}
