/*
 * Declares four no-argument callbacks through which a permission flow reports its outcome.
 */
package com.zaldalia.javatools.permission;

public interface IPermissionCallBack {

    void noMoreReminders();

    void alreadyObtainedPermission();

    void success();

    void fail();
}
