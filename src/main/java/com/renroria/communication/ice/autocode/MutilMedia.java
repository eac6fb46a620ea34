/*
 * Pairs a MutilMediaInfo with a byte array and moves both through an IceInternal.BasicStream. The
 * nested info goes first, through its own static __write and __read, then the bytes through
 * ByteArrayHelper. The static __write sends null as a default instance, and the static __read
 * decodes into a supplied or new object. equals defers to the nested info and compares the array
 * by content, and hashCode mixes the same two fields.
 */
package com.renroria.communication.ice.autocode;

public class MutilMedia
        implements java.io.Serializable, Cloneable
{
    public MutilMediaInfo stMutilMediaInfo;

    public byte[] data;

    public MutilMedia()
    {
        // A fresh nested info keeps the field non-null, so __read has an object to decode into and
        // a null value sends default info values.
        this.stMutilMediaInfo = new MutilMediaInfo();
    }

    public MutilMedia(MutilMediaInfo stMutilMediaInfo, byte[] data)
    {
        this.stMutilMediaInfo = stMutilMediaInfo;
        this.data = data;
    }

    @Override
    public boolean equals(java.lang.Object rhs)
    {
        if (this == rhs)
        {
            return true;
        }
        com.renroria.communication.ice.autocode.MutilMedia _r = null;
        if (rhs instanceof com.renroria.communication.ice.autocode.MutilMedia)
        {
            _r = (com.renroria.communication.ice.autocode.MutilMedia) rhs;
        }

        if (_r != null)
        {
            // Two null infos match and a single null does not; otherwise MutilMediaInfo.equals
            // decides.
            if (this.stMutilMediaInfo != _r.stMutilMediaInfo && (this.stMutilMediaInfo == null || _r.stMutilMediaInfo == null || !this.stMutilMediaInfo.equals(_r.stMutilMediaInfo)))
            {
                return false;
            }
            if (!java.util.Arrays.equals(this.data, _r.data))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::SI::MutilMedia");
        __h = IceInternal.HashUtil.hashAdd(__h, this.stMutilMediaInfo);
        __h = IceInternal.HashUtil.hashAdd(__h, this.data);
        return __h;
    }

    @Override
    public MutilMedia clone()
    {
        MutilMedia c = null;
        try
        {
            // Shallow copy: the clone shares both the nested info and the array, so changing the
            // info's fields or the array's bytes through one object shows in the other.
            c = (MutilMedia) super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // impossible
        }
        return c;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        MutilMediaInfo.__write(__os, this.stMutilMediaInfo);
        ByteArrayHelper.write(__os, this.data);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // Passing the current info lets MutilMediaInfo.__read overwrite it in place; a new one is
        // made only when that info is null.
        this.stMutilMediaInfo = MutilMediaInfo.__read(__is, this.stMutilMediaInfo);
        this.data = ByteArrayHelper.read(__is);
    }

    public static void __write(IceInternal.BasicStream __os, com.renroria.communication.ice.autocode.MutilMedia __v)
    {
        if (__v == null)
        {
            __nullMarshalValue.__write(__os);
        }
        else
        {
            __v.__write(__os);
        }
    }

    public static com.renroria.communication.ice.autocode.MutilMedia __read(IceInternal.BasicStream __is, com.renroria.communication.ice.autocode.MutilMedia __v)
    {
        if (__v == null)
        {
            __v = new com.renroria.communication.ice.autocode.MutilMedia();
        }
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = -2027872280L;

    private static final com.renroria.communication.ice.autocode.MutilMedia __nullMarshalValue = new com.renroria.communication.ice.autocode.MutilMedia();
}
