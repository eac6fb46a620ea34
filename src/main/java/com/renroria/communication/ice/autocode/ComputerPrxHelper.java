/*
 * Client-side proxy for the remote Ice interface "::SI::Computer", whose nine operations (custom,
 * getCurrentUser, lock, logout, restart, shutdown, shutdownBS, sleep, switchAccount) each return
 * an int. Every call for an operation ends up in one private begin_ method that builds the request
 * and returns its handle. The matching end_ method turns that handle into the int, and each
 * blocking method is simply begin_ followed at once by end_. The lambda-style begin_ overloads
 * wrap their handlers in an object whose __completed calls a static completion method, which runs
 * end_ and passes either the value or the exception on. getCurrentUser alone yields a second
 * value, through a caller-supplied holder, and the only shared state is static: operation names
 * and type ids, also used by the cast and stream helpers.
 */
package com.renroria.communication.ice.autocode;

import IceInternal.BasicStream;

/**
 * Each operation follows the same ladder of methods. Public blocking methods come first, then
 * public begin_ overloads that differ only in context and callback style. Two private begin_
 * methods follow: one wraps separate callbacks and the other builds the request. An end_ method
 * takes the reply apart, and a static completion method serves the wrapped callbacks.
 */
public final class ComputerPrxHelper extends Ice.ObjectPrxHelperBase implements ComputerPrx
{
    /**
     * Passes a null context with the explicit-context flag false, marking that the caller supplied
     * no context for this call.
     */
    public int custom(int code, String message)
    {
        return custom(code, message, null, false);
    }

    /**
     * Passes true even when __ctx is null, so custom(7, "hi", null) is flagged as having an
     * explicit context while custom(7, "hi") is not.
     */
    public int custom(int code, String message, java.util.Map<String, String> __ctx)
    {
        return custom(code, message, __ctx, true);
    }

