/*
 * Maps the three button kinds to fixed values 0, 1 and 2 and reads and writes them on an Ice
 * stream, rejecting unknown values on read.
 */
package com.renroria.communication.ice.autocode;

import Ice.MarshalException;

import IceInternal.BasicStream;

import java.io.Serializable;

public enum ButtonType implements Serializable
{
    LeftButton(0),
    RightButton(1),
    MiddleBuutton(2);

    public int value()
    {
        return __value;
    }

    /**
     * Returns null rather than throwing for values outside 0 to 2; __validate turns that null into
     * an error.
     */
    public static ButtonType valueOf(int __v)
    {
        switch(__v)
        {
        case 0:
            return LeftButton;
        case 1:
            return RightButton;
        case 2:
            return MiddleBuutton;
        default:
            return null;
        }
    }

    private ButtonType(int __v)
    {
        __value = __v;
    }

    public void __write(BasicStream __os)
    {
        // The 2 passed here must match the one used in __read, or the written value will not
        // decode.
        __os.b(value(), 2);
    }

    public static void __write(BasicStream __os, ButtonType __v)
    {
        if(__v == null)
        {
            // A null enum is written as LeftButton's value 0 instead of failing.
            __os.b(LeftButton.value(), 2);
        }
        else
        {
            __os.b(__v.value(), 2);
        }
    }

    public static ButtonType __read(BasicStream __is)
    {
        int __v = __is.e(2);
        return __validate(__v);
    }

    private static ButtonType __validate(int __v)
    {
        ButtonType __result = valueOf(__v);
        if(__result == null)
        {
            // For example, reading 3 makes valueOf return null and throws "enumerator value 3 is
            // out of range".
            throw new MarshalException("enumerator value " + __v + " is out of range");
        }
        return __result;
    }

    private final int __value;
}
