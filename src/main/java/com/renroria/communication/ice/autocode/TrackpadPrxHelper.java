/*
 * Sends Trackpad operations to a remote Ice object and hands back each operation's int result,
 * using Ice's begin/end invocation pattern. For every operation, the synchronous and begin_
 * overloads fill in defaults and all funnel into one private begin_ method, which sets up the
 * request, writes any arguments and starts it. The matching end_ method takes the int result from
 * the same handle. A synchronous call is a begin immediately followed by end on the calling
 * thread. Callback-style calls wrap the caller's callbacks in an anonymous object whose
 * __completed hook runs a static __X_completed bridge, and that bridge calls end_X and forwards
 * either the result or the exception. The static cast, type-id and stream helpers at the end let
 * other code turn generic proxies into TrackpadPrx and marshal them.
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

/**
 * Extending ObjectPrxHelperBase supplies the twoway checks, getOutgoingAsync, the checked and
 * unchecked cast implementations and __copyFrom that every method below relies on.
 */
public final class TrackpadPrxHelper extends ObjectPrxHelperBase implements TrackpadPrx
{
    /**
     * This exact string is the operation name put on the request and passed to the twoway checks
     * and to the handle lookup in end_Esc, so it must match the name the server dispatches on.
     */
    private static final String __Esc_name = "Esc";

    /**
     * Without a context the call passes null with explicitCtx false, which marks that the caller
     * supplied no context of its own.
     */
    public int Esc()
    {
        return Esc(null, false);
    }

    /**
     * Any map given here is passed with explicitCtx true, so an empty map is still treated as an
     * explicitly chosen context.
     */
    public int Esc(Map<String, String> __ctx)
    {
        return Esc(__ctx, true);
    }

