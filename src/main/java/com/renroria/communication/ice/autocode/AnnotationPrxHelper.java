/*
 * Client-side proxy for a remote Annotation object in the Ice RPC framework, with four operations:
 * canvasSize, custom, setAnnotationCtrl and touchEvent. Each operation has blocking overloads,
 * begin_ overloads that start an asynchronous call, an end_ method that decodes the reply, and a
 * static _completed method that feeds results to typed callbacks. Every blocking method is just
 * the innermost begin_ with the synchronous flag true, followed at once by end_. So all request
 * encoding sits in one private begin_ per operation, and all reply decoding sits in its end_.
 * Static cast, type-id and stream read/write helpers let other code obtain and marshal these
 * proxies.
 */
package com.renroria.communication.ice.autocode;

import Ice.FormatType;
import Ice.ObjectPrxHelperBase;
import Ice.OperationMode;
import Ice.UnknownUserException;
import Ice.UserException;
import Ice.di;
import Ice.dp;

import IceInternal.BasicStream;

import java.util.Map;

public final class AnnotationPrxHelper extends ObjectPrxHelperBase implements AnnotationPrx
{
    /**
     * Operation name sent with the request and passed to the twoway checks and to the result check
     * in end_canvasSize; it must match the name the server dispatches on.
     */
    private static final String __canvasSize_name = "canvasSize";

    @Override
    public int canvasSize(double a1_width, double a2_height, Ice.az a3_width, Ice.az a4_height)
    {
        // No context map is given, so explicitCtx is false and the proxy's own context settings
        // apply to this call.
        return canvasSize(a1_width, a2_height, a3_width, a4_height, null, false);
    }

    public int canvasSize(double a1_width, double a2_height, Ice.az a3_width, Ice.az a4_height,
                          Map<String, String> __ctx)
    {
        // Passing a map sets explicitCtx true, so the given map is used as this call's context in
        // place of the proxy's defaults.
        return canvasSize(a1_width, a2_height, a3_width, a4_height, __ctx, true);
    }

    private int canvasSize(double a1_width, double a2_height, Ice.az a3_width, Ice.az a4_height,
                           Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Fails before anything is encoded if the proxy is not twoway, because the int result and
        // the two out values can only arrive in a reply.
        __checkTwowayOnly(__canvasSize_name);
        // The width and height doubles are only sent; the two holders are only written, by
        // end_canvasSize once the reply arrives. The call passes synchronous true and a null
        // callback.
        return end_canvasSize(a3_width, a4_height, 
                              begin_canvasSize(a1_width, a2_height, __ctx, __explicitCtx, true, null));
    }

    /**
     * The begin_ overloads differ only in whether a context map is given and which callback form
     * they take. All pass synchronous false and return the handle the caller later gives to
     * end_canvasSize.
     */
    public Ice.h begin_canvasSize(double a1_width, double a2_height)
    {
        return begin_canvasSize(a1_width, a2_height, null, false, false, null);
    }

    public Ice.h begin_canvasSize(double a1_width, double a2_height, Map<String, String> __ctx)
    {
        return begin_canvasSize(a1_width, a2_height, __ctx, true, false, null);
    }

    public Ice.h begin_canvasSize(double a1_width, double a2_height, Ice.l __cb)
    {
        return begin_canvasSize(a1_width, a2_height, null, false, false, __cb);
    }

    public Ice.h begin_canvasSize(double a1_width, double a2_height, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_canvasSize(a1_width, a2_height, __ctx, true, false, __cb);
    }

    public Ice.h begin_canvasSize(double a1_width, double a2_height, CanvasSizeSentCallback __cb)
    {
        return begin_canvasSize(a1_width, a2_height, null, false, false, __cb);
    }

    public Ice.h begin_canvasSize(double a1_width, double a2_height, Map<String, String> __ctx, CanvasSizeSentCallback __cb)
    {
        return begin_canvasSize(a1_width, a2_height, __ctx, true, false, __cb);
    }

    /**
     * These overloads wrap the typed callback and the two extra callback arguments in
     * CanvasSizeReplyAdapter, built by the private method below.
     */
    public Ice.h begin_canvasSize(double a1_width, double a2_height, CanvasSizeCallback __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_canvasSize(a1_width, a2_height, null, false, false, __cb, __excb, null);
    }

