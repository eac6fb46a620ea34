/*
 * Wraps one text string as a value that can be compared, hashed, cloned and written to or read
 * from an IceInternal.BasicStream. The static __write turns null into a default instance with
 * empty text, and the static __read decodes into a given object or a fresh one.
 */
package com.renroria.communication.ice.autocode;

public class HHTKeyEvent
        implements java.io.Serializable, Cloneable
{
    public String text;

    public HHTKeyEvent()
    {
        // Empty text by default keeps a default instance writable and gives the null placeholder
        // its value.
        this.text = "";
    }

    public HHTKeyEvent(String text)
    {
        this.text = text;
    }

    @Override
    public boolean equals(java.lang.Object rhs)
    {
        if (this == rhs)
        {
            return true;
        }
        com.renroria.communication.ice.autocode.HHTKeyEvent _r = null;
        if (rhs instanceof com.renroria.communication.ice.autocode.HHTKeyEvent)
        {
            _r = (com.renroria.communication.ice.autocode.HHTKeyEvent) rhs;
        }

        if (_r != null)
        {
            // The same reference or equal text passes; null text matches only another null.
            if (this.text != _r.text && (this.text == null || _r.text == null || !this.text.equals(_r.text)))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::SI::HHTKeyEvent");
        __h = IceInternal.HashUtil.hashAdd(__h, this.text);
        return __h;
    }

    @Override
    public HHTKeyEvent clone()
    {
        HHTKeyEvent c = null;
        try
        {
            // The only field is an immutable String, so sharing it between original and copy
            // cannot leak changes.
            c = (HHTKeyEvent) super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // impossible
        }
        return c;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeString(this.text);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        this.text = __is.readString();
    }

    public static void __write(IceInternal.BasicStream __os, com.renroria.communication.ice.autocode.HHTKeyEvent __v)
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

    public static com.renroria.communication.ice.autocode.HHTKeyEvent __read(IceInternal.BasicStream __is, com.renroria.communication.ice.autocode.HHTKeyEvent __v)
    {
        if (__v == null)
        {
            __v = new com.renroria.communication.ice.autocode.HHTKeyEvent();
        }
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = -1385576252L;

    /**
     * Shared placeholder written whenever the static __write gets null; the methods here only read
     * it.
     */
    private static final com.renroria.communication.ice.autocode.HHTKeyEvent __nullMarshalValue = new com.renroria.communication.ice.autocode.HHTKeyEvent();
}
