/*
 * Typed client proxy for the remote HandMessage object, built on ZeroC Ice. Each operation comes
 * in sync and async forms, with or without a request context, and each form goes through one
 * _iceI_ helper. That helper builds an OutgoingAsync and writes the single string argument. For
 * messageForResult it also reads a string reply. The static casts turn a generic ObjectPrx into
 * this type, and the ice_* overrides keep the type when a proxy is reconfigured.
 */
package com.zaldalia.ice.auto;

import com.zeroc.Ice.Connection;
import com.zeroc.Ice.EncodingVersion;
import com.zeroc.Ice.Endpoint;
import com.zeroc.Ice.EndpointSelectionType;
import com.zeroc.Ice.LocatorPrx;
import com.zeroc.Ice.ObjectPrx;
import com.zeroc.Ice.RouterPrx;
import com.zeroc.IceInternal.OutgoingAsync;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * 客户端接口实现
 *
 */
public interface HandMessagePrx extends ObjectPrx {
    /**
     * Passing noExplicitContext adds no per-call context, so the call uses the context configured
     * on the proxy.
     */
    default String messageForResult(String info) {
        return messageForResult(info, ObjectPrx.noExplicitContext);
    }

    default String messageForResult(String info, Map<String, String> context) {
        // With sync set to true, waitForResponse blocks the caller until the reply string has been
        // read or an exception is raised.
        return _iceI_messageForResultAsync(info, context, true).waitForResponse();
    }

    default CompletableFuture<String> messageForResultAsync(String info) {
        return _iceI_messageForResultAsync(info, ObjectPrx.noExplicitContext, false);
    }

    default CompletableFuture<String> messageForResultAsync(String info, Map<String, String> context) {
        return _iceI_messageForResultAsync(info, context, false);
    }

    /**
     * All four messageForResult overloads share this helper. The first invoke argument is true,
     * which requires a two-way proxy because the string result can only return on a reply. The
     * marshaler writes info, and the unmarshaler reads exactly one string.
     */
    default OutgoingAsync<String> _iceI_messageForResultAsync(String info, Map<String, String> context, boolean sync) {
        OutgoingAsync<String> f = new OutgoingAsync<>(this, "messageForResult", null, sync, null);
        f.invoke(true, context, null, (ostr) -> {
            ostr.writeString(info);
        }, (istr) -> {
            String ret = istr.readString();
            return ret;
        });
        return f;
    }

    default void message(String info) {
        message(info, ObjectPrx.noExplicitContext);
    }

    default void message(String info, Map<String, String> context) {
        // The void operation also waits in its synchronous form, so over a two-way proxy remote
        // errors reach the caller as exceptions.
        _iceI_messageAsync(info, context, true).waitForResponse();
    }

    default CompletableFuture<Void> messageAsync(String info) {
        return _iceI_messageAsync(info, ObjectPrx.noExplicitContext, false);
    }

    default CompletableFuture<Void> messageAsync(String info, Map<String, String> context) {
        return _iceI_messageAsync(info, context, false);
    }

    /**
     * No unmarshaler is given because message returns nothing. Passing false to invoke lets the
     * call also go through a oneway or datagram proxy.
     */
    default OutgoingAsync<Void> _iceI_messageAsync(String info, Map<String, String> context, boolean sync) {
        OutgoingAsync<Void> f = new OutgoingAsync<>(this, "message", null, sync, null);
        f.invoke(false, context, null, (ostr) -> {
            ostr.writeString(info);
        }, null);
        return f;
    }

    /**
     * checkedCast asks the server whether the object supports the id from ice_staticId and returns
     * null if it does not. A successful result is built as a _HandMessagePrxI.
     */
    static HandMessagePrx checkedCast(ObjectPrx obj) {
        return (HandMessagePrx)ObjectPrx._checkedCast(obj, ice_staticId(), HandMessagePrx.class, _HandMessagePrxI.class);
    }

    static HandMessagePrx checkedCast(ObjectPrx obj, Map<String, String> context) {
        return (HandMessagePrx)ObjectPrx._checkedCast(obj, context, ice_staticId(), HandMessagePrx.class, _HandMessagePrxI.class);
    }

    static HandMessagePrx checkedCast(ObjectPrx obj, String facet) {
        return (HandMessagePrx)ObjectPrx._checkedCast(obj, facet, ice_staticId(), HandMessagePrx.class, _HandMessagePrxI.class);
    }

