package com.zeroc.Ice;

import java.util.Map;

public interface PropertiesAdminPrx extends com.zeroc.Ice.ObjectPrx
{
    default String getProperty(String name)
    {
        // Overloads without a context pass noExplicitContext. Every variant of an operation ends
        // in the single _iceI_ method, so encoding changes belong only there.
        return getProperty(name, com.zeroc.Ice.ObjectPrx.noExplicitContext);
    }

    default String getProperty(String name, java.util.Map<String, String> context)
    {
        // Passing true marks the call as synchronous, and waitForResponse then blocks until the
        // reply or failure arrives. The async overloads pass false and return the future at once.
        return _iceI_getPropertyAsync(name, context, true).waitForResponse();
    }

    default java.util.concurrent.CompletableFuture<String> getPropertyAsync(String name)
    {
        return _iceI_getPropertyAsync(name, com.zeroc.Ice.ObjectPrx.noExplicitContext, false);
    }

    default java.util.concurrent.CompletableFuture<String> getPropertyAsync(
        String name, java.util.Map<String, String> context)
    {
        return _iceI_getPropertyAsync(name, context, false);
    }

    /**
     * @hidden
     * @param iceP_name -
     * @return -
    **/
    default com.zeroc.IceInternal.OutgoingAsync<String> _iceI_getPropertyAsync(
        String iceP_name, java.util.Map<String, String> context, boolean sync)
    {
        // The operation name travels with the request and picks the remote method, so it must
        // match the interface's operation name exactly.
        final com.zeroc.IceInternal.OutgoingAsync<String> f = new com.zeroc.IceInternal.OutgoingAsync<>(
            this, "getProperty", null, sync, null);
        // The writer and reader lambdas must follow the same argument and result order as the
        // server. Here that is one string out and one string back.
        f.invoke(true, context, null, ostr -> {
                         ostr.writeString(iceP_name);
                     }, istr -> {
                         String ret;
                         ret = istr.readString();
                         return ret;
                     });
        return f;
    }

    default Map<String, String> getPropertiesForPrefix(String name)
    {
        return getPropertiesForPrefix(name, com.zeroc.Ice.ObjectPrx.noExplicitContext);
    }

    default Map<String, String> getPropertiesForPrefix(String name, java.util.Map<String, String> context)
    {
        return _iceI_getPropertiesForPrefixAsync(name, context, true).waitForResponse();
    }

    default java.util.concurrent.CompletableFuture<Map<String, String>> getPropertiesForPrefixAsync(String name)
    {
        return _iceI_getPropertiesForPrefixAsync(name, com.zeroc.Ice.ObjectPrx.noExplicitContext, false);
    }

    default java.util.concurrent.CompletableFuture<Map<String, String>> getPropertiesForPrefixAsync(
        String name, java.util.Map<String, String> context)
    {
        return _iceI_getPropertiesForPrefixAsync(name, context, false);
    }

    /**
     * @hidden
     * @param iceP_name -
     * @return -
    **/
    default com.zeroc.IceInternal.OutgoingAsync<Map<String, String>> _iceI_getPropertiesForPrefixAsync(
        String iceP_name, java.util.Map<String, String> context, boolean sync)
    {
        // The operation name must match the remote operation exactly, as in getProperty.
        final com.zeroc.IceInternal.OutgoingAsync<Map<String, String>> f = new com.zeroc.IceInternal.OutgoingAsync<>(
            this, "getPropertiesForPrefix", null, sync, null);
        f.invoke(true, context, null, ostr -> {
                         ostr.writeString(iceP_name);
                     }, istr -> {
                         Map<String, String> ret;

                         //
                         // Reading into a TreeMap will make sure that the
                         // properties are ordered by key. This will also
                         // replace duplicate entries.
                         //
                         java.util.Map<String, String> m = new java.util.TreeMap<String, String>();
                         // The size is the number of key/value pairs that follow. A size of zero
                         // gives an empty map, not null.
                         final int sz = istr.readSize();
                         for(int i = 0; i < sz; ++i)
                         {
                             String key;
                             String value;
                             // Each pair is read key first, then value, so these two reads must
                             // stay in this order to match the layout the server writes.
                             key = istr.readString();
                             value = istr.readString();
                             // When a key repeats, put keeps the value read last for it.
                             m.put(key, value);
                         }
                         // The caller gets a TreeMap, so iteration follows key order, not the
                         // order the pairs arrived in.
                         ret = m;
                         return ret;
                     });
        return f;
    }

    default void setProperties(java.util.Map<String, String> newProperties)
    {
        setProperties(newProperties, com.zeroc.Ice.ObjectPrx.noExplicitContext);
    }

    default void setProperties(java.util.Map<String, String> newProperties, java.util.Map<String, String> context)
    {
        // This still waits for completion even though there is no value to return, so the caller
        // does not continue before the remote call has finished.
        _iceI_setPropertiesAsync(newProperties, context, true).waitForResponse();
    }

