/*
 * Holds three ints and a byte array and moves them through an IceInternal.BasicStream. __write
 * emits type, width and heigth as ints and hands the array to ByteArrayHelper, and __read takes
 * them back in that order. The static __write sends null as a default instance whose ints are 0
 * and whose array is null. The static __read decodes into a supplied or new object. equals and
 * hashCode cover all four fields, comparing the array by content.
 */
package com.renroria.communication.ice.autocode;

public class Logo
        implements java.io.Serializable, Cloneable
{
    public int type;

    public int width;

    public int heigth;

    public byte[] data;

    public Logo()
    {
    }

    public Logo(int type, int width, int heigth, byte[] data)
    {
        this.type = type;
        this.width = width;
        this.heigth = heigth;
        // The array is stored as given, not copied, so later changes the caller makes to its bytes
        // show through here.
        this.data = data;
    }

    @Override
    public boolean equals(java.lang.Object rhs)
    {
        if (this == rhs)
        {
            return true;
        }
        com.renroria.communication.ice.autocode.Logo _r = null;
        if (rhs instanceof com.renroria.communication.ice.autocode.Logo)
        {
            _r = (com.renroria.communication.ice.autocode.Logo) rhs;
        }

        if (_r != null)
        {
            if (this.type != _r.type)
            {
                return false;
            }
            if (this.width != _r.width)
            {
                return false;
            }
            if (this.heigth != _r.heigth)
            {
                return false;
            }
            // Arrays.equals compares contents, so two distinct arrays with the same bytes match,
            // and two null arrays match each other.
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::SI::Logo");
        __h = IceInternal.HashUtil.hashAdd(__h, this.type);
        __h = IceInternal.HashUtil.hashAdd(__h, this.width);
        __h = IceInternal.HashUtil.hashAdd(__h, this.heigth);
        __h = IceInternal.HashUtil.hashAdd(__h, this.data);
        return __h;
    }

    @Override
    public Logo clone()
    {
        Logo c = null;
        try
        {
            // The copy shares the data array with the original, so writing into that array's bytes
            // changes both objects.
            c = (Logo) super.clone();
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
        __os.writeInt(this.width);
        __os.writeInt(this.heigth);
        // The array is encoded last, after the three ints; __read must follow the same order.
        ByteArrayHelper.write(__os, this.data);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        this.type = __is.readInt();
        this.width = __is.readInt();
        this.heigth = __is.readInt();
        this.data = ByteArrayHelper.read(__is);
    }

    public static void __write(IceInternal.BasicStream __os, com.renroria.communication.ice.autocode.Logo __v)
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

    public static com.renroria.communication.ice.autocode.Logo __read(IceInternal.BasicStream __is, com.renroria.communication.ice.autocode.Logo __v)
    {
        if (__v == null)
        {
            __v = new com.renroria.communication.ice.autocode.Logo();
        }
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = 65304843L;

    private static final com.renroria.communication.ice.autocode.Logo __nullMarshalValue = new com.renroria.communication.ice.autocode.Logo();
}