    public Ice.h begin_canvasSize(double a1_width, double a2_height, CanvasSizeCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        return begin_canvasSize(a1_width, a2_height, null, false, false, __cb, __excb, __sentcb);
    }

    public Ice.h begin_canvasSize(double a1_width, double a2_height, Map<String, String> __ctx, CanvasSizeCallback __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_canvasSize(a1_width, a2_height, __ctx, true, false, __cb, __excb, null);
    }

    public Ice.h begin_canvasSize(double a1_width, double a2_height, Map<String, String> __ctx, CanvasSizeCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        return begin_canvasSize(a1_width, a2_height, __ctx, true, false, __cb, __excb, __sentcb);
    }

    private Ice.h begin_canvasSize(double a1_width, double a2_height, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, CanvasSizeCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        // Local adapter that links the generic completion to the typed reply. __completed hands
        // itself to __canvasSize_completed, which decodes the reply and calls reply with the
        // result and both out values.
        class CanvasSizeReplyAdapter extends IceInternal.ai implements AsyncCanvasSizeCallback
        {
            public CanvasSizeReplyAdapter(CanvasSizeCallback cb, IceInternal.af<Ice.Exception> excb, IceInternal.ad sentcb)
            {
                // The first argument records whether a typed callback was supplied, so a call
                // begun without one still gets an adapter.
                super(cb != null, excb, sentcb);
                _callback = cb;
            }

            @Override
            public void reply(int ret, double width, double height)
            {
                // A null callback is allowed; the decoded reply is then dropped.
                if(_callback != null)
                {
                    _callback.reply(ret, width, height);
                }
            }

            @Override
            public final void __completed(Ice.h __result)
            {
                // Decoding is delegated to the static helper so the same code serves any
                // AsyncCanvasSizeCallback.
                AnnotationPrxHelper.__canvasSize_completed(this, __result);
            }

            private final CanvasSizeCallback _callback;
        }

        return begin_canvasSize(a1_width, a2_height, __ctx, __explicitCtx, __synchronous, new CanvasSizeReplyAdapter(__cb, __excb, __sentcb));
    }