    default java.util.concurrent.CompletableFuture<Void> setPropertiesAsync(
        java.util.Map<String, String> newProperties)
    {
        return _iceI_setPropertiesAsync(newProperties, com.zeroc.Ice.ObjectPrx.noExplicitContext, false);
    }

    default java.util.concurrent.CompletableFuture<Void> setPropertiesAsync(
        java.util.Map<String, String> newProperties, java.util.Map<String, String> context)
    {
        return _iceI_setPropertiesAsync(newProperties, context, false);
    }

    /**
     * @hidden
     * @param iceP_newProperties -
     * @return -
    **/
    default com.zeroc.IceInternal.OutgoingAsync<Void> _iceI_setPropertiesAsync(
        java.util.Map<String, String> iceP_newProperties, java.util.Map<String, String> context, boolean sync)
    {
        // The operation name must match the remote operation exactly, as in getProperty.
        final com.zeroc.IceInternal.OutgoingAsync<Void> f = new com.zeroc.IceInternal.OutgoingAsync<>(
            this, "setProperties", null, sync, null);
        // Only this operation passes false as the first argument and null as the reply reader,
        // because it returns nothing. The other two operations pass true and supply a reader for
        // their result.
        f.invoke(false, context, null, ostr -> {
                         // The whole map is written as one dictionary through the helper. The
                         // reply side of getPropertiesForPrefix reads its dictionary inline
                         // instead.
                         com.zeroc.Ice.PropertyDictHelper.write(ostr, iceP_newProperties);
                     }, null);
        return f;
    }

    /**
     * Contacts the remote server to verify that the object implements this type.
     * Raises a local exception if a communication error occurs.
     * @param obj The untyped proxy.
     * @return A proxy for this type, or null if the object does not support this type.
    **/
    static PropertiesAdminPrx checkedCast(com.zeroc.Ice.ObjectPrx obj)
    {
        // This passes the static ID for the remote check and the implementation class used to
        // build the typed proxy. It returns null when the object does not support the type.
        return com.zeroc.Ice.ObjectPrx._checkedCast(obj, ice_staticId(), PropertiesAdminPrx.class, _PropertiesAdminPrxI.class);
    }

    /**
     * Contacts the remote server to verify that the object implements this type.
     * Raises a local exception if a communication error occurs.
     * @param obj The untyped proxy.
     * @param context The Context map to send with the invocation.
     * @return A proxy for this type, or null if the object does not support this type.
    **/
    static PropertiesAdminPrx checkedCast(com.zeroc.Ice.ObjectPrx obj, java.util.Map<String, String> context)
    {
        return com.zeroc.Ice.ObjectPrx._checkedCast(obj, context, ice_staticId(), PropertiesAdminPrx.class, _PropertiesAdminPrxI.class);
    }

    /**
     * Contacts the remote server to verify that the facet's object implements this type.
     * Raises a local exception if a communication error occurs.
     * @param obj The untyped proxy.
     * @param facet The name of the desired facet.
     * @return A proxy for this type, or null if the object does not support this type.
    **/
    static PropertiesAdminPrx checkedCast(com.zeroc.Ice.ObjectPrx obj, String facet)
    {
        return com.zeroc.Ice.ObjectPrx._checkedCast(obj, facet, ice_staticId(), PropertiesAdminPrx.class, _PropertiesAdminPrxI.class);
    }

    /**
     * Contacts the remote server to verify that the facet's object implements this type.
     * Raises a local exception if a communication error occurs.
     * @param obj The untyped proxy.
     * @param facet The name of the desired facet.
     * @param context The Context map to send with the invocation.
     * @return A proxy for this type, or null if the object does not support this type.
    **/
    static PropertiesAdminPrx checkedCast(com.zeroc.Ice.ObjectPrx obj, String facet, 
        java.util.Map<String, String> context)
    {
        return com.zeroc.Ice.ObjectPrx._checkedCast(obj, facet, context, ice_staticId(), PropertiesAdminPrx.class, _PropertiesAdminPrxI.class);
    }

    /**
     * Downcasts the given proxy to this type without contacting the remote server.
     * @param obj The untyped proxy.
     * @return A proxy for this type.
    **/
    static PropertiesAdminPrx uncheckedCast(com.zeroc.Ice.ObjectPrx obj)
    {
        // No remote check is made here, so a wrong target shows up only when an operation is later
        // invoked.
        return com.zeroc.Ice.ObjectPrx._uncheckedCast(obj, PropertiesAdminPrx.class, _PropertiesAdminPrxI.class);
    }

    /**
     * Downcasts the given proxy to this type without contacting the remote server.
     * @param obj The untyped proxy.
     * @param facet The name of the desired facet.
     * @return A proxy for this type.
    **/
    static PropertiesAdminPrx uncheckedCast(com.zeroc.Ice.ObjectPrx obj, String facet)
    {
        return com.zeroc.Ice.ObjectPrx._uncheckedCast(obj, facet, PropertiesAdminPrx.class, _PropertiesAdminPrxI.class);
    }

