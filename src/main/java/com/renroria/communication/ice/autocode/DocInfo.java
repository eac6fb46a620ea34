/*
 * Holds a six-field record (an int type code, three strings, an HHTDate and a double size) with
 * value equality, a hash over the same fields, a shallow clone and stream marshaling. The instance
 * __write and __read walk the fields in one fixed order (type, name, ext, stHHTDate, size, path),
 * so both ends of a connection must use this same layout. The static __write and __read wrap them:
 * a null reference is written as a default-constructed instance, and a null target on read gets a
 * fresh object.
 */
package com.renroria.communication.ice.autocode;

public class DocInfo implements java.io.Serializable, Cloneable
{
    /**
     * Leaves type and size at 0 but gives every reference field a non-null value, so a default
     * instance holds no null references when it is marshaled.
     */
    public DocInfo()
    {
        this.name = "";
        this.ext = "";
        this.stHHTDate = new HHTDate();
        this.path = "";
    }

    public DocInfo(int type, String name, String ext, HHTDate stHHTDate, double size, String path)
    {
        this.type = type;
        this.name = name;
        this.ext = ext;
        this.stHHTDate = stHHTDate;
        this.size = size;
        this.path = path;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        DocInfo _r = null;
        if(rhs instanceof DocInfo)
        {
            _r = (DocInfo)rhs;
        }

        if(_r != null)
        {
            if(type != _r.type)
            {
                return false;
            }
            // Null-safe string check: the same reference, including both null, passes; exactly one
            // null or differing text fails.
            if(name != _r.name && (name == null || _r.name == null || !name.equals(_r.name)))
            {
                return false;
            }
            if(ext != _r.ext && (ext == null || _r.ext == null || !ext.equals(_r.ext)))
            {
                return false;
            }
            if(stHHTDate != _r.stHHTDate && (stHHTDate == null || _r.stHHTDate == null || !stHHTDate.equals(_r.stHHTDate)))
            {
                return false;
            }
            // Plain double comparison: 0.0 and -0.0 count as equal, while two NaN sizes count as
            // different.
            if(size != _r.size)
            {
                return false;
            }
            if(path != _r.path && (path == null || _r.path == null || !path.equals(_r.path)))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        int __h = 5381;
        __h = IceInternal.ar.a(__h, "::SI::DocInfo");
        __h = IceInternal.ar.a(__h, type);
        __h = IceInternal.ar.a(__h, name);
        __h = IceInternal.ar.a(__h, ext);
        __h = IceInternal.ar.a(__h, stHHTDate);
        __h = IceInternal.ar.a(__h, size);
        __h = IceInternal.ar.a(__h, path);
        return __h;
    }

    /**
     * Shallow copy: the clone shares the same HHTDate object as the original.
     */
    public DocInfo clone()
    {
        DocInfo c = null;
        try
        {
            c = (DocInfo)super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // impossible
        }
        return c;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.d(type);
        __os.a(name);
        __os.a(ext);
        HHTDate.__write(__os, stHHTDate);
        __os.a(size);
        __os.a(path);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        type = __is.E();
        name = __is.H();
        ext = __is.H();
        stHHTDate = HHTDate.__read(__is, stHHTDate);
        size = __is.G();
        path = __is.H();
    }

    public static void __write(IceInternal.BasicStream __os, DocInfo __v)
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
     * Overwrites every field of the given instance in place, allocating one only when null, and
     * returns it.
     */
    public static DocInfo __read(IceInternal.BasicStream __is, DocInfo __v)
    {
        if(__v == null)
        {
            __v = new DocInfo();
        }
        __v.__read(__is);
        return __v;
    }

    public int type;
    public String name;
    public String ext;
    public HHTDate stHHTDate;
    public double size;
    public String path;

    public static final long serialVersionUID = -1181256626L;

    private static final DocInfo __nullMarshalValue = new DocInfo();
}
