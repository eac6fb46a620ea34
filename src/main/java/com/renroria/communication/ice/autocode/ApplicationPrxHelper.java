/*
 * Client proxy for the remote "::SI::Application" interface, offering nine operations that each
 * return an int, every one as a blocking call, a family of begin_ overloads and a matching end_
 * method. Every overload funnels into one private begin_ per operation, which checks the proxy is
 * two-way, takes an outgoing object from getOutgoingAsync, puts the in-parameters on its stream
 * and returns that object as the call handle. A blocking call is that begin_ with the synchronous
 * flag set, followed at once by end_. end_ reads the reply in wire order, out-values before the
 * int return, and rewraps any user exception as Ice.UnknownUserException. Callback overloads wrap
 * the caller's callbacks in an object whose __completed hook runs the static __X_completed method,
 * which calls end_ and reports either the exception or the results.
 */
package com.renroria.communication.ice.autocode;

import Ice.ObjectPrxHelperBase;
import Ice.UserException;
import Ice.di;
import Ice.dp;
import Ice.h;

import IceInternal.BasicStream;
import IceInternal.ad;
import IceInternal.af;
import IceInternal.ag;
import IceInternal.ai;
import IceInternal.am;
import IceInternal.bm;

import java.util.Map;

/**
 * Final, so the request layout of each operation is fixed here. The two-way checks,
 * getOutgoingAsync, checkedCastImpl, uncheckedCastImpl and __copyFrom all come from Ice's
 * ObjectPrxHelperBase.
 */
public final class ApplicationPrxHelper extends ObjectPrxHelperBase implements ApplicationPrx
{
    /**
     * The name passed to the two-way checks, to getOutgoingAsync, to the request setup and to bm.a
     * in end_close. It must match the operation name the server dispatches on, or the call reaches
     * no method.
     */
    private static final String __close_name = "close";
 
	@SuppressWarnings("deprecation")
    public int close(SystemApplicationID applicationID)
    {
        // With no context argument, null is passed together with explicitCtx false. Trace:
        // close(id) goes to close(id, null, false), then to begin_close(id, null, false, true,
        // null), and its handle goes straight into end_close.
        return close(applicationID, null, false);
    }
  
	@SuppressWarnings("deprecation")
    public int close(SystemApplicationID applicationID, java.util.Map<String, String> __ctx)
    {
        // A caller-supplied map is always flagged with explicitCtx true, even when the map is
        // null. That keeps it distinct from the overload that takes no context at all.
        return close(applicationID, __ctx, true);
    }

    @SuppressWarnings("deprecation")
    private int close(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // close returns an int, so a reply is needed. The inherited check raises an exception
        // before anything is built if this proxy is not two-way.
        __checkTwowayOnly(__close_name);
        // The blocking form is begin_ plus end_ on the same thread. It passes synchronous true and
        // a null out-async argument, so no callback is involved, and any exception from end_close
        // reaches the caller directly.
        return end_close(begin_close(applicationID, __ctx, __explicitCtx, true, null));
    }

    @Override
	public h begin_close(SystemApplicationID applicationID)
    {
        // Without a callback, the caller keeps the returned handle and must pass it to end_close
        // to get the int. Every public begin_ passes synchronous false.
        return begin_close(applicationID, null, false, false, null);
    }

    public h begin_close(SystemApplicationID applicationID, java.util.Map<String, String> __ctx)
    {
        return begin_close(applicationID, __ctx, true, false, null);
    }

    /**
     * The generic callback goes through unchanged as the out-async argument. No wrapper is built
     * here, unlike the response/exception overloads further down.
     */
    public h begin_close(SystemApplicationID applicationID, Ice.l __cb)
    {
        return begin_close(applicationID, null, false, false, __cb);
    }

    public h begin_close(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_close(applicationID, __ctx, true, false, __cb);
    }

    /**
     * Same route as the generic callback overload. Only the declared parameter type differs, so
     * the typed callback also ends up as the out-async argument.
     */
    public h begin_close(SystemApplicationID applicationID, CloseSentCallback __cb)
    {
        return begin_close(applicationID, null, false, false, __cb);
    }

    public h begin_close(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, CloseSentCallback __cb)
    {
        return begin_close(applicationID, __ctx, true, false, __cb);
    }

    /**
     * Response and exception callbacks without a sent callback. A null is supplied in that slot,
     * and the private overload bundles all three.
     */
    public h begin_close(SystemApplicationID applicationID, ag __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_close(applicationID, null, false, false, __responseCb, __exceptionCb, null);
    }

