/*
 * Client-side proxy for the Ice interface "::SI::Image", whose fourteen remote operations each
 * return an int and all follow the same path. For each operation, the public blocking method and
 * the begin_ overloads fill in defaults for the request context, the explicit-context flag and the
 * synchronous flag. All of them funnel into one private worker per operation, which rejects a
 * non-twoway proxy, records the operation name and mode, writes the arguments in order and returns
 * the pending request object. The matching end_ method reads the int reply and turns any user
 * exception into UnknownUserException. The static __X_completed helpers run end_ for
 * callback-style calls and pass either the value or the caught exception to the callback, while
 * the casts, __read and __write let other code obtain and marshal proxies of this type.
 */
package com.renroria.communication.ice.autocode;

import Ice.OperationMode;
import Ice.di;
import Ice.dp;

import IceInternal.BasicStream;

/**
 * 本地客户端调用
 * 
 */
public final class ImagePrxHelper extends Ice.ObjectPrxHelperBase implements ImageCtrl
{
    /**
     * Operation name carried in the request, handed to bm.a in end_back and used in the twoway
     * checks. It must equal the name the server dispatches on, or the server will not find the
     * operation.
     */
    private static final String __back_name = "back";

    /**
     * Blocking back with no context argument. Passing null together with false lets the worker
     * tell "no context given" apart from a context map the caller passed explicitly.
     */
    public int back()
    {
        return back(null, false);
    }

    /**
     * Blocking back with a caller-supplied context. The true flag marks the map as explicit even
     * when the caller passes null, which is the only difference from back().
     */
    public int back(java.util.Map<String, String> __ctx)
    {
        return back(__ctx, true);
    }

