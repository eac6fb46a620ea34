/*
 * Holds four ints, type, batchIndex, count and index, and a name string, and moves them through an
 * IceInternal.BasicStream in that order. The static __write sends null as a default instance with
 * zeros and an empty name. The static __read decodes into a supplied object or a new one, and
 * MutilMedia reuses its own nested instance this way. equals and hashCode cover the same five
 * fields.
 */
package com.renroria.communication.ice.autocode;

public class MutilMediaInfo
        implements java.io.Serializable, Cloneable
{
    public int type;

    public int batchIndex;

    public int count;

    public int index;

    public String name;

    public MutilMediaInfo()
    {
        // name defaults to empty rather than null, which gives the null placeholder a definite
        // string to send.
        this.name = "";
    }

    public MutilMediaInfo(int type, int batchIndex, int count, int index, String name)
    {
        this.type = type;
        this.batchIndex = batchIndex;
        this.count = count;
        this.index = index;
        this.name = name;
    }

    @Override
    public boolean equals(java.lang.Object rhs)
    {
        if (this == rhs)
        {
            return true;
        }
        com.renroria.communication.ice.autocode.MutilMediaInfo _r = null;
        if (rhs instanceof com.renroria.communication.ice.autocode.MutilMediaInfo)
        {
            _r = (com.renroria.communication.ice.autocode.MutilMediaInfo) rhs;
        }

        if (_r != null)
        {
            if (this.type != _r.type)
            {
                return false;
            }
            if (this.batchIndex != _r.batchIndex)
            {
                return false;
            }
            if (this.count != _r.count)
            {
                return false;
            }
            if (this.index != _r.index)
            {
                return false;
            }
            // Null-safe name test: the same reference or equal text passes; null against empty
            // text fails.
            if (this.name != _r.name && (this.name == null || _r.name == null || !this.name.equals(_r.name)))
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
        // The type id string folds into the hash first, then each field in declaration order,
        // matching the fields equals checks.
        __h = IceInternal.HashUtil.hashAdd(__h, "::SI::MutilMediaInfo");
        __h = IceInternal.HashUtil.hashAdd(__h, this.type);
        __h = IceInternal.HashUtil.hashAdd(__h, this.batchIndex);
        __h = IceInternal.HashUtil.hashAdd(__h, this.count);
        __h = IceInternal.HashUtil.hashAdd(__h, this.index);
        __h = IceInternal.HashUtil.hashAdd(__h, this.name);
        return __h;
    }

    @Override
    public MutilMediaInfo clone()
    {
        MutilMediaInfo c = null;
        try
        {
            c = (MutilMediaInfo) super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // impossible
        }
        return c;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeInt(this.type);
        __os.writeInt(this.batchIndex);
        __os.writeInt(this.count);
        __os.writeInt(this.index);
        // name goes last, after the four ints. __read relies on that sequence, so adding or moving
        // a field means changing both methods alike.
        __os.writeString(this.name);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        this.type = __is.readInt();
        this.batchIndex = __is.readInt();
        this.count = __is.readInt();
        this.index = __is.readInt();
        this.name = __is.readString();
    }

    public static void __write(IceInternal.BasicStream __os, com.renroria.communication.ice.autocode.MutilMediaInfo __v)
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

    public static com.renroria.communication.ice.autocode.MutilMediaInfo __read(IceInternal.BasicStream __is, com.renroria.communication.ice.autocode.MutilMediaInfo __v)
    {
        if (__v == null)
        {
            // Only reached when no target is given; MutilMedia passes its existing info, which
            // skips this allocation unless that info is null.
            __v = new com.renroria.communication.ice.autocode.MutilMediaInfo();
        }
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = 1282100661L;

    private static final com.renroria.communication.ice.autocode.MutilMediaInfo __nullMarshalValue = new com.renroria.communication.ice.autocode.MutilMediaInfo();
}
