/*
 * Client-side proxy for the remote "::SI::UDisk" interface, offering seven operations (cd, custom,
 * enumUDisk, ls, lsFiles, open, select), each in a blocking form and an asynchronous begin_/end_
 * form. For each operation, all public overloads funnel into one private begin_ method that opens
 * an outgoing call, writes the in-parameters and returns the call handle. The matching end_ method
 * reads the reply from that handle, out-sequence first and int return value last. Blocking calls
 * are simply begin_ with the synchronous flag set, followed at once by end_. Callback-based calls
 * wrap the user's callbacks in an adapter whose completion hook calls a static __X_completed
 * method, which in turn invokes end_X and routes either the results or the exception back to the
 * callbacks.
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
 * Typed proxy built on Ice's ObjectPrxHelperBase; instances come from checkedCast, uncheckedCast
 * or __read, and every operation call goes through the same base-class outgoing machinery.
 */
public final class UDiskPrxHelper extends ObjectPrxHelperBase implements UDiskPrx
{
    public static final long serialVersionUID = 0L;

    /**
     * Blocking cd with no context map: null plus explicit=false record that the caller supplied
     * none.
     */
    @Override
	public int cd(String path, DocInfoSeqHolder dirs)
    {
        return cd(path, dirs, null, false);
    }

    /**
     * Passes explicit=true even if __ctx is null, so a null map given here is still treated as the
     * caller's own choice rather than "no context given".
     */
    @Override
	public int cd(String path, DocInfoSeqHolder dirs, Map<String, String> __ctx)
    {
        return cd(path, dirs, __ctx, true);
    }

    /**
     * Shared body of both blocking cd forms; the two-way check comes first because cd has an
     * out-parameter and a return value, which need a reply. begin_cd is called with
     * synchronous=true and no callback, and end_cd waits on the handle and fills dirs.
     */
    private int cd(String path, DocInfoSeqHolder dirs, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly("cd");
        return end_cd(dirs,begin_cd(path, __ctx, __explicitCtx, true, null));
    }

    /**
     * Starts cd without a callback; the caller must later pass the returned handle to end_cd
     * together with a DocInfoSeqHolder to receive the listing and return value.
     */
    @Override
	public Ice.h begin_cd(String path)
    {
        return begin_cd(path, null, false, false, null);
    }

    @Override
	public Ice.h begin_cd(String path, Map<String, String> __ctx)
    {
        return begin_cd(path, __ctx, true, false, null);
    }