    public h begin_close(SystemApplicationID applicationID, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_close(applicationID, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public h begin_close(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, ag __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_close(applicationID, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    /**
     * The fullest public form. The explicit context is flagged true, and all three callbacks are
     * forwarded unchanged.
     */
    public h begin_close(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_close(applicationID, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * Builds an anonymous am subclass from the three callbacks. Its only override routes
     * __completed to __close_completed, so the reply is decoded through the same end_close path as
     * the blocking call.
     */
    private h begin_close(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        am __wrapper = new am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override 
            public final void __completed(h __result)
            {
                ApplicationPrxHelper.__close_completed(this, __result);
            }
        };
        // The wrapper becomes the out-async argument, so both callback styles share the
        // request-building code below.
        return begin_close(applicationID, __ctx, __explicitCtx, __synchronous, __wrapper);
    }
    private h begin_close(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        // Checked here as well because begin_ callers arrive without passing through the blocking
        // method's check. A blocking call therefore checks twice.
        __checkAsyncTwowayOnly(__close_name);
        // One outgoing object per call, keyed to this operation name and the out-async argument,
        // which is null for blocking calls. The same object serves as the request and as the
        // handle returned to the caller.
        bm __result = getOutgoingAsync(__close_name, __outAsync);
        try
        {
            // Normal operation mode, with the context pair and synchronous flag exactly as they
            // came down the overload chain.
            __result.a(__close_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // Stream for the in-parameters, opened in the default format.
            BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            // The single in-parameter is put on the stream by SystemApplicationID's own writer.
            // The server decodes it with the matching reader, so both sides must agree on the
            // layout.
            SystemApplicationID.__write(__os, applicationID); 
            // o() follows the last parameter write and n() comes last. Operations without
            // in-parameters call p() in place of the a(...)/o() pair.
            __result.o();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // A local Ice exception raised during setup is handed to the outgoing object through b
            // instead of being thrown, so begin_close returns the same object on both paths.
            __result.b(__ex);
        }
        return __result;
    }

    @Override
	public int end_close(h __result)
    {
        // Gets the outgoing object back from the handle, giving bm.a this proxy and the operation
        // name alongside it.
        bm __og = bm.a(__result, this, __close_name);
        try
        {
            // When i() is false, u() runs inside a handler that converts user exceptions. When it
            // is true, the reply body is read directly.
            if(!__og.i())
            {
                try
                {
                    // Keeps the UserException handler reachable for the compiler
                    if(false)
                    {
                        throw (UserException) null;
                    }
                    __og.u();
                }
                catch(UserException ex)
                {
                    // close declares no user exceptions, so any that arrives becomes
                    // Ice.UnknownUserException. The new exception carries the original's ice_name
                    // and keeps the original as its cause.
                    throw new Ice.UnknownUserException(ex.ice_name(), ex);
                }
            }
            // The reply holds only the int return value, read from the stream that q() yields.
            BasicStream __is = __og.q();
            int __ret = __is.E();
            // r() follows the last read, so a return value is produced only after the whole reply
            // body has been consumed.
            __og.r();
            return __ret;
        }
        finally
        {
            if(__og != null)
            {
                // j() runs on every way out of the try, whether the int was returned or an
                // exception escaped from the reads or the user-exception conversion.
                __og.j();
            }
        }
    }

    /**
     * Static so the anonymous wrappers can reach it. __cb is the wrapper itself and gets exactly
     * one outcome: either an exception through a(...) or the int through a(int).
     */
    public static void __close_completed(dp __cb, h __result)
    {
        // The handle is cast back to ApplicationPrx so end_close runs on the proxy that issued the
        // call. A handle from another proxy type would throw ClassCastException here.
        ApplicationPrx __proxy = (ApplicationPrx)__result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_close(__result);
        }
        catch(Ice.bj __ex)
        {
            // Both exception families go to the wrapper and the method returns at once, so the
            // success call below is never reached after a failure.
            __cb.a(__ex);
            return;
        }
        catch(di __ex)
        {
            __cb.a(__ex);
            return;
        }
        // Reached only when end_close returned normally, so __ret always holds a decoded value
        // here.
        __cb.a(__ret);
    }

    /**
     * Wire name of the second operation. Unlike the others, it sends two primitive parameters
     * rather than a SystemApplicationID.
     */
    private static final String __custom_name = "custom";

	public int custom(int type, String filter)
	{
		// No context: the trace is custom(t, f), then custom(t, f, null, false), then
		// begin_custom(t, f, null, false, true, null), with the handle going into end_custom.
		return custom(type, filter, null, false);
	}

	public int custom(int type, String filter, Map<String, String> __ctx)
	{
		// The supplied map is sent as the explicit context, and explicitCtx is true even if the
		// map is null.
		return custom(type, filter, __ctx, true);
	}

	@SuppressWarnings("deprecation")
	private int custom(int type, String filter, Map<String, String> __ctx, boolean __explicitCtx)
	{
		// custom returns an int, so the proxy has to be two-way before any request is built.
		__checkTwowayOnly(__custom_name);
		// Blocking path: synchronous true, no out-async argument, and the reply is read at once by
		// end_custom on the calling thread.
		return end_custom(begin_custom(type, filter, __ctx, __explicitCtx, true, null));
	}

	public h begin_custom(int type, String filter)
	{
		// The caller must keep the returned handle and later pass it to end_custom to obtain the
		// int.
		return begin_custom(type, filter, null, false, false, null);
	}

	public h begin_custom(int type, String filter, Map<String, String> __ctx)
	{
		return begin_custom(type, filter, __ctx, true, false, null);
	}

	/**
	 * The generic callback is forwarded as the out-async argument without a per-operation wrapper.
	 */
	public h begin_custom(int type, String filter, Ice.l __cb)
	{
		return begin_custom(type, filter, null, false, false, __cb);
	}

	public h begin_custom(int type, String filter, Map<String, String> __ctx, Ice.l __cb)
	{
		return begin_custom(type, filter, __ctx, true, false, __cb);
	}

	/**
	 * CustomSentCallback follows the same route as the generic callback. Only the parameter type
	 * differs.
	 */
	public h begin_custom(int type, String filter, CustomSentCallback __cb)
	{
		return begin_custom(type, filter, null, false, false, __cb);
	}

	public h begin_custom(int type, String filter, Map<String, String> __ctx, CustomSentCallback __cb)
	{
		return begin_custom(type, filter, __ctx, true, false, __cb);
	}

	/**
	 * No sent callback, so a null fills that slot when the callbacks are bundled below.
	 */
	public h begin_custom(int type, String filter, ag __responseCb, af<Ice.Exception> __exceptionCb)
	{
		return begin_custom(type, filter, null, false, false, __responseCb, __exceptionCb, null);
	}

	public h begin_custom(int type, String filter, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
	{
		return begin_custom(type, filter, null, false, false, __responseCb, __exceptionCb, __sentCb);
	}

	public h begin_custom(int type, String filter, Map<String, String> __ctx,
			ag __responseCb, af<Ice.Exception> __exceptionCb)
	{
		return begin_custom(type, filter, __ctx, true, false, __responseCb, __exceptionCb, null);
	}

	public h begin_custom(int type, String filter, Map<String, String> __ctx,
			ag __responseCb, af<Ice.Exception> __exceptionCb,
			ad __sentCb)
	{
		return begin_custom(type, filter, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
	}

	/**
	 * Wraps the callbacks in an anonymous am whose __completed hook sends the finished call to
	 * __custom_completed.
	 */
	private h begin_custom(int type, String filter, Map<String, String> __ctx,
			boolean __explicitCtx, boolean __synchronous,
			ag __responseCb, af<Ice.Exception> __exceptionCb,
			ad __sentCb)
	{
		am __wrapper = new am(__responseCb, __exceptionCb, __sentCb)
		{
			@Override 
			public final void __completed(h __result)
			{
				ApplicationPrxHelper.__custom_completed(this, __result);
			}
		};
		return begin_custom(type, filter, __ctx, __explicitCtx, __synchronous, __wrapper);
	}
	private h begin_custom(int type, String filter, Map<String, String> __ctx,
			boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
	{
		// Repeats the two-way check for begin_ callers that skip the blocking method.
		__checkAsyncTwowayOnly(__custom_name);
		bm __result = getOutgoingAsync(__custom_name, __outAsync);
		try
		{
			// Normal mode, with the context pair and synchronous flag passed through unchanged.
			__result.a(__custom_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
			BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
			// The parameters go on the stream in declaration order, type before filter. The server
			// reads them in that order, so swapping the two calls would make it decode the wrong
			// values.
			__os.d(type);
			__os.a(filter); 
			// o() after the second parameter, then n(), the same ending as every operation that
			// has in-parameters.
			__result.o();
			__result.n();
		}
		catch(Ice.Exception __ex)
		{
			// A setup failure is passed to b, so begin_custom still returns the outgoing object.
			__result.b(__ex);
		}
		return __result;
	}

	@Override
	public int end_custom(h __result)
	{
		bm __og = bm.a(__result, this, __custom_name);
		try
		{
			// When i() is false, u() runs under the user-exception handler below. Otherwise
			// decoding continues straight to the return value.
			if(!__og.i())
			{
				try
				{
					// Keeps the UserException handler reachable for the compiler
					if(false)
					{
						throw (UserException) null;
					}
					__og.u();
				}
				catch(UserException ex)
				{
					// custom declares no user exceptions, so any that arrives is reported as
					// Ice.UnknownUserException, with its ice_name and the original as cause.
					throw new Ice.UnknownUserException(ex.ice_name(), ex);
				}
			}
			BasicStream __is = __og.q();
			// The only value in the reply is the int result.
			int __ret = __is.E();
			__og.r();
			return __ret;
		}
		finally
		{
			if(__og != null)
			{
				// j() is reached on both the normal return and any escaping exception.
				__og.j();
			}
		}
	}

    /**
     * Completion route for custom's wrapper: it runs end_custom on the issuing proxy and then
     * reports exactly one outcome to the wrapper.
     */
    public static void __custom_completed(dp __cb, h __result)
    {
        ApplicationPrx __proxy = (ApplicationPrx)__result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_custom(__result);
        }
        catch(Ice.bj __ex)
        {
            // An exception is reported and the method returns, so no result is delivered after a
            // failure.
            __cb.a(__ex);
            return;
        }
        catch(di __ex)
        {
            __cb.a(__ex);
            return;
        }
        // Only the int return is delivered, because custom has no out-parameters.
        __cb.a(__ret);
    }

    /**
     * Wire name for the operation that takes an index and returns a SystemApplicationInfo through
     * a holder.
     */
    private static final String __getActiveApplication_name = "getActiveApplication";

    @Override
	@SuppressWarnings("deprecation")
	public int getActiveApplication(int nIndex, SystemApplicationInfoHolder activeApplication)
    {
        // Trace: getActiveApplication(2, holder) goes to getActiveApplication(2, holder, null,
        // false). The holder never travels in the request; only the index 2 is sent.
        return getActiveApplication(nIndex, activeApplication, null, false);
    }

    public int getActiveApplication(int nIndex, SystemApplicationInfoHolder activeApplication, java.util.Map<String, String> __ctx)
    {
        return getActiveApplication(nIndex, activeApplication, __ctx, true);
    }

    @SuppressWarnings("deprecation")
	private int getActiveApplication(int nIndex, SystemApplicationInfoHolder activeApplication, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__getActiveApplication_name);
        // Only nIndex goes into the request. The holder is passed to end_getActiveApplication,
        // which replaces its value from the reply before the int is returned.
        return end_getActiveApplication(activeApplication, begin_getActiveApplication(nIndex, __ctx, __explicitCtx, true, null));
    }

    public h begin_getActiveApplication(int nIndex)
    {
        // No callback: the caller later passes the handle, together with its own holder, to
        // end_getActiveApplication.
        return begin_getActiveApplication(nIndex, null, false, false, null);
    }

    public h begin_getActiveApplication(int nIndex, java.util.Map<String, String> __ctx)
    {
        return begin_getActiveApplication(nIndex, __ctx, true, false, null);
    }

    /**
     * The generic callback is forwarded as the out-async argument, so this overload builds no
     * two-value wrapper.
     */
    public h begin_getActiveApplication(int nIndex, Ice.l __cb)
    {
        return begin_getActiveApplication(nIndex, null, false, false, __cb);
    }

    public h begin_getActiveApplication(int nIndex, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_getActiveApplication(nIndex, __ctx, true, false, __cb);
    }

    public h begin_getActiveApplication(int nIndex, GetActiveApplicationSentCallback __cb)
    {
        return begin_getActiveApplication(nIndex, null, false, false, __cb);
    }

    public h begin_getActiveApplication(int nIndex, java.util.Map<String, String> __ctx, GetActiveApplicationSentCallback __cb)
    {
        return begin_getActiveApplication(nIndex, __ctx, true, false, __cb);
    }

    /**
     * The typed response callback receives both the int and the SystemApplicationInfo. The
     * exception callback is separate, and the sent callback is null here.
     */
    public h begin_getActiveApplication(int nIndex, ApplicationPrx.GetActiveApplicationCallback __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_getActiveApplication(nIndex, null, false, false, __responseCb, __exceptionCb, null);
    }

    public h begin_getActiveApplication(int nIndex, ApplicationPrx.GetActiveApplicationCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_getActiveApplication(nIndex, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public h begin_getActiveApplication(int nIndex, java.util.Map<String, String> __ctx, ApplicationPrx.GetActiveApplicationCallback __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_getActiveApplication(nIndex, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public h begin_getActiveApplication(int nIndex, java.util.Map<String, String> __ctx, ApplicationPrx.GetActiveApplicationCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_getActiveApplication(nIndex, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * The response callback is final because the local class below is built from it.
     */
    private h begin_getActiveApplication(int nIndex, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final ApplicationPrx.GetActiveApplicationCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        // A local class rather than an am, because the response carries two values. It implements
        // GetActiveApplicationResultCallback so that __getActiveApplication_completed can call
        // response on it.
        class GetActiveApplicationCallbackWrapper extends ai implements GetActiveApplicationResultCallback
        {
            public GetActiveApplicationCallbackWrapper(ApplicationPrx.GetActiveApplicationCallback responseCb, af<Ice.Exception> exceptionCb, ad sentCb)
            {
                // super gets whether a response callback exists, plus the exception and sent
                // callbacks. The response callback itself is kept in the field below.
                super(responseCb != null, exceptionCb, sentCb);
                __callback = responseCb;
            }

            private final ApplicationPrx.GetActiveApplicationCallback __callback;

				@Override
				public void response(int returnValue, SystemApplicationInfo activeApplication) 
				{
					// A null response callback is allowed: the decoded values are then dropped
					// here instead of raising NullPointerException.
					if (__callback != null)
					{
						__callback.apply(returnValue, activeApplication);
					}
				}

				@Override
				public final void __completed(h __result) {
					// Completion goes through the static method, which decodes into a fresh holder
					// and then calls response above.
					ApplicationPrxHelper.__getActiveApplication_completed(this, __result);
				}
		}
        return begin_getActiveApplication(nIndex, __ctx, __explicitCtx, __synchronous,
										  new GetActiveApplicationCallbackWrapper(__responseCb, __exceptionCb, __sentCb));
    }

    private h begin_getActiveApplication(int nIndex, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        // Two-way check for begin_ callers, since a reply is needed to carry both the holder value
        // and the int.
        __checkAsyncTwowayOnly(__getActiveApplication_name);
        bm __result = getOutgoingAsync(__getActiveApplication_name, __outAsync);
        try
        {
            __result.a(__getActiveApplication_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            // The index is the operation's only in-parameter and goes on the stream as the sole
            // value.
            __os.d(nIndex);
            __result.o();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            __result.b(__ex);
        }
        return __result;
    }

    @Override
	public int end_getActiveApplication(SystemApplicationInfoHolder activeApplication, h __result)
    {
        bm __og = bm.a(__result, this, __getActiveApplication_name);
        try
        {
            // When i() is false, u() runs under the handler that converts user exceptions.
            // Otherwise the out-value and return are read.
            if(!__og.i())
            {
                try
                {
                    // Keeps the UserException handler reachable for the compiler
                    if(false)
                    {
                        throw (UserException) null;
                    }
                    __og.u();
                }
                catch(UserException ex)
                {
                    // No user exceptions are declared for this operation, so any that arrives
                    // becomes Ice.UnknownUserException.
                    throw new Ice.UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            // Reads the out-value first, then the int, because the reply stream is strictly
            // sequential. The holder's current value is given to __read and replaced by its
            // result. A null holder throws NullPointerException here.
            activeApplication.value = SystemApplicationInfo.__read(__is, activeApplication.value);
            // The return value sits after the SystemApplicationInfo in the reply.
            int __ret = __is.E();
            __og.r();
            return __ret;
        }
        finally
        {
            if(__og != null)
            {
                // j() runs even when __read or the int read throws.
                __og.j();
            }
        }
    }

    /**
     * Typed with the result-callback interface so it can call response with two values instead of
     * the single-int a(...).
     */
    public static void __getActiveApplication_completed(GetActiveApplicationResultCallback __cb, h __result)
    {
        ApplicationPrx __proxy = (ApplicationPrx)__result.c();
        int __ret;
        // A fresh holder per completion, so calls finishing at the same time never share result
        // state.
        SystemApplicationInfoHolder activeApplication = new SystemApplicationInfoHolder();
        try
        {
            __ret = __proxy.end_getActiveApplication(activeApplication, __result);
        }
        catch(Ice.bj __ex)
        {
            // On failure the wrapper gets the exception, and response is skipped because of the
            // early return.
            __cb.a(__ex);
            return;
        }
        catch(di __ex)
        {
            __cb.a(__ex);
            return;
        }
        // Unpacks the holder so the callback receives a plain SystemApplicationInfo, not the
        // holder.
        __cb.response(__ret, activeApplication.value);
    }

    /**
     * Wire name for the operation with no in-parameters that returns a count beside its int
     * result.
     */
    private static final String __getActiveApplicationCount_name = "getActiveApplicationCount";

    @Override
	@SuppressWarnings("deprecation")
	public int getActiveApplicationCount(Ice.bi activeApplicationCount)
    {
        // The activeApplicationCount argument is filled from the reply and the int comes back as
        // the return value. No context is sent (null, explicitCtx false).
        return getActiveApplicationCount(activeApplicationCount, null, false);
    }

    public int getActiveApplicationCount(Ice.bi activeApplicationCount, java.util.Map<String, String> __ctx)
    {
        return getActiveApplicationCount(activeApplicationCount, __ctx, true);
    }

    @SuppressWarnings("deprecation")
	private int getActiveApplicationCount(Ice.bi activeApplicationCount, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__getActiveApplicationCount_name);
        // No in-parameters reach begin_, only the context pair, the synchronous flag and a null
        // out-async argument. The argument object is used only when end_ decodes.
        return end_getActiveApplicationCount(activeApplicationCount, begin_getActiveApplicationCount(__ctx, __explicitCtx, true, null));
    }

    /**
     * The shortest begin_ in the file, because there is nothing to send. The handle later goes to
     * end_getActiveApplicationCount.
     */
    public h begin_getActiveApplicationCount()
    {
        return begin_getActiveApplicationCount(null, false, false, null);
    }

    public h begin_getActiveApplicationCount(java.util.Map<String, String> __ctx)
    {
        return begin_getActiveApplicationCount(__ctx, true, false, null);
    }

    /**
     * The generic callback is forwarded unchanged as the out-async argument.
     */
    public h begin_getActiveApplicationCount(Ice.l __cb)
    {
        return begin_getActiveApplicationCount(null, false, false, __cb);
    }

    public h begin_getActiveApplicationCount(java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_getActiveApplicationCount(__ctx, true, false, __cb);
    }

    public h begin_getActiveApplicationCount(GetActiveApplicationCountSentCallback __cb)
    {
        return begin_getActiveApplicationCount(null, false, false, __cb);
    }

    public h begin_getActiveApplicationCount(java.util.Map<String, String> __ctx, GetActiveApplicationCountSentCallback __cb)
    {
        return begin_getActiveApplicationCount(__ctx, true, false, __cb);
    }

    /**
     * The typed callback receives the int return and the count as two ints.
     */
    public h begin_getActiveApplicationCount(ApplicationPrx.GetActiveApplicationCountCallback __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_getActiveApplicationCount(null, false, false, __responseCb, __exceptionCb, null);
    }

    public h begin_getActiveApplicationCount(ApplicationPrx.GetActiveApplicationCountCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_getActiveApplicationCount(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public h begin_getActiveApplicationCount(java.util.Map<String, String> __ctx, ApplicationPrx.GetActiveApplicationCountCallback __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_getActiveApplicationCount(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public h begin_getActiveApplicationCount(java.util.Map<String, String> __ctx, ApplicationPrx.GetActiveApplicationCountCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_getActiveApplicationCount(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private h begin_getActiveApplicationCount(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final ApplicationPrx.GetActiveApplicationCountCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        // Local wrapper so that the two-int response can reach the caller's typed callback.
        class GetActiveApplicationCountCallbackWrapper extends ai implements GetActiveApplicationCountResultCallback
        {
            public GetActiveApplicationCountCallbackWrapper(ApplicationPrx.GetActiveApplicationCountCallback responseCb, af<Ice.Exception> exceptionCb, ad sentCb)
            {
                // super gets whether a response callback was supplied, plus the exception and sent
                // callbacks.
                super(responseCb != null, exceptionCb, sentCb);
                __callback = responseCb;
            }

            private final ApplicationPrx.GetActiveApplicationCountCallback __callback;

				@Override 
				public void response(int returnValue, int activeApplicationCount)
				{
					// A null response callback means the decoded values are simply discarded here.
					if (__callback != null)
					{
						__callback.apply(returnValue, activeApplicationCount);
					}
				}

				@Override 
				public final void __completed(h __result)
				{
					// Completion goes through the static method below, which decodes the two ints
					// and calls response.
					ApplicationPrxHelper.__getActiveApplicationCount_completed(this, __result);
				}
		}
        return begin_getActiveApplicationCount(__ctx, __explicitCtx, __synchronous,
											   new GetActiveApplicationCountCallbackWrapper(__responseCb, __exceptionCb, __sentCb));
    }

    private h begin_getActiveApplicationCount(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        // The int result and the count both arrive in a reply, so a two-way proxy is required.
        __checkAsyncTwowayOnly(__getActiveApplicationCount_name);
        bm __result = getOutgoingAsync(__getActiveApplicationCount_name, __outAsync);
        try
        {
            __result.a(__getActiveApplicationCount_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // With no in-parameters, no stream is opened. p() takes the place of the a(...)/o()
            // pair used by the other operations before n().
            __result.p();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            __result.b(__ex);
        }
        return __result;
    }

    @Override
	public int end_getActiveApplicationCount(Ice.bi activeApplicationCount, h __result)
    {
        bm __og = bm.a(__result, this, __getActiveApplicationCount_name);
        try
        {
            // When i() is false, u() runs inside the handler that converts user exceptions.
            if(!__og.i())
            {
                try
                {
                    // Keeps the UserException handler reachable for the compiler
                    if(false)
                    {
                        throw (UserException) null;
                    }
                    __og.u();
                }
                catch(UserException ex)
                {
                    // Any user exception is reported as Ice.UnknownUserException, with its
                    // ice_name and the original as cause.
                    throw new Ice.UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            // The reply holds two ints. The first is stored in the argument's a field and the
            // second is the return value. Reversing these reads would swap count and result
            // without any error.
            activeApplicationCount.a = __is.E();
            int __ret = __is.E();
            __og.r();
            return __ret;
        }
        finally
        {
            if(__og != null)
            {
                // j() runs whether both ints were read or a read threw.
                __og.j();
            }
        }
    }

    public static void __getActiveApplicationCount_completed(GetActiveApplicationCountResultCallback __cb, h __result)
    {
        ApplicationPrx __proxy = (ApplicationPrx)__result.c();
        int __ret;
        // A fresh Ice.bi per completion, so concurrent completions never overwrite each other's
        // count.
        Ice.bi activeApplicationCount = new Ice.bi();
        try
        {
            __ret = __proxy.end_getActiveApplicationCount(activeApplicationCount, __result);
        }
        catch(Ice.bj __ex)
        {
            // On failure the exception goes to the wrapper and the method returns before the count
            // is read.
            __cb.a(__ex);
            return;
        }
        catch(di __ex)
        {
            __cb.a(__ex);
            return;
        }
        // Reached only after end_getActiveApplicationCount assigned a. intValue() turns that field
        // into the plain int that response takes.
        __cb.response(__ret, activeApplicationCount.a.intValue());
    }

    /**
     * Wire name for the operation that returns a sequence of SystemApplicationInfo beside its int.
     */
    private static final String __listActiveApplications_name = "listActiveApplications";

	@SuppressWarnings("deprecation")
	public int listActiveApplications(SystemApplicationInfoSeqHolder activeApplications)
    {
        // The sequence holder is filled from the reply. No context is sent (null, explicitCtx
        // false).
        return listActiveApplications(activeApplications, null, false);
    }

    public int listActiveApplications(SystemApplicationInfoSeqHolder activeApplications, java.util.Map<String, String> __ctx)
    {
        return listActiveApplications(activeApplications, __ctx, true);
    }

    @SuppressWarnings("deprecation")
	private int listActiveApplications(SystemApplicationInfoSeqHolder activeApplications, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__listActiveApplications_name);
        // Nothing but the context pair and the synchronous flag goes to begin_. The holder is only
        // touched by end_listActiveApplications.
        return end_listActiveApplications(activeApplications, begin_listActiveApplications(__ctx, __explicitCtx, true, null));
    }

    /**
     * No callback: the caller keeps the handle and later passes it, with a holder, to
     * end_listActiveApplications.
     */
    public h begin_listActiveApplications()
    {
        return begin_listActiveApplications(null, false, false, null);
    }

    public h begin_listActiveApplications(java.util.Map<String, String> __ctx)
    {
        return begin_listActiveApplications(__ctx, true, false, null);
    }

    public h begin_listActiveApplications(Ice.l __cb)
    {
        return begin_listActiveApplications(null, false, false, __cb);
    }

    public h begin_listActiveApplications(java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_listActiveApplications(__ctx, true, false, __cb);
    }

    public h begin_listActiveApplications(ListActiveApplicationsSentCallback __cb)
    {
        return begin_listActiveApplications(null, false, false, __cb);
    }

    public h begin_listActiveApplications(java.util.Map<String, String> __ctx, ListActiveApplicationsSentCallback __cb)
    {
        return begin_listActiveApplications(__ctx, true, false, __cb);
    }

    /**
     * The typed callback receives the int and the array. The sent callback is null in this
     * overload.
     */
    public h begin_listActiveApplications(ApplicationPrx.ListActiveApplicationsCallback __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_listActiveApplications(null, false, false, __responseCb, __exceptionCb, null);
    }

    public h begin_listActiveApplications(ApplicationPrx.ListActiveApplicationsCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_listActiveApplications(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public h begin_listActiveApplications(java.util.Map<String, String> __ctx, ApplicationPrx.ListActiveApplicationsCallback __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_listActiveApplications(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public h begin_listActiveApplications(java.util.Map<String, String> __ctx, ApplicationPrx.ListActiveApplicationsCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_listActiveApplications(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private h begin_listActiveApplications(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final ApplicationPrx.ListActiveApplicationsCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        // Local wrapper whose response takes the decoded array, so the caller's typed callback can
        // receive it directly.
        class ListActiveApplicationsCallbackWrapper extends ai implements ListActiveApplicationsResultCallback
        {
            public ListActiveApplicationsCallbackWrapper(ApplicationPrx.ListActiveApplicationsCallback responseCb, af<Ice.Exception> exceptionCb, ad sentCb)
            {
                // super gets whether a response callback exists, together with the exception and
                // sent callbacks.
                super(responseCb != null, exceptionCb, sentCb);
                __callback = responseCb;
            }

            private final ApplicationPrx.ListActiveApplicationsCallback __callback;

				@Override
				public void response(int returnValue, SystemApplicationInfo[] activeApplications) 
				{
					// A null response callback leaves the decoded array unused here.
					if (__callback != null)
					{
						__callback.apply(returnValue, activeApplications);
					}
				}

				@Override 
				public final void __completed(h __result)
				{
					ApplicationPrxHelper.__listActiveApplications_completed(this, __result);
				}
		}
        return begin_listActiveApplications(__ctx, __explicitCtx, __synchronous,
											new ListActiveApplicationsCallbackWrapper(__responseCb, __exceptionCb, __sentCb));
    }

    private h begin_listActiveApplications(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        // A two-way proxy is needed because the array and the int come back in the reply.
        __checkAsyncTwowayOnly(__listActiveApplications_name);
        bm __result = getOutgoingAsync(__listActiveApplications_name, __outAsync);
        try
        {
            __result.a(__listActiveApplications_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // No in-parameters, so p() stands in for writing a stream.
            __result.p();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            __result.b(__ex);
        }
        return __result;
    }

    @Override
	public int end_listActiveApplications(SystemApplicationInfoSeqHolder activeApplications, h __result)
    {
        bm __og = bm.a(__result, this, __listActiveApplications_name);
        try
        {
            if(!__og.i())
            {
                try
                {
                    // Keeps the UserException handler reachable for the compiler
                    if(false)
                    {
                        throw (UserException) null;
                    }
                    __og.u();
                }
                catch(UserException ex)
                {
                    // Declares no user exceptions, so any that arrives is rewrapped as
                    // Ice.UnknownUserException.
                    throw new Ice.UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            // The whole sequence is read before the trailing int. The holder's value is replaced
            // by the new array, not merged with any earlier contents.
            activeApplications.value = SystemApplicationInfoSeqHelper.read(__is);
            int __ret = __is.E();
            __og.r();
            return __ret;
        }
        finally
        {
            if(__og != null)
            {
                __og.j();
            }
        }
    }

    public static void __listActiveApplications_completed(ListActiveApplicationsResultCallback __cb, h __result)
    {
        ApplicationPrx __proxy = (ApplicationPrx)__result.c();
        int __ret;
        // A new holder per completion keeps each callback's array separate.
        SystemApplicationInfoSeqHolder activeApplications = new SystemApplicationInfoSeqHolder();
        try
        {
            __ret = __proxy.end_listActiveApplications(activeApplications, __result);
        }
        catch(Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch(di __ex)
        {
            __cb.a(__ex);
            return;
        }
        // Passes the array out of the holder, so the callback never sees the holder object.
        __cb.response(__ret, activeApplications.value);
    }

    /**
     * Wire name for the operation listing installed applications. Its shape matches
     * listActiveApplications: no in-parameters, a sequence out-value and an int.
     */
    private static final String __listInstalledStandardApplications_name = "listInstalledStandardApplications";

	@SuppressWarnings("deprecation")
	public int listInstalledStandardApplications(SystemApplicationInfoSeqHolder installedApplications)
    {
        // The holder receives the installed list, and the int result is returned. No context is
        // sent.
        return listInstalledStandardApplications(installedApplications, null, false);
    }

    public int listInstalledStandardApplications(SystemApplicationInfoSeqHolder installedApplications, java.util.Map<String, String> __ctx)
    {
        return listInstalledStandardApplications(installedApplications, __ctx, true);
    }

    @SuppressWarnings("deprecation")
	private int listInstalledStandardApplications(SystemApplicationInfoSeqHolder installedApplications, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__listInstalledStandardApplications_name);
        // The blocking path passes synchronous true and a null out-async argument, then decodes
        // into the caller's holder.
        return end_listInstalledStandardApplications(installedApplications, begin_listInstalledStandardApplications(__ctx, __explicitCtx, true, null));
    }

    /**
     * The handle must later be given to end_listInstalledStandardApplications together with a
     * holder.
     */
    public h begin_listInstalledStandardApplications()
    {
        return begin_listInstalledStandardApplications(null, false, false, null);
    }

    public h begin_listInstalledStandardApplications(java.util.Map<String, String> __ctx)
    {
        return begin_listInstalledStandardApplications(__ctx, true, false, null);
    }

    public h begin_listInstalledStandardApplications(Ice.l __cb)
    {
        return begin_listInstalledStandardApplications(null, false, false, __cb);
    }

    public h begin_listInstalledStandardApplications(java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_listInstalledStandardApplications(__ctx, true, false, __cb);
    }

    public h begin_listInstalledStandardApplications(ListInstalledStandardApplicationsSentCallback __cb)
    {
        return begin_listInstalledStandardApplications(null, false, false, __cb);
    }

    public h begin_listInstalledStandardApplications(java.util.Map<String, String> __ctx, ListInstalledStandardApplicationsSentCallback __cb)
    {
        return begin_listInstalledStandardApplications(__ctx, true, false, __cb);
    }

    /**
     * The typed callback gets the int and the installed array. No sent callback is given.
     */
    public h begin_listInstalledStandardApplications(ApplicationPrx.ListInstalledStandardApplicationsCallback __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_listInstalledStandardApplications(null, false, false, __responseCb, __exceptionCb, null);
    }

    public h begin_listInstalledStandardApplications(ApplicationPrx.ListInstalledStandardApplicationsCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_listInstalledStandardApplications(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public h begin_listInstalledStandardApplications(java.util.Map<String, String> __ctx, ApplicationPrx.ListInstalledStandardApplicationsCallback __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_listInstalledStandardApplications(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public h begin_listInstalledStandardApplications(java.util.Map<String, String> __ctx, ApplicationPrx.ListInstalledStandardApplicationsCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_listInstalledStandardApplications(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private h begin_listInstalledStandardApplications(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final ApplicationPrx.ListInstalledStandardApplicationsCallback __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        // Local wrapper giving the installed-list response its two-value shape.
        class ListInstalledStandardApplicationsCallbackWrapper extends ai implements ListInstalledStandardApplicationsResultCallback
        {
            public ListInstalledStandardApplicationsCallbackWrapper(ApplicationPrx.ListInstalledStandardApplicationsCallback responseCb, af<Ice.Exception> exceptionCb, ad sentCb)
            {
                // super gets whether a response callback was supplied, plus the exception and sent
                // callbacks.
                super(responseCb != null, exceptionCb, sentCb);
                __callback = responseCb;
            }

            private final ApplicationPrx.ListInstalledStandardApplicationsCallback __callback;

				@Override
				public void response(int returnValue, SystemApplicationInfo[] installedApplications)
				{
					// A null response callback drops the decoded list rather than failing.
					if (__callback != null)
					{
						__callback.apply(returnValue, installedApplications);
					}
				}

				@Override
				public final void __completed(h __result)
				{
					ApplicationPrxHelper.__listInstalledStandardApplications_completed(this, __result);
				}
		}
        return begin_listInstalledStandardApplications(__ctx, __explicitCtx, __synchronous,
													   new ListInstalledStandardApplicationsCallbackWrapper(__responseCb, __exceptionCb, __sentCb));
    }

    private h begin_listInstalledStandardApplications(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        // Two-way check for begin_ callers, since the list comes back in the reply.
        __checkAsyncTwowayOnly(__listInstalledStandardApplications_name);
        bm __result = getOutgoingAsync(__listInstalledStandardApplications_name, __outAsync);
        try
        {
            __result.a(__listInstalledStandardApplications_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // p() replaces the stream-writing steps because there are no in-parameters.
            __result.p();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            __result.b(__ex);
        }
        return __result;
    }

    @Override
	public int end_listInstalledStandardApplications(SystemApplicationInfoSeqHolder installedApplications, h __result)
    {
        bm __og = bm.a(__result, this, __listInstalledStandardApplications_name);
        try
        {
            if(!__og.i())
            {
                try
                {
                    // Keeps the UserException handler reachable for the compiler
                    if(false)
                    {
                        throw (UserException) null;
                    }
                    __og.u();
                }
                catch(UserException ex)
                {
                    // Any user exception becomes Ice.UnknownUserException, since none are declared
                    // here.
                    throw new Ice.UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            // The sequence comes first in the reply and the int last. The order of these two reads
            // must match what the server wrote.
            installedApplications.value = SystemApplicationInfoSeqHelper.read(__is);
            int __ret = __is.E();
            __og.r();
            return __ret;
        }
        finally
        {
            if(__og != null)
            {
                __og.j();
            }
        }
    }

    public static void __listInstalledStandardApplications_completed(ListInstalledStandardApplicationsResultCallback __cb, h __result)
    {
        ApplicationPrx __proxy = (ApplicationPrx)__result.c();
        int __ret;
        // A fresh holder per completion, filled by end_listInstalledStandardApplications before
        // response is called.
        SystemApplicationInfoSeqHolder installedApplications = new SystemApplicationInfoSeqHolder();
        try
        {
            __ret = __proxy.end_listInstalledStandardApplications(installedApplications, __result);
        }
        catch(Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch(di __ex)
        {
            __cb.a(__ex);
            return;
        }
        // Delivers the int and the array taken out of the holder.
        __cb.response(__ret, installedApplications.value);
    }

    /**
     * Wire name for the operation that sends one SystemApplicationID and returns an int, the same
     * shape as close.
     */
    private static final String __open_name = "open";

    @Override
	@SuppressWarnings("deprecation")
	public int open(SystemApplicationID applicationID)
    {
        // Trace: open(id) goes to open(id, null, false), then begin_open(id, null, false, true,
        // null), with the handle going to end_open.
        return open(applicationID, null, false);
    }
  
	@SuppressWarnings("deprecation")
	public int open(SystemApplicationID applicationID, java.util.Map<String, String> __ctx)
    {
        return open(applicationID, __ctx, true);
    }

    @SuppressWarnings("deprecation")
    private int open(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__open_name);
        // The blocking call begins with synchronous true and no out-async argument, then ends at
        // once on this thread.
        return end_open(begin_open(applicationID, __ctx, __explicitCtx, true, null));
    }

	/**
	 * The caller keeps the handle for a later end_open.
	 */
	public h begin_open(SystemApplicationID applicationID)
    {
        return begin_open(applicationID, null, false, false, null);
    }

    public h begin_open(SystemApplicationID applicationID, java.util.Map<String, String> __ctx)
    {
        return begin_open(applicationID, __ctx, true, false, null);
    }

    /**
     * The generic callback goes straight in as the out-async argument.
     */
    public h begin_open(SystemApplicationID applicationID, Ice.l __cb)
    {
        return begin_open(applicationID, null, false, false, __cb);
    }

    public h begin_open(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_open(applicationID, __ctx, true, false, __cb);
    }

    public h begin_open(SystemApplicationID applicationID, OpenSentCallback __cb)
    {
        return begin_open(applicationID, null, false, false, __cb);
    }

    public h begin_open(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, OpenSentCallback __cb)
    {
        return begin_open(applicationID, __ctx, true, false, __cb);
    }

    public h begin_open(SystemApplicationID applicationID, ag __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_open(applicationID, null, false, false, __responseCb, __exceptionCb, null);
    }

    public h begin_open(SystemApplicationID applicationID, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_open(applicationID, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public h begin_open(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, ag __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_open(applicationID, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public h begin_open(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_open(applicationID, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * An anonymous am whose __completed hook routes to __open_completed, mirroring close.
     */
    private h begin_open(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        am __wrapper = new am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override 
            public final void __completed(h __result)
            {
                ApplicationPrxHelper.__open_completed(this, __result);
            }
        };
        return begin_open(applicationID, __ctx, __explicitCtx, __synchronous, __wrapper);
    }
    private h begin_open(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        // Two-way check for begin_ callers, since the int result needs a reply.
        __checkAsyncTwowayOnly(__open_name);
        bm __result = getOutgoingAsync(__open_name, __outAsync);
        try
        {
            __result.a(__open_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            // The SystemApplicationID is marshaled by its own writer, the only in-parameter of
            // open.
            SystemApplicationID.__write(__os, applicationID); 
            __result.o();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            // A setup failure is handed to b, and the outgoing object is still returned.
            __result.b(__ex);
        }
        return __result;
    }

    @Override
	public int end_open(h __result)
    {
        bm __og = bm.a(__result, this, __open_name);
        try
        {
            if(!__og.i())
            {
                try
                {
                    // Keeps the UserException handler reachable for the compiler
                    if(false)
                    {
                        throw (UserException) null;
                    }
                    __og.u();
                }
                catch(UserException ex)
                {
                    // Any user exception from open is rewrapped as Ice.UnknownUserException.
                    throw new Ice.UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            // The reply body is just the int result.
            int __ret = __is.E();
            __og.r();
            return __ret;
        }
        finally
        {
            if(__og != null)
            {
                __og.j();
            }
        }
    }

    /**
     * Runs end_open on the issuing proxy and gives the wrapper either the exception or the int.
     */
    public static void __open_completed(dp __cb, h __result)
    {
        ApplicationPrx __proxy = (ApplicationPrx)__result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_open(__result);
        }
        catch(Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch(di __ex)
        {
            __cb.a(__ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * Wire name for the third operation taking a single SystemApplicationID and returning an int.
     */
    private static final String __shutdownProcess_name = "shutdownProcess";

	@SuppressWarnings("deprecation")
	public int shutdownProcess(SystemApplicationID applicationID)
    {
        // No context is given, so null is passed with explicitCtx false down to the blocking
        // begin/end pair.
        return shutdownProcess(applicationID, null, false);
    }

    public int shutdownProcess(SystemApplicationID applicationID, java.util.Map<String, String> __ctx)
    {
        return shutdownProcess(applicationID, __ctx, true);
    }

    @SuppressWarnings("deprecation")
	private int shutdownProcess(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__shutdownProcess_name);
        // Blocking path: synchronous true, null out-async argument, and the reply is decoded
        // immediately by end_shutdownProcess.
        return end_shutdownProcess(begin_shutdownProcess(applicationID, __ctx, __explicitCtx, true, null));
    }

    public h begin_shutdownProcess(SystemApplicationID applicationID)
    {
        return begin_shutdownProcess(applicationID, null, false, false, null);
    }

    public h begin_shutdownProcess(SystemApplicationID applicationID, java.util.Map<String, String> __ctx)
    {
        return begin_shutdownProcess(applicationID, __ctx, true, false, null);
    }

    public h begin_shutdownProcess(SystemApplicationID applicationID, Ice.l __cb)
    {
        return begin_shutdownProcess(applicationID, null, false, false, __cb);
    }

    public h begin_shutdownProcess(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_shutdownProcess(applicationID, __ctx, true, false, __cb);
    }

    public h begin_shutdownProcess(SystemApplicationID applicationID, ShutdownProcessSentCallback __cb)
    {
        return begin_shutdownProcess(applicationID, null, false, false, __cb);
    }

    public h begin_shutdownProcess(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, ShutdownProcessSentCallback __cb)
    {
        return begin_shutdownProcess(applicationID, __ctx, true, false, __cb);
    }

    /**
     * The response and exception callbacks are bundled below, with a null sent callback.
     */
    public h begin_shutdownProcess(SystemApplicationID applicationID, ag __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_shutdownProcess(applicationID, null, false, false, __responseCb, __exceptionCb, null);
    }

    public h begin_shutdownProcess(SystemApplicationID applicationID, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_shutdownProcess(applicationID, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public h begin_shutdownProcess(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, ag __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_shutdownProcess(applicationID, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public h begin_shutdownProcess(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_shutdownProcess(applicationID, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * The anonymous am's __completed hook routes to __shutdownProcess_completed.
     */
    private h begin_shutdownProcess(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        am __wrapper = new am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override 
            public final void __completed(h __result)
            {
                ApplicationPrxHelper.__shutdownProcess_completed(this, __result);
            }
        };
        return begin_shutdownProcess(applicationID, __ctx, __explicitCtx, __synchronous, __wrapper);
    }
    private h begin_shutdownProcess(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        __checkAsyncTwowayOnly(__shutdownProcess_name);
        bm __result = getOutgoingAsync(__shutdownProcess_name, __outAsync);
        try
        {
            __result.a(__shutdownProcess_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            // The single in-parameter is marshaled through SystemApplicationID's writer.
            SystemApplicationID.__write(__os, applicationID); 
            __result.o();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            __result.b(__ex);
        }
        return __result;
    }

    @Override
	public int end_shutdownProcess(h __result)
    {
        bm __og = bm.a(__result, this, __shutdownProcess_name);
        try
        {
            if(!__og.i())
            {
                try
                {
                    // Keeps the UserException handler reachable for the compiler
                    if(false)
                    {
                        throw (UserException) null;
                    }
                    __og.u();
                }
                catch(UserException ex)
                {
                    // Undeclared user exceptions from shutdownProcess are surfaced as
                    // Ice.UnknownUserException.
                    throw new Ice.UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            // Only the int result is read from the reply.
            int __ret = __is.E();
            __og.r();
            return __ret;
        }
        finally
        {
            if(__og != null)
            {
                __og.j();
            }
        }
    }

    /**
     * Runs end_shutdownProcess on the issuing proxy and reports exactly one outcome to the
     * wrapper.
     */
    public static void __shutdownProcess_completed(dp __cb, h __result)
    {
        ApplicationPrx __proxy = (ApplicationPrx)__result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_shutdownProcess(__result);
        }
        catch(Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch(di __ex)
        {
            __cb.a(__ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * The wire name is "switch", but that is a reserved word in Java, so the blocking method is
     * called _switch. The begin_switch and end_switch names are unaffected.
     */
    private static final String __switch_name = "switch";

	@SuppressWarnings("deprecation")
	public int _switch(SystemApplicationID applicationID)
    {
        // Trace: _switch(id) goes to _switch(id, null, false), then begin_switch(id, null, false,
        // true, null), then end_switch.
        return _switch(applicationID, null, false);
    }
  
	@SuppressWarnings("deprecation")
	public int _switch(SystemApplicationID applicationID, java.util.Map<String, String> __ctx)
    {
        return _switch(applicationID, __ctx, true);
    }

    @SuppressWarnings("deprecation")
    private int _switch(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly(__switch_name);
        // The blocking form is begin plus end on the caller's thread, with synchronous set to
        // true.
        return end_switch(begin_switch(applicationID, __ctx, __explicitCtx, true, null));
    }

    @Override
	public h begin_switch(SystemApplicationID applicationID)
    {
        // The caller must later hand this handle to end_switch to get the int.
        return begin_switch(applicationID, null, false, false, null);
    }

    public h begin_switch(SystemApplicationID applicationID, java.util.Map<String, String> __ctx)
    {
        return begin_switch(applicationID, __ctx, true, false, null);
    }

    public h begin_switch(SystemApplicationID applicationID, Ice.l __cb)
    {
        return begin_switch(applicationID, null, false, false, __cb);
    }

    public h begin_switch(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_switch(applicationID, __ctx, true, false, __cb);
    }

    public h begin_switch(SystemApplicationID applicationID, SwitchSentCallback __cb)
    {
        return begin_switch(applicationID, null, false, false, __cb);
    }

    public h begin_switch(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, SwitchSentCallback __cb)
    {
        return begin_switch(applicationID, __ctx, true, false, __cb);
    }

    public h begin_switch(SystemApplicationID applicationID, ag __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_switch(applicationID, null, false, false, __responseCb, __exceptionCb, null);
    }

    public h begin_switch(SystemApplicationID applicationID, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_switch(applicationID, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public h begin_switch(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, ag __responseCb, af<Ice.Exception> __exceptionCb)
    {
        return begin_switch(applicationID, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public h begin_switch(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        return begin_switch(applicationID, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    /**
     * The anonymous am routes __completed to __switch_completed.
     */
    private h begin_switch(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, ag __responseCb, af<Ice.Exception> __exceptionCb, ad __sentCb)
    {
        am __wrapper = new am(__responseCb, __exceptionCb, __sentCb)
        {
            @Override 
            public final void __completed(h __result)
            {
                ApplicationPrxHelper.__switch_completed(this, __result);
            }
        };
        return begin_switch(applicationID, __ctx, __explicitCtx, __synchronous, __wrapper);
    }
    private h begin_switch(SystemApplicationID applicationID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __outAsync)
    {
        __checkAsyncTwowayOnly(__switch_name);
        bm __result = getOutgoingAsync(__switch_name, __outAsync);
        try
        {
            // The operation name sent is the string "switch", not the Java method name _switch.
            __result.a(__switch_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            // The SystemApplicationID is the only in-parameter, written by its own writer.
            SystemApplicationID.__write(__os, applicationID); 
            __result.o();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            __result.b(__ex);
        }
        return __result;
    }

    @Override
	public int end_switch(h __result)
    {
        bm __og = bm.a(__result, this, __switch_name);
        try
        {
            if(!__og.i())
            {
                try
                {
                    // Keeps the UserException handler reachable for the compiler
                    if(false)
                    {
                        throw (UserException) null;
                    }
                    __og.u();
                }
                catch(UserException ex)
                {
                    // Any user exception becomes Ice.UnknownUserException, since switch declares
                    // none.
                    throw new Ice.UnknownUserException(ex.ice_name(), ex);
                }
            }
            BasicStream __is = __og.q();
            int __ret = __is.E();
            __og.r();
            return __ret;
        }
        finally
        {
            if(__og != null)
            {
                __og.j();
            }
        }
    }

    /**
     * Runs end_switch on the issuing proxy, then reports either the exception or the int.
     */
    public static void __switch_completed(dp __cb, h __result)
    {
        ApplicationPrx __proxy = (ApplicationPrx)__result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_switch(__result);
        }
        catch(Ice.bj __ex)
        {
            __cb.a(__ex);
            return;
        }
        catch(di __ex)
        {
            __cb.a(__ex);
            return;
        }
        __cb.a(__ret);
    }

    /**
     * Uses checkedCastImpl with this interface's id, so the target object is asked whether it
     * supports "::SI::Application" before a typed proxy is returned, and null is returned if it
     * does not.
     */
    public static ApplicationPrx checkedCast(Ice.ce __communicator)
    {
        return checkedCastImpl(__communicator, ice_staticId(), ApplicationPrx.class, ApplicationPrxHelper.class);
    }

    /**
     * Same check, but the given context map is sent with the type query.
     */
    public static ApplicationPrx checkedCast(Ice.ce __communicator, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__communicator, __ctx, ice_staticId(), ApplicationPrx.class, ApplicationPrxHelper.class);
    }

    /**
     * Performs the type check against the named facet instead of the default one.
     */
    public static ApplicationPrx checkedCast(Ice.ce __communicator, String __facet)
    {
        return checkedCastImpl(__communicator, __facet, ice_staticId(), ApplicationPrx.class, ApplicationPrxHelper.class);
    }

    public static ApplicationPrx checkedCast(Ice.ce __communicator, String __facet, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__communicator, __facet, __ctx, ice_staticId(), ApplicationPrx.class, ApplicationPrxHelper.class);
    }

    /**
     * No remote check: the argument is typed as ApplicationPrx without contacting the object, so a
     * wrong type only shows up on the first operation call.
     */
    public static ApplicationPrx uncheckedCast(Ice.ce __communicator)
    {
        return uncheckedCastImpl(__communicator, ApplicationPrx.class, ApplicationPrxHelper.class);
    }

    /**
     * Unchecked cast to the named facet, again without any remote call.
     */
    public static ApplicationPrx uncheckedCast(Ice.ce __communicator, String __facet)
    {
        return uncheckedCastImpl(__communicator, __facet, ApplicationPrx.class, ApplicationPrxHelper.class);
    }

    /**
     * Type ids of the base object and of this interface. ice_staticId relies on the interface id
     * staying at index 1.
     */
    public static final String[] __ids =
    {
        "::Ice::Object",
        "::SI::Application"
    };

    public static String ice_staticId()
    {
        // Returns "::SI::Application", the id that checkedCast uses in its type query.
        return __ids[1];
    }

    public static void __write(BasicStream __os, ApplicationPrx __v)
    {
        // Marshals the proxy through the stream's a(...) overload. __read below is its
        // counterpart.
        __os.a(__v);
    }

    public static ApplicationPrx __read(BasicStream __is)
    {
        // A null from J() is returned as null. Otherwise a new helper is initialised from it with
        // __copyFrom, giving an ApplicationPrx without any remote type check.
        Ice.ce proxy = __is.J();
        if(proxy != null)
        {
            ApplicationPrxHelper result = new ApplicationPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    /**
     * Java serialization compares this value when objects of the class are read back, so changing
     * it breaks compatibility with forms already serialized.
     */
    public static final long serialVersionUID = 0L;
}
