/*
 * Carries a thumbnail as a type code, width, height and raw byte array, with value equality,
 * hashing, shallow copying and stream marshaling. The three ints are written and read in order
 * before the bytes, which ByteArrayHelper handles. The static pair writes a default thumbnail for
 * null and refills a given instance on read.
 */
package com.renroria.communication.ice.autocode;

public class Thumbnail implements java.lang.Cloneable, java.io.Serializable
{
    public int type;

    public int width;

    public int height;

    /**
     * Left null by the no-argument constructor, so a default thumbnail has no byte array.
     */
    public byte[] data;

    public Thumbnail()
    {
    }

    public Thumbnail(int type, int width, int height, byte[] data)
    {
        this.type = type;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    @Override
    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        Thumbnail _r = null;
        if(rhs instanceof Thumbnail)
        {
            _r = (Thumbnail)rhs;
        }

        if(_r != null)
        {
            if(type != _r.type)
            {
                return false;
            }
            if(width != _r.width)
            {
                return false;
            }
            if(height != _r.height)
            {
                return false;
            }
            // Compares the bytes by content; Arrays.equals treats two null arrays as equal but a
            // null against an empty array as unequal.
            if(!java.util.Arrays.equals(data, _r.data))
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
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::SI::Thumbnail");
        __h = IceInternal.HashUtil.hashAdd(__h, type);
        __h = IceInternal.HashUtil.hashAdd(__h, width);
        __h = IceInternal.HashUtil.hashAdd(__h, height);
        __h = IceInternal.HashUtil.hashAdd(__h, data);
        return __h;
    }

    @Override
    public Thumbnail
    clone()
    {
        Thumbnail c = null;
        try
        {
            // Shallow copy: the clone shares the same byte array, so writing into data through one
            // changes the other.
            c = (Thumbnail)super.clone();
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
        // This order must match __read: type, width, height, then the bytes.
        __os.d(type);
        __os.d(width);
        __os.d(height);
        ByteArrayHelper.write(__os, data);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        type = __is.E();
        width = __is.E();
        height = __is.E();
        data = ByteArrayHelper.read(__is);
    }

    public static void
    __write(IceInternal.BasicStream __os, Thumbnail __v)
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

    public static Thumbnail
    __read(IceInternal.BasicStream __is, Thumbnail __v)
    {
        if(__v == null)
        {
            __v = new Thumbnail();
        }
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = 1622570156L;
    private static final Thumbnail __nullMarshalValue = new Thumbnail();

}
