package com.zaldalia.javatools.base;

import androidx.lifecycle.LifecycleObserver;

/**
 * Marks a javatools class that may be registered with a Lifecycle.
 */
public interface MyLifecycleObserver extends LifecycleObserver {
}
