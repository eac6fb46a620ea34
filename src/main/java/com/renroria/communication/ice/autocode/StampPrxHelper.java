/*
 * Client-side Ice proxy for the remote ::SI::Stamp interface, with five operations (add, custom,
 * remove, setStampCtrl, showAllStamp) that each return an int. For each operation, the public
 * synchronous and begin_ overloads fill in defaults and funnel into one private begin_ method.
 * That method marshals the arguments into an OutgoingAsync and invokes it, and the synchronous
 * form then blocks in the matching end_ method, which reads the int reply. Lambda-style callbacks
 * are wrapped in a Functional_TwowayCallbackInt whose completion hook calls a static __X_completed
 * method, which runs end_ and routes the outcome. Static cast and stream helpers turn plain
 * proxies into StampPrx and marshal StampPrx references.
 */
package com.renroria.communication.ice.autocode;

import Ice.SystemException;
import Ice.TwowayCallbackInt;

/**
 * Ice.ObjectPrxHelperBase supplies the invocation plumbing used below (two-way checks,
 * getOutgoingAsync, the cast implementations), so this class only adds per-operation marshalling
 * and decoding.
 */
public final class StampPrxHelper extends Ice.ObjectPrxHelperBase implements StampPrx
{
    /**
     * With no context argument, null is passed with explicitCtx false, so the request carries the
     * proxy's own default context.
     */
    public int add(int x, int y, StampType type)
    {
        return add(x, y, type, null, false);
    }

    /**
     * Passing explicitCtx true makes the given map the request context in place of the proxy's
     * default, even when the map is empty.
     */
    public int add(int x, int y, StampType type, java.util.Map<String, String> __ctx)
    {
        return add(x, y, type, __ctx, true);
    }

