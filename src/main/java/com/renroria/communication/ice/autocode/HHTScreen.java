/*
 * Holds rotate, width, height and ppi as doubles plus an int direction, and encodes or decodes
 * them through an IceInternal.BasicStream. The instance __write and __read handle the fields in
 * one fixed order: four doubles, then the int. The static pair sends null as an all-zero instance
 * and decodes into a supplied or new object. equals and hashCode use the same five fields.
 */
package com.renroria.communication.ice.autocode;

public class HHTScreen
        implements java.io.Serializable, Cloneable
{
    public double rotate;

    public double width;

    public double height;

    public double ppi;

    public int direction;

    /**
     * Leaves every field at zero, which is also what the static __write sends in place of null.
     */
    public HHTScreen()
    {
    }

    public HHTScreen(double rotate, double width, double height, double ppi, int direction)
    {
        this.rotate = rotate;
        this.width = width;
        this.height = height;
        this.ppi = ppi;
        this.direction = direction;
    }

    @Override
    public boolean equals(java.lang.Object rhs)
    {
        if (this == rhs)
        {
            return true;
        }
        com.renroria.communication.ice.autocode.HHTScreen _r = null;
        if (rhs instanceof com.renroria.communication.ice.autocode.HHTScreen)
        {
            _r = (com.renroria.communication.ice.autocode.HHTScreen) rhs;
        }

        if (_r != null)
        {
            // Each double is compared with !=, so NaN in any field makes equals false unless both
            // sides are the same object; -0.0 and 0.0 count as equal.
            if (this.rotate != _r.rotate)
            {
                return false;
            }
            if (this.width != _r.width)
            {
                return false;
            }
            if (this.height != _r.height)
            {
                return false;
            }
            if (this.ppi != _r.ppi)
            {
                return false;
            }
            if (this.direction != _r.direction)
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::SI::HHTScreen");
        __h = IceInternal.HashUtil.hashAdd(__h, this.rotate);
        __h = IceInternal.HashUtil.hashAdd(__h, this.width);
        __h = IceInternal.HashUtil.hashAdd(__h, this.height);
        __h = IceInternal.HashUtil.hashAdd(__h, this.ppi);
        __h = IceInternal.HashUtil.hashAdd(__h, this.direction);
        return __h;
    }

    @Override
    public HHTScreen clone()
    {
        HHTScreen c = null;
        try
        {
            // All fields are primitives, so the shallow copy from Object.clone is a full,
            // independent copy.
            c = (HHTScreen) super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // impossible
        }
        return c;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeDouble(this.rotate);
        __os.writeDouble(this.width);
        __os.writeDouble(this.height);
        __os.writeDouble(this.ppi);
        // direction goes last as an int after four doubles; __read depends on that exact order.
        __os.writeInt(this.direction);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        this.rotate = __is.readDouble();
        this.width = __is.readDouble();
        this.height = __is.readDouble();
        this.ppi = __is.readDouble();
        this.direction = __is.readInt();
    }

    public static void __write(IceInternal.BasicStream __os, com.renroria.communication.ice.autocode.HHTScreen __v)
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

    public static com.renroria.communication.ice.autocode.HHTScreen __read(IceInternal.BasicStream __is, com.renroria.communication.ice.autocode.HHTScreen __v)
    {
        if (__v == null)
        {
            __v = new com.renroria.communication.ice.autocode.HHTScreen();
        }
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = -1941731198L;

    private static final com.renroria.communication.ice.autocode.HHTScreen __nullMarshalValue = new com.renroria.communication.ice.autocode.HHTScreen();
}