    /**
     * Shared blocking path. It rejects a proxy that is not twoway first, because a proxy that
     * expects no reply could never deliver the int this method waits for. It then starts the
     * request with the synchronous flag set and no callback, and passes the result straight to
     * end_back, so the thread only returns once end_back has produced the int or thrown.
     */
    @SuppressWarnings("unchecked")
	private int back(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__back_name);
        return end_back(begin_back(__ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous start with no context and no callback. The returned object must later be given
     * to end_back, which is the only place the int reply is read.
     */
    @Override
    public Ice.h begin_back()
    {
        return begin_back(null, false, false, null);
    }

    /**
     * Context variant of the plain asynchronous start. Like every public begin_back, it passes
     * false for the synchronous flag, which only the blocking path sets.
     */
    public Ice.h begin_back(java.util.Map<String, String> __ctx)
    {
        return begin_back(__ctx, true, false, null);
    }

    /**
     * The Ice.l callback goes unchanged into the worker's IceInternal.h parameter, so the worker
     * never needs to know which callback style the caller chose.
     */
    public Ice.h begin_back(Ice.l __cb)
    {
        return begin_back(null, false, false, __cb);
    }

    public Ice.h begin_back(java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_back(__ctx, true, false, __cb);
    }

    /**
     * Typed-callback variant. A BackCallback is accepted by the same IceInternal.h parameter as
     * Ice.l, so both styles reach one worker.
     */
    public Ice.h begin_back(BackCallback __cb)
    {
        return begin_back(null, false, false, __cb);
    }

    public Ice.h begin_back(java.util.Map<String, String> __ctx, BackCallback __cb)
    {
        return begin_back(__ctx, true, false, __cb);
    }

    /**
     * Overloads taking separate sent and exception callbacks. Where no progress callback is given,
     * null is passed on in its place.
     */
    public Ice.h begin_back(IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_back(null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_back(IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_back(null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_back(java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_back(__ctx, true, false, __sentCb, __exceptCb, null);
    }

    /**
     * Fullest separate-callback overload. Each of the three callbacks is forwarded exactly as
     * received, together with the context and the explicit flag.
     */
    public Ice.h begin_back(java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_back(__ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the three separate callbacks in an anonymous IceInternal.am, so this style reaches the
     * same worker and the same __back_completed delivery as the typed callbacks.
     */
    private Ice.h begin_back(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_back(__ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    // Inside the anonymous class, "this" is the wrapper, not the proxy. The static
                    // helper therefore gets the wrapper as its dp target and recovers the proxy
                    // from the result itself.
                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__back_completed(this, __result);
                    }
                });
    }

    /**
     * Worker that every back overload ends in. The twoway check and getOutgoingAsync sit outside
     * the try, so a failure in either propagates straight to the caller instead of being recorded
     * on a request object.
     */
    private Ice.h begin_back(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__back_name);
        IceInternal.bm __r = getOutgoingAsync(__back_name, __cb);
        try
        {
            // Records the operation name, Normal mode, the context with its explicit flag and the
            // synchronous flag on the request before anything is sent.
            __r.a(__back_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // back has no in-parameters. So instead of the a(DefaultFormat), write, o sequence
            // used by the operations with arguments, the single call p precedes n.
            __r.p();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            // An Ice.Exception raised while building or sending is passed to b on the request
            // object, and that object is still returned, so this block never throws it to the
            // caller of begin_back.
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Finishes a back call. The result, this proxy and the operation name go to bm.a, and
     * everything afterwards reads from the object it yields.
     */
    @Override
    public int end_back(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __back_name);
        int __ret;
        try
        {
            // When i() is false, u is called. No specific user exception is caught for back, so
            // every Ice.UserException thrown there becomes an UnknownUserException.
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    // The new exception carries the Ice type name from ice_name and keeps the
                    // original as its cause, so the server's exception can still be inspected.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // The int is read from the stream returned by q. r is only reached after that read
            // succeeded, so a failing read skips it and goes straight to the finally block.
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            // j runs whether the read succeeded or threw. The null test only matters if bm.a
            // returned null, in which case the NullPointerException from i() propagates without a
            // second one here.
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Completion helper shared by the typed callbacks and the am wrapper. The cast assumes the
     * result was started by an ImageCtrl proxy; any other result fails with ClassCastException
     * before end_back is reached.
     */
    public static void __back_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            // end_back both yields the int and raises any failure, so the two catch blocks below
            // are the only ways a failure reaches the callback.
            __ret = __proxy.end_back(__result);
        }
        catch (Ice.bj __ex)
        {
            // The exception caught as Ice.bj is passed to __cb.a, and the early return keeps a
            // failed call from also reaching the success delivery at the end.
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        // Reached only when end_back returned normally. The int goes to the callback unchanged,
        // with no check of its value here.
        __cb.a(__ret);
    }

    /**
     * Name of the cancelBatch operation. The same string is used in the request, in bm.a inside
     * end_cancelBatch and in both twoway checks.
     */
    private static final String __cancelBatch_name = "cancelBatch";

    /**
     * Blocking cancelBatch for the given batchId. The int returned is the server's reply, passed
     * through unchanged.
     */
    public int cancelBatch(int batchId)
    {
        return cancelBatch(batchId, null, false);
    }

    public int cancelBatch(int batchId, java.util.Map<String, String> __ctx)
    {
        return cancelBatch(batchId, __ctx, true);
    }

    /**
     * Same blocking sequence as back: twoway check, start with the synchronous flag and no
     * callback, then end_cancelBatch at once, with batchId carried through.
     */
    @SuppressWarnings("unchecked")
	private int cancelBatch(int batchId, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__cancelBatch_name);
        return end_cancelBatch(begin_cancelBatch(batchId, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous start without a context. The batchId is marshaled when this call runs, so
     * changing the variable afterwards does not affect the request.
     */
    public Ice.h begin_cancelBatch(int batchId)
    {
        return begin_cancelBatch(batchId, null, false, false, null);
    }

    public Ice.h begin_cancelBatch(int batchId, java.util.Map<String, String> __ctx)
    {
        return begin_cancelBatch(batchId, __ctx, true, false, null);
    }

    /**
     * Ice.l variant. As with back, the callback is forwarded untouched to the worker's
     * IceInternal.h parameter.
     */
    public Ice.h begin_cancelBatch(int batchId, Ice.l __cb)
    {
        return begin_cancelBatch(batchId, null, false, false, __cb);
    }

    public Ice.h begin_cancelBatch(int batchId, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_cancelBatch(batchId, __ctx, true, false, __cb);
    }

    /**
     * CancelBatchCallback variant, reaching the same worker as the Ice.l form.
     */
    public Ice.h begin_cancelBatch(int batchId, CancelBatchCallback __cb)
    {
        return begin_cancelBatch(batchId, null, false, false, __cb);
    }

    public Ice.h begin_cancelBatch(int batchId, java.util.Map<String, String> __ctx, CancelBatchCallback __cb)
    {
        return begin_cancelBatch(batchId, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks; progress is passed on as null.
     */
    public Ice.h begin_cancelBatch(int batchId, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_cancelBatch(batchId, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_cancelBatch(int batchId, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_cancelBatch(batchId, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_cancelBatch(int batchId, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_cancelBatch(batchId, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_cancelBatch(int batchId, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_cancelBatch(batchId, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Anonymous am wrapper whose __completed sends the result to __cancelBatch_completed, with
     * itself as the dp target.
     */
    private Ice.h begin_cancelBatch(int batchId, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_cancelBatch(batchId, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__cancelBatch_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for cancelBatch. It follows the back worker's order, but opens a parameter stream
     * because there is one argument to send.
     */
    private Ice.h begin_cancelBatch(int batchId, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__cancelBatch_name);
        IceInternal.bm __r = getOutgoingAsync(__cancelBatch_name, __cb);
        try
        {
            __r.a(__cancelBatch_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // Opens the parameter stream in Ice's default format. Every argument must be written
            // between this call and o.
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // batchId is the only argument. It is written with d, the same call used for every int
            // argument in this class.
            __os.d(batchId);
            // o comes after the last argument and before n, the order every operation with
            // arguments keeps here.
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            // A failure anywhere in the try, including while writing batchId, is recorded through
            // b instead of thrown.
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the cancelBatch reply. Apart from the operation name passed to bm.a, the body is the
     * same as end_back.
     */
    @Override
    public int end_cancelBatch(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __cancelBatch_name);
        int __ret;
        try
        {
            // Same rule as for back: no user exception is declared, so any one thrown is rewrapped
            // as UnknownUserException.
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // The int reply is read before r and before the j call in the finally block.
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for cancelBatch: either the caught failure or the int reply, never both.
     */
    public static void __cancelBatch_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_cancelBatch(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }

    /**
     * Name of the custom operation, sent with each request and checked again when the reply is
     * read.
     */
    private static final String __custom_name = "custom";

    /**
     * Blocking custom call taking an int userId and a String key, which are marshaled in that
     * order.
     */
    public int custom(int userId, String key)
    {
        return custom(userId, key, null, false);
    }

    public int custom(int userId, String key, java.util.Map<String, String> __ctx)
    {
        return custom(userId, key, __ctx, true);
    }

    /**
     * Blocking path for custom; the two arguments are passed unchanged to the worker along with
     * the context and the explicit flag.
     */
    @SuppressWarnings("unchecked")
	private int custom(int userId, String key, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__custom_name);
        return end_custom(begin_custom(userId, key, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous custom with no context. Both arguments are written into the request before this
     * method returns.
     */
    public Ice.h begin_custom(int userId, String key)
    {
        return begin_custom(userId, key, null, false, false, null);
    }

    public Ice.h begin_custom(int userId, String key, java.util.Map<String, String> __ctx)
    {
        return begin_custom(userId, key, __ctx, true, false, null);
    }

    /**
     * Ice.l callback form of custom.
     */
    public Ice.h begin_custom(int userId, String key, Ice.l __cb)
    {
        return begin_custom(userId, key, null, false, false, __cb);
    }

    public Ice.h begin_custom(int userId, String key, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_custom(userId, key, __ctx, true, false, __cb);
    }

    /**
     * CustomCallback form; it shares the worker with the Ice.l form.
     */
    public Ice.h begin_custom(int userId, String key, CustomCallback __cb)
    {
        return begin_custom(userId, key, null, false, false, __cb);
    }

    public Ice.h begin_custom(int userId, String key, java.util.Map<String, String> __ctx, CustomCallback __cb)
    {
        return begin_custom(userId, key, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks; progress is passed on as null.
     */
    public Ice.h begin_custom(int userId, String key, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_custom(userId, key, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_custom(int userId, String key, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_custom(userId, key, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_custom(int userId, String key, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_custom(userId, key, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_custom(int userId, String key, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_custom(userId, key, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the separate callbacks so that completion runs through __custom_completed.
     */
    private Ice.h begin_custom(int userId, String key, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_custom(userId, key, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__custom_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for custom; it keeps the same order as the other workers, with two arguments in the
     * stream.
     */
    private Ice.h begin_custom(int userId, String key, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__custom_name);
        IceInternal.bm __r = getOutgoingAsync(__custom_name, __cb);
        try
        {
            __r.a(__custom_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // Ice decodes parameters by position, so userId first and key second must match the
            // operation's parameter order on the server.
            __os.d(userId);
            // The String argument selects the string overload of a, while the int before it went
            // through d.
            __os.a(key);
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the custom reply, keyed by the custom operation name.
     */
    @Override
    public int end_custom(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __custom_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    // An Ice.UserException from the custom call reaches the caller only as
                    // UnknownUserException, with the original kept as its cause.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Delivers the custom result or the caught failure to the callback.
     */
    public static void __custom_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_custom(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }

    /**
     * Name of the quit operation.
     */
    private static final String __quit_name = "quit";

    /**
     * Blocking quit with no arguments and no context.
     */
    public int quit()
    {
        return quit(null, false);
    }

    public int quit(java.util.Map<String, String> __ctx)
    {
        return quit(__ctx, true);
    }

    /**
     * Blocking path for quit: twoway check, then begin_quit with the synchronous flag and end_quit
     * right after.
     */
    @SuppressWarnings("unchecked")
	private int quit(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__quit_name);
        return end_quit(begin_quit(__ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous quit with no context or callback; end_quit must be called on the result to read
     * its int.
     */
    @Override
    public Ice.h begin_quit()
    {
        return begin_quit(null, false, false, null);
    }

    public Ice.h begin_quit(java.util.Map<String, String> __ctx)
    {
        return begin_quit(__ctx, true, false, null);
    }

    /**
     * Ice.l variant of quit.
     */
    public Ice.h begin_quit(Ice.l __cb)
    {
        return begin_quit(null, false, false, __cb);
    }

    public Ice.h begin_quit(java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_quit(__ctx, true, false, __cb);
    }

    /**
     * QuitCallback variant of quit.
     */
    public Ice.h begin_quit(QuitCallback __cb)
    {
        return begin_quit(null, false, false, __cb);
    }

    public Ice.h begin_quit(java.util.Map<String, String> __ctx, QuitCallback __cb)
    {
        return begin_quit(__ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks for quit.
     */
    public Ice.h begin_quit(IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_quit(null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_quit(IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_quit(null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_quit(java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_quit(__ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_quit(java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_quit(__ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the three separate callbacks in an anonymous am that completes through
     * __quit_completed.
     */
    private Ice.h begin_quit(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_quit(__ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__quit_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for quit. Like back, it sends no arguments.
     */
    private Ice.h begin_quit(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__quit_name);
        IceInternal.bm __r = getOutgoingAsync(__quit_name, __cb);
        try
        {
            __r.a(__quit_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // With nothing to marshal, p takes the place of the stream, write and o steps, exactly
            // as in the back worker.
            __r.p();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the quit reply; apart from the operation name, the body is the same as end_back.
     */
    @Override
    public int end_quit(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __quit_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for quit.
     */
    public static void __quit_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_quit(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }

    /**
     * Name of the roamRect operation.
     */
    private static final String __roamRect_name = "roamRect";

    /**
     * Blocking roamRect with eight doubles: the four out values, then the four in values, in that
     * parameter order.
     */
    public int roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2)
    {
        return roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, null, false);
    }

    public int roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		java.util.Map<String, String> __ctx)
    {
        return roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, __ctx, true);
    }

    /**
     * Blocking path for roamRect; all eight coordinates go unchanged to the worker.
     */
    @SuppressWarnings("unchecked")
	private int roamRect(double outX1, double outY1, double outX2, double outY2,
			double inX1, double inY1, double inX2, double inY2, 
    		java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__roamRect_name);
        // The synchronous flag is true and the callback is null here, as in every blocking path of
        // this class.
        return end_roamRect(begin_roamRect(outX1, outY1, outX2, outY2, 
        		inX1, inY1, inX2, inY2, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous roamRect with no context. All eight doubles are marshaled before this returns.
     */
    @Override
    public Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2)
    {
        return begin_roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, null, false, false, null);
    }

    public Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		java.util.Map<String, String> __ctx)
    {
        return begin_roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, __ctx, true, false, null);
    }

    /**
     * Ice.l variant of roamRect.
     */
    public Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		Ice.l __cb)
    {
        return begin_roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, null, false, false, __cb);
    }

    public Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, __ctx, true, false, __cb);
    }

    /**
     * RoamRectCallback variant of roamRect.
     */
    public Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		RoamRectCallback __cb)
    {
        return begin_roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, null, false, false, __cb);
    }

    public Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		java.util.Map<String, String> __ctx, RoamRectCallback __cb)
    {
        return begin_roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks; progress is passed on as null.
     */
    public Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb, 
    		IceInternal.ad __progressCb)
    {
        return begin_roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the separate callbacks so that completion goes through __roamRect_completed.
     */
    private Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_roamRect(outX1, outY1, outX2, outY2, inX1, inY1, inX2, inY2, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__roamRect_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for roamRect; its order matches the other workers with arguments.
     */
    private Ice.h begin_roamRect(double outX1, double outY1, double outX2, double outY2,
    		double inX1, double inY1, double inX2, double inY2, 
    		java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__roamRect_name);
        IceInternal.bm __r = getOutgoingAsync(__roamRect_name, __cb);
        try
        {
            __r.a(__roamRect_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // Writes outX1, outY1, outX2, outY2, then inX1, inY1, inX2, inY2. All eight are
            // doubles, so swapping two of them would still compile, and the order has to be
            // matched against the server's parameter list by hand.
            __os.a(outX1);
            __os.a(outY1);
            __os.a(outX2);
            __os.a(outY2);
            __os.a(inX1);
            __os.a(inY1);
            __os.a(inX2);
            __os.a(inY2);
            // o comes only after all eight doubles have been written.
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the roamRect reply, keyed by the roamRect name.
     */
    @Override
    public int end_roamRect(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __roamRect_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for roamRect.
     */
    public static void __roamRect_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_roamRect(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }

    /**
     * Name of the roamVector operation.
     */
    private static final String __roamVector_name = "roamVector";

    /**
     * Blocking roamVector with two doubles, relativeX and relativeY.
     */
    public int roamVector(double relativeX, double relativeY)
    {
        return roamVector(relativeX, relativeY, null, false);
    }

    public int roamVector(double relativeX, double relativeY, java.util.Map<String, String> __ctx)
    {
        return roamVector(relativeX, relativeY, __ctx, true);
    }

    /**
     * Blocking path for roamVector; both doubles go unchanged to the worker.
     */
    @SuppressWarnings("unchecked")
	private int roamVector(double relativeX, double relativeY, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__roamVector_name);
        return end_roamVector(begin_roamVector(relativeX, relativeY, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous roamVector with no context.
     */
    public Ice.h begin_roamVector(double relativeX, double relativeY)
    {
        return begin_roamVector(relativeX, relativeY, null, false, false, null);
    }

    public Ice.h begin_roamVector(double relativeX, double relativeY, java.util.Map<String, String> __ctx)
    {
        return begin_roamVector(relativeX, relativeY, __ctx, true, false, null);
    }

    /**
     * Ice.l variant of roamVector.
     */
    public Ice.h begin_roamVector(double relativeX, double relativeY, Ice.l __cb)
    {
        return begin_roamVector(relativeX, relativeY, null, false, false, __cb);
    }

    public Ice.h begin_roamVector(double relativeX, double relativeY, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_roamVector(relativeX, relativeY, __ctx, true, false, __cb);
    }

    /**
     * RoamVectorCallback variant of roamVector.
     */
    public Ice.h begin_roamVector(double relativeX, double relativeY, RoamVectorCallback __cb)
    {
        return begin_roamVector(relativeX, relativeY, null, false, false, __cb);
    }

    public Ice.h begin_roamVector(double relativeX, double relativeY, java.util.Map<String, String> __ctx, RoamVectorCallback __cb)
    {
        return begin_roamVector(relativeX, relativeY, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks for roamVector.
     */
    public Ice.h begin_roamVector(double relativeX, double relativeY, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_roamVector(relativeX, relativeY, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_roamVector(double relativeX, double relativeY, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_roamVector(relativeX, relativeY, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_roamVector(double relativeX, double relativeY, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_roamVector(relativeX, relativeY, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_roamVector(double relativeX, double relativeY, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_roamVector(relativeX, relativeY, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the separate callbacks so that completion goes through __roamVector_completed.
     */
    private Ice.h begin_roamVector(double relativeX, double relativeY, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_roamVector(relativeX, relativeY, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__roamVector_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for roamVector.
     */
    private Ice.h begin_roamVector(double relativeX, double relativeY, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__roamVector_name);
        IceInternal.bm __r = getOutgoingAsync(__roamVector_name, __cb);
        try
        {
            __r.a(__roamVector_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // relativeX is written before relativeY; both are doubles, so only their order tells
            // them apart on the wire.
            __os.a(relativeX);
            __os.a(relativeY);
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the roamVector reply.
     */
    @Override
    public int end_roamVector(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __roamVector_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for roamVector.
     */
    public static void __roamVector_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_roamVector(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }

    /**
     * Name of the rotate operation.
     */
    private static final String __rotate_name = "rotate";

    /**
     * Blocking rotate with one double angle.
     */
    public int rotate(double angle)
    {
        return rotate(angle, null, false);
    }

    public int rotate(double angle, java.util.Map<String, String> __ctx)
    {
        return rotate(angle, __ctx, true);
    }

    /**
     * Blocking path for rotate.
     */
    @SuppressWarnings("unchecked")
	private int rotate(double angle, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__rotate_name);
        return end_rotate(begin_rotate(angle, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous rotate with no context or callback.
     */
    @Override
    public Ice.h begin_rotate(double angle)
    {
        return begin_rotate(angle, null, false, false, null);
    }

    public Ice.h begin_rotate(double angle, java.util.Map<String, String> __ctx)
    {
        return begin_rotate(angle, __ctx, true, false, null);
    }

    /**
     * Ice.l variant of rotate.
     */
    public Ice.h begin_rotate(double angle, Ice.l __cb)
    {
        return begin_rotate(angle, null, false, false, __cb);
    }

    public Ice.h begin_rotate(double angle, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_rotate(angle, __ctx, true, false, __cb);
    }

    /**
     * RotateCallback variant of rotate.
     */
    public Ice.h begin_rotate(double angle, RotateCallback __cb)
    {
        return begin_rotate(angle, null, false, false, __cb);
    }

    public Ice.h begin_rotate(double angle, java.util.Map<String, String> __ctx, RotateCallback __cb)
    {
        return begin_rotate(angle, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks for rotate.
     */
    public Ice.h begin_rotate(double angle, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_rotate(angle, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_rotate(double angle, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_rotate(angle, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_rotate(double angle, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_rotate(angle, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_rotate(double angle, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_rotate(angle, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the separate callbacks so that completion goes through __rotate_completed.
     */
    private Ice.h begin_rotate(double angle, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_rotate(angle, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__rotate_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for rotate.
     */
    private Ice.h begin_rotate(double angle, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__rotate_name);
        IceInternal.bm __r = getOutgoingAsync(__rotate_name, __cb);
        try
        {
            __r.a(__rotate_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // angle is the single argument, written as a double.
            __os.a(angle);
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the rotate reply.
     */
    @Override
    public int end_rotate(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __rotate_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for rotate.
     */
    public static void __rotate_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_rotate(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }

    /**
     * Name of the scale operation. Only this string separates a scale request from a rotate
     * request, since both send one double.
     */
    private static final String __scale_name = "scale";

    /**
     * Blocking scale with one double, also named angle here. It is marshaled exactly as rotate's
     * argument is.
     */
    public int scale(double angle)
    {
        return scale(angle, null, false);
    }

    public int scale(double angle, java.util.Map<String, String> __ctx)
    {
        return scale(angle, __ctx, true);
    }

    /**
     * Blocking path for scale.
     */
    @SuppressWarnings("unchecked")
	private int scale(double angle, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__scale_name);
        return end_scale(begin_scale(angle, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous scale with no context.
     */
    public Ice.h begin_scale(double angle)
    {
        return begin_scale(angle, null, false, false, null);
    }

    public Ice.h begin_scale(double angle, java.util.Map<String, String> __ctx)
    {
        return begin_scale(angle, __ctx, true, false, null);
    }

    /**
     * Ice.l variant of scale.
     */
    public Ice.h begin_scale(double angle, Ice.l __cb)
    {
        return begin_scale(angle, null, false, false, __cb);
    }

    public Ice.h begin_scale(double angle, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_scale(angle, __ctx, true, false, __cb);
    }

    /**
     * ScaleCallback variant of scale.
     */
    public Ice.h begin_scale(double angle, ScaleCallback __cb)
    {
        return begin_scale(angle, null, false, false, __cb);
    }

    public Ice.h begin_scale(double angle, java.util.Map<String, String> __ctx, ScaleCallback __cb)
    {
        return begin_scale(angle, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks for scale.
     */
    public Ice.h begin_scale(double angle, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_scale(angle, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_scale(double angle, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_scale(angle, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_scale(double angle, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_scale(angle, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_scale(double angle, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_scale(angle, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the separate callbacks so that completion goes through __scale_completed.
     */
    private Ice.h begin_scale(double angle, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_scale(angle, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__scale_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for scale.
     */
    private Ice.h begin_scale(double angle, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__scale_name);
        IceInternal.bm __r = getOutgoingAsync(__scale_name, __cb);
        try
        {
            __r.a(__scale_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // The single double is written the same way rotate writes its argument.
            __os.a(angle);
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the scale reply.
     */
    @Override
    public int end_scale(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __scale_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for scale.
     */
    public static void __scale_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_scale(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }

    /**
     * Name of the scaleEx operation.
     */
    private static final String __scaleEx_name = "scaleEx";

    /**
     * Blocking scaleEx with seven doubles: three x, y pairs followed by relative.
     */
    public int scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative)
    {
        return scaleEx(x1, y1, x2, y2, x3, y3, relative, null, false);
    }

    public int scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative,
    		java.util.Map<String, String> __ctx)
    {
        return scaleEx(x1, y1, x2, y2, x3, y3, relative, __ctx, true);
    }

    /**
     * Blocking path for scaleEx.
     */
    @SuppressWarnings("unchecked")
	private int scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative,
    		java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__scaleEx_name);
        return end_scaleEx(begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous scaleEx with no context or callback.
     */
    @Override
    public Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative)
    {
        return begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, null, false, false, null);
    }

    public Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative, java.util.Map<String, String> __ctx)
    {
        return begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, __ctx, true, false, null);
    }

    /**
     * Ice.l variant of scaleEx.
     */
    public Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative, Ice.l __cb)
    {
        return begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, null, false, false, __cb);
    }

    public Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, __ctx, true, false, __cb);
    }

    /**
     * ScaleExCallback variant of scaleEx.
     */
    public Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative, ScaleExCallback __cb)
    {
        return begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, null, false, false, __cb);
    }

    public Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative, java.util.Map<String, String> __ctx, ScaleExCallback __cb)
    {
        return begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks for scaleEx.
     */
    public Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the separate callbacks so that completion goes through __scaleEx_completed.
     */
    private Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_scaleEx(x1, y1, x2, y2, x3, y3, relative, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__scaleEx_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for scaleEx.
     */
    private Ice.h begin_scaleEx(double x1, double y1, double x2, double y2,
    		double x3, double y3, double relative, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__scaleEx_name);
        IceInternal.bm __r = getOutgoingAsync(__scaleEx_name, __cb);
        try
        {
            __r.a(__scaleEx_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // Pairs are written as x1, y1, x2, y2, x3, y3, with relative last. Any change to the
            // parameter list must keep this order in step with the server.
            __os.a(x1);
            __os.a(y1);
            __os.a(x2);
            __os.a(y2);
            __os.a(x3);
            __os.a(y3);
            __os.a(relative);
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the scaleEx reply.
     */
    @Override
    public int end_scaleEx(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __scaleEx_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for scaleEx.
     */
    public static void __scaleEx_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_scaleEx(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }

    /**
     * Name of the sendImage operation.
     */
    private static final String __sendImage_name = "sendImage";

    /**
     * Blocking sendImage with one MutilMedia value.
     */
    public int sendImage(MutilMedia media)
    {
        return sendImage(media, null, false);
    }

    public int sendImage(MutilMedia media, java.util.Map<String, String> __ctx)
    {
        return sendImage(media, __ctx, true);
    }

    /**
     * Blocking path for sendImage.
     */
    @SuppressWarnings("unchecked")
	private int sendImage(MutilMedia media, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__sendImage_name);
        return end_sendImage(begin_sendImage(media, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous sendImage with no context. The media value is marshaled during this call.
     */
    public Ice.h begin_sendImage(MutilMedia media)
    {
        return begin_sendImage(media, null, false, false, null);
    }

    public Ice.h begin_sendImage(MutilMedia media, java.util.Map<String, String> __ctx)
    {
        return begin_sendImage(media, __ctx, true, false, null);
    }

    /**
     * Ice.l variant of sendImage.
     */
    public Ice.h begin_sendImage(MutilMedia media, Ice.l __cb)
    {
        return begin_sendImage(media, null, false, false, __cb);
    }

    public Ice.h begin_sendImage(MutilMedia media, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_sendImage(media, __ctx, true, false, __cb);
    }

    /**
     * SendImageCallback variant of sendImage.
     */
    public Ice.h begin_sendImage(MutilMedia media, SendImageCallback __cb)
    {
        return begin_sendImage(media, null, false, false, __cb);
    }

    public Ice.h begin_sendImage(MutilMedia media, java.util.Map<String, String> __ctx, SendImageCallback __cb)
    {
        return begin_sendImage(media, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks for sendImage.
     */
    public Ice.h begin_sendImage(MutilMedia media, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_sendImage(media, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_sendImage(MutilMedia media, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_sendImage(media, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_sendImage(MutilMedia media, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_sendImage(media, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_sendImage(MutilMedia media, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_sendImage(media, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the separate callbacks so that completion goes through __sendImage_completed.
     */
    private Ice.h begin_sendImage(MutilMedia media, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_sendImage(media, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__sendImage_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for sendImage.
     */
    private Ice.h begin_sendImage(MutilMedia media, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__sendImage_name);
        IceInternal.bm __r = getOutgoingAsync(__sendImage_name, __cb);
        try
        {
            __r.a(__sendImage_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // MutilMedia's own static __write decides how the value is laid out in the stream, so
            // a change to that class changes what this request carries.
            MutilMedia.__write(__os, media);
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the sendImage reply.
     */
    @Override
    public int end_sendImage(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __sendImage_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for sendImage.
     */
    public static void __sendImage_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_sendImage(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }

    /**
     * Name of the setImageCtrl operation.
     */
    private static final String __setImageCtrl_name = "setImageCtrl";

    /**
     * Blocking setImageCtrl: sends a String id and an ImageCtrl proxy, so the server receives a
     * proxy on which it can invoke ImageCtrl operations.
     */
    @Override
    public int setImageCtrl(String id, ImageCtrl callback)
    {
        return setImageCtrl(id, callback, null, false);
    }

    public int setImageCtrl(String id, ImageCtrl callback, java.util.Map<String, String> __ctx)
    {
        return setImageCtrl(id, callback, __ctx, true);
    }

    /**
     * Blocking path for setImageCtrl.
     */
    @SuppressWarnings("unchecked")
	private int setImageCtrl(String id, ImageCtrl callback, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__setImageCtrl_name);
        return end_setImageCtrl(begin_setImageCtrl(id, callback, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous setImageCtrl with no context.
     */
    public Ice.h begin_setImageCtrl(String id, ImageCtrl callback)
    {
        return begin_setImageCtrl(id, callback, null, false, false, null);
    }

    public Ice.h begin_setImageCtrl(String id, ImageCtrl callback, java.util.Map<String, String> __ctx)
    {
        return begin_setImageCtrl(id, callback, __ctx, true, false, null);
    }

    /**
     * Ice.l variant of setImageCtrl.
     */
    public Ice.h begin_setImageCtrl(String id, ImageCtrl callback, Ice.l __cb)
    {
        return begin_setImageCtrl(id, callback, null, false, false, __cb);
    }

    public Ice.h begin_setImageCtrl(String id, ImageCtrl callback, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_setImageCtrl(id, callback, __ctx, true, false, __cb);
    }

    /**
     * SetImageCtrlCallback variant of setImageCtrl.
     */
    public Ice.h begin_setImageCtrl(String id, ImageCtrl callback, SetImageCtrlCallback __cb)
    {
        return begin_setImageCtrl(id, callback, null, false, false, __cb);
    }

    public Ice.h begin_setImageCtrl(String id, ImageCtrl callback, java.util.Map<String, String> __ctx, SetImageCtrlCallback __cb)
    {
        return begin_setImageCtrl(id, callback, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks for setImageCtrl.
     */
    public Ice.h begin_setImageCtrl(String id, ImageCtrl callback, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_setImageCtrl(id, callback, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_setImageCtrl(String id, ImageCtrl callback, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_setImageCtrl(id, callback, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_setImageCtrl(String id, ImageCtrl callback, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_setImageCtrl(id, callback, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_setImageCtrl(String id, ImageCtrl callback, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_setImageCtrl(id, callback, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the separate callbacks so that completion goes through __setImageCtrl_completed.
     */
    private Ice.h begin_setImageCtrl(String id, ImageCtrl callback, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_setImageCtrl(id, callback, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__setImageCtrl_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for setImageCtrl.
     */
    private Ice.h begin_setImageCtrl(String id, ImageCtrl callback, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__setImageCtrl_name);
        IceInternal.bm __r = getOutgoingAsync(__setImageCtrl_name, __cb);
        try
        {
            // Uses Idempotent mode rather than Normal. Under Ice rules this lets the runtime retry
            // the request automatically after some failures, so the server can receive the same
            // call more than once.
            __r.a(__setImageCtrl_name, OperationMode.Idempotent, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // The id string comes first, then the callback proxy.
            __os.a(id);
            // The callback goes through this class's static __write, which passes it to a on the
            // stream as a proxy reference.
            __write(__os, callback);
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the setImageCtrl reply.
     */
    @Override
    public int end_setImageCtrl(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __setImageCtrl_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for setImageCtrl.
     */
    public static void __setImageCtrl_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_setImageCtrl(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }

    
    

	/**
	 * Name of the show operation.
	 */
	private static final String __show_name = "show";

    /**
     * Blocking show with two ints, activityId and userId.
     */
    @Override
    public int show(int activityId, int userId)
    {
        return show(activityId, userId, null, false);
    }

    public int show(int activityId, int userId, java.util.Map<String, String> __ctx)
    {
        return show(activityId, userId, __ctx, true);
    }

    /**
     * Blocking path for show.
     */
    @SuppressWarnings("unchecked")
	private int show(int activityId, int userId, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__show_name);
        return end_show(begin_show(activityId, userId, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous show with no context.
     */
    public Ice.h begin_show(int activityId, int userId)
    {
        return begin_show(activityId, userId, null, false, false, null);
    }

    public Ice.h begin_show(int activityId, int userId, java.util.Map<String, String> __ctx)
    {
        return begin_show(activityId, userId, __ctx, true, false, null);
    }

    /**
     * Ice.l variant of show.
     */
    public Ice.h begin_show(int activityId, int userId, Ice.l __cb)
    {
        return begin_show(activityId, userId, null, false, false, __cb);
    }

    public Ice.h begin_show(int activityId, int userId, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_show(activityId, userId, __ctx, true, false, __cb);
    }

    /**
     * ShowCallback variant of show.
     */
    public Ice.h begin_show(int activityId, int userId, ShowCallback __cb)
    {
        return begin_show(activityId, userId, null, false, false, __cb);
    }

    public Ice.h begin_show(int activityId, int userId, java.util.Map<String, String> __ctx, ShowCallback __cb)
    {
        return begin_show(activityId, userId, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks for show.
     */
    public Ice.h begin_show(int activityId, int userId, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_show(activityId, userId, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_show(int activityId, int userId, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_show(activityId, userId, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_show(int activityId, int userId, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_show(activityId, userId, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_show(int activityId, int userId, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_show(activityId, userId, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the separate callbacks so that completion goes through __show_completed.
     */
    private Ice.h begin_show(int activityId, int userId, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_show(activityId, userId, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__show_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for show.
     */
    private Ice.h begin_show(int activityId, int userId, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__show_name);
        IceInternal.bm __r = getOutgoingAsync(__show_name, __cb);
        try
        {
            __r.a(__show_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // activityId goes before userId; both are ints written with d, so only their order
            // separates them.
            __os.d(activityId);
            __os.d(userId);
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the show reply.
     */
    @Override
    public int end_show(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __show_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for show.
     */
    public static void __show_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_show(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }
	
    
    
    /**
     * The operation is called "switch" on the wire. Because switch is a reserved word in Java, the
     * blocking method is named _switch, while the begin_ and end_ names need no prefix.
     */
    private static final String __switch_name = "switch";
    
    /**
     * Blocking switch with two booleans, checked and interactive.
     */
    public int _switch(boolean checked, boolean interactive)
    {
        return _switch(checked, interactive, null, false);
    }

    public int _switch(boolean checked, boolean interactive, java.util.Map<String, String> __ctx)
    {
        return _switch(checked, interactive, __ctx, true);
    }
    
    /**
     * Blocking path for switch, ending in end_switch.
     */
    @SuppressWarnings("unchecked")
	private int _switch(boolean checked, boolean interactive, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__switch_name);
        return end_switch(begin_switch(checked, interactive, __ctx, __explicitCtx, true, null));
    }
    
    /**
     * Asynchronous switch with no context.
     */
    public Ice.h begin_switch(boolean checked, boolean interactive)
    {
        return begin_switch(checked, interactive, null, false, false, null);
    }

    public Ice.h begin_switch(boolean checked, boolean interactive, java.util.Map<String, String> __ctx)
    {
        return begin_switch(checked, interactive, __ctx, true, false, null);
    }

    /**
     * Ice.l variant of switch.
     */
    public Ice.h begin_switch(boolean checked, boolean interactive, Ice.l __cb)
    {
        return begin_switch(checked, interactive, null, false, false, __cb);
    }

    public Ice.h begin_switch(boolean checked, boolean interactive, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_switch(checked, interactive, __ctx, true, false, __cb);
    }

    /**
     * SwitchCallback variant of switch.
     */
    public Ice.h begin_switch(boolean checked, boolean interactive, SwitchCallback __cb)
    {
        return begin_switch(checked, interactive, null, false, false, __cb);
    }

    public Ice.h begin_switch(boolean checked, boolean interactive, java.util.Map<String, String> __ctx, SwitchCallback __cb)
    {
        return begin_switch(checked, interactive, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks for switch.
     */
    public Ice.h begin_switch(boolean checked, boolean interactive, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_switch(checked, interactive, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_switch(boolean checked, boolean interactive, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_switch(checked, interactive, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_switch(boolean checked, boolean interactive, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_switch(checked, interactive, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_switch(boolean checked, boolean interactive, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_switch(checked, interactive, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the separate callbacks so that completion goes through __switch_completed.
     */
    private Ice.h begin_switch(boolean checked, boolean interactive, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_switch(checked, interactive, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                    	ImagePrxHelper.__switch_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for switch.
     */
    private Ice.h begin_switch(boolean checked, boolean interactive, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__switch_name);
        IceInternal.bm __r = getOutgoingAsync(__switch_name, __cb);
        try
        {
            __r.a(__switch_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // checked is written before interactive, both through c, the call used for every
            // boolean argument in this class.
            __os.c(checked);
            __os.c(interactive);
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the switch reply.
     */
    @Override
    public int end_switch(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __switch_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for switch.
     */
    public static void __switch_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_switch(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }

    
    
    /**
     * Name of the uploadData operation.
     */
    private static final String __uploadData_name = "uploadData";

    /**
     * Blocking uploadData with a MutilMediaInfo, an int event, a boolean last and a byte array of
     * data.
     */
    public int uploadData(MutilMediaInfo info, int event, boolean last, byte[] data)
    {
        return uploadData(info, event, last, data, null, false);
    }

    public int uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, java.util.Map<String, String> __ctx)
    {
        return uploadData(info, event, last, data, __ctx, true);
    }

    /**
     * Blocking path for uploadData; all four arguments go to the worker unchanged.
     */
    @SuppressWarnings("unchecked")
	private int uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__uploadData_name);
        return end_uploadData(begin_uploadData(info, event, last, data, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous uploadData with no context. The byte array is written into the request during
     * this call.
     */
    public Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data)
    {
        return begin_uploadData(info, event, last, data, null, false, false, null);
    }

    public Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, java.util.Map<String, String> __ctx)
    {
        return begin_uploadData(info, event, last, data, __ctx, true, false, null);
    }

    /**
     * Ice.l variant of uploadData.
     */
    public Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, Ice.l __cb)
    {
        return begin_uploadData(info, event, last, data, null, false, false, __cb);
    }

    public Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_uploadData(info, event, last, data, __ctx, true, false, __cb);
    }

    /**
     * UploadDataCallback variant of uploadData.
     */
    public Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, UploadDataCallback __cb)
    {
        return begin_uploadData(info, event, last, data, null, false, false, __cb);
    }

    public Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, java.util.Map<String, String> __ctx, UploadDataCallback __cb)
    {
        return begin_uploadData(info, event, last, data, __ctx, true, false, __cb);
    }

    /**
     * Separate sent and exception callbacks for uploadData.
     */
    public Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_uploadData(info, event, last, data, null, false, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_uploadData(info, event, last, data, null, false, false, __sentCb, __exceptCb, __progressCb);
    }

    public Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb)
    {
        return begin_uploadData(info, event, last, data, __ctx, true, false, __sentCb, __exceptCb, null);
    }

    public Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, java.util.Map<String, String> __ctx, IceInternal.ag __sentCb,
            IceInternal.af<Ice.Exception> __exceptCb, IceInternal.ad __progressCb)
    {
        return begin_uploadData(info, event, last, data, __ctx, true, false, __sentCb, __exceptCb, __progressCb);
    }

    /**
     * Wraps the separate callbacks so that completion goes through __uploadData_completed.
     */
    private Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.ag __sentCb, IceInternal.af<Ice.Exception> __exceptCb,
            IceInternal.ad __progressCb)
    {
        return begin_uploadData(info, event, last, data, __ctx, __explicitCtx, __synchronous,
                new IceInternal.am(__sentCb, __exceptCb, __progressCb)
                {

                    @Override
                    public void __completed(Ice.h __result)
                    {
                        ImagePrxHelper.__uploadData_completed(this, __result);
                    }
                });
    }

    /**
     * Worker for uploadData, with four arguments written in parameter order.
     */
    private Ice.h begin_uploadData(MutilMediaInfo info, int event, boolean last, byte[] data, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous,
            IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly(__uploadData_name);
        IceInternal.bm __r = getOutgoingAsync(__uploadData_name, __cb);
        try
        {
            // Idempotent, like setImageCtrl. The Ice runtime may therefore resend the same data
            // after certain failures, and the server can see one call twice.
            __r.a(__uploadData_name, OperationMode.Idempotent, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __r.a(Ice.FormatType.DefaultFormat);
            // info is marshaled first, through MutilMediaInfo's own static __write.
            MutilMediaInfo.__write(__os, info);
            // event follows as an int, then last as a boolean.
            __os.d(event);
            __os.c(last);
            // data comes last and is written by ByteArrayHelper.write as one byte sequence.
            ByteArrayHelper.write(__os, data);
            __r.o();
            __r.n();
        }
        catch (Ice.Exception __ex)
        {
            __r.b(__ex);
        }
        return __r;
    }

    /**
     * Reads the uploadData reply.
     */
    @Override
    public int end_uploadData(Ice.h __iResult)
    {
        IceInternal.bm __og = IceInternal.bm.a(__iResult, this, __uploadData_name);
        int __ret;
        try
        {
            if (!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch (Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            __ret=__is.E();
            __og.r();
        }
        finally
        {
            if (__og != null)
            {
                __og.j();
            }
        }
        return __ret;
    }

    /**
     * Callback delivery for uploadData.
     */
    public static void __uploadData_completed(dp __cb, Ice.h __result)
    {
        ImageCtrl __proxy = (ImageCtrl) __result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_uploadData(__result);
        }
        catch (Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch (di ex)
        {
            // 远程调用失败将调到这里
            __cb.a(ex);
            return;  
        }
        __cb.a(__ret);
    }
    
    
    /**
     * Checked cast: checkedCastImpl asks the target object whether it supports ice_staticId's type
     * before returning a typed proxy, and gives null if it does not.
     */
    public static ImageCtrl checkedCast(Ice.ce __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), ImageCtrl.class, ImagePrxHelper.class);
    }

    /**
     * Checked cast whose type query carries the given context.
     */
    public static ImageCtrl checkedCast(Ice.ce __obj, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), ImageCtrl.class, ImagePrxHelper.class);
    }

    /**
     * Checked cast on the named facet of the target object.
     */
    public static ImageCtrl checkedCast(Ice.ce __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), ImageCtrl.class, ImagePrxHelper.class);
    }

    /**
     * Checked cast on a facet, with the given context on the type query.
     */
    public static ImageCtrl checkedCast(Ice.ce __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), ImageCtrl.class, ImagePrxHelper.class);
    }

    /**
     * Unchecked cast: no remote call and no type check, so a wrong type only shows up once an
     * operation is invoked.
     */
    public static ImageCtrl uncheckedCast(Ice.ce __obj)
    {
        return uncheckedCastImpl(__obj, ImageCtrl.class, ImagePrxHelper.class);
    }

    /**
     * Unchecked cast to the named facet, again without contacting the server.
     */
    public static ImageCtrl uncheckedCast(Ice.ce __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, ImageCtrl.class, ImagePrxHelper.class);
    }

    /**
     * Type ids, base first: index 0 is the root Ice object type and index 1 is this interface's
     * own id.
     */
    public static final String[] __ids =
    { "::Ice::Object", "::SI::Image" };

    /**
     * Returns index 1, "::SI::Image", which the checked casts use as the type to test.
     */
    public static String ice_staticId()
    {
        return __ids[1];
    }

    /**
     * Writes v to the stream as a proxy; setImageCtrl uses this for its callback argument.
     */
    public static void __write(IceInternal.BasicStream __os, ImageCtrl v)
    {
        __os.a(v);
    }

    /**
     * Reads a proxy written by __write and rebuilds it as an ImageCtrl, or returns null.
     */
    public static ImageCtrl __read(IceInternal.BasicStream __is)
    {
        Ice.ce proxy = __is.J();
        // A null value read from the stream comes back as null, with no helper created.
        if (proxy != null)
        {
            // A fresh helper copies the read proxy's state through __copyFrom, so the caller gets
            // an object with the typed ImageCtrl methods.
            ImagePrxHelper result = new ImagePrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    /**
     * Java serialization treats an instance as compatible with this class only while this value
     * stays the same.
     */
    public static final long serialVersionUID = 0L;
}
