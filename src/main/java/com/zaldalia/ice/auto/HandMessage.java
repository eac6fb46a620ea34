package com.zaldalia.ice.auto;

import com.zeroc.Ice.Current;
import com.zeroc.Ice.InputStream;
import com.zeroc.Ice.OperationNotExistException;
import com.zeroc.Ice.OutputStream;
import com.zeroc.IceInternal.Incoming;

import java.util.Arrays;
import java.util.concurrent.CompletionStage;

/**
 * 服务端接口 (::Auto::HandMessage)
 *
 */
public interface HandMessage extends com.zeroc.Ice.Object {
    void message(String info, Current current);

    CompletionStage<String> messageForResultAsync(String info, Current current);

    String[] _iceIds = {"::Auto::HandMessage", "::Ice::Object"};

    String[] _iceOps = {"ice_id", "ice_ids", "ice_isA", "ice_ping", "message", "messageForResult"};

    @Override
    default String[] ice_ids(Current current) {
        return _iceIds;
    }

    @Override
    default String ice_id(Current current) {
        return ice_staticId();
    }

    static String ice_staticId() {
        return "::Auto::HandMessage";
    }

    static CompletionStage<OutputStream> _iceD_message(HandMessage obj, Incoming inS, Current current) {
        com.zeroc.Ice.Object._iceCheckMode(null, current.mode);
        InputStream istr = inS.startReadParams();
        String info = istr.readString();
        inS.endReadParams();
        obj.message(info, current);
        return inS.setResult(inS.writeEmptyParams());
    }

    static CompletionStage<OutputStream> _iceD_messageForResult(HandMessage obj, Incoming inS, Current current) {
        com.zeroc.Ice.Object._iceCheckMode(null, current.mode);
        InputStream istr = inS.startReadParams();
        String info = istr.readString();
        inS.endReadParams();
        return inS.setResultFuture(obj.messageForResultAsync(info, current), (ostr, ret) -> ostr.writeString(ret));
    }

    @Override
    default CompletionStage<OutputStream> _iceDispatch(Incoming in, Current current) throws com.zeroc.Ice.UserException {
        switch (Arrays.binarySearch(_iceOps, current.operation)) {
            case 0:
                return com.zeroc.Ice.Object._iceD_ice_id(this, in, current);
            case 1:
                return com.zeroc.Ice.Object._iceD_ice_ids(this, in, current);
            case 2:
                return com.zeroc.Ice.Object._iceD_ice_isA(this, in, current);
            case 3:
                return com.zeroc.Ice.Object._iceD_ice_ping(this, in, current);
            case 4:
                return _iceD_message(this, in, current);
            case 5:
                return _iceD_messageForResult(this, in, current);
            default:
                throw new OperationNotExistException(current.id, current.facet, current.operation);
        }
    }
}