    static HandMessagePrx checkedCast(ObjectPrx obj, String facet, Map<String, String> context) {
        return (HandMessagePrx)ObjectPrx._checkedCast(obj, facet, context, ice_staticId(), HandMessagePrx.class, _HandMessagePrxI.class);
    }

    /**
     * uncheckedCast makes no remote check, so a wrong object type only shows up when an operation
     * is invoked.
     */
    static HandMessagePrx uncheckedCast(ObjectPrx obj) {
        return (HandMessagePrx)ObjectPrx._uncheckedCast(obj, HandMessagePrx.class, _HandMessagePrxI.class);
    }

    static HandMessagePrx uncheckedCast(ObjectPrx obj, String facet) {
        return (HandMessagePrx)ObjectPrx._uncheckedCast(obj, facet, HandMessagePrx.class, _HandMessagePrxI.class);
    }

    /**
     * Each ice_* override delegates to the matching base _ice_ method and casts the resulting
     * proxy back to HandMessagePrx, so configuration calls can be chained without casting.
     */
    @Override
    default HandMessagePrx ice_context(Map<String, String> context) {
        return (HandMessagePrx)this._ice_context(context);
    }

    @Override
    default HandMessagePrx ice_adapterId(String id) {
        return (HandMessagePrx)this._ice_adapterId(id);
    }

    @Override
    default HandMessagePrx ice_endpoints(Endpoint[] endpoints) {
        return (HandMessagePrx)this._ice_endpoints(endpoints);
    }

    @Override
    default HandMessagePrx ice_locatorCacheTimeout(int timeout) {
        return (HandMessagePrx)this._ice_locatorCacheTimeout(timeout);
    }

    @Override
    default HandMessagePrx ice_invocationTimeout(int timeout) {
        return (HandMessagePrx)this._ice_invocationTimeout(timeout);
    }

    @Override
    default HandMessagePrx ice_connectionCached(boolean cached) {
        return (HandMessagePrx)this._ice_connectionCached(cached);
    }

    @Override
    default HandMessagePrx ice_endpointSelection(EndpointSelectionType type) {
        return (HandMessagePrx)this._ice_endpointSelection(type);
    }

    @Override
    default HandMessagePrx ice_secure(boolean secure) {
        return (HandMessagePrx)this._ice_secure(secure);
    }

    @Override
    default HandMessagePrx ice_encodingVersion(EncodingVersion e) {
        return (HandMessagePrx)this._ice_encodingVersion(e);
    }

    @Override
    default HandMessagePrx ice_preferSecure(boolean preferSecure) {
        return (HandMessagePrx)this._ice_preferSecure(preferSecure);
    }

    @Override
    default HandMessagePrx ice_router(RouterPrx router) {
        return (HandMessagePrx)this._ice_router(router);
    }

    @Override
    default HandMessagePrx ice_locator(LocatorPrx locator) {
        return (HandMessagePrx)this._ice_locator(locator);
    }

    @Override
    default HandMessagePrx ice_collocationOptimized(boolean b) {
        return (HandMessagePrx)this._ice_collocationOptimized(b);
    }

    /**
     * The twoway, oneway, batch and datagram variants change how calls are sent. messageForResult
     * needs a two-way proxy, while message works with any of them.
     */
    @Override
    default HandMessagePrx ice_twoway() {
        return (HandMessagePrx)this._ice_twoway();
    }

    @Override
    default HandMessagePrx ice_oneway() {
        return (HandMessagePrx)this._ice_oneway();
    }

    @Override
    default HandMessagePrx ice_batchOneway() {
        return (HandMessagePrx)this._ice_batchOneway();
    }

    @Override
    default HandMessagePrx ice_datagram() {
        return (HandMessagePrx)this._ice_datagram();
    }

    @Override
    default HandMessagePrx ice_batchDatagram() {
        return (HandMessagePrx)this._ice_batchDatagram();
    }

    @Override
    default HandMessagePrx ice_compress(boolean compress) {
        return (HandMessagePrx)this._ice_compress(compress);
    }

    @Override
    default HandMessagePrx ice_timeout(int timeout) {
        return (HandMessagePrx)this._ice_timeout(timeout);
    }

    @Override
    default HandMessagePrx ice_connectionId(String connectionId) {
        return (HandMessagePrx)this._ice_connectionId(connectionId);
    }

    @Override
    default HandMessagePrx ice_fixed(Connection connection) {
        return (HandMessagePrx)this._ice_fixed(connection);
    }

    /**
     * checkedCast compares against this id, so it must match the type id the server object
     * reports.
     */
    static String ice_staticId() {
        return "::Auto::HandMessage";
    }
}
