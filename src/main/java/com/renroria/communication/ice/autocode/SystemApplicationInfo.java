/*
 * Bundles a SystemApplicationID with a Logo and a Thumbnail and gives the trio value equality,
 * hashing, shallow copying and stream marshaling. Writing and reading delegate to each part's
 * static helper in one order: record, then logo, then thumbnail. The static pair writes a default
 * bundle for null and refills an existing bundle on read.
 */
package com.renroria.communication.ice.autocode;

public class SystemApplicationInfo implements java.lang.Cloneable, java.io.Serializable
{
    public SystemApplicationID stSystemApplicationID;

    public Logo stLogo;

    public Thumbnail stThumbnail;

    public SystemApplicationInfo()
    {
        // Each part starts as its own default object, so a default bundle has no null members when
        // written.
        this.stSystemApplicationID = new SystemApplicationID();
        this.stLogo = new Logo();
        this.stThumbnail = new Thumbnail();
    }

    public SystemApplicationInfo(SystemApplicationID stSystemApplicationID, Logo stLogo, Thumbnail stThumbnail)
    {
        this.stSystemApplicationID = stSystemApplicationID;
        this.stLogo = stLogo;
        this.stThumbnail = stThumbnail;
    }

    @Override
    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        SystemApplicationInfo _r = null;
        if(rhs instanceof SystemApplicationInfo)
        {
            _r = (SystemApplicationInfo)rhs;
        }

        if(_r != null)
        {
            // Parts compare by their own equals; two nulls count as equal, and a null against a
            // non-null does not.
            if(stSystemApplicationID != _r.stSystemApplicationID && (stSystemApplicationID == null || _r.stSystemApplicationID == null || !stSystemApplicationID.equals(_r.stSystemApplicationID)))
            {
                return false;
            }
            if(stLogo != _r.stLogo && (stLogo == null || _r.stLogo == null || !stLogo.equals(_r.stLogo)))
            {
                return false;
            }
            if(stThumbnail != _r.stThumbnail && (stThumbnail == null || _r.stThumbnail == null || !stThumbnail.equals(_r.stThumbnail)))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::SI::SystemApplicationInfo");
        __h = IceInternal.HashUtil.hashAdd(__h, stSystemApplicationID);
        __h = IceInternal.HashUtil.hashAdd(__h, stLogo);
        __h = IceInternal.HashUtil.hashAdd(__h, stThumbnail);
        return __h;
    }

    @Override
    public SystemApplicationInfo
    clone()
    {
        SystemApplicationInfo c = null;
        try
        {
            // Shallow copy: the clone points at the same three part objects, so a change to a part
            // made through one is seen through the other.
            c = (SystemApplicationInfo)super.clone();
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
        // The SystemApplicationID and Thumbnail helpers write a default value for a null part, so
        // those slots are always filled on the stream.
        SystemApplicationID.__write(__os, stSystemApplicationID);
        Logo.__write(__os, stLogo);
        Thumbnail.__write(__os, stThumbnail);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        // The shown helpers fill the current part in place when it is non-null and create one
        // otherwise; the result is assigned back so a null part gets replaced.
        stSystemApplicationID = SystemApplicationID.__read(__is, stSystemApplicationID);
        stLogo = Logo.__read(__is, stLogo);
        stThumbnail = Thumbnail.__read(__is, stThumbnail);
    }

    public static void
    __write(IceInternal.BasicStream __os, SystemApplicationInfo __v)
    {
        if(__v == null)
        {
            // A null bundle goes out as the shared default bundle.
            __nullMarshalValue.__write(__os);
        }
        else
        {
            __v.__write(__os);
        }
    }

    public static SystemApplicationInfo
    __read(IceInternal.BasicStream __is, SystemApplicationInfo __v)
    {
        if(__v == null)
        {
            __v = new SystemApplicationInfo();
        }
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = -256905259L;
    private static final SystemApplicationInfo __nullMarshalValue = new SystemApplicationInfo();

}