    /**
     * Blocking form: after the two-way check, it starts the call with the synchronous flag true
     * and no completion handler, then hands the returned handle straight to end_custom, which
     * yields the int or throws to this caller.
     */
    private int custom(int code, String message, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__custom_name);
        return end_custom(begin_custom(code, message, __ctx, __explicitCtx, true, null));
    }

    /**
     * Returns the handle without attaching any callback, so the int is only obtained by passing
     * that handle to end_custom later.
     */
    public Ice.h begin_custom(int code, String message)
    {
        return begin_custom(code, message, null, false, false, null);
    }

    public Ice.h begin_custom(int code, String message, java.util.Map<String, String> __ctx)
    {
        return begin_custom(code, message, __ctx, true, false, null);
    }

    /**
     * The Ice.l callback is passed through unwrapped as the completion handler of the call; only
     * the overloads taking separate response and exception callbacks get a wrapper.
     */
    public Ice.h begin_custom(int code, String message, Ice.l __cb)
    {
        return begin_custom(code, message, null, false, false, __cb);
    }

    public Ice.h begin_custom(int code, String message, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_custom(code, message, __ctx, true, false, __cb);
    }

    /**
     * Takes the same path as the Ice.l overload; the CustomCallback3 type only changes which
     * overload Java selects, and the object again becomes the completion handler directly.
     */
    public Ice.h begin_custom(int code, String message, CustomCallback3 __cb)
    {
        return begin_custom(code, message, null, false, false, __cb);
    }

    public Ice.h begin_custom(int code, String message, java.util.Map<String, String> __ctx, CustomCallback3 __cb)
    {
        return begin_custom(code, message, __ctx, true, false, __cb);
    }

    /**
     * Separate-callback overloads: the forms without a sent callback fill __sentCb with null, and
     * those without a map pass a null context with the explicit flag false.
     */
    public Ice.h begin_custom(int code, String message, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_custom(code, message, null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_custom(int code, String message, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_custom(code, message, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_custom(int code, String message, java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_custom(code, message, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_custom(int code, String message, java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_custom(code, message, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Bundles the three separate callbacks into one anonymous handler whose __completed forwards
     * to __custom_completed. The reply is therefore taken apart by end_custom exactly as on the
     * blocking path, and the result or the exception reaches the callbacks through that static
     * method.
     */
    private Ice.h begin_custom(int code, String message, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.ag __responseCb, final IceInternal.af<Ice.Exception> __exceptionCb, final IceInternal.ad __sentCb)
    {
        IceInternal.am __wrapper = new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.h __result)
            {
                ComputerPrxHelper.__custom_completed(this, __result);
            }
        };
        return begin_custom(code, message, __ctx, __explicitCtx, __synchronous, __wrapper);
    }

    /**
     * Common sink for every begin_custom overload. __outAsync is null for plain and blocking
     * calls; otherwise it is a caller's callback object or the wrapper built above.
     */
    private Ice.h begin_custom(int code, String message, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        // The check is repeated here because asynchronous overloads reach this method without
        // passing through the blocking method's __checkTwowayOnly call.
        __checkAsyncTwowayOnly(__custom_name);
        // The call object is bound to the operation name and to whatever completion handler was
        // passed, and is the same object returned as the handle.
        IceInternal.bm __result = getOutgoingAsync(__custom_name, __outAsync);
        try
        {
            // This call receives the operation name, Normal mode, the context with its explicit
            // flag and the synchronous flag before any parameter is handled, and it comes first in
            // every begin_ method here.
            __result.a(__custom_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // The stream comes from the call object with the default format. code and message are
            // passed to it in the order the operation declares them, code first, and o() and then
            // n() follow once both are in.
            BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            __os.d(code);
            __os.a(message);
            __result.o();
            __result.n();
        }
        catch(Ice.Exception ex)
        {
            // Any Ice.Exception raised while building the request is handed to the call object
            // rather than thrown, so begin_custom still returns the handle.
            __result.b(ex);
        }
        return __result;
    }

    /**
     * Turns a finished custom call into its int. bm.a receives the handle together with this proxy
     * and the name "custom", and the rest of the method works on the call object it returns.
     */
    @Override
    public int end_custom(Ice.h __result)
    {
        IceInternal.bm __result_bm = IceInternal.bm.a(__result, this, __custom_name);
        try
        {
            // When i() is false, u() is called. A user exception from it is rethrown as
            // Ice.UnknownUserException, carrying the exception's ice_name and the original as
            // cause, because end_custom declares no checked exceptions.
            if(!__result_bm.i())
            {
                try
                {
                    __result_bm.u();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // The int comes from E() on the stream that q() returns, and r() is called only after
            // that value is held in __ret.
            BasicStream __is = __result_bm.q();
            int __ret;
            __ret = __is.E();
            __result_bm.r();
            return __ret;
        }
        finally
        {
            // j() runs on every exit from the try block, whether the int is returned or an
            // exception such as the wrapped UnknownUserException leaves the method.
            if(__result_bm != null)
            {
                __result_bm.j();
            }
        }
    }

    /**
     * Static bridge used by the wrapper's __completed. It recovers the proxy from the handle with
     * c() and calls end_custom on it, then routes the outcome to cb.
     */
    public static void __custom_completed(Ice.dp cb, Ice.h __result)
    {
        int __ret;
        ComputerPrx __proxy = (ComputerPrx)__result.c();
        try
        {
            __ret = __proxy.end_custom(__result);
        }
        catch(Ice.bj __ex)
        {
            cb.a(__ex);
            return;
        }
        catch(Ice.di __ex)
        {
            cb.a(__ex);
            return;
        }
       // An exception of any other type thrown by end_custom is not caught above; it propagates
       // out of this method instead of reaching cb.
       cb.a(__ret);
    }

    /**
     * The caller supplies desc, whose field a end_getCurrentUser fills from the reply alongside
     * the int it returns.
     */
    public int getCurrentUser(Ice.de desc)
    {
        return getCurrentUser(desc, null, false);
    }

    public int getCurrentUser(Ice.de desc, java.util.Map<String, String> __ctx)
    {
        return getCurrentUser(desc, __ctx, true);
    }

    /**
     * No arguments go into this request; desc is used only on the reply side, when the handle from
     * begin_getCurrentUser is passed to end_getCurrentUser together with it.
     */
    private int getCurrentUser(Ice.de desc, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__getCurrentUser_name);
        return end_getCurrentUser(desc, begin_getCurrentUser(__ctx, __explicitCtx, true, null));
    }

    /**
     * The begin_ overloads take no desc because only the end step needs the holder; asynchronous
     * callers pass one to end_getCurrentUser later.
     */
    public Ice.h begin_getCurrentUser()
    {
        return begin_getCurrentUser(null, false, false, null);
    }

    public Ice.h begin_getCurrentUser(java.util.Map<String, String> __ctx)
    {
        return begin_getCurrentUser(__ctx, true, false, null);
    }

    public Ice.h begin_getCurrentUser(Ice.l __cb)
    {
        return begin_getCurrentUser(null, false, false, __cb);
    }

    public Ice.h begin_getCurrentUser(java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_getCurrentUser(__ctx, true, false, __cb);
    }

    /**
     * The GetCurrentUserCallback object becomes the completion handler directly, as with the Ice.l
     * overloads, with no local class around it.
     */
    public Ice.h begin_getCurrentUser(GetCurrentUserCallback __cb)
    {
        return begin_getCurrentUser(null, false, false, __cb);
    }

    public Ice.h begin_getCurrentUser(java.util.Map<String, String> __ctx, GetCurrentUserCallback __cb)
    {
        return begin_getCurrentUser(__ctx, true, false, __cb);
    }

    /**
     * Handler-style overloads take a ComputerPrx.GetCurrentUserHandler, which receives the int and
     * the string from the reply in one onResult call. The other operations use a single-value
     * response callback instead.
     */
    public Ice.h begin_getCurrentUser(ComputerPrx.GetCurrentUserHandler __resultHandler, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_getCurrentUser(null, false, false, __resultHandler, __exceptionCb, null);
    }
    public Ice.h begin_getCurrentUser(ComputerPrx.GetCurrentUserHandler __resultHandler, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_getCurrentUser(null, false, false, __resultHandler, __exceptionCb, __sentCb);
    }

    public Ice.h begin_getCurrentUser(java.util.Map<String, String> __ctx, ComputerPrx.GetCurrentUserHandler __resultHandler, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_getCurrentUser(__ctx, true, false, __resultHandler, __exceptionCb, null);
    }

    public Ice.h begin_getCurrentUser(java.util.Map<String, String> __ctx, ComputerPrx.GetCurrentUserHandler __resultHandler, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_getCurrentUser(__ctx, true, false, __resultHandler, __exceptionCb, __sentCb);
    }

    /**
     * Builds a CurrentUserCallbackImpl around the handler and the exception and sent callbacks,
     * then hands it to the request-building overload as its completion handler.
     */
    private Ice.h begin_getCurrentUser(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final ComputerPrx.GetCurrentUserHandler __resultHandler, final IceInternal.af<Ice.Exception> __exceptionCb, final IceInternal.ad __sentCb)
    {
        // A local class is used instead of the anonymous wrapper the other operations share
        // because this reply carries two values. They must reach the caller through
        // GetCurrentUserResultCallback.onResult(int, String).
        class CurrentUserCallbackImpl extends IceInternal.ai implements GetCurrentUserResultCallback
        {
            private final ComputerPrx.GetCurrentUserHandler userHandler;
            public CurrentUserCallbackImpl(ComputerPrx.GetCurrentUserHandler userHandler, IceInternal.af<Ice.Exception> exceptionCb, IceInternal.ad sentCb)
            {
                // The first constructor argument is false when no handler was given and true
                // otherwise; the exception and sent callbacks go to the base class unchanged.
                super(userHandler != null, exceptionCb, sentCb);
                this.userHandler = userHandler;
            }

            @Override
            public void onResult(int code, String message)
            {
                // With a null handler, the int and string delivered here are dropped without any
                // effect.
                if (this.userHandler != null)
                {
                    this.userHandler.onResult(code, message);
                }
            }

            @Override
            public final void __completed(Ice.h __result)
            {
                // Completion goes through the static __getCurrentUser_completed, which creates the
                // holder and calls back into onResult above.
                ComputerPrxHelper.__getCurrentUser_completed(this, __result);
            }
        }
        return begin_getCurrentUser(__ctx, __explicitCtx, __synchronous, new CurrentUserCallbackImpl(__resultHandler, __exceptionCb, __sentCb));
    }

    /**
     * With no arguments to pass, p() stands in for the a(DefaultFormat), parameters and o()
     * sequence used by operations that send values; n() still comes last.
     */
    private Ice.h begin_getCurrentUser(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        __checkAsyncTwowayOnly(__getCurrentUser_name);
        IceInternal.bm __result = getOutgoingAsync(__getCurrentUser_name, __outAsync);
        try
        {
            __result.a(__getCurrentUser_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception ex)
        {
            __result.b(ex);
        }
        return __result;
    }

    /**
     * Fills desc.a from H() before the int comes from E(). Keep this order, as both values come
     * off the same stream one after the other.
     */
    @Override
    public int end_getCurrentUser(Ice.de desc, Ice.h __result)
    {
        IceInternal.bm __result_bm = IceInternal.bm.a(__result, this, __getCurrentUser_name);
        try
        {
            if(!__result_bm.i())
            {
                try
                {
                    __result_bm.u();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result_bm.q();
            int __ret;
            // desc must not be null: Java evaluates H() first and then throws NullPointerException
            // on the assignment, so r() is skipped while j() in the finally block still runs.
            desc.a = __is.H();
            __ret = __is.E();
            __result_bm.r();
            return __ret;
        }
        finally
        {
            if(__result_bm != null)
            {
                __result_bm.j();
            }
        }
    }

    /**
     * Each completion creates a fresh holder for the string, so concurrent calls share no state.
     * The int and desc.a are then delivered together through cb.onResult.
     */
    public static void __getCurrentUser_completed(GetCurrentUserResultCallback cb, Ice.h __result)
    {
        int __ret;
        ComputerPrx __proxy = (ComputerPrx)__result.c();
        Ice.de desc = new Ice.de();
        try
        {
            // If end_getCurrentUser throws one of the two caught types, the holder is discarded
            // and only cb.a sees the exception.
            __ret = __proxy.end_getCurrentUser(desc, __result);
        }
        catch(Ice.bj __ex)
        {
            cb.a(__ex);
            return;
        }
        catch(Ice.di __ex)
        {
            cb.a(__ex);
            return;
        }
        cb.onResult(__ret, desc.a);
    }

    /**
     * lock, logout, restart, sleep and switchAccount take no arguments and return only an int.
     * Their methods follow the same path as custom but use p() instead of passing parameters.
     */
    public int lock()
    {
        return lock(null, false);
    }

    public int lock(java.util.Map<String, String> __ctx)
    {
        return lock(__ctx, true);
    }

    /**
     * Trace for lock(): lock(null, false) runs the two-way check and calls begin_lock(null, false,
     * true, null), and end_lock then yields the int from that handle.
     */
    private int lock(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__lock_name);
        return end_lock(begin_lock(__ctx, __explicitCtx, true, null));
    }

    /**
     * Returns a handle with no completion handler attached; the int is only available through
     * end_lock(handle).
     */
    @Override
    public Ice.h begin_lock()
    {
        return begin_lock(null, false, false, null);
    }

    public Ice.h begin_lock(java.util.Map<String, String> __ctx)
    {
        return begin_lock(__ctx, true, false, null);
    }

    /**
     * The Ice.l callback itself becomes the completion handler; no wrapper object is created on
     * this path.
     */
    public Ice.h begin_lock(Ice.l __cb)
    {
        return begin_lock(null, false, false, __cb);
    }

    public Ice.h begin_lock(java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_lock(__ctx, true, false, __cb);
    }

    public Ice.h begin_lock(LockCallback __cb)
    {
        return begin_lock(null, false, false, __cb);
    }

    public Ice.h begin_lock(java.util.Map<String, String> __ctx, LockCallback __cb)
    {
        return begin_lock(__ctx, true, false, __cb);
    }

    public Ice.h begin_lock(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_lock(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_lock(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_lock(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_lock(java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_lock(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_lock(java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_lock(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * The anonymous wrapper routes completion to __lock_completed, so end_lock decodes the reply
     * for these callbacks too.
     */
    private Ice.h begin_lock(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.ag __responseCb, final IceInternal.af<Ice.Exception> __exceptionCb, final IceInternal.ad __sentCb)
    {
        IceInternal.am __wrapper = new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.h __result)
            {
                ComputerPrxHelper.__lock_completed(this, __result);
            }
        };
        return begin_lock(__ctx, __explicitCtx, __synchronous, __wrapper);
    }

    /**
     * Request building for lock: the two-way check comes first, then the header call, then p() and
     * n(). An Ice.Exception in between is stored in the call object, not thrown.
     */
    private Ice.h begin_lock(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        __checkAsyncTwowayOnly(__lock_name);
        IceInternal.bm __result = getOutgoingAsync(__lock_name, __outAsync);
        try
        {
            __result.a(__lock_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception ex)
        {
            __result.b(ex);
        }
        return __result;
    }

    /**
     * Same steps as end_custom under the name "lock": user exceptions become
     * Ice.UnknownUserException, the int comes from E(), and j() runs in the finally block.
     */
    @Override
    public int end_lock(Ice.h __result)
    {
        IceInternal.bm __result_bm = IceInternal.bm.a(__result, this, __lock_name);
        try
        {
            if(!__result_bm.i())
            {
                try
                {
                    __result_bm.u();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result_bm.q();
            int __ret;
            __ret = __is.E();
            __result_bm.r();
            return __ret;
        }
        finally
        {
            if(__result_bm != null)
            {
                __result_bm.j();
            }
        }
    }

    /**
     * Hands the int from end_lock to cb.a(int), or one of the two caught exception types to
     * cb.a(exception), and returns after whichever applies.
     */
    public static void __lock_completed(Ice.dp cb, Ice.h __result)
    {
        int __ret;
        ComputerPrx __proxy = (ComputerPrx)__result.c();
        try
        {
            __ret = __proxy.end_lock(__result);
        }
        catch(Ice.bj __ex)
        {
            cb.a(__ex);
            return;
        }
        catch(Ice.di __ex)
        {
            cb.a(__ex);
            return;
        }
       cb.a(__ret);
    }

    /**
     * Passes a null context with the explicit flag false; logout(someMap) takes the other path
     * with the flag true.
     */
    public int logout()
    {
        return logout(null, false);
    }

    public int logout(java.util.Map<String, String> __ctx)
    {
        return logout(__ctx, true);
    }

    /**
     * Trace for logout(): logout(null, false) runs __checkTwowayOnly("logout") and then
     * begin_logout(null, false, true, null), and its handle goes straight into end_logout.
     */
    private int logout(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__logout_name);
        return end_logout(begin_logout(__ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.h begin_logout()
    {
        return begin_logout(null, false, false, null);
    }

    public Ice.h begin_logout(java.util.Map<String, String> __ctx)
    {
        return begin_logout(__ctx, true, false, null);
    }

    public Ice.h begin_logout(Ice.l __cb)
    {
        return begin_logout(null, false, false, __cb);
    }

    public Ice.h begin_logout(java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_logout(__ctx, true, false, __cb);
    }

    /**
     * The LogoutCallback object is used directly as the completion handler, exactly like the Ice.l
     * overload above it.
     */
    public Ice.h begin_logout(LogoutCallback __cb)
    {
        return begin_logout(null, false, false, __cb);
    }

    public Ice.h begin_logout(java.util.Map<String, String> __ctx, LogoutCallback __cb)
    {
        return begin_logout(__ctx, true, false, __cb);
    }

    /**
     * Overloads without a map or sent callback fill those in: here the context is null, the
     * explicit flag false and __sentCb null.
     */
    public Ice.h begin_logout(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_logout(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_logout(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_logout(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_logout(java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_logout(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_logout(java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_logout(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the separate callbacks so that completion runs __logout_completed, which calls
     * end_logout on the proxy taken from the handle.
     */
    private Ice.h begin_logout(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.ag __responseCb, final IceInternal.af<Ice.Exception> __exceptionCb, final IceInternal.ad __sentCb)
    {
        IceInternal.am __wrapper = new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.h __result)
            {
                ComputerPrxHelper.__logout_completed(this, __result);
            }
        };
        return begin_logout(__ctx, __explicitCtx, __synchronous, __wrapper);
    }

    /**
     * The synchronous flag passed here is true only when called from the blocking logout path;
     * every public begin_logout overload passes false.
     */
    private Ice.h begin_logout(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        __checkAsyncTwowayOnly(__logout_name);
        IceInternal.bm __result = getOutgoingAsync(__logout_name, __outAsync);
        try
        {
            __result.a(__logout_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception ex)
        {
            __result.b(ex);
        }
        return __result;
    }

    /**
     * If u() raises an Ice.UserException it leaves as Ice.UnknownUserException; otherwise the int
     * from E() is returned after r(), and j() always runs afterwards.
     */
    @Override
    public int end_logout(Ice.h __result)
    {
        IceInternal.bm __result_bm = IceInternal.bm.a(__result, this, __logout_name);
        try
        {
            if(!__result_bm.i())
            {
                try
                {
                    __result_bm.u();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result_bm.q();
            int __ret;
            __ret = __is.E();
            __result_bm.r();
            return __ret;
        }
        finally
        {
            if(__result_bm != null)
            {
                __result_bm.j();
            }
        }
    }

    /**
     * Completion bridge for logout: the value path ends in cb.a(__ret), the two caught exception
     * paths in cb.a(__ex).
     */
    public static void __logout_completed(Ice.dp cb, Ice.h __result)
    {
        int __ret;
        ComputerPrx __proxy = (ComputerPrx)__result.c();
        try
        {
            __ret = __proxy.end_logout(__result);
        }
        catch(Ice.bj __ex)
        {
            cb.a(__ex);
            return;
        }
        catch(Ice.di __ex)
        {
            cb.a(__ex);
            return;
        }
       cb.a(__ret);
    }

    /**
     * Blocking call with no context: restart(null, false) starts the call synchronously and
     * returns end_restart's int.
     */
    public int restart()
    {
        return restart(null, false);
    }

    public int restart(java.util.Map<String, String> __ctx)
    {
        return restart(__ctx, true);
    }

    /**
     * The two-way check here matches the one in the request-building method, so a blocking call is
     * checked twice on its way through.
     */
    private int restart(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__restart_name);
        return end_restart(begin_restart(__ctx, __explicitCtx, true, null));
    }

    /**
     * Returns the handle at once; pass it to end_restart to obtain the int or the exception.
     */
    @Override
    public Ice.h begin_restart()
    {
        return begin_restart(null, false, false, null);
    }

    public Ice.h begin_restart(java.util.Map<String, String> __ctx)
    {
        return begin_restart(__ctx, true, false, null);
    }

    public Ice.h begin_restart(Ice.l __cb)
    {
        return begin_restart(null, false, false, __cb);
    }

    public Ice.h begin_restart(java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_restart(__ctx, true, false, __cb);
    }

    /**
     * RestartCallback and Ice.l callbacks take the same unwrapped path, differing only in the
     * declared parameter type.
     */
    public Ice.h begin_restart(RestartCallback __cb)
    {
        return begin_restart(null, false, false, __cb);
    }

    public Ice.h begin_restart(java.util.Map<String, String> __ctx, RestartCallback __cb)
    {
        return begin_restart(__ctx, true, false, __cb);
    }

    public Ice.h begin_restart(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_restart(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_restart(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_restart(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_restart(java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_restart(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_restart(java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_restart(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * The anonymous wrapper captures the three callbacks through its superclass constructor and
     * forwards completion to __restart_completed.
     */
    private Ice.h begin_restart(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.ag __responseCb, final IceInternal.af<Ice.Exception> __exceptionCb, final IceInternal.ad __sentCb)
    {
        IceInternal.am __wrapper = new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.h __result)
            {
                ComputerPrxHelper.__restart_completed(this, __result);
            }
        };
        return begin_restart(__ctx, __explicitCtx, __synchronous, __wrapper);
    }

    /**
     * Header call, p() and n() in this order; restart sends no arguments, so nothing sits between
     * the header and p().
     */
    private Ice.h begin_restart(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        __checkAsyncTwowayOnly(__restart_name);
        IceInternal.bm __result = getOutgoingAsync(__restart_name, __outAsync);
        try
        {
            __result.a(__restart_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception ex)
        {
            __result.b(ex);
        }
        return __result;
    }

    /**
     * Reads only an int from the reply stream; r() follows the read and j() closes out the call
     * object in every case.
     */
    @Override
    public int end_restart(Ice.h __result)
    {
        IceInternal.bm __result_bm = IceInternal.bm.a(__result, this, __restart_name);
        try
        {
            if(!__result_bm.i())
            {
                try
                {
                    __result_bm.u();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result_bm.q();
            int __ret;
            __ret = __is.E();
            __result_bm.r();
            return __ret;
        }
        finally
        {
            if(__result_bm != null)
            {
                __result_bm.j();
            }
        }
    }

    /**
     * Routes restart's outcome to cb: the int on success or one of the two caught exception types;
     * other exceptions escape the method.
     */
    public static void __restart_completed(Ice.dp cb, Ice.h __result)
    {
        int __ret;
        ComputerPrx __proxy = (ComputerPrx)__result.c();
        try
        {
            __ret = __proxy.end_restart(__result);
        }
        catch(Ice.bj __ex)
        {
            cb.a(__ex);
            return;
        }
        catch(Ice.di __ex)
        {
            cb.a(__ex);
            return;
        }
       cb.a(__ret);
    }

    /**
     * force is the only argument this operation sends; every overload passes it unchanged down to
     * the request-building method.
     */
    public int shutdown(int force)
    {
        return shutdown(force, null, false);
    }

    public int shutdown(int force, java.util.Map<String, String> __ctx)
    {
        return shutdown(force, __ctx, true);
    }

    /**
     * Trace for shutdown(1): shutdown(1, null, false) checks two-way mode, then
     * end_shutdown(begin_shutdown(1, null, false, true, null)) yields the int.
     */
    private int shutdown(int force, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__shutdown_name);
        return end_shutdown(begin_shutdown(force, __ctx, __explicitCtx, true, null));
    }

    /**
     * Returns a handle with no callback attached; the int must later come from
     * end_shutdown(handle).
     */
    @Override
    public Ice.h begin_shutdown(int force)
    {
        return begin_shutdown(force, null, false, false, null);
    }

    public Ice.h begin_shutdown(int force, java.util.Map<String, String> __ctx)
    {
        return begin_shutdown(force, __ctx, true, false, null);
    }

    public Ice.h begin_shutdown(int force, Ice.l __cb)
    {
        return begin_shutdown(force, null, false, false, __cb);
    }

    public Ice.h begin_shutdown(int force, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_shutdown(force, __ctx, true, false, __cb);
    }

    /**
     * The ShutdownCallback object serves directly as the completion handler, while force travels
     * alongside it.
     */
    public Ice.h begin_shutdown(int force, ShutdownCallback __cb)
    {
        return begin_shutdown(force, null, false, false, __cb);
    }

    public Ice.h begin_shutdown(int force, java.util.Map<String, String> __ctx, ShutdownCallback __cb)
    {
        return begin_shutdown(force, __ctx, true, false, __cb);
    }

    public Ice.h begin_shutdown(int force, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_shutdown(force, null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_shutdown(int force, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_shutdown(force, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_shutdown(int force, java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_shutdown(force, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_shutdown(int force, java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_shutdown(force, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the separate callbacks for shutdown so that completion runs __shutdown_completed.
     */
    private Ice.h begin_shutdown(int force, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.ag __responseCb, final IceInternal.af<Ice.Exception> __exceptionCb, final IceInternal.ad __sentCb)
    {
        IceInternal.am __wrapper = new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.h __result)
            {
                ComputerPrxHelper.__shutdown_completed(this, __result);
            }
        };
        return begin_shutdown(force, __ctx, __explicitCtx, __synchronous, __wrapper);
    }

    /**
     * Request building for shutdown: the header call, then force passed to the stream, then o()
     * and n(). Errors are stored in the call object.
     */
    private Ice.h begin_shutdown(int force, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        __checkAsyncTwowayOnly(__shutdown_name);
        IceInternal.bm __result = getOutgoingAsync(__shutdown_name, __outAsync);
        try
        {
            __result.a(__shutdown_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // force is passed to d, the same stream call custom uses for its int code, between
            // a(DefaultFormat) and o().
            BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            __os.d(force);
            __result.o();
            __result.n();
        }
        catch(Ice.Exception ex)
        {
            __result.b(ex);
        }
        return __result;
    }

    /**
     * Returns the int from the reply; a user exception is rethrown as Ice.UnknownUserException and
     * j() runs on every exit.
     */
    @Override
    public int end_shutdown(Ice.h __result)
    {
        IceInternal.bm __result_bm = IceInternal.bm.a(__result, this, __shutdown_name);
        try
        {
            if(!__result_bm.i())
            {
                try
                {
                    __result_bm.u();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result_bm.q();
            int __ret;
            __ret = __is.E();
            __result_bm.r();
            return __ret;
        }
        finally
        {
            if(__result_bm != null)
            {
                __result_bm.j();
            }
        }
    }

    /**
     * Completion bridge for shutdown: cb.a gets either the int or one of the two caught exception
     * types, never both.
     */
    public static void __shutdown_completed(Ice.dp cb, Ice.h __result)
    {
        int __ret;
        ComputerPrx __proxy = (ComputerPrx)__result.c();
        try
        {
            __ret = __proxy.end_shutdown(__result);
        }
        catch(Ice.bj __ex)
        {
            cb.a(__ex);
            return;
        }
        catch(Ice.di __ex)
        {
            cb.a(__ex);
            return;
        }
       cb.a(__ret);
    }

    /**
     * Same shape as shutdown; only the operation name passed to getOutgoingAsync and the header
     * call, "shutdownBS", differs.
     */
    public int shutdownBS(int force)
    {
        return shutdownBS(force, null, false);
    }

    public int shutdownBS(int force, java.util.Map<String, String> __ctx)
    {
        return shutdownBS(force, __ctx, true);
    }

    /**
     * Trace for shutdownBS(0, ctx): shutdownBS(0, ctx, true) runs the two-way check, then
     * end_shutdownBS(begin_shutdownBS(0, ctx, true, true, null)) yields the int.
     */
    private int shutdownBS(int force, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__shutdownBS_name);
        return end_shutdownBS(begin_shutdownBS(force, __ctx, __explicitCtx, true, null));
    }

    public Ice.h begin_shutdownBS(int force)
    {
        return begin_shutdownBS(force, null, false, false, null);
    }

    public Ice.h begin_shutdownBS(int force, java.util.Map<String, String> __ctx)
    {
        return begin_shutdownBS(force, __ctx, true, false, null);
    }

    /**
     * Passes the Ice.l callback unwrapped as the completion handler, with no context and the
     * explicit flag false.
     */
    public Ice.h begin_shutdownBS(int force, Ice.l __cb)
    {
        return begin_shutdownBS(force, null, false, false, __cb);
    }

    public Ice.h begin_shutdownBS(int force, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_shutdownBS(force, __ctx, true, false, __cb);
    }

    public Ice.h begin_shutdownBS(int force, ShutdownBSCallback __cb)
    {
        return begin_shutdownBS(force, null, false, false, __cb);
    }

    public Ice.h begin_shutdownBS(int force, java.util.Map<String, String> __ctx, ShutdownBSCallback __cb)
    {
        return begin_shutdownBS(force, __ctx, true, false, __cb);
    }

    public Ice.h begin_shutdownBS(int force, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_shutdownBS(force, null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_shutdownBS(int force, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_shutdownBS(force, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_shutdownBS(int force, java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_shutdownBS(force, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_shutdownBS(int force, java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_shutdownBS(force, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * The wrapper forwards completion to __shutdownBS_completed, keeping the reply handling in
     * end_shutdownBS.
     */
    private Ice.h begin_shutdownBS(int force, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.ag __responseCb, final IceInternal.af<Ice.Exception> __exceptionCb, final IceInternal.ad __sentCb)
    {
        IceInternal.am __wrapper = new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.h __result)
            {
                ComputerPrxHelper.__shutdownBS_completed(this, __result);
            }
        };
        return begin_shutdownBS(force, __ctx, __explicitCtx, __synchronous, __wrapper);
    }

    /**
     * force is passed to the stream between a(DefaultFormat) and o(), as in shutdown; a failure
     * anywhere in these steps goes to b.
     */
    private Ice.h begin_shutdownBS(int force, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        __checkAsyncTwowayOnly(__shutdownBS_name);
        IceInternal.bm __result = getOutgoingAsync(__shutdownBS_name, __outAsync);
        try
        {
            __result.a(__shutdownBS_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            __os.d(force);
            __result.o();
            __result.n();
        }
        catch(Ice.Exception ex)
        {
            __result.b(ex);
        }
        return __result;
    }

    /**
     * Returns the int for shutdownBS through the same checks as the other end_ methods, with j()
     * in the finally block.
     */
    @Override
    public int end_shutdownBS(Ice.h __result)
    {
        IceInternal.bm __result_bm = IceInternal.bm.a(__result, this, __shutdownBS_name);
        try
        {
            if(!__result_bm.i())
            {
                try
                {
                    __result_bm.u();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result_bm.q();
            int __ret;
            __ret = __is.E();
            __result_bm.r();
            return __ret;
        }
        finally
        {
            if(__result_bm != null)
            {
                __result_bm.j();
            }
        }
    }

    /**
     * Hands the result or one of the two caught exception types to cb; any other exception from
     * end_shutdownBS propagates.
     */
    public static void __shutdownBS_completed(Ice.dp cb, Ice.h __result)
    {
        int __ret;
        ComputerPrx __proxy = (ComputerPrx)__result.c();
        try
        {
            __ret = __proxy.end_shutdownBS(__result);
        }
        catch(Ice.bj __ex)
        {
            cb.a(__ex);
            return;
        }
        catch(Ice.di __ex)
        {
            cb.a(__ex);
            return;
        }
       cb.a(__ret);
    }

    /**
     * Blocking sleep with no context: sleep(null, false) starts the call synchronously and waits
     * on end_sleep for the int.
     */
    public int sleep()
    {
        return sleep(null, false);
    }

    public int sleep(java.util.Map<String, String> __ctx)
    {
        return sleep(__ctx, true);
    }

    /**
     * The handle from begin_sleep is used only by end_sleep in this blocking path and is never
     * returned to the caller.
     */
    private int sleep(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__sleep_name);
        return end_sleep(begin_sleep(__ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.h begin_sleep()
    {
        return begin_sleep(null, false, false, null);
    }

    public Ice.h begin_sleep(java.util.Map<String, String> __ctx)
    {
        return begin_sleep(__ctx, true, false, null);
    }

    /**
     * The Ice.l callback becomes the completion handler as-is; the int is then obtained by calling
     * end_sleep with the handle.
     */
    public Ice.h begin_sleep(Ice.l __cb)
    {
        return begin_sleep(null, false, false, __cb);
    }

    public Ice.h begin_sleep(java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_sleep(__ctx, true, false, __cb);
    }

    public Ice.h begin_sleep(SleepCallback __cb)
    {
        return begin_sleep(null, false, false, __cb);
    }

    public Ice.h begin_sleep(java.util.Map<String, String> __ctx, SleepCallback __cb)
    {
        return begin_sleep(__ctx, true, false, __cb);
    }

    public Ice.h begin_sleep(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_sleep(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_sleep(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_sleep(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_sleep(java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_sleep(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_sleep(java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_sleep(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the separate callbacks so that completion runs __sleep_completed, which decodes the
     * reply with end_sleep.
     */
    private Ice.h begin_sleep(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.ag __responseCb, final IceInternal.af<Ice.Exception> __exceptionCb, final IceInternal.ad __sentCb)
    {
        IceInternal.am __wrapper = new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.h __result)
            {
                ComputerPrxHelper.__sleep_completed(this, __result);
            }
        };
        return begin_sleep(__ctx, __explicitCtx, __synchronous, __wrapper);
    }

    /**
     * Header call, then p() and n(); sleep sends no arguments, and an Ice.Exception here is stored
     * in the call object.
     */
    private Ice.h begin_sleep(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        __checkAsyncTwowayOnly(__sleep_name);
        IceInternal.bm __result = getOutgoingAsync(__sleep_name, __outAsync);
        try
        {
            __result.a(__sleep_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception ex)
        {
            __result.b(ex);
        }
        return __result;
    }

    /**
     * Same reply handling as the other no-argument operations under the name "sleep": check, take
     * the int, release.
     */
    @Override
    public int end_sleep(Ice.h __result)
    {
        IceInternal.bm __result_bm = IceInternal.bm.a(__result, this, __sleep_name);
        try
        {
            if(!__result_bm.i())
            {
                try
                {
                    __result_bm.u();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result_bm.q();
            int __ret;
            __ret = __is.E();
            __result_bm.r();
            return __ret;
        }
        finally
        {
            if(__result_bm != null)
            {
                __result_bm.j();
            }
        }
    }

    /**
     * Routes sleep's int or caught exception to cb; the early returns keep cb.a(__ret) from
     * running after an error.
     */
    public static void __sleep_completed(Ice.dp cb, Ice.h __result)
    {
        int __ret;
        ComputerPrx __proxy = (ComputerPrx)__result.c();
        try
        {
            __ret = __proxy.end_sleep(__result);
        }
        catch(Ice.bj __ex)
        {
            cb.a(__ex);
            return;
        }
        catch(Ice.di __ex)
        {
            cb.a(__ex);
            return;
        }
       cb.a(__ret);
    }

    /**
     * Blocking switchAccount with no context; switchAccount(someMap) marks the context explicit
     * instead.
     */
    public int switchAccount()
    {
        return switchAccount(null, false);
    }

    public int switchAccount(java.util.Map<String, String> __ctx)
    {
        return switchAccount(__ctx, true);
    }

    /**
     * Trace: switchAccount() becomes switchAccount(null, false), then
     * end_switchAccount(begin_switchAccount(null, false, true, null)), returning the int.
     */
    private int switchAccount(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__switchAccount_name);
        return end_switchAccount(begin_switchAccount(__ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.h begin_switchAccount()
    {
        return begin_switchAccount(null, false, false, null);
    }

    public Ice.h begin_switchAccount(java.util.Map<String, String> __ctx)
    {
        return begin_switchAccount(__ctx, true, false, null);
    }

    public Ice.h begin_switchAccount(Ice.l __cb)
    {
        return begin_switchAccount(null, false, false, __cb);
    }

    public Ice.h begin_switchAccount(java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_switchAccount(__ctx, true, false, __cb);
    }

    /**
     * The SwitchAccountCallback object is the completion handler directly, without the anonymous
     * wrapper.
     */
    public Ice.h begin_switchAccount(SwitchAccountCallback __cb)
    {
        return begin_switchAccount(null, false, false, __cb);
    }

    public Ice.h begin_switchAccount(java.util.Map<String, String> __ctx, SwitchAccountCallback __cb)
    {
        return begin_switchAccount(__ctx, true, false, __cb);
    }

    public Ice.h begin_switchAccount(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_switchAccount(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_switchAccount(IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_switchAccount(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_switchAccount(java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_switchAccount(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_switchAccount(java.util.Map<String, String> __ctx, IceInternal.ag __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_switchAccount(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the separate callbacks; completion goes through __switchAccount_completed to
     * end_switchAccount.
     */
    private Ice.h begin_switchAccount(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.ag __responseCb, final IceInternal.af<Ice.Exception> __exceptionCb, final IceInternal.ad __sentCb)
    {
        IceInternal.am __wrapper = new IceInternal.am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.h __result)
            {
                ComputerPrxHelper.__switchAccount_completed(this, __result);
            }
        };
        return begin_switchAccount(__ctx, __explicitCtx, __synchronous, __wrapper);
    }

    /**
     * Request building for switchAccount: two-way check, header call, p(), n(), with failures
     * handed to b.
     */
    private Ice.h begin_switchAccount(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        __checkAsyncTwowayOnly(__switchAccount_name);
        IceInternal.bm __result = getOutgoingAsync(__switchAccount_name, __outAsync);
        try
        {
            __result.a(__switchAccount_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.p();
            __result.n();
        }
        catch(Ice.Exception ex)
        {
            __result.b(ex);
        }
        return __result;
    }

    /**
     * Returns the int for switchAccount; user exceptions become Ice.UnknownUserException and j()
     * runs in the finally block.
     */
    @Override
    public int end_switchAccount(Ice.h __result)
    {
        IceInternal.bm __result_bm = IceInternal.bm.a(__result, this, __switchAccount_name);
        try
        {
            if(!__result_bm.i())
            {
                try
                {
                    __result_bm.u();
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result_bm.q();
            int __ret;
            __ret = __is.E();
            __result_bm.r();
            return __ret;
        }
        finally
        {
            if(__result_bm != null)
            {
                __result_bm.j();
            }
        }
    }

    /**
     * Completion bridge for switchAccount: success goes to cb.a(__ret), the two caught exception
     * types to cb.a(__ex).
     */
    public static void __switchAccount_completed(Ice.dp cb, Ice.h __result)
    {
        int __ret;
        ComputerPrx __proxy = (ComputerPrx)__result.c();
        try
        {
            __ret = __proxy.end_switchAccount(__result);
        }
        catch(Ice.bj __ex)
        {
            cb.a(__ex);
            return;
        }
        catch(Ice.di __ex)
        {
            cb.a(__ex);
            return;
        }
       cb.a(__ret);
    }

    /**
     * checkedCastImpl contacts the target object to confirm it implements ice_staticId(),
     * "::SI::Computer", before returning a ComputerPrx, and yields null if it does not.
     */
    public static ComputerPrx checkedCast(Ice.ce __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), ComputerPrx.class, ComputerPrxHelper.class);
    }

    /**
     * Same check as above, with __ctx sent along with the type-check request.
     */
    public static ComputerPrx checkedCast(Ice.ce __obj, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), ComputerPrx.class, ComputerPrxHelper.class);
    }

    /**
     * Checks the named facet of the object instead of its default facet before returning a typed
     * proxy.
     */
    public static ComputerPrx checkedCast(Ice.ce __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), ComputerPrx.class, ComputerPrxHelper.class);
    }

    public static ComputerPrx checkedCast(Ice.ce __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), ComputerPrx.class, ComputerPrxHelper.class);
    }

    /**
     * Returns a ComputerPrx without contacting the object, so a wrong type only shows up when an
     * operation is later invoked.
     */
    public static ComputerPrx uncheckedCast(Ice.ce __obj)
    {
        return uncheckedCastImpl(__obj, ComputerPrx.class, ComputerPrxHelper.class);
    }

    public static ComputerPrx uncheckedCast(Ice.ce __obj, String __facet)
    {
        // Unchecked cast to the named facet; no remote call is made here either.
        return uncheckedCastImpl(__obj, __facet, ComputerPrx.class, ComputerPrxHelper.class);
    }

    /**
     * Order matters: ice_staticId reads index 1, so an id inserted before "::SI::Computer" would
     * change the type id used by checkedCast.
     */
    public static final String[] __ids =
    {
        "::Ice::Object",
        "::SI::Computer"
    };

    /**
     * Returns "::SI::Computer", the id the checked casts compare against.
     */
    public static String ice_staticId()
    {
        return __ids[1];
    }

    /**
     * Passes the proxy, possibly null, to the stream's a method.
     */
    public static void __write(BasicStream __os, ComputerPrx v)
    {
        __os.a(v);
    }

    /**
     * A null proxy from J() yields null. Otherwise a new ComputerPrxHelper takes over the proxy's
     * state through __copyFrom, giving a typed proxy without any remote check.
     */
    public static ComputerPrx __read(BasicStream __is)
    {
        Ice.ce proxy = __is.J();
        if(proxy != null)
        {
            ComputerPrxHelper result = new ComputerPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    /**
     * Fixed serialization id for this proxy class.
     */
    public static final long serialVersionUID = 0L;
    /**
     * Each name string identifies its operation in every request and is passed to the two-way
     * checks, getOutgoingAsync, bm.a and the header call, so it must match the remote interface's
     * operation name exactly.
     */
    private static final String __custom_name = "custom";
    private static final String __getCurrentUser_name = "getCurrentUser";
    private static final String __lock_name = "lock";
    private static final String __logout_name = "logout";
    private static final String __restart_name = "restart";
    private static final String __shutdown_name = "shutdown";
    private static final String __shutdownBS_name = "shutdownBS";
    private static final String __sleep_name = "sleep";
    private static final String __switchAccount_name = "switchAccount";
}
