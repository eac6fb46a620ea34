package com.zaldalia.hitebridge;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the system's screen-capture consent screen hands back on "Start now": a result Intent
 * carrying the projection token (extra android.media.projection.extra.EXTRA_MEDIA_PROJECTION),
 * from which MediaProjectionManager.getMediaProjection builds a MediaProjection. Like the system's
 * token it starts one projection; a second projection made from the same consent fails to start.
 */
public final class ScreenCaptureGrant {
    public final Intent data = new Intent();
    /** How many projections were started from this consent. */
    public final AtomicInteger starts = new AtomicInteger();
    public volatile boolean stopped;

    public ScreenCaptureGrant() {
        Binder binder = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(
                IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "start":
                            if (starts.incrementAndGet() > 1) {
                                throw new SecurityException("Don't re-use the resultData to retrieve the same projection instance");
                            }
                            return null;
                        case "stop":
                            stopped = true;
                            return null;
                        case "canProjectVideo":
                        case "canProjectAudio":
                        case "isValid":
                            return true;
                        case "applyVirtualDisplayFlags":
                            return args[0];
                        case "getTaskId":
                            return -1;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "IMediaProjection(test grant)";
                        default:
                            return null;
                    }
                });
        binder.attachInterface(projection, IMediaProjection.class.getName());
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
    }
}
