/*
 * Gives each model a TAG equal to the runtime subclass's simple name, so each subclass logs under
 * its own name.
 */
package com.renroria.library.base.mvp;

public class BaseModel {

    protected String TAG = this.getClass().getSimpleName();
}
