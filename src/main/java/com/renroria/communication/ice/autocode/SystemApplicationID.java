/*
 * Holds one record of six fields (an int index, a boolean active flag, name and path strings, and
 * two longs) and gives it value equality, hashing, shallow copying and stream marshaling. Instance
 * __write and __read visit the fields in one fixed order. The static pair wraps them so that a
 * null value is written as a default record and a read can refill an existing object.
 */
package com.renroria.communication.ice.autocode;

public class SystemApplicationID implements java.lang.Cloneable, java.io.Serializable
{
    public int index;

    public boolean active;

    public String name;

    public String path;

    public long processid;

    public long hwnd;

    public SystemApplicationID()
    {
        // Strings start empty rather than null, so a default record, which also stands in for null
        // when writing, has no null fields.
        this.name = "";
        this.path = "";
    }

    public SystemApplicationID(int index, boolean active, String name, String path, long processid, long hwnd)
    {
        this.index = index;
        this.active = active;
        this.name = name;
        this.path = path;
        this.processid = processid;
        this.hwnd = hwnd;
    }

    @Override
    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        SystemApplicationID _r = null;
        if(rhs instanceof SystemApplicationID)
        {
            _r = (SystemApplicationID)rhs;
        }

        if(_r != null)
        {
            if(index != _r.index)
            {
                return false;
            }
            if(active != _r.active)
            {
                return false;
            }
            // Strings match when both are null or both are equal by equals; one null and one
            // non-null differ, so name null against "" is unequal.
            if(name != _r.name && (name == null || _r.name == null || !name.equals(_r.name)))
            {
                return false;
            }
            if(path != _r.path && (path == null || _r.path == null || !path.equals(_r.path)))
            {
                return false;
            }
            if(processid != _r.processid)
            {
                return false;
            }
            if(hwnd != _r.hwnd)
            {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public int
    hashCode()
    {
        // Seeds the hash, mixes in a fixed type string, then adds each field that equals compares,
        // so equal records hash alike.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::SI::SystemApplicationID");
        __h = IceInternal.HashUtil.hashAdd(__h, index);
        __h = IceInternal.HashUtil.hashAdd(__h, active);
        __h = IceInternal.HashUtil.hashAdd(__h, name);
        __h = IceInternal.HashUtil.hashAdd(__h, path);
        __h = IceInternal.HashUtil.hashAdd(__h, processid);
        __h = IceInternal.HashUtil.hashAdd(__h, hwnd);
        return __h;
    }

    @Override
    public SystemApplicationID
    clone()
    {
        SystemApplicationID c = null;
        try
        {
            // Object.clone makes a shallow copy; the only references are immutable strings, so the
            // copy shares nothing that can change.
            c = (SystemApplicationID)super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // impossible, the class is Cloneable
        }
        return c;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        // Fields go out in declaration order; __read must take them in exactly this order or later
        // fields would come from the wrong bytes.
        __os.d(index);
        __os.c(active);
        __os.a(name);
        __os.a(path);
        __os.a(processid);
        __os.a(hwnd);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        index = __is.E();
        active = __is.C();
        name = __is.H();
        path = __is.H();
        processid = __is.F();
        hwnd = __is.F();
    }

    public static void
    __write(IceInternal.BasicStream __os, SystemApplicationID __v)
    {
        if(__v == null)
        {
            // A null value is written as the shared default record, so reading it back yields a
            // default object, never null.
            __nullMarshalValue.__write(__os);
        }
        else
        {
            __v.__write(__os);
        }
    }

    public static SystemApplicationID
    __read(IceInternal.BasicStream __is, SystemApplicationID __v)
    {
        // Reuses the caller's object when one is given and fills it in place; only a null argument
        // allocates.
        if(__v == null)
        {
            __v = new SystemApplicationID();
        }
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = -474424920L;
    private static final SystemApplicationID __nullMarshalValue = new SystemApplicationID();

}
