/*
 * Maps the three enumerators SA, SB and SC to wire values 0 to 2 and marshals them through an Ice
 * stream, writing null as SA and rejecting unknown values on read.
 */
package com.renroria.communication.ice.autocode;

public enum StampType implements java.io.Serializable
{
    SA(0),
    SB(1),
    SC(2);

    private final int __value;

    public int value() {
        return __value;
    }

    /**
     * Returns null for any value outside 0 to 2; __validate turns that into a MarshalException.
     */
    public static StampType valueOf(int __v) {
        switch (__v) {
        case 0:
            return SA;
        case 1:
            return SB;
        case 2:
            return SC;
        default:
            return null;
        }
    }

    StampType(int v) {
        __value = v;
    }

    // 2 is the largest enumerator value, used by the stream to size the encoding
    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeEnum(__value, 2);
    }

    public static void __write(IceInternal.BasicStream __os, StampType __v)
    {
        // A null enumerator is sent as SA, so the receiver cannot tell null apart from SA.
        if(__v == null)
        {
            __os.writeEnum(SA.value(), 2);
        }
        else
        {
            __os.writeEnum(__v.value(), 2);
        }
    }

    public static StampType __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(2);
        return __validate(__v);
    }

    private static StampType __validate(int v)
    {
        StampType e = valueOf(v);
        if(e == null)
        {
            throw new Ice.MarshalException("enumerator value " + v + " is out of range");
        }
        return e;
    }
}
