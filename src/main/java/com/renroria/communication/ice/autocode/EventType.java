/*
 * Enumerates four touch event kinds with fixed wire codes 0 to 3 and marshals each as its code,
 * passing 3, the highest code, with every stream write and read. Reading throws
 * Ice.MarshalException for a code outside that range, and writing null sends TouchBegin's 0.
 */
package com.renroria.communication.ice.autocode;

public enum EventType implements java.io.Serializable
{
    TouchBegin(0),
    TouchCancel(1),
    TouchEnd(2),
    TouchUpdate(3);

    public int value()
    {
        return __value;
    }

    /**
     * Returns null for unknown codes such as 4 instead of throwing; __validate turns that null
     * into the exception.
     */
    public static EventType valueOf(int __v)
    {
        switch(__v)
        {
        case 0:
            return TouchBegin;
        case 1:
            return TouchCancel;
        case 2:
            return TouchEnd;
        case 3:
            return TouchUpdate;
        default:
            return null;
        }
    }

    private EventType(int __v)
    {
        __value = __v;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.b(value(), 3);
    }

    public static void __write(IceInternal.BasicStream __os, EventType __v)
    {
        if(__v == null)
        {
            __os.b(TouchBegin.value(), 3);
        }
        else
        {
            __os.b(__v.value(), 3);
        }
    }

    public static EventType __read(IceInternal.BasicStream __is)
    {
        int __v = __is.e(3);
        return __validate(__v);
    }

    private static EventType __validate(int __v)
    {
        EventType __e = valueOf(__v);
        if(__e == null) 
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
