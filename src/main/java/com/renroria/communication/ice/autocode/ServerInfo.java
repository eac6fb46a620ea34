/*
 * Holds one server's URL, port, IP and name as a plain value object, with equality, hashing,
 * cloning and stream marshalling. equals and hashCode both use all four fields. Instance __write
 * and __read move the fields in the fixed order Url, port, ip, name. The static helpers write a
 * default instance in place of null, and read into a new instance when none is given.
 */
package com.renroria.communication.ice.autocode;

public class ServerInfo
        implements java.io.Serializable, Cloneable
{
    public String Url;

    public int port;

    public String ip;

    public String name;

    public ServerInfo()
    {
        // Strings start empty rather than null, and port stays 0.
        this.Url = "";
        this.ip = "";
        this.name = "";
    }

    public ServerInfo(String Url, int port, String ip, String name)
    {
        this.Url = Url;
        this.port = port;
        this.ip = ip;
        this.name = name;
    }

    public boolean equals(Object rhs)
    {
        if (this == rhs)
        {
            return true;
        }
        ServerInfo r = null;
        if ((rhs instanceof ServerInfo))
        {
            r = (ServerInfo)rhs;
        }

        if (r != null)
        {
            // The reference check passes when both are null; otherwise a null on one side or
            // differing text makes them unequal.
            if (this.Url != r.Url)
            {
                if ((this.Url == null) || (r.Url == null) || (!this.Url.equals(r.Url)))
                {
                    return false;
                }
            }
            if (this.port != r.port)
            {
                return false;
            }
            if (this.ip != r.ip)
            {
                if ((this.ip == null) || (r.ip == null) || (!this.ip.equals(r.ip)))
                {
                    return false;
                }
            }
            return this.name == r.name || this.name != null && r.name != null && this.name.equals(r.name);
        }
        return false;
    }

    public int hashCode()
    {
        int h_ = 5381;
        // A type tag seeds the hash before the fields, which are mixed in the same order that
        // equals compares them.
        h_ = IceInternal.HashUtil.hashAdd(h_, "::SI::ServerInfo");
        h_ = IceInternal.HashUtil.hashAdd(h_, this.Url);
        h_ = IceInternal.HashUtil.hashAdd(h_, this.port);
        h_ = IceInternal.HashUtil.hashAdd(h_, this.ip);
        h_ = IceInternal.HashUtil.hashAdd(h_, this.name);
        return h_;
    }

    public ServerInfo clone()
    {
        ServerInfo c = null;
        try
        {
            // The copy is shallow, so the String fields are shared. The class implements
            // Cloneable, so the catch never runs and c is not null.
            c = (ServerInfo)super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }
        return c;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeString(this.Url);
        __os.writeInt(this.port);
        __os.writeString(this.ip);
        __os.writeString(this.name);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // Fields must be read in the same order __write writes them, or every field after the
        // first mismatch is misread.
        this.Url = __is.readString();
        this.port = __is.readInt();
        this.ip = __is.readString();
        this.name = __is.readString();
    }

    public static void __write(IceInternal.BasicStream __os, ServerInfo __v)
    {
        if (__v == null)
        {
            // A null value goes out as a default instance with empty strings and port 0, so the
            // reader gets that object rather than null.
            __nullMarshalValue.__write(__os);
        }
        else
        {
            __v.__write(__os);
        }
    }

    public static ServerInfo __read(IceInternal.BasicStream __is, ServerInfo __v)
    {
        if (__v == null)
        {
            // With no target given, a fresh instance is filled; otherwise the passed object is
            // overwritten in place and returned.
            __v = new ServerInfo();
        }
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = -1068571178L;
    private static final ServerInfo __nullMarshalValue = new ServerInfo();
}
