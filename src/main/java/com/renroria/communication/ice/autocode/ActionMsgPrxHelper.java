/*
 * Client-side proxy for the remote actionMessage operation, which sends one string and gets a
 * string back. Every synchronous and asynchronous overload funnels into one private
 * begin_actionMessage, which checks that the call is two-way, writes the message argument and
 * starts the request. Synchronous calls then block in end_actionMessage, which reads the string
 * reply. Callback overloads complete through __actionMessage_completed, which calls
 * end_actionMessage and passes either the result or the exception to the callback. The static
 * casts and __read and __write turn generic proxies into this type.
 */
package com.renroria.communication.ice.autocode;

import Ice.FormatType;
import Ice.ObjectPrxHelperBase;
import Ice.OperationMode;
import Ice.UnknownUserException;
import Ice.UserException;
import Ice.di;
import Ice.dm;

import IceInternal.BasicStream;

import java.util.Map;

/**
 * 该类自动生成
 */

public final class ActionMsgPrxHelper extends ObjectPrxHelperBase implements ActionMsgPrx {
    /**
     * Index 1 must stay the ActionMsg id, because ice_staticId returns __ids[1] and the casts
     * compare against it.
     */
    public static final String[] __ids = {
            "::Ice::Object",
            "::SI::ActionMsg"
    };

    @Override
    public String actionMessage(String message) {
        // Without a context map, explicitCtx is false. The overload that takes a map passes true
        // even when the map is null.
        return actionMessage(message, null, false);
    }

    public String actionMessage(String message, java.util.Map<String, String> __ctx) {
        return actionMessage(message, __ctx, true);
    }

    private String actionMessage(String message, java.util.Map<String, String> __ctx, boolean __explicitCtx) {
        // The operation returns a string and so needs a reply; the proxy is therefore checked as
        // two-way before anything is sent.
        __checkTwowayOnly(__actionMessage_name);
        // Synchronous call: begin with the synchronous flag set and no callback, then wait in
        // end_actionMessage for the reply.
        Ice.h __result = begin_actionMessage(message, __ctx, __explicitCtx, true, null);
        return end_actionMessage(__result);
    }

    public Ice.h begin_actionMessage(String message) {
        return begin_actionMessage(message, null, false, false, null);
    }

    public Ice.h begin_actionMessage(String message, java.util.Map<String, String> __ctx) {
        return begin_actionMessage(message, __ctx, true, false, null);
    }

    @Override
    public Ice.h begin_actionMessage(String message, Ice.l __cb) {
        return begin_actionMessage(message, null, false, false, __cb);
    }

    public Ice.h begin_actionMessage(String message, java.util.Map<String, String> __ctx, Ice.l __cb) {
        return begin_actionMessage(message, __ctx, true, false, __cb);
    }

    public Ice.h begin_actionMessage(String message, ActionMsgCallback __cb) {
        return begin_actionMessage(message, null, false, false, __cb);
    }

    public Ice.h begin_actionMessage(String message, java.util.Map<String, String> __ctx, ActionMsgCallback __cb) {
        return begin_actionMessage(message, __ctx, true, false, __cb);
    }

    public Ice.h begin_actionMessage(String message, IceInternal.af<String> __response, IceInternal.af<Ice.Exception> __exception) {
        return begin_actionMessage(message, null, false, false, __response, __exception, null);
    }

    public Ice.h begin_actionMessage(String message, IceInternal.af<String> __response, IceInternal.af<Ice.Exception> __exception, IceInternal.ad __sent) {
        return begin_actionMessage(message, null, false, false, __response, __exception, __sent);
    }

    public Ice.h begin_actionMessage(String message, java.util.Map<String, String> __ctx, IceInternal.af<String> __response, IceInternal.af<Ice.Exception> __exception) {
        return begin_actionMessage(message, __ctx, true, false, __response, __exception, null);
    }

    public Ice.h begin_actionMessage(String message, java.util.Map<String, String> __ctx, IceInternal.af<String> __response, IceInternal.af<Ice.Exception> __exception, IceInternal.ad __sent) {
        return begin_actionMessage(message, __ctx, true, false, __response, __exception, __sent);
    }

