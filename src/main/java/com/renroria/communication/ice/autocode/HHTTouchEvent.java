/*
 * Holds an int touchid, a ButtonType, an EventType and an x,y pair of doubles, and encodes or
 * decodes them through an IceInternal.BasicStream. The instance __write and __read walk the fields
 * in one fixed order starting with touchid, and hand the enums to ButtonType and EventType. The
 * static __write sends null as a default instance, and the static __read fills a given or new
 * object. equals and hashCode compare and mix the same five fields.
 */
package com.renroria.communication.ice.autocode;

public class HHTTouchEvent
        implements java.io.Serializable, Cloneable
{
    public int touchid;

    public ButtonType btnType;

    public EventType eventType;

    public double x;

    public double y;

    public HHTTouchEvent()
    {
        // touchid, x and y stay 0 while the enums get defaults, so this instance, and any null
        // sent in its place, carries touchid 0, LeftButton, TouchBegin, 0.0, 0.0.
        this.btnType = ButtonType.LeftButton;
        this.eventType = EventType.TouchBegin;
    }

    public HHTTouchEvent(int touchid, ButtonType btnType, EventType eventType, double x, double y)
    {
        this.touchid = touchid;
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
        com.renroria.communication.ice.autocode.HHTTouchEvent _r = null;
        if (rhs instanceof com.renroria.communication.ice.autocode.HHTTouchEvent)
        {
            _r = (com.renroria.communication.ice.autocode.HHTTouchEvent) rhs;
        }

        if (_r != null)
        {
            // touchid is checked first, so two events at the same point with different ids are
            // unequal.
            if (this.touchid != _r.touchid)
            {
                return false;
            }
            // The null checks let equals run even when an enum field was set to null through the
            // public field or the constructor.
            if (this.btnType != _r.btnType && (this.btnType == null || _r.btnType == null || !this.btnType.equals(_r.btnType)))
            {
                return false;
            }
            if (this.eventType != _r.eventType && (this.eventType == null || _r.eventType == null || !this.eventType.equals(_r.eventType)))
            {
                return false;
            }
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::SI::HHTTouchEvent");
        __h = IceInternal.HashUtil.hashAdd(__h, this.touchid);
        __h = IceInternal.HashUtil.hashAdd(__h, this.btnType);
        __h = IceInternal.HashUtil.hashAdd(__h, this.eventType);
        __h = IceInternal.HashUtil.hashAdd(__h, this.x);
        __h = IceInternal.HashUtil.hashAdd(__h, this.y);
        return __h;
    }

    @Override
    public HHTTouchEvent clone()
    {
        HHTTouchEvent c = null;
        try
        {
            c = (HHTTouchEvent) super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // impossible
        }
        return c;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        // After touchid the layout matches HHTEvent's: button type, event type, x, y. __read must
        // mirror this sequence exactly.
        __os.writeInt(this.touchid);
        ButtonType.__write(__os, this.btnType);
        EventType.__write(__os, this.eventType);
        __os.writeDouble(this.x);
        __os.writeDouble(this.y);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        this.touchid = __is.readInt();
        this.btnType = ButtonType.__read(__is);
        this.eventType = EventType.__read(__is);
        this.x = __is.readDouble();
        this.y = __is.readDouble();
    }

    public static void __write(IceInternal.BasicStream __os, com.renroria.communication.ice.autocode.HHTTouchEvent __v)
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

    public static com.renroria.communication.ice.autocode.HHTTouchEvent __read(IceInternal.BasicStream __is, com.renroria.communication.ice.autocode.HHTTouchEvent __v)
    {
        if (__v == null)
        {
            __v = new com.renroria.communication.ice.autocode.HHTTouchEvent();
        }
        // If no target was given, a fresh default instance is filled; otherwise the caller's
        // object is overwritten and returned.
        __v.__read(__is);
        return __v;
    }

    public static final long serialVersionUID = -996331754L;

    private static final com.renroria.communication.ice.autocode.HHTTouchEvent __nullMarshalValue = new com.renroria.communication.ice.autocode.HHTTouchEvent();
}