    /**
     * Every canvasSize overload ends here. Parameters are written in declared order, and that
     * order must match the order in which the server reads them.
     */
    private Ice.h begin_canvasSize(double a1_width, double a2_height, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __result)
    {
        // Repeated here because the asynchronous overloads reach this method without passing
        // through the blocking wrapper's check.
        __checkAsyncTwowayOnly(__canvasSize_name);
        IceInternal.bm __cookie = getOutgoingAsync(__canvasSize_name, __result);
        try
        {
            // Normal mode tells the Ice runtime the call is not safe to repeat, unlike
            // setAnnotationCtrl, which is sent as Idempotent.
            __cookie.a(__canvasSize_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __cookie.a(FormatType.DefaultFormat);
            // Width is written before height; swapping these two lines would swap the values the
            // server receives.
            __os.a(a1_width);
            __os.a(a2_height);
            __cookie.o();
            __cookie.n();
        }
        catch(Ice.Exception __ex)
        {
            // An Ice.Exception raised while preparing or sending is not thrown to the caller; it
            // is handed to the result object, which is still returned below.
            __cookie.b(__ex);
        }
        return __cookie;
    }

    /**
     * Completes a call started by begin_canvasSize: the handle is checked against this proxy and
     * the operation name, then the reply is decoded.
     */
    @Override
    public int end_canvasSize(Ice.az a3_width, Ice.az a4_height, Ice.h __result)
    {
        IceInternal.bm __cookie = IceInternal.bm.a(__result, this, __canvasSize_name);
        try
        {
            // On this branch the stored outcome is rethrown, and any UserException becomes
            // UnknownUserException carrying its type name, so callers never see a specific user
            // exception type from this operation.
            if(!__cookie.i())
            {
                try
                {
                    __cookie.u();
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __cookie.q();
            // The out values are decoded first, width and then height, and the int return value
            // follows them, mirroring the server's encoding order.
            a3_width.a = __is.G();
            a4_height.a = __is.G();
            int __ret;
            __ret = __is.E();
            __cookie.r();
            return __ret;
        }
        finally
        {
            // The finally block runs on both the return and the exception paths, so the closing
            // call on the result happens once per end_canvasSize call.
            if(__cookie != null)
            {
                __cookie.j();
            }
        }
    }

    /**
     * Runs when an asynchronous canvasSize finishes: it casts the value taken from the result to
     * AnnotationPrx and calls end_canvasSize with fresh holders. Ice.bj and di are caught and
     * passed to __cb.a; anything else thrown by end_canvasSize leaves this method.
     */
    public static void __canvasSize_completed(AsyncCanvasSizeCallback __cb, Ice.h __result)
    {
        AnnotationPrx __proxy = (AnnotationPrx)__result.c();
        // The initial 0 is never delivered, because both exception paths return before reply is
        // called.
        int __ret = 0;
        // New holders on each completion keep concurrent calls from sharing out values.
        Ice.az _width = new Ice.az();
        Ice.az _height = new Ice.az();
        try
        {
            __ret = __proxy.end_canvasSize(_width, _height, __result);
        }
        catch(Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch(di e)
        {
            __cb.a(e);
            return;
        }
        // The holder values are read only after end_canvasSize returned normally, so they come
        // from this reply.
        __cb.reply(__ret, _width.a, _height.a);
    }

    /**
     * Wire name of the custom operation, used in the same places as __canvasSize_name.
     */
    private static final String __custom_name = "custom";

    /**
     * Same blocking and asynchronous layout as canvasSize, but with no out parameters, so
     * end_custom needs only the result handle.
     */
    public int custom(int a1_msgId, String a2_json)
    {
        return custom(a1_msgId, a2_json, null, false);
    }

    public int custom(int a1_msgId, String a2_json, Map<String, String> __ctx)
    {
        return custom(a1_msgId, a2_json, __ctx, true);
    }

    private int custom(int a1_msgId, String a2_json, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__custom_name);
        // Blocking path: begin_custom with synchronous true and no callback, then end_custom on
        // the same handle.
        return end_custom(begin_custom(a1_msgId, a2_json, __ctx, __explicitCtx, true, null));
    }

    public Ice.h begin_custom(int a1_msgId, String a2_json)
    {
        return begin_custom(a1_msgId, a2_json, null, false, false, null);
    }

    public Ice.h begin_custom(int a1_msgId, String a2_json, Map<String, String> __ctx)
    {
        return begin_custom(a1_msgId, a2_json, __ctx, true, false, null);
    }

    public Ice.h begin_custom(int a1_msgId, String a2_json, Ice.l __cb)
    {
        return begin_custom(a1_msgId, a2_json, null, false, false, __cb);
    }

    public Ice.h begin_custom(int a1_msgId, String a2_json, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_custom(a1_msgId, a2_json, __ctx, true, false, __cb);
    }

    public Ice.h begin_custom(int a1_msgId, String a2_json, CustomSentCallback __cb)
    {
        return begin_custom(a1_msgId, a2_json, null, false, false, __cb);
    }

    public Ice.h begin_custom(int a1_msgId, String a2_json, Map<String, String> __ctx, CustomSentCallback __cb)
    {
        return begin_custom(a1_msgId, a2_json, __ctx, true, false, __cb);
    }

    public Ice.h begin_custom(int a1_msgId, String a2_json, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_custom(a1_msgId, a2_json, null, false, false, __cb, __excb, null);
    }

    public Ice.h begin_custom(int a1_msgId, String a2_json, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        return begin_custom(a1_msgId, a2_json, null, false, false, __cb, __excb, __sentcb);
    }

    public Ice.h begin_custom(int a1_msgId, String a2_json, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_custom(a1_msgId, a2_json, __ctx, true, false, __cb, __excb, null);
    }

    public Ice.h begin_custom(int a1_msgId, String a2_json, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        return begin_custom(a1_msgId, a2_json, __ctx, true, false, __cb, __excb, __sentcb);
    }

    private Ice.h begin_custom(int a1_msgId, String a2_json, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        // An anonymous subclass supplies __completed, so decoding runs in __custom_completed with
        // this object as the callback target.
        return begin_custom(a1_msgId, a2_json, __ctx, __explicitCtx, __synchronous, new IceInternal.am(__cb, __excb, __sentcb)
        {
            @Override
            public final void __completed(Ice.h __result)
            {
                AnnotationPrxHelper.__custom_completed(this, __result);
            }
        });
    }

    private Ice.h begin_custom(int a1_msgId, String a2_json, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __result)
    {
        __checkAsyncTwowayOnly(__custom_name);
        IceInternal.bm __cookie = getOutgoingAsync(__custom_name, __result);
        try
        {
            __cookie.a(__custom_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __cookie.a(FormatType.DefaultFormat);
            // The message id goes first, then the string; the server must read them in this order.
            __os.d(a1_msgId);
            __os.a(a2_json);
            __cookie.o();
            __cookie.n();
        }
        catch(Ice.Exception __ex)
        {
            __cookie.b(__ex);
        }
        return __cookie;
    }

    @Override
    public int end_custom(Ice.h __result)
    {
        // Same steps as end_canvasSize without the holders: after any failure is rethrown, only
        // the int return value is decoded.
        IceInternal.bm __cookie = IceInternal.bm.a(__result, this, __custom_name);
        try
        {
            if(!__cookie.i())
            {
                try
                {
                    __cookie.u();
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __cookie.q();
            int __ret;
            __ret = __is.E();
            __cookie.r();
            return __ret;
        }
        finally
        {
            if(__cookie != null)
            {
                __cookie.j();
            }
        }
    }

    /**
     * The outcome goes back through __cb.a, with the caught exception on failure or with the int
     * result on success.
     */
    public static void __custom_completed(dp __cb, Ice.h __result)
    {
        AnnotationPrx __proxy = (AnnotationPrx)__result.c();
        int __ret = 0;
        try
        {
            __ret = __proxy.end_custom(__result);
        }
        catch(Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch(di e)
        {
            __cb.a(e);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * Wire name of the setAnnotationCtrl operation.
     */
    private static final String __setAnnotationCtrl_name = "setAnnotationCtrl";

    @Override
    public int setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx)
    {
        return setAnnotationCtrl(a1_courseUrl, a2_thisPrx, null, false);
    }

    public int setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, Map<String, String> __ctx)
    {
        return setAnnotationCtrl(a1_courseUrl, a2_thisPrx, __ctx, true);
    }

    private int setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__setAnnotationCtrl_name);
        // Blocking path with the same begin/end pairing; the URL and the proxy argument are only
        // sent.
        return end_setAnnotationCtrl(begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, __ctx, __explicitCtx, true, null));
    }

    public Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx)
    {
        return begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, null, false, false, null);
    }

    public Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, Map<String, String> __ctx)
    {
        return begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, __ctx, true, false, null);
    }