    /**
     * Both the generic Ice.l callback here and the CdCompletionCallback overloads below go
     * straight to the private begin_cd that takes an IceInternal.h, with no adapter in between.
     */
    @Override
	public Ice.h begin_cd(String path, Ice.l __cb)
    {
        return begin_cd(path, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_cd(String path, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_cd(path, __ctx, true, false, __cb);
    }

    @Override
	public Ice.h begin_cd(String path, final CdCompletionCallback __cb)
    {
        return begin_cd(path, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_cd(String path, Map<String, String> __ctx, final CdCompletionCallback __cb)
    {
        return begin_cd(path, __ctx, true, false, __cb);
    }

    /**
     * Callback-pair forms: a CdCallback for the result, an exception callback, and optionally a
     * sent callback (null when omitted); these are wrapped in a CdCallbackAdapter before the call
     * starts.
     */
    public Ice.h begin_cd(String path, CdCallback __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_cd(path, null, false, false, __cb, __excb, null);
    }

    public Ice.h begin_cd(String path, CdCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_cd(path, null, false, false, __cb, __excb, __sent);
    }

    public Ice.h begin_cd(String path, Map<String, String> __ctx, CdCallback __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_cd(path, __ctx, true, false, __cb, __excb, null);
    }

    public Ice.h begin_cd(String path, Map<String, String> __ctx, CdCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_cd(path, __ctx, true, false, __cb, __excb, __sent);
    }

    /**
     * Builds the per-call adapter that joins the user's callbacks to the generic completion path,
     * then hands it to the core begin_cd.
     */
    private Ice.h begin_cd(String path, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, CdCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        // Local adapter class; it is typed as AsyncCdCallback so that __cd_completed can call
        // onResult on it with the decoded values.
        class CdCallbackAdapter extends IceInternal.ai implements AsyncCdCallback
        {
            public CdCallbackAdapter(CdCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
            {
                // The base class is told whether a result callback exists; a null __cb is allowed
                // when only the exception callback matters.
                super(__cb != null, __excb, __sent);
                __callback = __cb;
            }

            /**
             * Forwards the return value and the DocInfo array only when a CdCallback was given;
             * otherwise the result is dropped.
             */
            @Override
			public void onResult(int __ret, DocInfo[] dirs)
            {
                if(__callback != null)
                {
                    __callback.onResult(__ret, dirs);
                }
            }

            /**
             * Completion hook: it defers to the static __cd_completed, which calls end_cd and
             * chooses between onResult and the exception path.
             */
            @Override
			public final void __completed(Ice.h __result)
            {
                UDiskPrxHelper.__cd_completed(this, __result);
            }

            private final CdCallback __callback;
        }
        return begin_cd(path, __ctx, __explicitCtx, __synchronous, new CdCallbackAdapter(__cb, __excb, __sent));
    }

    /**
     * Core of every cd call, blocking or not: obtains the outgoing call object, writes the
     * request, and returns that same object as the handle.
     */
    private Ice.h begin_cd(String path, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.h __cb)
    {
        // Async-specific two-way check, run on every path including the blocking one, since a
        // reply is always needed to read dirs and the return value.
        __checkAsyncTwowayOnly("cd");
        final IceInternal.bm __result = getOutgoingAsync("cd",
                                                             __cb);
        try
        {
            // Request header: operation name, Normal mode, the context, and the two flags passed
            // down from the public overloads.
            __result.a("cd", OperationMode.Normal, __ctx, __explicitCtx,
                                       __synchronous);
            // The path string is the only in-parameter and is written into the parameter stream
            // opened with the default format.
            __result.a(FormatType.DefaultFormat).a(path);
            __result.o();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
        	// A local Ice exception raised while preparing or sending is not thrown out of
        	// begin_cd; it is handed to the call object, and the handle is still returned below.
        	__result.b(__ex);
        }
        return __result;
    }

    /**
     * Finishes a cd call: fills dirs.value and returns the int result; any failure of the call is
     * raised from here.
     */
    @Override
	public int end_cd(final DocInfoSeqHolder dirs,Ice.h __result)
    {
        // Pairs the handle with this proxy and the name "cd" before any reply data is read.
        final IceInternal.bm __og = IceInternal.bm.a(__result, this, "cd");
        try
        {
            // On the branch where i() is false, u() is invoked; cd declares no user exceptions, so
            // any UserException it raises is rethrown as Ice's UnknownUserException carrying the
            // original type name and cause.
            if(!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Reply order is fixed: the DocInfo sequence is read before the int, matching the
            // order the values were written; swapping these reads would misdecode the reply.
            BasicStream __is = __og.q();
            dirs.value = DocInfoSeqHelper.read(__is);
            final int __ret = __is.E();
            __og.r();
            return __ret;
        }
        finally
        {
            // Runs whether end_cd returns or throws, so the call object gets its final j() call
            // exactly once per end_cd.
            if(__og != null)
            {
                __og.j();
            }
        }
    }

    /**
     * Called once per callback-based cd completion; it recovers the proxy from the handle, runs
     * end_cd, and then delivers either the results or the exception.
     */
    public static void __cd_completed(AsyncCdCallback __cb, Ice.h __result)
    {
        UDiskPrx __proxy = (UDiskPrx)__result.c();
        int __ret;
        // A fresh holder per completion, so concurrent cd calls never share an out-parameter.
        final DocInfoSeqHolder dirs = new DocInfoSeqHolder();
        try
        {
            __ret = __proxy.end_cd(dirs,__result);
        }
        catch(Ice.bj ex)
        {
            // Both caught exception kinds go to the adapter's a() and the method returns, so
            // onResult never runs after a failure.
            __cb.a(ex);
            return;
        }
        catch(di ex)
        {
            __cb.a(ex);
            return;
        }
        // Reached only when end_cd returned normally; dirs.value is whatever the reply decoded.
        __cb.onResult(__ret, dirs.value);
    }

    /**
     * custom sends an int key and a string and returns only an int; there is no out-parameter, so
     * it needs no holder.
     */
    @Override
	public int custom(int key, String data)
    {
        return custom(key, data, null, false);
    }

    @Override
	public int custom(int key, String data, Map<String, String> __ctx)
    {
        return custom(key, data, __ctx, true);
    }

    /**
     * Blocking custom: two-way check, then begin_custom with synchronous=true and no callback, and
     * end_custom straight after on the same thread.
     */
    private int custom(int key, String data, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly("custom");
        return end_custom(begin_custom(key, data, __ctx, __explicitCtx, true, null));
    }

    @Override
	public Ice.h begin_custom(int key, String data)
    {
        return begin_custom(key, data, null, false, false, null);
    }

    @Override
	public Ice.h begin_custom(int key, String data, Map<String, String> __ctx)
    {
        return begin_custom(key, data, __ctx, true, false, null);
    }

    @Override
	public Ice.h begin_custom(int key, String data, Ice.l __cb)
    {
        return begin_custom(key, data, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_custom(int key, String data, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_custom(key, data, __ctx, true, false, __cb);
    }

    @Override
	public Ice.h begin_custom(int key, String data, final CustomCompletionCallback __cb)
    {
        return begin_custom(key, data, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_custom(int key, String data, Map<String, String> __ctx, final CustomCompletionCallback __cb)
    {
        return begin_custom(key, data, __ctx, true, false, __cb);
    }

    /**
     * Unlike cd, custom has no operation-specific callback type; the result callback is an
     * IceInternal.ag, which is wrapped in an IceInternal.am instead of a local adapter class.
     */
    public Ice.h begin_custom(int key, String data, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_custom(key, data, null, false, false, __cb, __excb, null);
    }

    public Ice.h begin_custom(int key, String data, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_custom(key, data, null, false, false, __cb, __excb, __sent);
    }

    public Ice.h begin_custom(int key, String data, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_custom(key, data, __ctx, true, false, __cb, __excb, null);
    }

    public Ice.h begin_custom(int key, String data, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_custom(key, data, __ctx, true, false, __cb, __excb, __sent);
    }

    /**
     * The anonymous IceInternal.am subclass adds only the completion hook; result delivery goes
     * through its a(int) method, called from __custom_completed.
     */
    private Ice.h begin_custom(int key, String data, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_custom(key, data, __ctx, __explicitCtx, __synchronous, new IceInternal.am(__cb, __excb, __sent)
        {
            @Override
			public final void __completed(Ice.h __result)
            {
                UDiskPrxHelper.__custom_completed(this, __result);
            }
        });
    }

    private Ice.h begin_custom(int key, String data, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.h __cb)
    {
        // Same two-way precondition as cd, checked before the outgoing call object is created.
        __checkAsyncTwowayOnly("custom");
        final IceInternal.bm __result = getOutgoingAsync("custom",
                                                             __cb);
        try
        {
            __result.a("custom", OperationMode.Normal, __ctx, __explicitCtx,
                                       __synchronous);
            // Arguments are written in declaration order, key first and then data; the remote side
            // reads them in that same order, so swapping these two writes breaks decoding.
            final BasicStream __os = __result.a(FormatType.DefaultFormat);
            __os.d(key);
            __os.a(data);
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
     * With no out-parameters, the reply holds just the int that end_custom returns.
     */
    @Override
	public int end_custom(Ice.h __result)
    {
        final IceInternal.bm __og = IceInternal.bm.a(__result, this, "custom");
        try
        {
            if(!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch(UserException __ex)
                {
                    // custom declares no user exceptions either, so any UserException surfaces as
                    // UnknownUserException with the original type name.
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            final int __ret = __is.E();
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
     * dp is the shared completion interface for int-only results; a() takes either an exception or
     * the int value, depending on the overload.
     */
    public static void __custom_completed(dp __cb, Ice.h __result)
    {
        UDiskPrx __proxy = (UDiskPrx)__result.c();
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
        // Success path: the int from end_custom is passed to the same a() name used for the
        // exception cases, choosing the int overload.
        __cb.a(__ret);
    }

    /**
     * enumUDisk takes no in-parameters and fills udisks with a string sequence alongside the int
     * return value.
     */
    @Override
	public int enumUDisk(StringSeqHolder udisks)
    {
        return enumUDisk(udisks, null, false);
    }

    @Override
	public int enumUDisk(StringSeqHolder udisks, Map<String, String> __ctx)
    {
        return enumUDisk(udisks, __ctx, true);
    }

    /**
     * Blocking enumUDisk: the two-way check guards the out-parameter, then begin and end run back
     * to back with synchronous=true.
     */
    private int enumUDisk(StringSeqHolder udisks, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly("enumUDisk");
        return end_enumUDisk(udisks,begin_enumUDisk(__ctx, __explicitCtx, true, null));
    }

    /**
     * No-argument start; the handle must go to end_enumUDisk with a StringSeqHolder.
     */
    @Override
	public Ice.h begin_enumUDisk()
    {
        return begin_enumUDisk(null, false, false, null);
    }

    @Override
	public Ice.h begin_enumUDisk(Map<String, String> __ctx)
    {
        return begin_enumUDisk(__ctx, true, false, null);
    }

    @Override
	public Ice.h begin_enumUDisk(Ice.l __cb)
    {
        return begin_enumUDisk(null, false, false, __cb);
    }

    @Override
	public Ice.h begin_enumUDisk(Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_enumUDisk(__ctx, true, false, __cb);
    }

    @Override
	public Ice.h begin_enumUDisk(final EnumUDiskCompletionCallback __cb)
    {
        return begin_enumUDisk(null, false, false, __cb);
    }

    @Override
	public Ice.h begin_enumUDisk(Map<String, String> __ctx, final EnumUDiskCompletionCallback __cb)
    {
        return begin_enumUDisk(__ctx, true, false, __cb);
    }

    /**
     * Callback-pair forms with an EnumUDiskCallback for results; the sent callback is null unless
     * the four-argument variant is used.
     */
    public Ice.h begin_enumUDisk(EnumUDiskCallback __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_enumUDisk(null, false, false, __cb, __excb, null);
    }

    public Ice.h begin_enumUDisk(EnumUDiskCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_enumUDisk(null, false, false, __cb, __excb, __sent);
    }

    public Ice.h begin_enumUDisk(Map<String, String> __ctx, EnumUDiskCallback __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_enumUDisk(__ctx, true, false, __cb, __excb, null);
    }

    public Ice.h begin_enumUDisk(Map<String, String> __ctx, EnumUDiskCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_enumUDisk(__ctx, true, false, __cb, __excb, __sent);
    }

    /**
     * Wraps the callbacks in a local EnumUDiskCallbackAdapter before starting the call, in the
     * same way as cd.
     */
    private Ice.h begin_enumUDisk(Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, EnumUDiskCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        // Typed as AsyncEnumUDiskCallback so __enumUDisk_completed can pass the decoded String[]
        // to onResult.
        class EnumUDiskCallbackAdapter extends IceInternal.ai implements AsyncEnumUDiskCallback
        {
            public EnumUDiskCallbackAdapter(EnumUDiskCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
            {
                super(__cb != null, __excb, __sent);
                __callback = __cb;
            }

            /**
             * Forwards to the user's callback only when one was supplied; a null result callback
             * silently drops the value.
             */
            @Override
			public void onResult(int __ret, String[] udisks)
            {
                if(__callback != null)
                {
                    __callback.onResult(__ret, udisks);
                }
            }

            @Override
			public final void __completed(Ice.h __result)
            {
                UDiskPrxHelper.__enumUDisk_completed(this, __result);
            }

            private final EnumUDiskCallback __callback;
        }
        return begin_enumUDisk(__ctx, __explicitCtx, __synchronous, new EnumUDiskCallbackAdapter(__cb, __excb, __sent));
    }

    /**
     * Core enumUDisk send path; since there are no arguments, no parameter stream is opened.
     */
    private Ice.h begin_enumUDisk(Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly("enumUDisk");
        final IceInternal.bm __result = getOutgoingAsync("enumUDisk",
                                                             __cb);
        try
        {
            __result.a("enumUDisk", OperationMode.Normal, __ctx,
                                       __explicitCtx, __synchronous);
            // p() stands in for the a(FormatType)/o() pair that the operations with arguments use,
            // because there is nothing to write.
            __result.p();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
        	// Send-time local exceptions are stored on the call object rather than thrown, so they
        	// appear later at end_enumUDisk or through the callback.
        	__result.b(__ex);
        }
        return __result;
    }

    /**
     * Finishes enumUDisk: the string sequence goes into udisks.value and the int is returned.
     */
    @Override
	public int end_enumUDisk(final StringSeqHolder udisks,Ice.h __result)
    {
        final IceInternal.bm __og = IceInternal.bm.a(__result, this, "enumUDisk");
        try
        {
            if(!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            // The sequence is read first and the int after it, the only order in which this reply
            // decodes correctly.
            udisks.value = StringSeqHelper.read(__is);
            final int __ret = __is.E();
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
     * Static completion routine for callback-based enumUDisk calls; it uses a fresh
     * StringSeqHolder for each call.
     */
    public static void __enumUDisk_completed(AsyncEnumUDiskCallback __cb, Ice.h __result)
    {
        UDiskPrx __proxy = (UDiskPrx)__result.c();
        int __ret;
        final StringSeqHolder udisks = new StringSeqHolder();
        try
        {
            __ret = __proxy.end_enumUDisk(udisks,__result);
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
        // Only reached on success; the string array from the holder goes to onResult together with
        // the return value.
        __cb.onResult(__ret, udisks.value);
    }

    /**
     * ls takes a path and fills dirs with a DocInfo sequence, using the same reply shape as cd.
     */
    @Override
	public int ls(String path, DocInfoSeqHolder dirs)
    {
        return ls(path, dirs, null, false);
    }

    @Override
	public int ls(String path, DocInfoSeqHolder dirs, Map<String, String> __ctx)
    {
        return ls(path, dirs, __ctx, true);
    }

    /**
     * Blocking ls: two-way check, then begin_ls with synchronous=true, then end_ls filling the
     * caller's holder.
     */
    private int ls(String path, DocInfoSeqHolder dirs, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly("ls");
        return end_ls(dirs,begin_ls(path, __ctx, __explicitCtx, true, null));
    }

    @Override
	public Ice.h begin_ls(String path)
    {
        return begin_ls(path, null, false, false, null);
    }

    @Override
	public Ice.h begin_ls(String path, Map<String, String> __ctx)
    {
        return begin_ls(path, __ctx, true, false, null);
    }

    @Override
	public Ice.h begin_ls(String path, Ice.l __cb)
    {
        return begin_ls(path, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_ls(String path, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_ls(path, __ctx, true, false, __cb);
    }

    @Override
	public Ice.h begin_ls(String path, final LsCompletionCallback __cb)
    {
        return begin_ls(path, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_ls(String path, Map<String, String> __ctx, final LsCompletionCallback __cb)
    {
        return begin_ls(path, __ctx, true, false, __cb);
    }

    public Ice.h begin_ls(String path, LsCallback __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_ls(path, null, false, false, __cb, __excb, null);
    }

    public Ice.h begin_ls(String path, LsCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_ls(path, null, false, false, __cb, __excb, __sent);
    }

    public Ice.h begin_ls(String path, Map<String, String> __ctx, LsCallback __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_ls(path, __ctx, true, false, __cb, __excb, null);
    }

    public Ice.h begin_ls(String path, Map<String, String> __ctx, LsCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_ls(path, __ctx, true, false, __cb, __excb, __sent);
    }

    /**
     * Wraps LsCallback and the exception and sent callbacks in a local LsCallbackAdapter, whose
     * completion hook calls __ls_completed.
     */
    private Ice.h begin_ls(String path, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, LsCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        class LsCallbackAdapter extends IceInternal.ai implements AsyncLsCallback
        {
            public LsCallbackAdapter(LsCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
            {
                super(__cb != null, __excb, __sent);
                __callback = __cb;
            }

            /**
             * Passes the listing on only when a result callback exists.
             */
            @Override
			public void onResult(int __ret, DocInfo[] dirs)
            {
                if(__callback != null)
                {
                    __callback.onResult(__ret, dirs);
                }
            }

            @Override
			public final void __completed(Ice.h __result)
            {
                UDiskPrxHelper.__ls_completed(this, __result);
            }

            private final LsCallback __callback;
        }
        return begin_ls(path, __ctx, __explicitCtx, __synchronous, new LsCallbackAdapter(__cb, __excb, __sent));
    }

    /**
     * Core ls send path; the request carries only the path string.
     */
    private Ice.h begin_ls(String path, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly("ls");
        final IceInternal.bm __result = getOutgoingAsync("ls",
                                                             __cb);
        try
        {
            __result.a("ls", OperationMode.Normal, __ctx, __explicitCtx,
                                       __synchronous);
            // The parameter stream is opened with the default format, the path is written, and o()
            // closes the parameters before n() is called.
            __result.a(FormatType.DefaultFormat).a(path);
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
     * Finishes ls; a declared-free operation, so user exceptions are again converted to
     * UnknownUserException.
     */
    @Override
	public int end_ls(final DocInfoSeqHolder dirs,Ice.h __result)
    {
        final IceInternal.bm __og = IceInternal.bm.a(__result, this, "ls");
        try
        {
            if(!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            // DocInfo sequence first, int return second, matching the reply order.
            dirs.value = DocInfoSeqHelper.read(__is);
            final int __ret = __is.E();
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
     * Completion routine for ls callbacks: end_ls either yields the listing or throws, and exactly
     * one of the two callback paths runs.
     */
    public static void __ls_completed(AsyncLsCallback __cb, Ice.h __result)
    {
        UDiskPrx __proxy = (UDiskPrx)__result.c();
        int __ret;
        final DocInfoSeqHolder dirs = new DocInfoSeqHolder();
        try
        {
            __ret = __proxy.end_ls(dirs,__result);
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
        __cb.onResult(__ret, dirs.value);
    }

    /**
     * lsFiles takes a FileType value instead of a path and returns the matching DocInfo entries
     * through files.
     */
    @Override
	public int lsFiles(FileType type, DocInfoSeqHolder files)
    {
        return lsFiles(type, files, null, false);
    }

    @Override
	public int lsFiles(FileType type, DocInfoSeqHolder files, Map<String, String> __ctx)
    {
        return lsFiles(type, files, __ctx, true);
    }

    /**
     * Blocking lsFiles: the two-way check, then begin and end with synchronous=true and no
     * callback.
     */
    private int lsFiles(FileType type, DocInfoSeqHolder files, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly("lsFiles");
        return end_lsFiles(files,begin_lsFiles(type, __ctx, __explicitCtx, true, null));
    }

    @Override
	public Ice.h begin_lsFiles(FileType type)
    {
        return begin_lsFiles(type, null, false, false, null);
    }

    @Override
	public Ice.h begin_lsFiles(FileType type, Map<String, String> __ctx)
    {
        return begin_lsFiles(type, __ctx, true, false, null);
    }

    @Override
	public Ice.h begin_lsFiles(FileType type, Ice.l __cb)
    {
        return begin_lsFiles(type, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_lsFiles(FileType type, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_lsFiles(type, __ctx, true, false, __cb);
    }

    @Override
	public Ice.h begin_lsFiles(FileType type, final LsFilesCompletionCallback __cb)
    {
        return begin_lsFiles(type, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_lsFiles(FileType type, Map<String, String> __ctx, final LsFilesCompletionCallback __cb)
    {
        return begin_lsFiles(type, __ctx, true, false, __cb);
    }

    public Ice.h begin_lsFiles(FileType type, LsFilesCallback __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_lsFiles(type, null, false, false, __cb, __excb, null);
    }

    public Ice.h begin_lsFiles(FileType type, LsFilesCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_lsFiles(type, null, false, false, __cb, __excb, __sent);
    }

    public Ice.h begin_lsFiles(FileType type, Map<String, String> __ctx, LsFilesCallback __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_lsFiles(type, __ctx, true, false, __cb, __excb, null);
    }

    public Ice.h begin_lsFiles(FileType type, Map<String, String> __ctx, LsFilesCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_lsFiles(type, __ctx, true, false, __cb, __excb, __sent);
    }

    /**
     * Uses a local LsFilesCallbackAdapter so results arrive as (int, DocInfo[]) on the user's
     * LsFilesCallback.
     */
    private Ice.h begin_lsFiles(FileType type, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, LsFilesCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        class LsFilesCallbackAdapter extends IceInternal.ai implements AsyncLsFilesCallback
        {
            public LsFilesCallbackAdapter(LsFilesCallback __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
            {
                super(__cb != null, __excb, __sent);
                __callback = __cb;
            }

            @Override
			public void onResult(int __ret, DocInfo[] files)
            {
                if(__callback != null)
                {
                    __callback.onResult(__ret, files);
                }
            }

            @Override
			public final void __completed(Ice.h __result)
            {
                UDiskPrxHelper.__lsFiles_completed(this, __result);
            }

            private final LsFilesCallback __callback;
        }
        return begin_lsFiles(type, __ctx, __explicitCtx, __synchronous, new LsFilesCallbackAdapter(__cb, __excb, __sent));
    }

    /**
     * Core lsFiles send path; the only argument is the FileType.
     */
    private Ice.h begin_lsFiles(FileType type, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly("lsFiles");
        final IceInternal.bm __result = getOutgoingAsync("lsFiles",
                                                             __cb);
        try
        {
            __result.a("lsFiles", OperationMode.Normal, __ctx, __explicitCtx,
                                       __synchronous);
            final BasicStream __os = __result.a(FormatType.DefaultFormat);
            // The enum is written through FileType's own __write, so its encoding is defined by
            // that type rather than here.
            FileType.__write(__os, type);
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
     * Finishes lsFiles: the sequence lands in files.value before the int result is returned.
     */
    @Override
	public int end_lsFiles(final DocInfoSeqHolder files,Ice.h __result)
    {
        final IceInternal.bm __og = IceInternal.bm.a(__result, this, "lsFiles");
        try
        {
            if(!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            // Same read order as cd and ls: sequence, then int.
            files.value = DocInfoSeqHelper.read(__is);
            final int __ret = __is.E();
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
     * Completion routine for lsFiles callbacks; it decodes into a new holder and passes the array
     * to onResult on success.
     */
    public static void __lsFiles_completed(AsyncLsFilesCallback __cb, Ice.h __result)
    {
        UDiskPrx __proxy = (UDiskPrx)__result.c();
        int __ret;
        final DocInfoSeqHolder files = new DocInfoSeqHolder();
        try
        {
            __ret = __proxy.end_lsFiles(files,__result);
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
        __cb.onResult(__ret, files.value);
    }

    /**
     * open sends one DocInfo and returns only an int.
     */
    @Override
	public int open(DocInfo doc)
    {
        return open(doc, null, false);
    }

    @Override
	public int open(DocInfo doc, Map<String, String> __ctx)
    {
        return open(doc, __ctx, true);
    }

    /**
     * Blocking open: two-way check, begin_open with synchronous=true, and end_open right after.
     */
    private int open(DocInfo doc, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly("open");
        return end_open(begin_open(doc, __ctx, __explicitCtx, true, null));
    }

    @Override
	public Ice.h begin_open(DocInfo doc)
    {
        return begin_open(doc, null, false, false, null);
    }

    @Override
	public Ice.h begin_open(DocInfo doc, Map<String, String> __ctx)
    {
        return begin_open(doc, __ctx, true, false, null);
    }

    @Override
	public Ice.h begin_open(DocInfo doc, Ice.l __cb)
    {
        return begin_open(doc, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_open(DocInfo doc, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_open(doc, __ctx, true, false, __cb);
    }

    @Override
	public Ice.h begin_open(DocInfo doc, final OpenCompletionCallback __cb)
    {
        return begin_open(doc, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_open(DocInfo doc, Map<String, String> __ctx, final OpenCompletionCallback __cb)
    {
        return begin_open(doc, __ctx, true, false, __cb);
    }

    public Ice.h begin_open(DocInfo doc, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_open(doc, null, false, false, __cb, __excb, null);
    }

    public Ice.h begin_open(DocInfo doc, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_open(doc, null, false, false, __cb, __excb, __sent);
    }

    public Ice.h begin_open(DocInfo doc, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_open(doc, __ctx, true, false, __cb, __excb, null);
    }

    public Ice.h begin_open(DocInfo doc, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_open(doc, __ctx, true, false, __cb, __excb, __sent);
    }

    /**
     * Like custom, open uses the shared IceInternal.ag result callback wrapped in an anonymous
     * IceInternal.am.
     */
    private Ice.h begin_open(DocInfo doc, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_open(doc, __ctx, __explicitCtx, __synchronous, new IceInternal.am(__cb, __excb, __sent)
        {
            @Override
			public final void __completed(Ice.h __result)
            {
                UDiskPrxHelper.__open_completed(this, __result);
            }
        });
    }

    /**
     * Core open send path; the DocInfo argument is the whole request body.
     */
    private Ice.h begin_open(DocInfo doc, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly("open");
        final IceInternal.bm __result = getOutgoingAsync("open",
                                                             __cb);
        try
        {
            __result.a("open", OperationMode.Normal, __ctx, __explicitCtx,
                                       __synchronous);
            final BasicStream __os = __result.a(FormatType.DefaultFormat);
            // The struct is encoded by DocInfo's own __write, so changes to its fields change what
            // this request carries.
            DocInfo.__write(__os, doc);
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
     * Finishes open; the only reply value is the int returned here.
     */
    @Override
	public int end_open(Ice.h __result)
    {
        final IceInternal.bm __og = IceInternal.bm.a(__result, this, "open");
        try
        {
            if(!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            final int __ret = __is.E();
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
     * Completion routine for open callbacks: an exception from end_open goes to a(ex), otherwise
     * the int goes to a(int).
     */
    public static void __open_completed(dp __cb, Ice.h __result)
    {
        UDiskPrx __proxy = (UDiskPrx)__result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_open(__result);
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
     * select sends one string and returns an int, with no out-parameter.
     */
    @Override
	public int select(String udisk)
    {
        return select(udisk, null, false);
    }

    @Override
	public int select(String udisk, Map<String, String> __ctx)
    {
        return select(udisk, __ctx, true);
    }

    /**
     * Blocking select: the two-way check, then begin_select with synchronous=true followed by
     * end_select.
     */
    private int select(String udisk, Map<String, String> __ctx, boolean __explicitCtx)
    {
        __checkTwowayOnly("select");
        return end_select(begin_select(udisk, __ctx, __explicitCtx, true, null));
    }

    @Override
	public Ice.h begin_select(String udisk)
    {
        return begin_select(udisk, null, false, false, null);
    }

    @Override
	public Ice.h begin_select(String udisk, Map<String, String> __ctx)
    {
        return begin_select(udisk, __ctx, true, false, null);
    }

    @Override
	public Ice.h begin_select(String udisk, Ice.l __cb)
    {
        return begin_select(udisk, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_select(String udisk, Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_select(udisk, __ctx, true, false, __cb);
    }

    @Override
	public Ice.h begin_select(String udisk, final SelectCompletionCallback __cb)
    {
        return begin_select(udisk, null, false, false, __cb);
    }

    @Override
	public Ice.h begin_select(String udisk, Map<String, String> __ctx, final SelectCompletionCallback __cb)
    {
        return begin_select(udisk, __ctx, true, false, __cb);
    }

    public Ice.h begin_select(String udisk, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_select(udisk, null, false, false, __cb, __excb, null);
    }

    public Ice.h begin_select(String udisk, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_select(udisk, null, false, false, __cb, __excb, __sent);
    }

    public Ice.h begin_select(String udisk, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb)
    {
        return begin_select(udisk, __ctx, true, false, __cb, __excb, null);
    }

    public Ice.h begin_select(String udisk, Map<String, String> __ctx, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_select(udisk, __ctx, true, false, __cb, __excb, __sent);
    }

    /**
     * Wraps the IceInternal.ag, exception and sent callbacks in an anonymous IceInternal.am whose
     * hook calls __select_completed.
     */
    private Ice.h begin_select(String udisk, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.ag __cb, IceInternal.af<Ice.Exception> __excb, IceInternal.ad __sent)
    {
        return begin_select(udisk, __ctx, __explicitCtx, __synchronous, new IceInternal.am(__cb, __excb, __sent)
        {
            @Override
			public final void __completed(Ice.h __result)
            {
                UDiskPrxHelper.__select_completed(this, __result);
            }
        });
    }

    /**
     * Core select send path; it writes the single string argument.
     */
    private Ice.h begin_select(String udisk, Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final IceInternal.h __cb)
    {
        __checkAsyncTwowayOnly("select");
        final IceInternal.bm __result = getOutgoingAsync("select",
                                                             __cb);
        try
        {
            __result.a("select", OperationMode.Normal, __ctx, __explicitCtx,
                                       __synchronous);
            // The udisk string is written with the default format, just as the path is for cd and
            // ls.
            __result.a(FormatType.DefaultFormat).a(udisk);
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
     * Finishes select; UserException from the call becomes UnknownUserException, and the int from
     * the reply is returned.
     */
    @Override
	public int end_select(Ice.h __result)
    {
        final IceInternal.bm __og = IceInternal.bm.a(__result, this, "select");
        try
        {
            if(!__og.i())
            {
                try
                {
                    __og.u();
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __og.q();
            final int __ret = __is.E();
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
     * Completion routine for select callbacks; exactly one of the a() overloads is called per
     * completed call.
     */
    public static void __select_completed(dp __cb, Ice.h __result)
    {
        UDiskPrx __proxy = (UDiskPrx)__result.c();
        int __ret;
        try
        {
            __ret = __proxy.end_select(__result);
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
     * Checked cast: passes this interface's type id to Ice's checkedCastImpl, which asks the
     * target object whether it supports "::SI::UDisk" before returning a typed proxy.
     */
    public static UDiskPrx checkedCast(Ice.ce __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), UDiskPrx.class, UDiskPrxHelper.class);
    }

    public static UDiskPrx checkedCast(Ice.ce __obj, Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), UDiskPrx.class, UDiskPrxHelper.class);
    }

    /**
     * Facet variants run the same check against the named facet of the target object instead of
     * its default facet.
     */
    public static UDiskPrx checkedCast(Ice.ce __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), UDiskPrx.class, UDiskPrxHelper.class);
    }

    public static UDiskPrx checkedCast(Ice.ce __obj, String __facet, Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), UDiskPrx.class, UDiskPrxHelper.class);
    }

    /**
     * Unchecked cast: wraps the proxy as UDiskPrx without contacting the server, so a wrong target
     * type shows up only when an operation is called.
     */
    public static UDiskPrx uncheckedCast(Ice.ce __obj)
    {
        return uncheckedCastImpl(__obj, UDiskPrx.class, UDiskPrxHelper.class);
    }

    public static UDiskPrx uncheckedCast(Ice.ce __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, UDiskPrx.class, UDiskPrxHelper.class);
    }

    /**
     * Type ids this interface reports; ice_staticId relies on the UDisk id sitting at index 1, so
     * the order of the entries matters.
     */
    public static final String[] __ids =
    {
        "::Ice::Object",
        "::SI::UDisk"
    };

    /**
     * The type id that checkedCast sends for its remote type check.
     */
    public static String ice_staticId()
    {
        return __ids[1];
    }

    /**
     * Operation name constants; they hold the same strings as the literals passed to the check and
     * send calls above, so renaming an operation means changing both.
     */
    private static final String __cd_name = "cd";

    private static final String __custom_name = "custom";

    private static final String __enumUDisk_name = "enumUDisk";

    private static final String __ls_name = "ls";

    private static final String __lsFiles_name = "lsFiles";

    private static final String __open_name = "open";

    private static final String __select_name = "select";

    /**
     * Marshals a UDiskPrx into a stream by handing it to the stream's a() method.
     */
    public static void __write(IceInternal.BasicStream __os, UDiskPrx v)
    {
        __os.a(v);
    }

    /**
     * Unmarshals a proxy; a null proxy read from the stream is returned as null rather than
     * wrapped.
     */
    public static UDiskPrx __read(IceInternal.BasicStream __is)
    {
        Ice.ce proxy = __is.J();
        if(proxy != null)
        {
            // A non-null proxy is copied into a new UDiskPrxHelper, so the caller gets the typed
            // interface without any remote type check, as with uncheckedCast.
            UDiskPrxHelper result = new UDiskPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }
}
