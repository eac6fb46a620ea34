/*
 * Client proxy for a remote object offering four void operations, each exposed as a blocking call,
 * a set of begin_ overloads and an end_ method that takes the handle begin_ returned. Every
 * overload of an operation funnels into one private core begin_ method, which gets an outgoing
 * result from getOutgoingAsync, sets the operation name, Normal mode and context, marshals the
 * parameters in a fixed order and calls o() then n() on the result. The blocking forms are
 * end_X(begin_X(...)) with the synchronous flag set, and the static helpers cast generic proxies
 * to this type and marshal it.
 */
package com.renroria.communication.ice.autocode;

public final class FileTransferPrxHelper extends Ice.ObjectPrxHelperBase implements FileTransferPrx
{
    /**
     * Blocking call with no context map; null plus a false explicit-context flag tell the core
     * method that the caller supplied none.
     */
    @Override
    public void start(String file_md5, long msgID)
    {
        start(file_md5, msgID, null, false);
    }

    /**
     * Passing a map, even an empty one, sets the explicit-context flag to true.
     */
    public void start(String file_md5, long msgID, java.util.Map<String, String> __ctx)
    {
        start(file_md5, msgID, __ctx, true);
    }

    /**
     * Shared blocking path: begins with synchronous set and no callback, then hands the handle
     * straight to end_start, so the method returns only once end_start does.
     */
    private void start(String file_md5, long msgID, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        end_start(begin_start(file_md5, msgID, __ctx, __explicitCtx, true, null));
    }

    /**
     * To learn the outcome of this form, the caller passes the returned handle to end_start.
     */
    public Ice.h begin_start(String file_md5, long msgID)
    {
        // Every public begin_start overload fixes synchronous to false; only the private blocking
        // path sets it true.
        return begin_start(file_md5, msgID, null, false, false, null);
    }

    public Ice.h begin_start(String file_md5, long msgID, java.util.Map<String, String> __ctx)
    {
        return begin_start(file_md5, msgID, __ctx, true, false, null);
    }

    /**
     * The callback object is passed through unchanged to the six-argument core overload, the same
     * one the StartCallback variants reach.
     */
    public Ice.h begin_start(String file_md5, long msgID, Ice.l __cb)
    {
        return begin_start(file_md5, msgID, null, false, false, __cb);
    }

    public Ice.h begin_start(String file_md5, long msgID, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_start(file_md5, msgID, __ctx, true, false, __cb);
    }

    public Ice.h begin_start(String file_md5, long msgID, StartCallback __cb)
    {
        return begin_start(file_md5, msgID, null, false, false, __cb);
    }

    public Ice.h begin_start(String file_md5, long msgID, java.util.Map<String, String> __ctx, StartCallback __cb)
    {
        return begin_start(file_md5, msgID, __ctx, true, false, __cb);
    }

    /**
     * Separate response and exception callbacks, with no sent callback; they are bundled into one
     * object by the private overload below.
     */
    public Ice.h begin_start(String file_md5, long msgID, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_start(file_md5, msgID, null, false, false, __responseCb, __exceptionCb, null);
    }