    /**
     * The synchronous path rejects a proxy that is not twoway before any request object exists,
     * because the caller waits for an int reply. It then starts the call with __synchronous true
     * and no callback, and blocks in end_Esc at once. Example: Esc() arrives here as (null, false)
     * and becomes begin_Esc(null, false, true, null).
     */
    private int Esc(Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__Esc_name);
        return end_Esc(begin_Esc(__ctx, __explicitCtx, true, null));
    }

    /**
     * Every public begin_Esc passes __synchronous false. The forms without a map pass (null,
     * false), and the forms with a map pass (map, true).
     */
    @Override
    public Ice.h
    begin_Esc()
    {
        return begin_Esc(null, false, false, null);
    }

    public Ice.h
    begin_Esc(Map<String, String> __ctx)
    {
        return begin_Esc(__ctx, true, false, null);
    }

    /**
     * An Ice.l and an EscCallback are both passed unchanged to the private begin_Esc that takes an
     * IceInternal.h, so either kind of callback ends up on the same invocation path.
     */
    public Ice.h
    begin_Esc(Ice.l __cb)
    {
        return begin_Esc(null, false, false, __cb);
    }

    public Ice.h
    begin_Esc(Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_Esc(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_Esc(EscCallback __cb)
    {
        return begin_Esc(null, false, false, __cb);
    }

    public Ice.h
    begin_Esc(Map<String, String> __ctx, EscCallback __cb)
    {
        return begin_Esc(__ctx, true, false, __cb);
    }

    /**
     * These are the lambda-style forms. The form without a sent callback forwards null in its
     * place, and the others forward every callback they are given.
     */
    public Ice.h
    begin_Esc(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_Esc(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_Esc(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_Esc(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h
    begin_Esc(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_Esc(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_Esc(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
              IceInternal.ad __sentCb)
    {
        return begin_Esc(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * The separate response, exception and sent callbacks are folded into one anonymous
     * IceInternal.am object, so the shared private begin_Esc needs only a single callback
     * parameter.
     */
    private Ice.h
    begin_Esc(final Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous,
	      IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
	      IceInternal.ad __sentCb)
    {
	return begin_Esc(__ctx, __explicitCtx, __synchronous, new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
	{
            // When the invocation finishes, this hook passes the anonymous object itself as the dp
            // argument of __Esc_completed, which calls end_Esc and forwards the outcome.
            @Override
            public final void __completed(Ice.h __result)
	    {
		TrackpadPrxHelper.__Esc_completed(this, __result);
            }
	});
    }
    
    /**
     * Every Esc invocation, synchronous or not, passes through here. The async twoway check runs
     * first, then the outgoing object is fetched for this name and callback. The header call
     * receives OperationMode.Normal, the context and the two flags. Esc has no parameters, so no
     * BasicStream is requested; compare clickEvent, which writes its argument between
     * __result.a(FormatType.DefaultFormat) and __result.o().
     */
    private Ice.h
    begin_Esc(Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__Esc_name);
        IceInternal.bm __result = getOutgoingAsync(__Esc_name, __cb);
        try
        {
            __result.a(__Esc_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // An Ice.Exception thrown while the request is being set up or started is not rethrown
            // here. It is handed to __result.b, and the same object is still returned, so the
            // caller gets a handle even when setup throws.
            __result.b(__ex);
        }
        return __result;
    }

    /**
     * Completes an Esc call from the handle begin_Esc returned. IceInternal.bm.a receives that
     * handle, this proxy and the operation name, so the handle is tied to the call it came from.
     * The initial 0 in __ret is never returned, because every path that reaches the return has
     * assigned the stream value.
     */
    @Override
    public int end_Esc(Ice.h __result)
    {
        IceInternal.bm __og = IceInternal.bm.a(__result, this, __Esc_name);
        int __ret = 0;
        try
        {
            // When __og.i() is false, __og.u() runs inside a block that rethrows any UserException
            // as UnknownUserException, carrying the original's ice_name() and the original itself.
            // The raw user exception therefore never leaves end_Esc.
            if(!__og.i())
            {
                try
                {
                    if(false)
                    {
                        throw (UserException)null;
                    }
                    __og.u();
                }
                catch(UserException ex)
                {
                    throw new UnknownUserException(ex.ice_name(), ex);
                }
            }
            // The int from the reply BasicStream becomes the result, and __og.r() runs only after
            // that value has been taken.
            BasicStream __is = __og.q();
            __ret = __is.E();
            __og.r();
        }
        finally
        {
            // __og.j() runs whether the body returns or throws. The null test covers
            // IceInternal.bm.a returning null, in which case the NullPointerException from
            // __og.i() still propagates.
            if(__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * This static bridge is called from the anonymous callback. It casts __result.c() to
     * TrackpadPrx, so a handle of another proxy type fails with ClassCastException. An Ice.bj or
     * di thrown by end_Esc is passed to __cb.a and the method returns early, so __cb.a(__ret) runs
     * only after end_Esc succeeds. Any other throwable leaves without reaching __cb.
     */
    public static void __Esc_completed(dp __cb, Ice.h __result)
    {
        TrackpadPrx __proxy = (TrackpadPrx)__result.c();
        
        int __ret;
        try
        {
            __ret = __proxy.end_Esc(__result);
        }
        catch(Ice.bj ex)
        {
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * This is the operation name for Keyboard. Like Esc, it is used for the checks, the outgoing
     * object and the lookup in end_Keyboard.
     */
    private static final String __Keyboard_name = "Keyboard";

    /**
     * Without a context the call passes (null, false). Keyboard() therefore becomes Keyboard(null,
     * false), then begin_Keyboard(null, false, true, null), and then end_Keyboard.
     */
    public int Keyboard()
    {
        return Keyboard(null, false);
    }

    public int Keyboard(Map<String, String> __ctx)
    {
        return Keyboard(__ctx, true);
    }

    /**
     * The twoway check runs before begin_Keyboard, so a proxy that cannot receive a reply fails
     * before any request is created. The call then blocks in end_Keyboard.
     */
    private int Keyboard(Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__Keyboard_name);
        return end_Keyboard(begin_Keyboard(__ctx, __explicitCtx, true, null));
    }

    /**
     * The asynchronous overloads differ only in which callback they pass and whether a map is
     * given. All of them start the call with __synchronous false.
     */
    @Override
    public Ice.h
    begin_Keyboard()
    {
        return begin_Keyboard(null, false, false, null);
    }

    public Ice.h
    begin_Keyboard(Map<String, String> __ctx)
    {
        return begin_Keyboard(__ctx, true, false, null);
    }

    public Ice.h
    begin_Keyboard(Ice.l __cb)
    {
        return begin_Keyboard(null, false, false, __cb);
    }

    public Ice.h
    begin_Keyboard(Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_Keyboard(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_Keyboard(KeyboardCallback __cb)
    {
        return begin_Keyboard(null, false, false, __cb);
    }

    public Ice.h
    begin_Keyboard(Map<String, String> __ctx, KeyboardCallback __cb)
    {
        return begin_Keyboard(__ctx, true, false, __cb);
    }

    /**
     * Response and exception callbacks go through the adapter below, and a missing sent callback
     * is forwarded as null.
     */
    public Ice.h
    begin_Keyboard(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_Keyboard(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_Keyboard(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_Keyboard(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h
    begin_Keyboard(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_Keyboard(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_Keyboard(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
                   IceInternal.ad __sentCb)
    {
        return begin_Keyboard(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * The three callbacks become one anonymous IceInternal.am whose __completed forwards to
     * __Keyboard_completed.
     */
    private Ice.h
    begin_Keyboard(final Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous,
	      IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
	      IceInternal.ad __sentCb)
    {
	return begin_Keyboard(__ctx, __explicitCtx, __synchronous, new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
	{
            @Override
            public final void __completed(Ice.h __result)
	    {
		TrackpadPrxHelper.__Keyboard_completed(this, __result);
            }
	});
    }
    
    /**
     * Keyboard takes no arguments, so the body has the same three steps as begin_Esc: header with
     * OperationMode.Normal, __result.p(), then __result.n().
     */
    private Ice.h
    begin_Keyboard(Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__Keyboard_name);
        IceInternal.bm __result = getOutgoingAsync(__Keyboard_name, __cb);
        try
        {
            __result.a(__Keyboard_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // A setup failure of type Ice.Exception is stored through __result.b, and the handle
            // is still returned.
            __result.b(__ex);
        }
        return __result;
    }

    /**
     * Reads the int reply for Keyboard in the same order as end_Esc: fetch the handle for this
     * proxy and name, deal with the i() false case, take the value, call r(), and always finish
     * with j().
     */
    @Override
    public int end_Keyboard(Ice.h __result)
    {
        IceInternal.bm __og = IceInternal.bm.a(__result, this, __Keyboard_name);
        int __ret = 0;
        try
        {
            // A UserException from __og.u() is rewrapped as UnknownUserException with its
            // ice_name().
            if(!__og.i())
            {
                try
                {
                    if(false)
                    {
                        throw (UserException)null;
                    }
                    __og.u();
                }
                catch(UserException ex)
                {
                    throw new UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            __ret = __is.E();
            __og.r();
        }
        finally
        {
            if(__og != null)
            {
                // Runs even when the result could not be read, so __og.j() is reached on every
                // exit after __og is assigned.
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Forwards the outcome of end_Keyboard to __cb. An Ice.bj or di goes to __cb.a and stops
     * there, and only a successful call reaches __cb.a(__ret).
     */
    public static void __Keyboard_completed(dp __cb, Ice.h __result)
    {
        TrackpadPrx __proxy = (TrackpadPrx)__result.c();
        
        int __ret;
        try
        {
            __ret = __proxy.end_Keyboard(__result);
        }
        catch(Ice.bj ex)
        {
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * This is the operation name for clickEvent, the first operation here that carries an
     * argument.
     */
    private static final String __clickEvent_name = "clickEvent";

    /**
     * The event object is passed down unchanged through every overload until begin_clickEvent
     * writes it to the request.
     */
    public int clickEvent(HHTEvent event)
    {
        return clickEvent(event, null, false);
    }

    public int clickEvent(HHTEvent event, Map<String, String> __ctx)
    {
        return clickEvent(event, __ctx, true);
    }

    /**
     * Blocks for the reply. clickEvent(e) becomes begin_clickEvent(e, null, false, true, null),
     * and that handle goes straight to end_clickEvent.
     */
    private int clickEvent(HHTEvent event, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__clickEvent_name);
        return end_clickEvent(begin_clickEvent(event, __ctx, __explicitCtx, true, null));
    }

    /**
     * Each asynchronous form keeps the event as its first argument and then follows the same
     * context and callback defaults as begin_Esc.
     */
    @Override
    public Ice.h
    begin_clickEvent(HHTEvent event)
    {
        return begin_clickEvent(event, null, false, false, null);
    }

    public Ice.h
    begin_clickEvent(HHTEvent event, Map<String, String> __ctx)
    {
        return begin_clickEvent(event, __ctx, true, false, null);
    }

    public Ice.h
    begin_clickEvent(HHTEvent event, Ice.l __cb)
    {
        return begin_clickEvent(event, null, false, false, __cb);
    }

    public Ice.h
    begin_clickEvent(HHTEvent event, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_clickEvent(event, __ctx, true, false, __cb);
    }

    public Ice.h
    begin_clickEvent(HHTEvent event, ClickEventCallback __cb)
    {
        return begin_clickEvent(event, null, false, false, __cb);
    }

    public Ice.h
    begin_clickEvent(HHTEvent event, Map<String, String> __ctx, ClickEventCallback __cb)
    {
        return begin_clickEvent(event, __ctx, true, false, __cb);
    }

    public Ice.h
    begin_clickEvent(HHTEvent event, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_clickEvent(event, null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_clickEvent(HHTEvent event, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_clickEvent(event, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h
    begin_clickEvent(HHTEvent event, Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_clickEvent(event, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_clickEvent(HHTEvent event, Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
                   IceInternal.ad __sentCb)
    {
        return begin_clickEvent(event, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * The event is passed along with the wrapped callbacks. Completion goes to
     * __clickEvent_completed.
     */
    private Ice.h
    begin_clickEvent(HHTEvent event, final Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous,
	      IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
	      IceInternal.ad __sentCb)
    {
	return begin_clickEvent(event, __ctx, __explicitCtx, __synchronous, new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
	{
            @Override
            public final void __completed(Ice.h __result)
	    {
		TrackpadPrxHelper.__clickEvent_completed(this, __result);
            }
	});
    }
    
    /**
     * Unlike the parameterless operations, this one asks __result.a(FormatType.DefaultFormat) for
     * a BasicStream and writes the event with HHTEvent.__write before __result.o() and
     * __result.n(). Any Ice.Exception raised while writing is caught below like the other setup
     * failures.
     */
    private Ice.h
    begin_clickEvent(HHTEvent event, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__clickEvent_name);
        IceInternal.bm __result = getOutgoingAsync(__clickEvent_name, __cb);
        try
        {
            __result.a(__clickEvent_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.a(FormatType.DefaultFormat);
	    HHTEvent.__write(__os, event);
            __result.o();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            __result.b(__ex);
        }
        return __result;
    }

    /**
     * Gets the int result of clickEvent. The reply is read exactly as for Esc, because only the
     * request differs.
     */
    @Override
    public int end_clickEvent(Ice.h __result)
    {
        IceInternal.bm __og = IceInternal.bm.a(__result, this, __clickEvent_name);
        int __ret = 0;
        try
        {
            if(!__og.i())
            {
                try
                {
                    // UserException raised in this block is replaced by UnknownUserException that
                    // keeps the original's ice_name().
                    if(false)
                    {
                        throw (UserException)null;
                    }
                    __og.u();
                }
                catch(UserException ex)
                {
                    throw new UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            __ret = __is.E();
            __og.r();
        }
        finally
        {
            if(__og != null)
            {
                // Runs __og.j() on every exit from the try.
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Casts the handle's c() value to TrackpadPrx to call end_clickEvent. The two caught exception
     * types are forwarded and the method returns early, so the result callback only follows
     * success.
     */
    public static void __clickEvent_completed(dp __cb, Ice.h __result)
    {
        TrackpadPrx __proxy = (TrackpadPrx)__result.c();
        
        int __ret;
        try
        {
            __ret = __proxy.end_clickEvent(__result);
        }
        catch(Ice.bj ex)
        {
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * This is the operation name for copy, another operation with no arguments.
     */
    private static final String __copy_name = "copy";

    /**
     * copy() passes a null context with explicitCtx false, so copy() and copy(map) differ only in
     * those two values.
     */
    public int copy()
    {
        return copy(null, false);
    }

    public int copy(Map<String, String> __ctx)
    {
        return copy(__ctx, true);
    }

    /**
     * The twoway check comes first, then begin_copy with __synchronous true, then a blocking
     * end_copy.
     */
    private int copy(Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__copy_name);
        return end_copy(begin_copy(__ctx, __explicitCtx, true, null));
    }

    /**
     * Every asynchronous copy form ends in the same private begin_copy, with __synchronous false.
     */
    @Override
    public Ice.h
    begin_copy()
    {
        return begin_copy(null, false, false, null);
    }

    public Ice.h
    begin_copy(Map<String, String> __ctx)
    {
        return begin_copy(__ctx, true, false, null);
    }

    public Ice.h
    begin_copy(Ice.l __cb)
    {
        return begin_copy(null, false, false, __cb);
    }

    public Ice.h
    begin_copy(Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_copy(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_copy(CopyCallback __cb)
    {
        return begin_copy(null, false, false, __cb);
    }

    public Ice.h
    begin_copy(Map<String, String> __ctx, CopyCallback __cb)
    {
        return begin_copy(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_copy(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_copy(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_copy(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_copy(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h
    begin_copy(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_copy(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_copy(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
                   IceInternal.ad __sentCb)
    {
        return begin_copy(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * The three separate callbacks are bundled into an anonymous IceInternal.am that routes
     * completion to __copy_completed.
     */
    private Ice.h
    begin_copy(final Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous,
	      IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
	      IceInternal.ad __sentCb)
    {
	return begin_copy(__ctx, __explicitCtx, __synchronous, new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
	{
            @Override
            public final void __completed(Ice.h __result)
	    {
		TrackpadPrxHelper.__copy_completed(this, __result);
            }
	});
    }
    
    /**
     * No BasicStream is requested because copy sends no arguments. The header, __result.p() and
     * __result.n() run in that order.
     */
    private Ice.h
    begin_copy(Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__copy_name);
        IceInternal.bm __result = getOutgoingAsync(__copy_name, __cb);
        try
        {
            __result.a(__copy_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // A failure during setup is stored on the handle rather than thrown, so begin_copy
            // still returns it.
            __result.b(__ex);
        }
        return __result;
    }

    /**
     * Takes the int result of copy from the handle. The 0 assigned first is replaced before any
     * normal return.
     */
    @Override
    public int end_copy(Ice.h __result)
    {
        IceInternal.bm __og = IceInternal.bm.a(__result, this, __copy_name);
        int __ret = 0;
        try
        {
            if(!__og.i())
            {
                try
                {
                    if(false)
                    {
                        throw (UserException)null;
                    }
                    // A UserException thrown by __og.u() here is rewrapped, so a caller of
                    // end_copy sees UnknownUserException instead.
                    __og.u();
                }
                catch(UserException ex)
                {
                    throw new UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            __ret = __is.E();
            __og.r();
        }
        finally
        {
            if(__og != null)
            {
                // Always runs __og.j(), including when reading the reply fails.
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Reports the copy result or the caught exception to __cb. Only Ice.bj and di are caught, and
     * any other exception propagates from this bridge.
     */
    public static void __copy_completed(dp __cb, Ice.h __result)
    {
        TrackpadPrx __proxy = (TrackpadPrx)__result.c();
        
        int __ret;
        try
        {
            __ret = __proxy.end_copy(__result);
        }
        catch(Ice.bj ex)
        {
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * This is the operation name for custom, which sends two arguments.
     */
    private static final String __custom_name = "custom";

    /**
     * CustomID and content travel unchanged through the overloads. custom(7, "abc") becomes
     * begin_custom(7, "abc", null, false, true, null).
     */
    public int custom(int CustomID, String content)
    {
        return custom(CustomID, content, null, false);
    }

    public int custom(int CustomID, String content, Map<String, String> __ctx)
    {
        return custom(CustomID, content, __ctx, true);
    }

    /**
     * A non-twoway proxy is rejected before the arguments are touched, because the caller needs
     * the int reply.
     */
    private int custom(int CustomID, String content, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__custom_name);
        return end_custom(begin_custom(CustomID, content, __ctx, __explicitCtx, true, null));
    }

    /**
     * The asynchronous forms place CustomID and content first and then follow the usual context
     * and callback defaults.
     */
    public Ice.h
    begin_custom(int CustomID, String content)
    {
        return begin_custom(CustomID, content, null, false, false, null);
    }

    public Ice.h
    begin_custom(int CustomID, String content, Map<String, String> __ctx)
    {
        return begin_custom(CustomID, content, __ctx, true, false, null);
    }

    public Ice.h
    begin_custom(int CustomID, String content, Ice.l __cb)
    {
        return begin_custom(CustomID, content, null, false, false, __cb);
    }

    public Ice.h
    begin_custom(int CustomID, String content, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_custom(CustomID, content, __ctx, true, false, __cb);
    }

    /**
     * A CustomCallback2 callback is accepted here and passed straight to the private begin_custom.
     */
    public Ice.h
    begin_custom(int CustomID, String content, CustomCallback2 __cb)
    {
        return begin_custom(CustomID, content, null, false, false, __cb);
    }

    public Ice.h
    begin_custom(int CustomID, String content, Map<String, String> __ctx, CustomCallback2 __cb)
    {
        return begin_custom(CustomID, content, __ctx, true, false, __cb);
    }

    public Ice.h
    begin_custom(int CustomID, String content, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_custom(CustomID, content, null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_custom(int CustomID, String content, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_custom(CustomID, content, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h
    begin_custom(int CustomID, String content, Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_custom(CustomID, content, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_custom(int CustomID, String content, Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
                   IceInternal.ad __sentCb)
    {
        return begin_custom(CustomID, content, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the lambda-style callbacks, and completion is handled by __custom_completed.
     */
    private Ice.h
    begin_custom(int CustomID, String content, final Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous,
	      IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
	      IceInternal.ad __sentCb)
    {
	return begin_custom(CustomID, content, __ctx, __explicitCtx, __synchronous, new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
	{
            @Override
            public final void __completed(Ice.h __result)
	    {
		TrackpadPrxHelper.__custom_completed(this, __result);
            }
	});
    }
    
    /**
     * The arguments are written in a fixed order, CustomID through __os.d and then content through
     * __os.a, after the stream is requested and before __result.o(). For custom(7, "abc") the
     * stream holds 7 and then "abc", so swapping the two writes changes what the receiver reads.
     */
    private Ice.h
    begin_custom(int CustomID, String content, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__custom_name);
        IceInternal.bm __result = getOutgoingAsync(__custom_name, __cb);
        try
        {
            __result.a(__custom_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.a(FormatType.DefaultFormat);
            __os.d(CustomID);
	    __os.a(content);
            __result.o();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // Any Ice.Exception from the writes or the start of the call is stored with
            // __result.b, and the same handle is returned.
            __result.b(__ex);
        }
        return __result;
    }

    /**
     * Returns the int reply of custom. The reply is read the same way as for the operations
     * without arguments.
     */
    @Override
    public int end_custom(Ice.h __result)
    {
        IceInternal.bm __og = IceInternal.bm.a(__result, this, __custom_name);
        int __ret = 0;
        try
        {
            if(!__og.i())
            {
                try
                {
                    if(false)
                    {
                        throw (UserException)null;
                    }
                    // A UserException from __og.u() leaves as UnknownUserException, with the
                    // original passed along.
                    __og.u();
                }
                catch(UserException ex)
                {
                    throw new UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            __ret = __is.E();
            __og.r();
        }
        finally
        {
            if(__og != null)
            {
                // __og.j() runs on every exit once __og has been set.
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Calls end_custom through the proxy cast from __result.c() and reports the result or the
     * caught Ice.bj or di to __cb.
     */
    public static void __custom_completed(dp __cb, Ice.h __result)
    {
        TrackpadPrx __proxy = (TrackpadPrx)__result.c();
        
        int __ret;
        try
        {
            __ret = __proxy.end_custom(__result);
        }
        catch(Ice.bj ex)
        {
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * This is the operation name for cut.
     */
    private static final String __cut_name = "cut";

    /**
     * cut() passes (null, false). cut(map) passes (map, true), which marks the map as an explicit
     * context.
     */
    public int cut()
    {
        return cut(null, false);
    }

    public int cut(Map<String, String> __ctx)
    {
        return cut(__ctx, true);
    }

    /**
     * Checks for a twoway proxy, starts cut synchronously and blocks in end_cut.
     */
    private int cut(Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__cut_name);
        return end_cut(begin_cut(__ctx, __explicitCtx, true, null));
    }

    /**
     * The asynchronous forms of cut pass __synchronous false and choose only the context and the
     * callback.
     */
    @Override
    public Ice.h
    begin_cut()
    {
        return begin_cut(null, false, false, null);
    }

    public Ice.h
    begin_cut(Map<String, String> __ctx)
    {
        return begin_cut(__ctx, true, false, null);
    }

    public Ice.h
    begin_cut(Ice.l __cb)
    {
        return begin_cut(null, false, false, __cb);
    }

    public Ice.h
    begin_cut(Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_cut(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_cut(CutCallback __cb)
    {
        return begin_cut(null, false, false, __cb);
    }

    public Ice.h
    begin_cut(Map<String, String> __ctx, CutCallback __cb)
    {
        return begin_cut(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_cut(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_cut(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_cut(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_cut(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h
    begin_cut(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_cut(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_cut(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
                   IceInternal.ad __sentCb)
    {
        return begin_cut(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Collects the response, exception and sent callbacks into one anonymous object that calls
     * __cut_completed.
     */
    private Ice.h
    begin_cut(final Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous,
	      IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
	      IceInternal.ad __sentCb)
    {
	return begin_cut(__ctx, __explicitCtx, __synchronous, new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
	{
            @Override
            public final void __completed(Ice.h __result)
	    {
		TrackpadPrxHelper.__cut_completed(this, __result);
            }
	});
    }
    
    /**
     * cut sends no arguments, so after the twoway check and the header there is only __result.p()
     * and __result.n().
     */
    private Ice.h
    begin_cut(Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__cut_name);
        IceInternal.bm __result = getOutgoingAsync(__cut_name, __cb);
        try
        {
            __result.a(__cut_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // An Ice.Exception during setup goes to __result.b and is not rethrown.
            __result.b(__ex);
        }
        return __result;
    }

    /**
     * Takes the int result of cut. Calling this with a handle from another operation is checked by
     * IceInternal.bm.a against __cut_name.
     */
    @Override
    public int end_cut(Ice.h __result)
    {
        IceInternal.bm __og = IceInternal.bm.a(__result, this, __cut_name);
        int __ret = 0;
        try
        {
            if(!__og.i())
            {
                try
                {
                    if(false)
                    {
                        throw (UserException)null;
                    }
                    // __og.u() runs only when __og.i() is false, and any UserException it raises
                    // is rewrapped.
                    __og.u();
                }
                catch(UserException ex)
                {
                    throw new UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            __ret = __is.E();
            __og.r();
        }
        finally
        {
            if(__og != null)
            {
                // The cleanup call __og.j() is reached whether the result was read or an exception
                // escaped.
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Only after end_cut returns does __cb.a(__ret) run. The two caught exception types go to
     * __cb.a instead.
     */
    public static void __cut_completed(dp __cb, Ice.h __result)
    {
        TrackpadPrx __proxy = (TrackpadPrx)__result.c();
        
        int __ret;
        try
        {
            __ret = __proxy.end_cut(__result);
        }
        catch(Ice.bj ex)
        {
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * This is the operation name for goDesk.
     */
    private static final String __goDesk_name = "goDesk";

    /**
     * Without a context the call passes null and false.
     */
    public int goDesk()
    {
        return goDesk(null, false);
    }

    public int goDesk(Map<String, String> __ctx)
    {
        return goDesk(__ctx, true);
    }

    /**
     * Blocks until goDesk replies. The twoway check happens before any outgoing object is created.
     */
    private int goDesk(Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__goDesk_name);
        return end_goDesk(begin_goDesk(__ctx, __explicitCtx, true, null));
    }

    /**
     * The asynchronous goDesk forms differ only in the callback kind and in whether a map is
     * given.
     */
    @Override
    public Ice.h
    begin_goDesk()
    {
        return begin_goDesk(null, false, false, null);
    }

    public Ice.h
    begin_goDesk(Map<String, String> __ctx)
    {
        return begin_goDesk(__ctx, true, false, null);
    }

    public Ice.h
    begin_goDesk(Ice.l __cb)
    {
        return begin_goDesk(null, false, false, __cb);
    }

    public Ice.h
    begin_goDesk(Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_goDesk(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_goDesk(GoDeskCallback __cb)
    {
        return begin_goDesk(null, false, false, __cb);
    }

    public Ice.h
    begin_goDesk(Map<String, String> __ctx, GoDeskCallback __cb)
    {
        return begin_goDesk(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_goDesk(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_goDesk(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_goDesk(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_goDesk(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h
    begin_goDesk(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_goDesk(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_goDesk(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
                   IceInternal.ad __sentCb)
    {
        return begin_goDesk(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Callbacks given separately are merged into one anonymous IceInternal.am whose completion
     * goes to __goDesk_completed.
     */
    private Ice.h
    begin_goDesk(final Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous,
	      IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
	      IceInternal.ad __sentCb)
    {
	return begin_goDesk(__ctx, __explicitCtx, __synchronous, new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
	{
            @Override
            public final void __completed(Ice.h __result)
	    {
		TrackpadPrxHelper.__goDesk_completed(this, __result);
            }
	});
    }
    
    /**
     * goDesk has no arguments, so it uses __result.p() instead of writing to a BasicStream.
     */
    private Ice.h
    begin_goDesk(Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__goDesk_name);
        IceInternal.bm __result = getOutgoingAsync(__goDesk_name, __cb);
        try
        {
            __result.a(__goDesk_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // A setup failure is stored through __result.b, and the caller still receives the
            // handle.
            __result.b(__ex);
        }
        return __result;
    }

    /**
     * Produces the int result of goDesk from the handle returned by begin_goDesk.
     */
    @Override
    public int end_goDesk(Ice.h __result)
    {
        IceInternal.bm __og = IceInternal.bm.a(__result, this, __goDesk_name);
        int __ret = 0;
        try
        {
            if(!__og.i())
            {
                try
                {
                    if(false)
                    {
                        throw (UserException)null;
                    }
                    // UserException from __og.u() is converted to UnknownUserException carrying
                    // its ice_name().
                    __og.u();
                }
                catch(UserException ex)
                {
                    throw new UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            __ret = __is.E();
            __og.r();
        }
        finally
        {
            if(__og != null)
            {
                // Always runs __og.j() when leaving the try.
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Forwards the outcome of end_goDesk to __cb, with early returns after either caught
     * exception.
     */
    public static void __goDesk_completed(dp __cb, Ice.h __result)
    {
        TrackpadPrx __proxy = (TrackpadPrx)__result.c();
        
        int __ret;
        try
        {
            __ret = __proxy.end_goDesk(__result);
        }
        catch(Ice.bj ex)
        {
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * This is the operation name for keyboardEvent, which carries an HHTKeyEvent.
     */
    private static final String __keyboardEvent_name = "keyboardEvent";

    /**
     * The key event goes down unchanged with a null context and explicitCtx false.
     */
    @Override
    public int keyboardEvent(HHTKeyEvent event)
    {
        return keyboardEvent(event, null, false);
    }

    public int keyboardEvent(HHTKeyEvent event, Map<String, String> __ctx)
    {
        return keyboardEvent(event, __ctx, true);
    }

    /**
     * Synchronous keyboardEvent: twoway check, begin with __synchronous true and no callback, then
     * a blocking end.
     */
    private int keyboardEvent(HHTKeyEvent event, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__keyboardEvent_name);
        return end_keyboardEvent(begin_keyboardEvent(event, __ctx, __explicitCtx, true, null));
    }

    /**
     * The asynchronous forms keep the key event first, and the context and callback rules are the
     * same as elsewhere.
     */
    public Ice.h
    begin_keyboardEvent(HHTKeyEvent event)
    {
        return begin_keyboardEvent(event, null, false, false, null);
    }

    public Ice.h
    begin_keyboardEvent(HHTKeyEvent event, Map<String, String> __ctx)
    {
        return begin_keyboardEvent(event, __ctx, true, false, null);
    }

    public Ice.h
    begin_keyboardEvent(HHTKeyEvent event, Ice.l __cb)
    {
        return begin_keyboardEvent(event, null, false, false, __cb);
    }

    public Ice.h
    begin_keyboardEvent(HHTKeyEvent event, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_keyboardEvent(event, __ctx, true, false, __cb);
    }

    public Ice.h
    begin_keyboardEvent(HHTKeyEvent event, KeyboardEventCallback __cb)
    {
        return begin_keyboardEvent(event, null, false, false, __cb);
    }

    public Ice.h
    begin_keyboardEvent(HHTKeyEvent event, Map<String, String> __ctx, KeyboardEventCallback __cb)
    {
        return begin_keyboardEvent(event, __ctx, true, false, __cb);
    }

    public Ice.h
    begin_keyboardEvent(HHTKeyEvent event, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_keyboardEvent(event, null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_keyboardEvent(HHTKeyEvent event, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_keyboardEvent(event, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h
    begin_keyboardEvent(HHTKeyEvent event, Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_keyboardEvent(event, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_keyboardEvent(HHTKeyEvent event, Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
                   IceInternal.ad __sentCb)
    {
        return begin_keyboardEvent(event, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the callbacks, and completion goes to __keyboardEvent_completed.
     */
    private Ice.h
    begin_keyboardEvent(HHTKeyEvent event, final Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous,
	      IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
	      IceInternal.ad __sentCb)
    {
	return begin_keyboardEvent(event, __ctx, __explicitCtx, __synchronous, new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
	{
            @Override
            public final void __completed(Ice.h __result)
	    {
		TrackpadPrxHelper.__keyboardEvent_completed(this, __result);
            }
	});
    }
    
    /**
     * The key event is written with HHTKeyEvent.__write into the BasicStream from
     * __result.a(FormatType.DefaultFormat). The write must come before __result.o(), which closes
     * the argument section here just as it does for clickEvent.
     */
    private Ice.h
    begin_keyboardEvent(HHTKeyEvent event, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__keyboardEvent_name);
        IceInternal.bm __result = getOutgoingAsync(__keyboardEvent_name, __cb);
        try
        {
            __result.a(__keyboardEvent_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.a(FormatType.DefaultFormat);
	    HHTKeyEvent.__write(__os, event);
            __result.o();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // An Ice.Exception during the write or the start of the call is stored on the handle.
            __result.b(__ex);
        }
        return __result;
    }

    /**
     * Takes the int result of keyboardEvent. Reading the reply does not depend on the event that
     * was sent.
     */
    @Override
    public int end_keyboardEvent(Ice.h __result)
    {
        IceInternal.bm __og = IceInternal.bm.a(__result, this, __keyboardEvent_name);
        int __ret = 0;
        try
        {
            if(!__og.i())
            {
                try
                {
                    if(false)
                    {
                        throw (UserException)null;
                    }
                    // Any UserException here becomes UnknownUserException.
                    __og.u();
                }
                catch(UserException ex)
                {
                    throw new UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            __ret = __is.E();
            __og.r();
        }
        finally
        {
            if(__og != null)
            {
                // __og.j() runs on both the success path and the exception path.
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Reports the result of end_keyboardEvent or either caught exception to __cb, and no more than
     * one of these is reported.
     */
    public static void __keyboardEvent_completed(dp __cb, Ice.h __result)
    {
        TrackpadPrx __proxy = (TrackpadPrx)__result.c();
        
        int __ret;
        try
        {
            __ret = __proxy.end_keyboardEvent(__result);
        }
        catch(Ice.bj ex)
        {
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        __cb.a(__ret);
    }
    
    /**
     * This is the operation name for moveVector, which sends two doubles.
     */
    private static final String __moveVector_name = "moveVector";

    /**
     * x and y are passed through in that order. moveVector(1.5, -2.0) becomes
     * begin_moveVector(1.5, -2.0, null, false, true, null).
     */
    public int moveVector(double x, double y)
    {
        return moveVector(x, y, null, false);
    }

    public int moveVector(double x, double y, Map<String, String> __ctx)
    {
        return moveVector(x, y, __ctx, true);
    }

    /**
     * Blocks for the int reply after the twoway check.
     */
    private int moveVector(double x, double y, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__moveVector_name);
        return end_moveVector(begin_moveVector(x, y, __ctx, __explicitCtx, true, null));
    }

    /**
     * The asynchronous forms put x and y first, then the optional context and callbacks.
     */
    @Override
    public Ice.h
    begin_moveVector(double x, double y)
    {
        return begin_moveVector(x, y, null, false, false, null);
    }

    public Ice.h
    begin_moveVector(double x, double y, Map<String, String> __ctx)
    {
        return begin_moveVector(x, y, __ctx, true, false, null);
    }

    public Ice.h
    begin_moveVector(double x, double y, Ice.l __cb)
    {
        return begin_moveVector(x, y, null, false, false, __cb);
    }

    public Ice.h
    begin_moveVector(double x, double y, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_moveVector(x, y, __ctx, true, false, __cb);
    }

    public Ice.h
    begin_moveVector(double x, double y, MoveVectorCallback __cb)
    {
        return begin_moveVector(x, y, null, false, false, __cb);
    }

    public Ice.h
    begin_moveVector(double x, double y, Map<String, String> __ctx, MoveVectorCallback __cb)
    {
        return begin_moveVector(x, y, __ctx, true, false, __cb);
    }

    public Ice.h
    begin_moveVector(double x, double y, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_moveVector(x, y, null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_moveVector(double x, double y, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_moveVector(x, y, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h
    begin_moveVector(double x, double y, Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_moveVector(x, y, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_moveVector(double x, double y, Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
                   IceInternal.ad __sentCb)
    {
        return begin_moveVector(x, y, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Bundles the callbacks for moveVector, and completion is handled by __moveVector_completed.
     */
    private Ice.h
    begin_moveVector(double x, double y, final Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous,
	      IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
	      IceInternal.ad __sentCb)
    {
	return begin_moveVector(x, y, __ctx, __explicitCtx, __synchronous, new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
	{
            @Override
            public final void __completed(Ice.h __result)
	    {
		TrackpadPrxHelper.__moveVector_completed(this, __result);
            }
	});
    }
    
    /**
     * Writes x and then y with __os.a after the stream is requested and before __result.o(). For
     * moveVector(1.5, -2.0) the stream holds 1.5 followed by -2.0, so the order of the two writes
     * decides which value the receiver takes as x.
     */
    private Ice.h
    begin_moveVector(double x, double y, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__moveVector_name);
        IceInternal.bm __result = getOutgoingAsync(__moveVector_name, __cb);
        try
        {
            __result.a(__moveVector_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.a(FormatType.DefaultFormat);
            __os.a(x);
	    __os.a(y);
            __result.o();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // An Ice.Exception during the writes or the start of the call is given to __result.b,
            // and the handle is still returned.
            __result.b(__ex);
        }
        return __result;
    }

    /**
     * Takes the int result of moveVector. The reply is read the same way as for every other
     * operation.
     */
    @Override
    public int end_moveVector(Ice.h __result)
    {
        IceInternal.bm __og = IceInternal.bm.a(__result, this, __moveVector_name);
        int __ret = 0;
        try
        {
            if(!__og.i())
            {
                try
                {
                    if(false)
                    {
                        throw (UserException)null;
                    }
                    // UserException from __og.u() is rewrapped before it can leave end_moveVector.
                    __og.u();
                }
                catch(UserException ex)
                {
                    throw new UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            __ret = __is.E();
            __og.r();
        }
        finally
        {
            if(__og != null)
            {
                // Runs __og.j() on every exit after IceInternal.bm.a has returned.
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Calls end_moveVector and forwards the int result, or the caught Ice.bj or di, to __cb.
     */
    public static void __moveVector_completed(dp __cb, Ice.h __result)
    {
        TrackpadPrx __proxy = (TrackpadPrx)__result.c();
        
        int __ret;
        try
        {
            __ret = __proxy.end_moveVector(__result);
        }
        catch(Ice.bj ex)
        {
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * This is the operation name for paste.
     */
    private static final String __paste_name = "paste";

    /**
     * paste() passes (null, false), so no explicit context is marked.
     */
    public int paste()
    {
        return paste(null, false);
    }

    public int paste(Map<String, String> __ctx)
    {
        return paste(__ctx, true);
    }

    /**
     * Twoway check first, then a synchronous begin_paste followed by a blocking end_paste.
     */
    private int paste(Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__paste_name);
        return end_paste(begin_paste(__ctx, __explicitCtx, true, null));
    }

    /**
     * The asynchronous forms of paste all start the call with __synchronous false.
     */
    @Override
    public Ice.h
    begin_paste()
    {
        return begin_paste(null, false, false, null);
    }

    public Ice.h
    begin_paste(Map<String, String> __ctx)
    {
        return begin_paste(__ctx, true, false, null);
    }

    public Ice.h
    begin_paste(Ice.l __cb)
    {
        return begin_paste(null, false, false, __cb);
    }

    public Ice.h
    begin_paste(Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_paste(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_paste(PasteCallback __cb)
    {
        return begin_paste(null, false, false, __cb);
    }

    public Ice.h
    begin_paste(Map<String, String> __ctx, PasteCallback __cb)
    {
        return begin_paste(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_paste(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_paste(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_paste(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_paste(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h
    begin_paste(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_paste(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_paste(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
                   IceInternal.ad __sentCb)
    {
        return begin_paste(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Combines the response, exception and sent callbacks and routes completion to
     * __paste_completed.
     */
    private Ice.h
    begin_paste(final Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous,
	      IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
	      IceInternal.ad __sentCb)
    {
	return begin_paste(__ctx, __explicitCtx, __synchronous, new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
	{
            @Override
            public final void __completed(Ice.h __result)
	    {
		TrackpadPrxHelper.__paste_completed(this, __result);
            }
	});
    }
    
    /**
     * No arguments are sent, so only the header, __result.p() and __result.n() run after the
     * check.
     */
    private Ice.h
    begin_paste(Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__paste_name);
        IceInternal.bm __result = getOutgoingAsync(__paste_name, __cb);
        try
        {
            __result.a(__paste_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // An Ice.Exception during setup is stored with __result.b instead of being thrown.
            __result.b(__ex);
        }
        return __result;
    }

    /**
     * Takes the int result of paste from its handle, matched by __paste_name.
     */
    @Override
    public int end_paste(Ice.h __result)
    {
        IceInternal.bm __og = IceInternal.bm.a(__result, this, __paste_name);
        int __ret = 0;
        try
        {
            if(!__og.i())
            {
                try
                {
                    if(false)
                    {
                        throw (UserException)null;
                    }
                    // Any UserException raised by __og.u() comes out as UnknownUserException.
                    __og.u();
                }
                catch(UserException ex)
                {
                    throw new UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            __ret = __is.E();
            __og.r();
        }
        finally
        {
            if(__og != null)
            {
                // __og.j() is always called on leaving the try.
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Forwards the paste result or the caught exception to __cb, returning early on either
     * exception.
     */
    public static void __paste_completed(dp __cb, Ice.h __result)
    {
        TrackpadPrx __proxy = (TrackpadPrx)__result.c();
        
        int __ret;
        try
        {
            __ret = __proxy.end_paste(__result);
        }
        catch(Ice.bj ex)
        {
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * This is the operation name for systemWindows.
     */
    private static final String __systemWindows_name = "systemWindows";

    /**
     * Without a context the call passes null and false.
     */
    public int systemWindows()
    {
        return systemWindows(null, false);
    }

    public int systemWindows(Map<String, String> __ctx)
    {
        return systemWindows(__ctx, true);
    }

    /**
     * Blocks for the reply of systemWindows after rejecting a proxy that is not twoway.
     */
    private int systemWindows(Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__systemWindows_name);
        return end_systemWindows(begin_systemWindows(__ctx, __explicitCtx, true, null));
    }

    /**
     * The asynchronous systemWindows forms differ only in the callback kind and the optional map.
     */
    @Override
    public Ice.h
    begin_systemWindows()
    {
        return begin_systemWindows(null, false, false, null);
    }

    public Ice.h
    begin_systemWindows(Map<String, String> __ctx)
    {
        return begin_systemWindows(__ctx, true, false, null);
    }

    public Ice.h
    begin_systemWindows(Ice.l __cb)
    {
        return begin_systemWindows(null, false, false, __cb);
    }

    public Ice.h
    begin_systemWindows(Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_systemWindows(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_systemWindows(SystemWindowsCallback __cb)
    {
        return begin_systemWindows(null, false, false, __cb);
    }

    public Ice.h
    begin_systemWindows(Map<String, String> __ctx, SystemWindowsCallback __cb)
    {
        return begin_systemWindows(__ctx, true, false, __cb);
    }

    public Ice.h
    begin_systemWindows(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_systemWindows(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_systemWindows(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_systemWindows(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h
    begin_systemWindows(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_systemWindows(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h
    begin_systemWindows(Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
                   IceInternal.ad __sentCb)
    {
        return begin_systemWindows(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Folds the callbacks into one anonymous object whose completion goes to
     * __systemWindows_completed.
     */
    private Ice.h
    begin_systemWindows(final Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous,
	      IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb,
	      IceInternal.ad __sentCb)
    {
	return begin_systemWindows(__ctx, __explicitCtx, __synchronous, new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
	{
            @Override
            public final void __completed(Ice.h __result)
	    {
		TrackpadPrxHelper.__systemWindows_completed(this, __result);
            }
	});
    }
    
    /**
     * systemWindows has no arguments, so after the header it calls __result.p() and __result.n().
     */
    private Ice.h
    begin_systemWindows(Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__systemWindows_name);
        IceInternal.bm __result = getOutgoingAsync(__systemWindows_name, __cb);
        try
        {
            __result.a(__systemWindows_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // A setup failure of type Ice.Exception is stored on the handle.
            __result.b(__ex);
        }
        return __result;
    }

    /**
     * Produces the int result of systemWindows from the handle.
     */
    @Override
    public int end_systemWindows(Ice.h __result)
    {
        IceInternal.bm __og = IceInternal.bm.a(__result, this, __systemWindows_name);
        int __ret = 0;
        try
        {
            if(!__og.i())
            {
                try
                {
                    if(false)
                    {
                        throw (UserException)null;
                    }
                    // UserException from __og.u() is replaced by UnknownUserException with the
                    // original's ice_name().
                    __og.u();
                }
                catch(UserException ex)
                {
                    throw new UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            __ret = __is.E();
            __og.r();
        }
        finally
        {
            if(__og != null)
            {
                // __og.j() runs on every exit once __og is set.
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Calls end_systemWindows and forwards the result or either caught exception to __cb.
     */
    public static void __systemWindows_completed(dp __cb, Ice.h __result)
    {
        TrackpadPrx __proxy = (TrackpadPrx)__result.c();
        
        int __ret;
        try
        {
            __ret = __proxy.end_systemWindows(__result);
        }
        catch(Ice.bj ex)
        {
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * checkedCastImpl asks the target whether it supports ice_staticId() before returning a
     * TrackpadPrx, which needs a remote call. It yields null when the target does not support the
     * type.
     */
    public static TrackpadPrx checkedCast(Ice.ce __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), TrackpadPrx.class, TrackpadPrxHelper.class);
    }

    /**
     * Same check, with the given map used as the context of that remote call.
     */
    public static TrackpadPrx checkedCast(Ice.ce __obj, Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), TrackpadPrx.class, TrackpadPrxHelper.class);
    }

    /**
     * Checks the named facet of the target instead of the default facet.
     */
    public static TrackpadPrx checkedCast(Ice.ce __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), TrackpadPrx.class, TrackpadPrxHelper.class);
    }

    /**
     * Combines a facet and a context for the remote type check.
     */
    public static TrackpadPrx checkedCast(Ice.ce __obj, String __facet, Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), TrackpadPrx.class, TrackpadPrxHelper.class);
    }

    /**
     * Makes no remote call. The result is a TrackpadPrx whether or not the target supports the
     * interface, so a mismatch shows up only when an operation is invoked.
     */
    public static TrackpadPrx uncheckedCast(Ice.ce __obj)
    {
        return uncheckedCastImpl(__obj, TrackpadPrx.class, TrackpadPrxHelper.class);
    }

    /**
     * Unchecked cast to a named facet, also without contacting the target.
     */
    public static TrackpadPrx uncheckedCast(Ice.ce __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, TrackpadPrx.class, TrackpadPrxHelper.class);
    }

    public static final long serialVersionUID = 0L;
    /**
     * Type ids this proxy reports. Index 0 is the base object id and index 1 is the Trackpad id.
     */
    public static final String[] __ids =
    {
        "::Ice::Object",
        "::SI::Trackpad"
    };

    /**
     * Returns __ids[1], so reordering __ids would change the id that checkedCast asks the target
     * about.
     */
    public static String ice_staticId()
    {
        return __ids[1];
    }

    /**
     * Puts the proxy on the stream with __os.a, the counterpart of __read below.
     */
    public static void __write(BasicStream __os, TrackpadPrx __v)
    {
        __os.a(__v);
    }

    /**
     * A null proxy read from the stream is returned as null. Otherwise a fresh TrackpadPrxHelper
     * takes over the read proxy's state through __copyFrom, so the caller gets a typed TrackpadPrx
     * without any remote type check.
     */
    public static TrackpadPrx __read(BasicStream __is)
    {
        Ice.ce proxy = __is.J();
        if(proxy != null)
        {
            TrackpadPrxHelper result = new TrackpadPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }
}
