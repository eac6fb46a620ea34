/*
 * Carries a ButtonType, an EventType and an x,y position as doubles, and encodes them to or
 * decodes them from an IceInternal.BasicStream. The instance __write and __read handle the four
 * fields in one fixed order and pass the two enum fields to ButtonType and EventType. The static
 * __write sends null as a default instance, and the static __read fills a given object or a new
 * one. equals and hashCode cover the same four fields.
 */
package com.renroria.communication.ice.autocode;

public class HHTEvent
        implements java.io.Serializable, Cloneable
{
    public ButtonType btnType;

    public EventType eventType;

    public double x;

    public double y;

    public HHTEvent()
    {
        // These defaults keep both enum fields non-null, so a null passed to the static __write
        // arrives as LeftButton and TouchBegin at 0.0, 0.0.
        this.btnType = ButtonType.LeftButton;
        this.eventType = EventType.TouchBegin;
    }

    public HHTEvent(ButtonType btnType, EventType eventType, double x, double y)
    {
        this.btnType = btnType;
        this.eventType = eventType;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(java.lang.Object rhs)
    {
        if (this == rhs)
        {
            return true;
        }
        com.renroria.communication.ice.autocode.HHTEvent _r = null;
        if (rhs instanceof com.renroria.communication.ice.autocode.HHTEvent)
        {
            _r = (com.renroria.communication.ice.autocode.HHTEvent) rhs;
        }

        if (_r != null)
        {
            if (this.btnType != _r.btnType && (this.btnType == null || _r.btnType == null || !this.btnType.equals(_r.btnType)))
            {
                return false;
            }
            if (this.eventType != _r.eventType && (this.eventType == null || _r.eventType == null || !this.eventType.equals(_r.eventType)))
            {
                return false;
            }
            // Doubles are compared with !=, so a NaN coordinate makes two distinct objects unequal
            // even when both hold NaN, while 0.0 and -0.0 compare equal.
            if (this.x != _r.x)
            {
                return false;
            }
            if (this.y != _r.y)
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::SI::HHTEvent");
        __h = IceInternal.HashUtil.hashAdd(__h, this.btnType);
        __h = IceInternal.HashUtil.hashAdd(__h, this.eventType);
        __h = IceInternal.HashUtil.hashAdd(__h, this.x);
        __h = IceInternal.HashUtil.hashAdd(__h, this.y);
        return __h;
    }

    @Override
    public HHTEvent clone()
    {
        HHTEvent c = null;
        try
        {
            // Object.clone copies the fields one by one; the copy refers to the same enum
            // constants as the original.
            c = (HHTEvent) super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // impossible
        }
        return c;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        // Order is part of the encoding: __read takes button type, event type, x and y in exactly
        // this sequence.
        ButtonType.__write(__os, this.btnType);
        EventType.__write(__os, this.eventType);
        __os.writeDouble(this.x);
        __os.writeDouble(this.y);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        this.btnType = ButtonType.__read(__is);
        this.eventType = EventType.__read(__is);
        this.x = __is.readDouble();
        this.y = __is.readDouble();
    }

    public static void __write(IceInternal.BasicStream __os, com.renroria.communication.ice.autocode.HHTEvent __v)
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

    public static com.renroria.communication.ice.autocode.HHTEvent __read(IceInternal.BasicStream __is, com.renroria.communication.ice.autocode.HHTEvent __v)
    {
        if (__v == null)
        {
            // With no target given, a fresh default instance is decoded into; otherwise the
            // caller's object is overwritten in place and returned.
            __v = new com.renroria.communication.ice.autocode.HHTEvent();
        }
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = -677904772L;

    private static final com.renroria.communication.ice.autocode.HHTEvent __nullMarshalValue = new com.renroria.communication.ice.autocode.HHTEvent();
}