    /**
     * Shared synchronous path: begin_add runs with synchronous true and no callback, then end_add
     * blocks until the reply arrives and returns the int, or throws on failure.
     */
    private int add(int x, int y, StampType type, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // The operation returns a value and so needs a reply; this throws before any request is
        // built when the proxy is not two-way.
        __checkTwowayOnly(__add_name);
        return end_add(begin_add(x, y, type, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous overloads return at once with an AsyncResult, which the caller later hands to
     * end_add, unless a callback receives the value. The synchronous flag is false on every public
     * begin_ path.
     */
    @Override
    public Ice.AsyncResult begin_add(int x, int y, StampType type)
    {
        return begin_add(x, y, type, null, false, false, null);
    }

    public Ice.AsyncResult begin_add(int x, int y, StampType type, java.util.Map<String, String> __ctx)
    {
        return begin_add(x, y, type, __ctx, true, false, null);
    }

    /**
     * A generic Ice.Callback is passed straight through as the CallbackBase, and the Ice runtime
     * dispatches its completion.
     */
    public Ice.AsyncResult begin_add(int x, int y, StampType type, Ice.Callback __cb)
    {
        return begin_add(x, y, type, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_add(int x, int y, StampType type, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_add(x, y, type, __ctx, true, false, __cb);
    }

    /**
     * AddCallback is the typed callback for this operation; it reaches the core begin_add
     * unchanged.
     */
    public Ice.AsyncResult begin_add(int x, int y, StampType type, AddCallback __cb)
    {
        return begin_add(x, y, type, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_add(int x, int y, StampType type, java.util.Map<String, String> __ctx, AddCallback __cb)
    {
        return begin_add(x, y, type, __ctx, true, false, __cb);
    }

    /**
     * Lambda-style overloads; when no sent callback is supplied, null is passed in its place.
     */
    public Ice.AsyncResult begin_add(int x, int y, StampType type, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure)
    {
        return begin_add(x, y, type, null, false, false, __success, __failure, null);
    }

    public Ice.AsyncResult begin_add(int x, int y, StampType type, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_add(x, y, type, null, false, false, __success, __failure, __sent);
    }

    public Ice.AsyncResult begin_add(int x, int y, StampType type, java.util.Map<String, String> __ctx, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure)
    {
        return begin_add(x, y, type, __ctx, true, false, __success, __failure, null);
    }

    public Ice.AsyncResult begin_add(int x, int y, StampType type, java.util.Map<String, String> __ctx, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_add(x, y, type, __ctx, true, false, __success, __failure, __sent);
    }

    /**
     * Adapts the success, failure and sent lambdas into one CallbackBase. Its __completed hook
     * forwards to the static __add_completed, which calls end_add and then hands the int to
     * success or the exception to failure.
     */
    private Ice.AsyncResult begin_add(int x, int y, StampType type, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_add(x, y, type, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackInt(__success, __failure, __sent)
        {
            @Override
            public final void __completed(Ice.AsyncResult result)
            {
                StampPrxHelper.__add_completed(this, result);
            }
        });
    }

    /**
     * Core of every add call. It builds one OutgoingAsync for the operation name "add", writes the
     * request and sends it. The same result object is returned whether sending succeeded or
     * failed, so errors reach the caller through end_add or the callback, not as a throw from
     * here.
     */
    private Ice.AsyncResult begin_add(int x, int y, StampType type, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        // Asynchronous callers reach this method directly and skip the synchronous wrapper, so the
        // two-way requirement is checked again here.
        __checkAsyncTwowayOnly(__add_name);
        final IceInternal.OutgoingAsync __result = getOutgoingAsync(__add_name, __cb);
        try
        {
            // Normal mode marks add as not idempotent. prepare records the context choice and
            // whether a thread will block in end_add.
            __result.prepare(__add_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // Parameters are written in declaration order x, y, type, and the server reads them in
            // the same order, so reordering these writes would break decoding.
            final IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            __os.writeInt(x);
            __os.writeInt(y);
            // The enum goes on the wire as its numeric value, and a null type is sent as SA.
            StampType.__write(__os, type);
            // endWriteParams closes the parameter encapsulation, which has to happen before invoke
            // sends the message.
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // abort records the exception on the result instead of throwing it, so it surfaces
            // when end_add waits or when the callback runs.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Completes an add started by begin_add: it blocks until the reply is in, then decodes the int
     * result.
     */
    @Override
    public int end_add(Ice.AsyncResult __iresult)
    {
        // check rejects an AsyncResult that belongs to another proxy or another operation, so a
        // result cannot be finished by the wrong end_ method.
        final IceInternal.OutgoingAsync __og = IceInternal.OutgoingAsync.check(__iresult, this, __add_name);
        int __ret;
        try
        {
            // __wait blocks until completion and rethrows a local failure recorded by abort. It
            // returns false when the server replied with a user exception.
            boolean __ok = __og.__wait();
            if(!__ok)
            {
                try
                {
                    // Every Ice.UserException is caught and rewrapped, so the caller sees an
                    // UnknownUserException that carries the original type name, with the original
                    // as its cause, and never the exception's own type.
                    __og.throwUserException();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // The reply body holds exactly one int, and endReadParams closes the encapsulation
            // after it.
            IceInternal.BasicStream __is = __og.startReadParams();
            __ret = __is.readInt();
            __og.endReadParams();
        }
        finally
        {
            // The finally block reaches cacheMessageBuffers whether decoding succeeded or threw.
            if(__og != null)
            {
                __og.cacheMessageBuffers();
            }
        }
        return __ret;
    }

    /**
     * Completion hook for callback-style add calls, reached via __completed. It recovers the proxy
     * from the result, calls end_add, and passes either the int to response or the failure to
     * exception, never both.
     */
    public static void __add_completed(TwowayCallbackInt __cb, Ice.AsyncResult __result)
    {
        StampPrx __proxy = (StampPrx)__result.getProxy();
        int __ret;
        try
        {
            // The UnknownUserException that end_add raises for a server user exception is an
            // Ice.LocalException, so it also lands in the first catch.
            __ret = __proxy.end_add(__result);
        }
        catch(Ice.LocalException ex)
        {
            __cb.exception(ex);
            return;
        }
        catch(SystemException ex)
        {
            // This catch takes the imported Ice.SystemException. The return after each handler
            // keeps response from running once exception has been called.
            __cb.exception(ex);
            return;
        }
        __cb.response(__ret);
    }

    /**
     * custom uses the same layering as add, with an int and a string argument and an int result.
     */
    public int custom(int x, String url)
    {
        return custom(x, url, null, false);
    }

    public int custom(int x, String url, java.util.Map<String, String> __ctx)
    {
        return custom(x, url, __ctx, true);
    }

    /**
     * Synchronous path for custom: a two-way check, then a blocking begin/end pair with no
     * callback.
     */
    private int custom(int x, String url, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__custom_name);
        return end_custom(begin_custom(x, url, __ctx, __explicitCtx, true, null));
    }

    public Ice.AsyncResult begin_custom(int x, String url)
    {
        return begin_custom(x, url, null, false, false, null);
    }

    public Ice.AsyncResult begin_custom(int x, String url, java.util.Map<String, String> __ctx)
    {
        return begin_custom(x, url, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_custom(int x, String url, Ice.Callback __cb)
    {
        return begin_custom(x, url, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_custom(int x, String url, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_custom(x, url, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_custom(int x, String url, CustomCallback __cb)
    {
        return begin_custom(x, url, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_custom(int x, String url, java.util.Map<String, String> __ctx, CustomCallback __cb)
    {
        return begin_custom(x, url, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_custom(int x, String url, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure)
    {
        return begin_custom(x, url, null, false, false, __success, __failure, null);
    }

    public Ice.AsyncResult begin_custom(int x, String url, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_custom(x, url, null, false, false, __success, __failure, __sent);
    }

    public Ice.AsyncResult begin_custom(int x, String url, java.util.Map<String, String> __ctx, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure)
    {
        return begin_custom(x, url, __ctx, true, false, __success, __failure, null);
    }

    public Ice.AsyncResult begin_custom(int x, String url, java.util.Map<String, String> __ctx, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_custom(x, url, __ctx, true, false, __success, __failure, __sent);
    }

    /**
     * Wraps the lambda callbacks so that completion is routed through __custom_completed.
     */
    private Ice.AsyncResult begin_custom(int x, String url, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_custom(x, url, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackInt(__success, __failure, __sent)
        {
            @Override
            public final void __completed(Ice.AsyncResult result)
            {
                StampPrxHelper.__custom_completed(this, result);
            }
        });
    }

    /**
     * Core custom invocation. It writes x as an int and then url as a string, in that order, and
     * invokes; failures are recorded by abort as in begin_add.
     */
    private Ice.AsyncResult begin_custom(int x, String url, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__custom_name);
        final IceInternal.OutgoingAsync __result = getOutgoingAsync(__custom_name, __cb);
        try
        {
            __result.prepare(__custom_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            final IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            __os.writeInt(x);
            // Ice writes the string as a size prefix followed by UTF-8 bytes.
            __os.writeString(url);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Decoding matches end_add: check against the name "custom", wait, rewrap user exceptions,
     * then read one int.
     */
    @Override
    public int end_custom(Ice.AsyncResult __iresult)
    {
        final IceInternal.OutgoingAsync __og = IceInternal.OutgoingAsync.check(__iresult, this, __custom_name);
        int __ret;
        try
        {
            boolean __ok = __og.__wait();
            if(!__ok)
            {
                try
                {
                    __og.throwUserException();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __og.startReadParams();
            __ret = __is.readInt();
            __og.endReadParams();
        }
        finally
        {
            if(__og != null)
            {
                __og.cacheMessageBuffers();
            }
        }
        return __ret;
    }

    /**
     * Same routing as __add_completed, but finishes the call through end_custom.
     */
    public static void __custom_completed(TwowayCallbackInt __cb, Ice.AsyncResult __result)
    {
        StampPrx __proxy = (StampPrx)__result.getProxy();
        int __ret;
        try
        {
            __ret = __proxy.end_custom(__result);
        }
        catch(Ice.LocalException ex)
        {
            __cb.exception(ex);
            return;
        }
        catch(SystemException ex)
        {
            __cb.exception(ex);
            return;
        }
        __cb.response(__ret);
    }

    /**
     * remove sends two ints and returns an int, using the same synchronous and asynchronous
     * layering.
     */
    public int remove(int x, int y)
    {
        return remove(x, y, null, false);
    }

    public int remove(int x, int y, java.util.Map<String, String> __ctx)
    {
        return remove(x, y, __ctx, true);
    }

    /**
     * Blocks in end_remove after a synchronous begin_remove.
     */
    private int remove(int x, int y, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__remove_name);
        return end_remove(begin_remove(x, y, __ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.AsyncResult begin_remove(int x, int y)
    {
        return begin_remove(x, y, null, false, false, null);
    }

    public Ice.AsyncResult begin_remove(int x, int y, java.util.Map<String, String> __ctx)
    {
        return begin_remove(x, y, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_remove(int x, int y, Ice.Callback __cb)
    {
        return begin_remove(x, y, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_remove(int x, int y, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_remove(x, y, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_remove(int x, int y, RemoveCallback __cb)
    {
        return begin_remove(x, y, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_remove(int x, int y, java.util.Map<String, String> __ctx, RemoveCallback __cb)
    {
        return begin_remove(x, y, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_remove(int x, int y, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure)
    {
        return begin_remove(x, y, null, false, false, __success, __failure, null);
    }

    public Ice.AsyncResult begin_remove(int x, int y, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_remove(x, y, null, false, false, __success, __failure, __sent);
    }

    public Ice.AsyncResult begin_remove(int x, int y, java.util.Map<String, String> __ctx, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure)
    {
        return begin_remove(x, y, __ctx, true, false, __success, __failure, null);
    }

    public Ice.AsyncResult begin_remove(int x, int y, java.util.Map<String, String> __ctx, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_remove(x, y, __ctx, true, false, __success, __failure, __sent);
    }

    /**
     * Adapts the lambdas; completion goes through __remove_completed.
     */
    private Ice.AsyncResult begin_remove(int x, int y, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_remove(x, y, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackInt(__success, __failure, __sent)
        {
            @Override
            public final void __completed(Ice.AsyncResult result)
            {
                StampPrxHelper.__remove_completed(this, result);
            }
        });
    }

    /**
     * Writes only x and y; unlike add, no StampType argument follows.
     */
    private Ice.AsyncResult begin_remove(int x, int y, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__remove_name);
        final IceInternal.OutgoingAsync __result = getOutgoingAsync(__remove_name, __cb);
        try
        {
            __result.prepare(__remove_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            final IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            __os.writeInt(x);
            __os.writeInt(y);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * check compares against the name "remove", so an AsyncResult from begin_add passed here fails
     * the check instead of being misread.
     */
    @Override
    public int end_remove(Ice.AsyncResult __iresult)
    {
        final IceInternal.OutgoingAsync __og = IceInternal.OutgoingAsync.check(__iresult, this, __remove_name);
        int __ret;
        try
        {
            boolean __ok = __og.__wait();
            if(!__ok)
            {
                try
                {
                    __og.throwUserException();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __og.startReadParams();
            __ret = __is.readInt();
            __og.endReadParams();
        }
        finally
        {
            if(__og != null)
            {
                __og.cacheMessageBuffers();
            }
        }
        return __ret;
    }

    /**
     * Same routing as the other completion hooks, through end_remove.
     */
    public static void __remove_completed(TwowayCallbackInt __cb, Ice.AsyncResult __result)
    {
        StampPrx __proxy = (StampPrx)__result.getProxy();
        int __ret;
        try
        {
            __ret = __proxy.end_remove(__result);
        }
        catch(Ice.LocalException ex)
        {
            __cb.exception(ex);
            return;
        }
        catch(SystemException ex)
        {
            __cb.exception(ex);
            return;
        }
        __cb.response(__ret);
    }

    /**
     * Sends a string and a StampPrx reference, and returns the server's int reply.
     */
    public int setStampCtrl(String clientID, StampPrx stampCtrl)
    {
        return setStampCtrl(clientID, stampCtrl, null, false);
    }

    public int setStampCtrl(String clientID, StampPrx stampCtrl, java.util.Map<String, String> __ctx)
    {
        return setStampCtrl(clientID, stampCtrl, __ctx, true);
    }

    /**
     * Synchronous setStampCtrl: a two-way check, then begin_setStampCtrl with synchronous true and
     * end_setStampCtrl.
     */
    private int setStampCtrl(String clientID, StampPrx stampCtrl, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__setStampCtrl_name);
        return end_setStampCtrl(begin_setStampCtrl(clientID, stampCtrl, __ctx, __explicitCtx, true, null));
    }

    public Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl)
    {
        return begin_setStampCtrl(clientID, stampCtrl, null, false, false, null);
    }

    public Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl, java.util.Map<String, String> __ctx)
    {
        return begin_setStampCtrl(clientID, stampCtrl, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl, Ice.Callback __cb)
    {
        return begin_setStampCtrl(clientID, stampCtrl, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_setStampCtrl(clientID, stampCtrl, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl, SetStampCtrlCallback __cb)
    {
        return begin_setStampCtrl(clientID, stampCtrl, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl, java.util.Map<String, String> __ctx, SetStampCtrlCallback __cb)
    {
        return begin_setStampCtrl(clientID, stampCtrl, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure)
    {
        return begin_setStampCtrl(clientID, stampCtrl, null, false, false, __success, __failure, null);
    }

    public Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_setStampCtrl(clientID, stampCtrl, null, false, false, __success, __failure, __sent);
    }

    public Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl, java.util.Map<String, String> __ctx, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure)
    {
        return begin_setStampCtrl(clientID, stampCtrl, __ctx, true, false, __success, __failure, null);
    }

    public Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl, java.util.Map<String, String> __ctx, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_setStampCtrl(clientID, stampCtrl, __ctx, true, false, __success, __failure, __sent);
    }

    /**
     * Adapts the lambdas; completion goes through __setStampCtrl_completed.
     */
    private Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_setStampCtrl(clientID, stampCtrl, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackInt(__success, __failure, __sent)
        {
            @Override
            public final void __completed(Ice.AsyncResult result)
            {
                StampPrxHelper.__setStampCtrl_completed(this, result);
            }
        });
    }

    /**
     * Core setStampCtrl invocation: clientID is written first, then the proxy.
     */
    private Ice.AsyncResult begin_setStampCtrl(String clientID, StampPrx stampCtrl, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__setStampCtrl_name);
        final IceInternal.OutgoingAsync __result = getOutgoingAsync(__setStampCtrl_name, __cb);
        try
        {
            // Unlike the other four operations, this one is sent in Idempotent mode, which lets
            // the Ice runtime retry it automatically after some failures even when the request may
            // already have been delivered.
            __result.prepare(__setStampCtrl_name, Ice.OperationMode.Idempotent, __ctx, __explicitCtx, __synchronous);
            final IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            __os.writeString(clientID);
            // The proxy argument is marshalled through the static __write below, as a proxy
            // reference rather than as object state.
            __write(__os, stampCtrl);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public int end_setStampCtrl(Ice.AsyncResult __iresult)
    {
        final IceInternal.OutgoingAsync __og = IceInternal.OutgoingAsync.check(__iresult, this, __setStampCtrl_name);
        int __ret;
        try
        {
            boolean __ok = __og.__wait();
            if(!__ok)
            {
                try
                {
                    __og.throwUserException();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __og.startReadParams();
            __ret = __is.readInt();
            __og.endReadParams();
        }
        finally
        {
            if(__og != null)
            {
                __og.cacheMessageBuffers();
            }
        }
        return __ret;
    }

    /**
     * Same routing as the other completion hooks, through end_setStampCtrl.
     */
    public static void __setStampCtrl_completed(TwowayCallbackInt __cb, Ice.AsyncResult __result)
    {
        StampPrx __proxy = (StampPrx)__result.getProxy();
        int __ret;
        try
        {
            __ret = __proxy.end_setStampCtrl(__result);
        }
        catch(Ice.LocalException ex)
        {
            __cb.exception(ex);
            return;
        }
        catch(SystemException ex)
        {
            __cb.exception(ex);
            return;
        }
        __cb.response(__ret);
    }

    /**
     * showAllStamp takes no arguments and returns an int.
     */
    public int showAllStamp()
    {
        return showAllStamp(null, false);
    }

    public int showAllStamp(java.util.Map<String, String> __ctx)
    {
        return showAllStamp(__ctx, true);
    }

    /**
     * Synchronous showAllStamp: a two-way check, then a blocking begin/end pair.
     */
    private int showAllStamp(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__showAllStamp_name);
        return end_showAllStamp(begin_showAllStamp(__ctx, __explicitCtx, true, null));
    }

    public Ice.AsyncResult begin_showAllStamp()
    {
        return begin_showAllStamp(null, false, false, null);
    }

    public Ice.AsyncResult begin_showAllStamp(java.util.Map<String, String> __ctx)
    {
        return begin_showAllStamp(__ctx, true, false, null);
    }

    public Ice.AsyncResult begin_showAllStamp(Ice.Callback __cb)
    {
        return begin_showAllStamp(null, false, false, __cb);
    }

    public Ice.AsyncResult begin_showAllStamp(java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_showAllStamp(__ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_showAllStamp(ShowAllStampCallback __cb)
    {
        return begin_showAllStamp(null, false, false, __cb);
    }

    public Ice.AsyncResult begin_showAllStamp(java.util.Map<String, String> __ctx, ShowAllStampCallback __cb)
    {
        return begin_showAllStamp(__ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_showAllStamp(IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure)
    {
        return begin_showAllStamp(null, false, false, __success, __failure, null);
    }

    public Ice.AsyncResult begin_showAllStamp(IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_showAllStamp(null, false, false, __success, __failure, __sent);
    }

    public Ice.AsyncResult begin_showAllStamp(java.util.Map<String, String> __ctx, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure)
    {
        return begin_showAllStamp(__ctx, true, false, __success, __failure, null);
    }

    public Ice.AsyncResult begin_showAllStamp(java.util.Map<String, String> __ctx, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_showAllStamp(__ctx, true, false, __success, __failure, __sent);
    }

    /**
     * Adapts the lambdas; completion goes through __showAllStamp_completed.
     */
    private Ice.AsyncResult begin_showAllStamp(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_IntCallback __success, final IceInternal.Functional_GenericCallback1<Ice.Exception> __failure, final IceInternal.Functional_BoolCallback __sent)
    {
        return begin_showAllStamp(__ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackInt(__success, __failure, __sent)
        {
            @Override
            public final void __completed(Ice.AsyncResult result)
            {
                StampPrxHelper.__showAllStamp_completed(this, result);
            }
        });
    }

    /**
     * Core showAllStamp invocation; with no arguments, only an empty parameter block is sent.
     */
    private Ice.AsyncResult begin_showAllStamp(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__showAllStamp_name);
        final IceInternal.OutgoingAsync __result = getOutgoingAsync(__showAllStamp_name, __cb);
        try
        {
            __result.prepare(__showAllStamp_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // writeEmptyParams writes an empty encapsulation because there is nothing to marshal,
            // and it replaces the start/end pair used by the other operations.
            __result.writeEmptyParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Even with no inputs, the reply is decoded as one int, as for every operation here.
     */
    @Override
    public int end_showAllStamp(Ice.AsyncResult __iresult)
    {
        final IceInternal.OutgoingAsync __og = IceInternal.OutgoingAsync.check(__iresult, this, __showAllStamp_name);
        int __ret;
        try
        {
            boolean __ok = __og.__wait();
            if(!__ok)
            {
                try
                {
                    __og.throwUserException();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __og.startReadParams();
            __ret = __is.readInt();
            __og.endReadParams();
        }
        finally
        {
            if(__og != null)
            {
                __og.cacheMessageBuffers();
            }
        }
        return __ret;
    }

    /**
     * Same routing as the other completion hooks, through end_showAllStamp.
     */
    public static void __showAllStamp_completed(TwowayCallbackInt __cb, Ice.AsyncResult __result)
    {
        StampPrx __proxy = (StampPrx)__result.getProxy();
        int __ret;
        try
        {
            __ret = __proxy.end_showAllStamp(__result);
        }
        catch(Ice.LocalException ex)
        {
            __cb.exception(ex);
            return;
        }
        catch(SystemException ex)
        {
            __cb.exception(ex);
            return;
        }
        __cb.response(__ret);
    }

    /**
     * A checked cast makes a remote call asking the target whether it supports ice_staticId(). It
     * returns null when the target does not, and otherwise returns a StampPrxHelper.
     */
    public static StampPrx checkedCast(Ice.ObjectPrx __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), StampPrx.class, StampPrxHelper.class);
    }

    /**
     * Same checked cast, with the given context attached to the remote type query.
     */
    public static StampPrx checkedCast(Ice.ObjectPrx __obj, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), StampPrx.class, StampPrxHelper.class);
    }

    /**
     * Facet overloads address the named facet of the target object before checking its type.
     */
    public static StampPrx checkedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), StampPrx.class, StampPrxHelper.class);
    }

    public static StampPrx checkedCast(Ice.ObjectPrx __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), StampPrx.class, StampPrxHelper.class);
    }

    /**
     * An unchecked cast makes no remote call and no type check; only later operation calls can
     * reveal a wrong target.
     */
    public static StampPrx uncheckedCast(Ice.ObjectPrx __obj)
    {
        return uncheckedCastImpl(__obj, StampPrx.class, StampPrxHelper.class);
    }

    public static StampPrx uncheckedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, StampPrx.class, StampPrxHelper.class);
    }

    /**
     * Type IDs for this interface, with the base object ID first; ice_staticId relies on
     * ::SI::Stamp being at index 1.
     */
    public static final String[] __ids =
    {
        "::Ice::Object",
        "::SI::Stamp"
    };

    /**
     * Returns "::SI::Stamp", the ID that checkedCast asks the target about.
     */
    public static String ice_staticId()
    {
        return __ids[1];
    }
    
    /**
     * Marshals a StampPrx as a proxy reference; begin_setStampCtrl uses it for its second
     * argument.
     */
    public static void __write(IceInternal.BasicStream __os, StampPrx v)
    {
        __os.writeProxy(v);
    }
    
    /**
     * Reads a proxy and, when it is not null, copies its reference into a new StampPrxHelper
     * without a remote type check, as an unchecked cast would. A null proxy on the wire yields
     * null.
     */
    public static StampPrx __read(IceInternal.BasicStream __is)
    {
        Ice.ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            StampPrxHelper result = new StampPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    public static final long serialVersionUID = 0L;

    /**
     * Operation names sent in each request. They must match the names the server dispatches on,
     * and they are also what OutgoingAsync.check compares in the end_ methods.
     */
    private static final String __add_name = "add";

    private static final String __custom_name = "custom";

    private static final String __remove_name = "remove";

    private static final String __setStampCtrl_name = "setStampCtrl";

    private static final String __showAllStamp_name = "showAllStamp";
}
