/*
 * Enumerates four file categories with fixed wire codes 4 to 7 and marshals each as its code,
 * passing 7, the highest code, with every stream write and read. Reading throws
 * Ice.MarshalException for any code outside 4 to 7, and writing null sends ImageFiles's 4.
 */
package com.renroria.communication.ice.autocode;

public enum FileType implements java.io.Serializable
{
    ImageFiles(4),
    VideoFiles(5),
    AudioFiles(6),
    DocFiles(7);

    public int value()
    {
        return __value;
    }

    /**
     * Codes 0 to 3 and anything above 7 return null rather than throwing; only __read turns null
     * into an exception.
     */
    public static FileType valueOf(int __v)
    {
        switch(__v)
        {
        case 4:
            return ImageFiles;
        case 5:
            return VideoFiles;
        case 6:
            return AudioFiles;
        case 7:
            return DocFiles;
        default:
            return null;
        }
    }

    private FileType(int __v)
    {
        __value = __v;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.b(value(), 7);
    }

    public static void __write(IceInternal.BasicStream __os, FileType __v)
    {
        if(__v == null)
        {
            __os.b(ImageFiles.value(), 7);
        }
        else
        {
            __os.b(__v.value(), 7);
        }
    }

    public static FileType __read(IceInternal.BasicStream __is)
    {
        int __v = __is.e(7);
        return __validate(__v);
    }

    private static FileType __validate(int __v)
    {
        FileType __e = valueOf(__v);
        if(__e == null) 
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