    /**
     * Get the Slice type ID associated with this interface.
     * @return The fully-scoped type ID.
    **/
    static String ice_staticId()
    {
        // checkedCast sends this type ID to the server to ask whether the object implements the
        // interface. Changing it makes those checks fail against servers using the original ID.
        return "::Ice::PropertiesAdmin";
    }

    /**
     * Returns a new proxy that uses the specified context for invocations.
     * @param newContext The context for the new proxy.
     * @return The new proxy with the specified context.
    **/
    default PropertiesAdminPrx ice_context(java.util.Map<String, String> newContext)
    {
        // The cast narrows the returned proxy back to this interface, so chained configuration
        // calls keep access to the typed operations. Every ice_ method below does the same.
        return (PropertiesAdminPrx)_ice_context(newContext);
    }

    /**
     * Returns a new proxy that uses the specified adapter ID.
     * @param newAdapterId The adapter ID for the new proxy.
     * @return The new proxy with the specified adapter ID.
    **/
    default PropertiesAdminPrx ice_adapterId(String newAdapterId)
    {
        return (PropertiesAdminPrx)_ice_adapterId(newAdapterId);
    }

    /**
     * Returns a new proxy that uses the specified endpoints.
     * @param newEndpoints The endpoints for the new proxy.
     * @return The new proxy with the specified endpoints.
    **/
    default PropertiesAdminPrx ice_endpoints(com.zeroc.Ice.Endpoint[] newEndpoints)
    {
        return (PropertiesAdminPrx)_ice_endpoints(newEndpoints);
    }

    /**
     * Returns a new proxy that uses the specified locator cache timeout.
     * @param newTimeout The new locator cache timeout.
     * @return The new proxy with the specified locator cache timeout.
    **/
    default PropertiesAdminPrx ice_locatorCacheTimeout(int newTimeout)
    {
        return (PropertiesAdminPrx)_ice_locatorCacheTimeout(newTimeout);
    }

    /**
     * Returns a new proxy that uses the specified invocation timeout.
     * @param newTimeout The new invocation timeout.
     * @return The new proxy with the specified invocation timeout.
    **/
    default PropertiesAdminPrx ice_invocationTimeout(int newTimeout)
    {
        return (PropertiesAdminPrx)_ice_invocationTimeout(newTimeout);
    }

    default PropertiesAdminPrx ice_connectionCached(boolean newCache)
    {
        return (PropertiesAdminPrx)_ice_connectionCached(newCache);
    }

    default PropertiesAdminPrx ice_endpointSelection(com.zeroc.Ice.EndpointSelectionType newType)
    {
        return (PropertiesAdminPrx)_ice_endpointSelection(newType);
    }

    default PropertiesAdminPrx ice_secure(boolean b)
    {
        return (PropertiesAdminPrx)_ice_secure(b);
    }

    default PropertiesAdminPrx ice_encodingVersion(com.zeroc.Ice.EncodingVersion e)
    {
        return (PropertiesAdminPrx)_ice_encodingVersion(e);
    }

    default PropertiesAdminPrx ice_preferSecure(boolean b)
    {
        return (PropertiesAdminPrx)_ice_preferSecure(b);
    }

    default PropertiesAdminPrx ice_router(com.zeroc.Ice.RouterPrx router)
    {
        return (PropertiesAdminPrx)_ice_router(router);
    }

    default PropertiesAdminPrx ice_locator(com.zeroc.Ice.LocatorPrx locator)
    {
        return (PropertiesAdminPrx)_ice_locator(locator);
    }

    default PropertiesAdminPrx ice_collocationOptimized(boolean b)
    {
        return (PropertiesAdminPrx)_ice_collocationOptimized(b);
    }

    default PropertiesAdminPrx ice_twoway()
    {
        return (PropertiesAdminPrx)_ice_twoway();
    }

    default PropertiesAdminPrx ice_oneway()
    {
        return (PropertiesAdminPrx)_ice_oneway();
    }

    default PropertiesAdminPrx ice_batchOneway()
    {
        return (PropertiesAdminPrx)_ice_batchOneway();
    }

    default PropertiesAdminPrx ice_datagram()
    {
        return (PropertiesAdminPrx)_ice_datagram();
    }

    default PropertiesAdminPrx ice_batchDatagram()
    {
        return (PropertiesAdminPrx)_ice_batchDatagram();
    }

    default PropertiesAdminPrx ice_compress(boolean co)
    {
        return (PropertiesAdminPrx)_ice_compress(co);
    }

    default PropertiesAdminPrx ice_timeout(int t)
    {
        return (PropertiesAdminPrx)_ice_timeout(t);
    }

    default PropertiesAdminPrx ice_connectionId(String id)
    {
        return (PropertiesAdminPrx)_ice_connectionId(id);
    }

    default PropertiesAdminPrx ice_fixed(com.zeroc.Ice.Connection connection)
    {
        return (PropertiesAdminPrx)_ice_fixed(connection);
    }
}
