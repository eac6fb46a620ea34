/*
 * Concrete proxy class that the casts instantiate; it inherits its transport from _ObjectPrxI and
 * its operations from HandMessagePrx.
 */
package com.zaldalia.ice.auto;

import com.zeroc.Ice._ObjectPrxI;

public class _HandMessagePrxI extends _ObjectPrxI implements HandMessagePrx {
    public static final long serialVersionUID = 0L;

    public _HandMessagePrxI() {
    }
}