    /**
     * Adds a sent callback, the third callback the bundle carries.
     */
    public Ice.h begin_start(String file_md5, long msgID, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_start(file_md5, msgID, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_start(String file_md5, long msgID, java.util.Map<String, String> __ctx, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_start(file_md5, msgID, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_start(String file_md5, long msgID, java.util.Map<String, String> __ctx, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_start(file_md5, msgID, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.h begin_start(String file_md5, long msgID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        // Wraps the three separate callbacks into a single IceInternal.ah, with the sent callback
        // null for the overloads that omit it, so one core method serves both callback styles.
        return begin_start(file_md5, msgID, __ctx, __explicitCtx, __synchronous, new IceInternal.ah(__responseCb, __exceptionCb, __sentCb));
    }

    /**
     * Core for start: every public overload ends here with the context, the explicit-context flag,
     * the synchronous flag and one callback object, which may be null.
     */
    private Ice.h begin_start(String file_md5, long msgID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        // Created before the try so that an Ice.Exception thrown while preparing or marshaling can
        // be recorded on this result with b() and the handle still returned instead of the
        // exception propagating from begin_start.
        IceInternal.bm __result = getOutgoingAsync(__start_name, __cb);
        try
        {
            // Normal operation mode is fixed for start; the context map and both flags come from
            // the calling overload.
            __result.a(__start_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            // Parameter order on the wire is file_md5 then msgID; the receiving side must read
            // them in the same order.
            __os.a(file_md5);
            __os.a(msgID);
            // o() and n() run only if every earlier step succeeded; a failure jumps straight to
            // the catch.
            __result.o();
            __result.n();
        }
        catch(Ice.Exception __ex)
        {
            __result.b(__ex);
        }
        // Returned in both the success and the recorded-failure case.
        return __result;
    }

    /**
     * Takes the handle from begin_start and hands it to __end together with this operation's name.
     */
    public void end_start(Ice.h __iresult)
    {
        __end(__iresult, __start_name);
    }

    /**
     * Same layout as start, but the first parameter is an int resource id rather than a string.
     */
    @Override
    public void startCourseware(int resID, long msgID)
    {
        startCourseware(resID, msgID, null, false);
    }

    public void startCourseware(int resID, long msgID, java.util.Map<String, String> __ctx)
    {
        startCourseware(resID, msgID, __ctx, true);
    }

    private void startCourseware(int resID, long msgID, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Blocking path, identical in shape to start's: synchronous begin with no callback, then
        // end_startCourseware.
        end_startCourseware(begin_startCourseware(resID, msgID, __ctx, __explicitCtx, true, null));
    }

    public Ice.h begin_startCourseware(int resID, long msgID)
    {
        return begin_startCourseware(resID, msgID, null, false, false, null);
    }

    public Ice.h begin_startCourseware(int resID, long msgID, java.util.Map<String, String> __ctx)
    {
        return begin_startCourseware(resID, msgID, __ctx, true, false, null);
    }

    public Ice.h begin_startCourseware(int resID, long msgID, Ice.l __cb)
    {
        return begin_startCourseware(resID, msgID, null, false, false, __cb);
    }

    public Ice.h begin_startCourseware(int resID, long msgID, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_startCourseware(resID, msgID, __ctx, true, false, __cb);
    }

    public Ice.h begin_startCourseware(int resID, long msgID, StartCoursewareCallback __cb)
    {
        return begin_startCourseware(resID, msgID, null, false, false, __cb);
    }

    public Ice.h begin_startCourseware(int resID, long msgID, java.util.Map<String, String> __ctx, StartCoursewareCallback __cb)
    {
        return begin_startCourseware(resID, msgID, __ctx, true, false, __cb);
    }

    public Ice.h begin_startCourseware(int resID, long msgID, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_startCourseware(resID, msgID, null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_startCourseware(int resID, long msgID, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_startCourseware(resID, msgID, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_startCourseware(int resID, long msgID, java.util.Map<String, String> __ctx, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_startCourseware(resID, msgID, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_startCourseware(int resID, long msgID, java.util.Map<String, String> __ctx, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_startCourseware(resID, msgID, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.h begin_startCourseware(int resID, long msgID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        // Bundles the three callbacks the same way as for start.
        return begin_startCourseware(resID, msgID, __ctx, __explicitCtx, __synchronous, new IceInternal.ah(__responseCb, __exceptionCb, __sentCb));
    }

    /**
     * Core for startCourseware, built the same way as the start core.
     */
    private Ice.h begin_startCourseware(int resID, long msgID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        IceInternal.bm __result = getOutgoingAsync(__startCourseware_name, __cb);
        try
        {
            __result.a(__startCourseware_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            // Wire order is resID, then msgID; both ends must agree on it.
            __os.d(resID);
            __os.a(msgID);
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
     * Completes startCourseware using the handle begin_startCourseware returned.
     */
    public void end_startCourseware(Ice.h __iresult)
    {
        __end(__iresult, __startCourseware_name);
    }

    /**
     * Blocking call carrying a byte array along with a string, a long offset and three ints; the
     * whole array is marshaled into the request before o() and n() run.
     */
    public void transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total)
    {
        transfer(fileMD5, stream, offset, fid, index, total, null, false);
    }

    /**
     * A supplied map, even an empty one, marks the context as explicit.
     */
    public void transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, java.util.Map<String, String> __ctx)
    {
        transfer(fileMD5, stream, offset, fid, index, total, __ctx, true);
    }

    private void transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Same blocking pattern as the other operations: synchronous begin, no callback, then
        // end_transfer on the returned handle.
        end_transfer(begin_transfer(fileMD5, stream, offset, fid, index, total, __ctx, __explicitCtx, true, null));
    }

    public Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total)
    {
        return begin_transfer(fileMD5, stream, offset, fid, index, total, null, false, false, null);
    }

    public Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, java.util.Map<String, String> __ctx)
    {
        return begin_transfer(fileMD5, stream, offset, fid, index, total, __ctx, true, false, null);
    }

    @Override
    public Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, Ice.l __cb)
    {
        return begin_transfer(fileMD5, stream, offset, fid, index, total, null, false, false, __cb);
    }

    public Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_transfer(fileMD5, stream, offset, fid, index, total, __ctx, true, false, __cb);
    }

    /**
     * The TransferCallback forms share the six-argument core overload with the Ice.l forms.
     */
    public Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, TransferCallback __cb)
    {
        return begin_transfer(fileMD5, stream, offset, fid, index, total, null, false, false, __cb);
    }

    public Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, java.util.Map<String, String> __ctx, TransferCallback __cb)
    {
        return begin_transfer(fileMD5, stream, offset, fid, index, total, __ctx, true, false, __cb);
    }

    /**
     * Response and exception callbacks without a sent callback; bundled into IceInternal.ah by the
     * private overload below.
     */
    public Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_transfer(fileMD5, stream, offset, fid, index, total, null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_transfer(fileMD5, stream, offset, fid, index, total, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, java.util.Map<String, String> __ctx, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_transfer(fileMD5, stream, offset, fid, index, total, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, java.util.Map<String, String> __ctx, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_transfer(fileMD5, stream, offset, fid, index, total, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_transfer(fileMD5, stream, offset, fid, index, total, __ctx, __explicitCtx, __synchronous, new IceInternal.ah(__responseCb, __exceptionCb, __sentCb));
    }

    /**
     * Core for transfer; the whole byte array is handed to ByteSeqHelper.write in one call.
     */
    private Ice.h begin_transfer(String fileMD5, byte[] stream, long offset, int fid, int index, int total, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        // Same sequence as the other core methods; only the operation name and parameters differ.
        IceInternal.bm __result = getOutgoingAsync(__transfer_name, __cb);
        try
        {
            __result.a(__transfer_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            // Wire order: fileMD5, the byte array via ByteSeqHelper.write, offset, then fid, index
            // and total; the receiving side must read them in exactly this order.
            __os.a(fileMD5);
            ByteSeqHelper.write(__os, stream);
            __os.a(offset);
            __os.d(fid);
            __os.d(index);
            __os.d(total);
            // Reached only after all six parameters are written.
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
     * Completes a transfer begun with begin_transfer, using the handle it returned.
     */
    public void end_transfer(Ice.h __iresult)
    {
        __end(__iresult, __transfer_name);
    }

    /**
     * Blocking call sending an int id, a byte array and an int index.
     */
    public void transferCourseware(int resID, byte[] stream, int index)
    {
        transferCourseware(resID, stream, index, null, false);
    }

    public void transferCourseware(int resID, byte[] stream, int index, java.util.Map<String, String> __ctx)
    {
        transferCourseware(resID, stream, index, __ctx, true);
    }

    private void transferCourseware(int resID, byte[] stream, int index, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Synchronous begin with no callback, immediately finished by end_transferCourseware.
        end_transferCourseware(begin_transferCourseware(resID, stream, index, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous without context or callback; finish it with end_transferCourseware.
     */
    public Ice.h begin_transferCourseware(int resID, byte[] stream, int index)
    {
        return begin_transferCourseware(resID, stream, index, null, false, false, null);
    }

    public Ice.h begin_transferCourseware(int resID, byte[] stream, int index, java.util.Map<String, String> __ctx)
    {
        return begin_transferCourseware(resID, stream, index, __ctx, true, false, null);
    }

    public Ice.h begin_transferCourseware(int resID, byte[] stream, int index, Ice.l __cb)
    {
        return begin_transferCourseware(resID, stream, index, null, false, false, __cb);
    }

    public Ice.h begin_transferCourseware(int resID, byte[] stream, int index, java.util.Map<String, String> __ctx, Ice.l __cb)
    {
        return begin_transferCourseware(resID, stream, index, __ctx, true, false, __cb);
    }

    public Ice.h begin_transferCourseware(int resID, byte[] stream, int index, TransferCoursewareCallback __cb)
    {
        return begin_transferCourseware(resID, stream, index, null, false, false, __cb);
    }

    public Ice.h begin_transferCourseware(int resID, byte[] stream, int index, java.util.Map<String, String> __ctx, TransferCoursewareCallback __cb)
    {
        return begin_transferCourseware(resID, stream, index, __ctx, true, false, __cb);
    }

    public Ice.h begin_transferCourseware(int resID, byte[] stream, int index, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_transferCourseware(resID, stream, index, null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_transferCourseware(int resID, byte[] stream, int index, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_transferCourseware(resID, stream, index, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.h begin_transferCourseware(int resID, byte[] stream, int index, java.util.Map<String, String> __ctx, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb)
    {
        return begin_transferCourseware(resID, stream, index, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.h begin_transferCourseware(int resID, byte[] stream, int index, java.util.Map<String, String> __ctx, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        return begin_transferCourseware(resID, stream, index, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.h begin_transferCourseware(int resID, byte[] stream, int index, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.ap __responseCb, IceInternal.af<Ice.Exception> __exceptionCb, IceInternal.ad __sentCb)
    {
        // Bundles the separate callbacks, exactly as the other operations do.
        return begin_transferCourseware(resID, stream, index, __ctx, __explicitCtx, __synchronous, new IceInternal.ah(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.h begin_transferCourseware(int resID, byte[] stream, int index, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.h __cb)
    {
        // Core for transferCourseware, same sequence as the other three.
        IceInternal.bm __result = getOutgoingAsync(__transferCourseware_name, __cb);
        try
        {
            __result.a(__transferCourseware_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.a(Ice.FormatType.DefaultFormat);
            // Wire order: resID, then the byte array via ByteSeqHelper.write, then index.
            __os.d(resID);
            ByteSeqHelper.write(__os, stream);
            __os.d(index);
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
     * Completes transferCourseware using the handle from its begin_ call.
     */
    public void end_transferCourseware(Ice.h __iresult)
    {
        __end(__iresult, __transferCourseware_name);
    }

    /**
     * A checked cast confirms against ice_staticId that the target supports this interface before
     * returning a typed proxy; the overloads add a context map, a facet name or both.
     */
    public static FileTransferPrx checkedCast(Ice.ce __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), FileTransferPrx.class, FileTransferPrxHelper.class);
    }

    public static FileTransferPrx checkedCast(Ice.ce __obj, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), FileTransferPrx.class, FileTransferPrxHelper.class);
    }

    public static FileTransferPrx checkedCast(Ice.ce __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), FileTransferPrx.class, FileTransferPrxHelper.class);
    }

    public static FileTransferPrx checkedCast(Ice.ce __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), FileTransferPrx.class, FileTransferPrxHelper.class);
    }

    /**
     * Unchecked casts wrap the proxy as this type without asking the target anything; the second
     * overload also takes a facet name.
     */
    public static FileTransferPrx uncheckedCast(Ice.ce __obj)
    {
        return uncheckedCastImpl(__obj, FileTransferPrx.class, FileTransferPrxHelper.class);
    }

    public static FileTransferPrx uncheckedCast(Ice.ce __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, FileTransferPrx.class, FileTransferPrxHelper.class);
    }

    /**
     * Returns the second entry of __ids, the interface's own type id; index 0 holds the base
     * ::Ice::Object id.
     */
    public static String ice_staticId()
    {
        return __ids[1];
    }

    /**
     * Counterpart of the static __read below, writing the proxy reference straight to the stream.
     */
    public static void __write(IceInternal.BasicStream __os, FileTransferPrx v)
    {
        __os.a(v);
    }

    /**
     * Reads a generic proxy and returns null when the stream yields none; otherwise copies it into
     * a new helper without a remote type check, as uncheckedCast would.
     */
    public static FileTransferPrx __read(IceInternal.BasicStream __is)
    {
        Ice.ce proxy = __is.J();
        if(proxy != null)
        {
            FileTransferPrxHelper result = new FileTransferPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    /**
     * Kept in this order because ice_staticId reads index 1.
     */
    public static final String[] __ids =
    {
        "::Ice::Object",
        "::SI::FileTransfer"
    };

    /**
     * Operation names written into each request; they must match the receiving side's names
     * exactly, including case.
     */
    private static final String __start_name = "start";

    private static final String __startCourseware_name = "startCourseware";

    private static final String __transferCourseware_name = "transferCourseware";

    private static final String __transfer_name = "transfer";

    public static final long serialVersionUID = 0L;
}
