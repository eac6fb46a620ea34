/*
 * Holds four byte channels, r, g, b and a, with value equality, a hash, a clone and stream
 * marshaling that always writes and reads the channels in r, g, b, a order. The static __write
 * sends a default instance with every channel at 0 when given null, so a receiver sees null and a
 * zeroed colour alike.
 */
package com.renroria.communication.ice.autocode;

public class HHTColor implements java.io.Serializable, Cloneable
{
    /**
     * All four channels keep Java's default byte value, 0.
     */
    public HHTColor()
    {
    }

    public HHTColor(byte r, byte g, byte b, byte a)
    {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        HHTColor _r = null;
        if(rhs instanceof HHTColor)
        {
            _r = (HHTColor)rhs;
        }

        if(_r != null)
        {
            if(r != _r.r)
            {
                return false;
            }
            if(g != _r.g)
            {
                return false;
            }
            if(b != _r.b)
            {
                return false;
            }
            if(a != _r.a)
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        // Starts at 5381, mixes in the type-id string, then each channel in the order equals
        // compares them.
        int __h = 5381;
        __h = IceInternal.ar.a(__h, "::SI::HHTColor");
        __h = IceInternal.ar.a(__h, r);
        __h = IceInternal.ar.a(__h, g);
        __h = IceInternal.ar.a(__h, b);
        __h = IceInternal.ar.a(__h, a);
        return __h;
    }

    /**
     * Every field is a primitive byte, so this shallow copy is fully independent of the original.
     */
    public HHTColor clone()
    {
        HHTColor c = null;
        try
        {
            c = (HHTColor)super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // impossible
        }
        return c;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.a(r);
        __os.a(g);
        __os.a(b);
        __os.a(a);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        r = __is.A();
        g = __is.A();
        b = __is.A();
        a = __is.A();
    }

    public static void __write(IceInternal.BasicStream __os, HHTColor __v)
    {
        if(__v == null)
        {
            __nullMarshalValue.__write(__os);
        }
        else
        {
            __v.__write(__os);
        }
    }

    /**
     * Reads into the given instance in place when one is passed, otherwise into a new one, and
     * returns it.
     */
    public static HHTColor __read(IceInternal.BasicStream __is, HHTColor __v)
    {
        if(__v == null)
        {
            __v = new HHTColor();
        }
        __v.__read(__is);
        return __v;
    }

    public byte r;
    public byte g;
    public byte b;
    public byte a;

    public static final long serialVersionUID = -1422047858L;

    private static final HHTColor __nullMarshalValue = new HHTColor();
}
