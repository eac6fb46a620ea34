/*
 * Holds a long and a string and moves them through an IceInternal.BasicStream. The instance
 * __write and __read emit and consume the two fields in a fixed order. The static pair wraps them:
 * a null value is sent as a default instance, and an incoming value can be decoded into an object
 * the caller already has. equals and hashCode cover the same two fields, so equal values hash
 * alike.
 */
package com.renroria.communication.ice.autocode;

public class HHTDate
        implements java.io.Serializable, Cloneable
{
    public long ldate;

    public String date;

    public HHTDate()
    {
        // Keeps date non-null by default, so a value built here and then written sends an empty
        // string.
        this.date = "";
    }

    public HHTDate(long ldate, String date)
    {
        this.ldate = ldate;
        this.date = date;
    }

    @Override
    public boolean equals(java.lang.Object rhs)
    {
        if (this == rhs)
        {
            return true;
        }
        com.renroria.communication.ice.autocode.HHTDate _r = null;
        if (rhs instanceof com.renroria.communication.ice.autocode.HHTDate)
        {
            _r = (com.renroria.communication.ice.autocode.HHTDate) rhs;
        }

        if (_r != null)
        {
            if (this.ldate != _r.ldate)
            {
                return false;
            }
            // Null-safe string test: the same reference or equal text passes, but null against an
            // empty string fails.
            if (this.date != _r.date && (this.date == null || _r.date == null || !this.date.equals(_r.date)))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        int __h = 5381;
        // Mixing in the type id string makes the hash depend on the struct type as well as on
        // ldate and date.
        __h = IceInternal.HashUtil.hashAdd(__h, "::SI::HHTDate");
        __h = IceInternal.HashUtil.hashAdd(__h, this.ldate);
        __h = IceInternal.HashUtil.hashAdd(__h, this.date);
        return __h;
    }

    @Override
    public HHTDate clone()
    {
        HHTDate c = null;
        try
        {
            c = (HHTDate) super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // impossible
        }
        return c;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        // __read must take the fields in this same order, long first and then string; swapping
        // either side breaks decoding.
        __os.writeLong(this.ldate);
        __os.writeString(this.date);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        this.ldate = __is.readLong();
        this.date = __is.readString();
    }

    public static void __write(IceInternal.BasicStream __os, com.renroria.communication.ice.autocode.HHTDate __v)
    {
        if (__v == null)
        {
            // A null is sent as the shared default instance, so the receiver gets ldate 0 and an
            // empty date rather than null.
            __nullMarshalValue.__write(__os);
        }
        else
        {
            __v.__write(__os);
        }
    }

    public static com.renroria.communication.ice.autocode.HHTDate __read(IceInternal.BasicStream __is, com.renroria.communication.ice.autocode.HHTDate __v)
    {
        if (__v == null)
        {
            __v = new com.renroria.communication.ice.autocode.HHTDate();
        }
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = -1431544611L;

    private static final com.renroria.communication.ice.autocode.HHTDate __nullMarshalValue = new com.renroria.communication.ice.autocode.HHTDate();
}