    private Ice.h begin_actionMessage(String message, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.af<String> __response, IceInternal.af<Ice.Exception> __exception, IceInternal.ad __sent) {
        // Wraps the separate response, exception and sent callbacks in one object whose completion
        // hook reuses __actionMessage_completed.
        return begin_actionMessage(message, __ctx, __explicitCtx, __synchronous, new IceInternal.aj<String>(__response, __exception, __sent) {
            @Override
            public final void __completed(Ice.h __result) {
                ActionMsgPrxHelper.__actionMessage_completed(this, __result);
            }
        });
    }

    private Ice.h begin_actionMessage(String message, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb) {
        __checkAsyncTwowayOnly(__actionMessage_name);
        IceInternal.bm __result = getOutgoingAsync(__actionMessage_name, __cb);
        try {
            // The request is started with the operation name, mode Normal and the context before
            // the argument stream is taken and the message written; o() and n() follow. An
            // Ice.Exception at any step is stored on the result rather than thrown, so
            // asynchronous callers see it on completion.
            __result.a(__actionMessage_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.a(FormatType.DefaultFormat);
            __os.a(message);
            __result.o();
            __result.n();
        } catch (Ice.Exception ex) {
            __result.b(ex);
        }
        return __result;
    }

    @Override
    public String end_actionMessage(Ice.h __iresult) {
        IceInternal.bm __og = IceInternal.bm.a(__iresult, this, __actionMessage_name);
        String __result;
        try {
            // When the reply is not a normal result, u() is called. Any UserException it throws is
            // rethrown as UnknownUserException, so callers never see a raw UserException from this
            // operation.
            if (!__og.i()) {
                try {
                    __og.u();
                } catch (UserException __ex) {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __result = __is.H();
            __og.r();
        } finally {
            // j() runs in finally, so it happens both on success and when reading the reply
            // throws.
            if (__og != null) {
                __og.j();
            }
        }
        return __result;
    }

    /**
     * Either caught exception type goes to the callback's a overload in place of a result. The
     * return keeps a failed call from also delivering one.
     */
    public static void __actionMessage_completed(dm<String> __cb, Ice.h __result) {
        ActionMsgPrx __proxy = (ActionMsgPrx) __result.c();
        String __ret;
        try {
            __ret = __proxy.end_actionMessage(__result);
        } catch (Ice.bj __ex) {
            __cb.a(__ex);
            return;
        } catch (di __ex) {
            __cb.a(__ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * checkedCast asks the remote object whether it supports the ActionMsg id before returning a
     * typed proxy. The uncheckedCast overloads below only wrap the proxy without contacting the
     * server.
     */
    public static ActionMsgPrx checkedCast(Ice.ce __obj) {
        return checkedCastImpl(__obj, ice_staticId(), ActionMsgPrx.class, ActionMsgPrxHelper.class);
    }

    public static ActionMsgPrx checkedCast(Ice.ce __obj, java.util.Map<String, String> __ctx) {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), ActionMsgPrx.class, ActionMsgPrxHelper.class);
    }

    public static ActionMsgPrx checkedCast(Ice.ce __obj, String __facet) {
        return checkedCastImpl(__obj, __facet, ice_staticId(), ActionMsgPrx.class, ActionMsgPrxHelper.class);
    }

    public static ActionMsgPrx checkedCast(Ice.ce __obj, String __facet, java.util.Map<String, String> __ctx) {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), ActionMsgPrx.class, ActionMsgPrxHelper.class);
    }

    public static ActionMsgPrx uncheckedCast(Ice.ce __obj) {
        return uncheckedCastImpl(__obj, ActionMsgPrx.class, ActionMsgPrxHelper.class);
    }

    public static ActionMsgPrx uncheckedCast(Ice.ce __obj, String __facet) {
        return uncheckedCastImpl(__obj, __facet, ActionMsgPrx.class, ActionMsgPrxHelper.class);
    }

    public static String ice_staticId() {
        return __ids[1];
    }

    public static void __write(BasicStream __os, ActionMsgPrx v) {
        __os.a(v);
    }

    /**
     * A null proxy read from the stream yields null. Otherwise a new helper takes over the read
     * proxy's settings through __copyFrom.
     */
    public static ActionMsgPrx __read(BasicStream __is) {
        Ice.ce proxy = __is.J();
        if (proxy != null) {
            ActionMsgPrxHelper result = new ActionMsgPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    public static final long serialVersionUID = 0L;

    /**
     * Operation name sent with every request and used by the two-way checks and by
     * end_actionMessage.
     */
    static private final String __actionMessage_name = "actionMessage";
}