    public Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, Ice.l __cb)
    {
        return begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, null, false, false, __cb);
    }

    public Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, __ctx, true, false, __cb);
    }

    public Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, SetAnnotationCtrlSentCallback __cb)
    {
        return begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, null, false, false, __cb);
    }

    public Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, Map<String, String> __ctx, SetAnnotationCtrlSentCallback __cb)
    {
        return begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, __ctx, true, false, __cb);
    }

    public Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, null, false, false, __cb, __excb, null);
    }

    public Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        return begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, null, false, false, __cb, __excb, __sentcb);
    }

    public Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, __ctx, true, false, __cb, __excb, null);
    }

    public Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        return begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, __ctx, true, false, __cb, __excb, __sentcb);
    }

    private Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        // Same anonymous completion pattern as begin_custom, routed to
        // __setAnnotationCtrl_completed.
        return begin_setAnnotationCtrl(a1_courseUrl, a2_thisPrx, __ctx, __explicitCtx, __synchronous, new IceInternal.am(__cb, __excb, __sentcb)
        {
            @Override
            public final void __completed(Ice.h __result)
            {
                AnnotationPrxHelper.__setAnnotationCtrl_completed(this, __result);
            }
        });
    }

    private Ice.h begin_setAnnotationCtrl(String a1_courseUrl, AnnotationPrx a2_thisPrx, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __result)
    {
        __checkAsyncTwowayOnly(__setAnnotationCtrl_name);
        IceInternal.bm __cookie = getOutgoingAsync(__setAnnotationCtrl_name, __result);
        try
        {
            // Idempotent lets the Ice runtime resend this request after some connection failures,
            // so the server may receive it more than once.
            __cookie.a(__setAnnotationCtrl_name, OperationMode.Idempotent, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __cookie.a(FormatType.DefaultFormat);
            __os.a(a1_courseUrl);
            // The proxy argument is written after the URL through this class's own __write, the
            // same routine other code uses to marshal an AnnotationPrx.
            AnnotationPrxHelper.__write(__os, a2_thisPrx);
            __cookie.o();
            __cookie.n();
        }
        catch(Ice.Exception __ex)
        {
            __cookie.b(__ex);
        }
        return __cookie;
    }

    @Override
    public int end_setAnnotationCtrl(Ice.h __result)
    {
        // Decoding matches end_custom: the failure branch rethrows, with UserException wrapped,
        // and otherwise a single int is returned.
        IceInternal.bm __cookie = IceInternal.bm.a(__result, this, __setAnnotationCtrl_name);
        try
        {
            if(!__cookie.i())
            {
                try
                {
                    __cookie.u();
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __cookie.q();
            int __ret;
            __ret = __is.E();
            __cookie.r();
            return __ret;
        }
        finally
        {
            if(__cookie != null)
            {
                __cookie.j();
            }
        }
    }

    /**
     * Same exception and result routing as __custom_completed, applied to setAnnotationCtrl.
     */
    public static void __setAnnotationCtrl_completed(dp __cb, Ice.h __result)
    {
        AnnotationPrx __proxy = (AnnotationPrx)__result.c();
        int __ret = 0;
        try
        {
            __ret = __proxy.end_setAnnotationCtrl(__result);
        }
        catch(Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch(di e)
        {
            __cb.a(e);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * Wire name of the touchEvent operation.
     */
    private static final String __touchEvent_name = "touchEvent";

    public int touchEvent(HHTTouchEvent a1_event)
    {
        return touchEvent(a1_event, null, false);
    }

    public int touchEvent(HHTTouchEvent a1_event, Map<String, String> __ctx)
    {
        return touchEvent(a1_event, __ctx, true);
    }

    private int touchEvent(HHTTouchEvent a1_event, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__touchEvent_name);
        // Blocking path: begin_touchEvent with synchronous true, then end_touchEvent on the same
        // handle.
        return end_touchEvent(begin_touchEvent(a1_event, __ctx, __explicitCtx, true, null));
    }

    public Ice.h begin_touchEvent(HHTTouchEvent a1_event)
    {
        return begin_touchEvent(a1_event, null, false, false, null);
    }

    public Ice.h begin_touchEvent(HHTTouchEvent a1_event, Map<String, String> __ctx)
    {
        return begin_touchEvent(a1_event, __ctx, true, false, null);
    }

    @Override
    public Ice.h begin_touchEvent(HHTTouchEvent a1_event, Ice.l __cb)
    {
        return begin_touchEvent(a1_event, null, false, false, __cb);
    }

    public Ice.h begin_touchEvent(HHTTouchEvent a1_event, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_touchEvent(a1_event, __ctx, true, false, __cb);
    }

    public Ice.h begin_touchEvent(HHTTouchEvent a1_event, TouchEventSentCallback __cb)
    {
        return begin_touchEvent(a1_event, null, false, false, __cb);
    }

    public Ice.h begin_touchEvent(HHTTouchEvent a1_event, Map<String, String> __ctx, TouchEventSentCallback __cb)
    {
        return begin_touchEvent(a1_event, __ctx, true, false, __cb);
    }

    public Ice.h begin_touchEvent(HHTTouchEvent a1_event, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_touchEvent(a1_event, null, false, false, __cb, __excb, null);
    }

    public Ice.h begin_touchEvent(HHTTouchEvent a1_event, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        return begin_touchEvent(a1_event, null, false, false, __cb, __excb, __sentcb);
    }

    public Ice.h begin_touchEvent(HHTTouchEvent a1_event, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_touchEvent(a1_event, __ctx, true, false, __cb, __excb, null);
    }

    public Ice.h begin_touchEvent(HHTTouchEvent a1_event, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        return begin_touchEvent(a1_event, __ctx, true, false, __cb, __excb, __sentcb);
    }

    private Ice.h begin_touchEvent(HHTTouchEvent a1_event, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sentcb)
    {
        // Anonymous completion object, as in begin_custom, routed to __touchEvent_completed.
        return begin_touchEvent(a1_event, __ctx, __explicitCtx, __synchronous, new IceInternal.am(__cb, __excb, __sentcb)
        {
            @Override
            public final void __completed(Ice.h __result)
            {
                AnnotationPrxHelper.__touchEvent_completed(this, __result);
            }
        });
    }

    private Ice.h begin_touchEvent(HHTTouchEvent a1_event, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __result)
    {
        __checkAsyncTwowayOnly(__touchEvent_name);
        IceInternal.bm __cookie = getOutgoingAsync(__touchEvent_name, __result);
        try
        {
            __cookie.a(__touchEvent_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __cookie.a(FormatType.DefaultFormat);
            // The event is encoded by HHTTouchEvent's static __write, so the field layout of that
            // type defines the body of this request.
            HHTTouchEvent.__write(__os, a1_event);
            __cookie.o();
            __cookie.n();
        }
        catch(Ice.Exception __ex)
        {
            __cookie.b(__ex);
        }
        return __cookie;
    }

    @Override
    public int end_touchEvent(Ice.h __result)
    {
        // Same decoding as end_custom: the failure branch rethrows, with UserException wrapped,
        // and otherwise a single int is returned.
        IceInternal.bm __cookie = IceInternal.bm.a(__result, this, __touchEvent_name);
        try
        {
            if(!__cookie.i())
            {
                try
                {
                    __cookie.u();
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __cookie.q();
            int __ret;
            __ret = __is.E();
            __cookie.r();
            return __ret;
        }
        finally
        {
            if(__cookie != null)
            {
                __cookie.j();
            }
        }
    }

    /**
     * Same exception and result routing as __custom_completed, applied to touchEvent.
     */
    public static void __touchEvent_completed(dp __cb, Ice.h __result)
    {
        AnnotationPrx __proxy = (AnnotationPrx)__result.c();
        int __ret = 0;
        try
        {
            __ret = __proxy.end_touchEvent(__result);
        }
        catch(Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch(di e)
        {
            __cb.a(e);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * The checkedCast overloads ask the remote object whether it supports ice_staticId before
     * returning a typed proxy. This costs a remote call, and they return null if the type does not
     * match; the facet variants target the named facet.
     */
    public static AnnotationPrx checkedCast(Ice.ce __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), AnnotationPrx.class, AnnotationPrxHelper.class);
    }

    public static AnnotationPrx checkedCast(Ice.ce __obj, Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), AnnotationPrx.class, AnnotationPrxHelper.class);
    }

    public static AnnotationPrx checkedCast(Ice.ce __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), AnnotationPrx.class, AnnotationPrxHelper.class);
    }

    public static AnnotationPrx checkedCast(Ice.ce __obj, String __facet, Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), AnnotationPrx.class, AnnotationPrxHelper.class);
    }

    /**
     * uncheckedCast skips the remote type check and only narrows the proxy locally, so a wrong
     * target type shows up only when an operation is invoked.
     */
    public static AnnotationPrx uncheckedCast(Ice.ce __obj)
    {
        return uncheckedCastImpl(__obj, AnnotationPrx.class, AnnotationPrxHelper.class);
    }

    public static AnnotationPrx uncheckedCast(Ice.ce __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, AnnotationPrx.class, AnnotationPrxHelper.class);
    }

    /**
     * Type ids, with the base Ice object id first; ice_staticId takes index 1, so reordering this
     * array would change the id used by every checked cast.
     */
    public static final String[] __ids =
    {
        "::Ice::Object",
        "::SI::Annotation"
    };

    public static String ice_staticId()
    {
        return __ids[1];
    }

    /**
     * Writes the proxy to the stream; __read below is its counterpart.
     */
    public static void __write(BasicStream __os, AnnotationPrx v)
    {
        __os.a(v);
    }

    /**
     * A null proxy read from the stream is returned as null. Otherwise a new helper copies the
     * decoded proxy through __copyFrom, so it can be used as an AnnotationPrx.
     */
    public static AnnotationPrx __read(BasicStream __is)
    {
        Ice.ce proxy = __is.J();
        if(proxy != null)
        {
            AnnotationPrxHelper result = new AnnotationPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    public static final long serialVersionUID = 0L;
}
