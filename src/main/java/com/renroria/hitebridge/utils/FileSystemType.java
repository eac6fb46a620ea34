/*
 * Names six file categories; getFileTypeByOrdinal maps an index back to its category and returns
 * photo for any index outside 0 to 5.
 */
package com.renroria.hitebridge.utils;

/**
 * 文件目录分类
 */
public enum FileSystemType {
    photo, music, video, text, zip, other;

    public static FileSystemType getFileTypeByOrdinal(int ordinal){
        for (FileSystemType type : FileSystemType.values()){
            if (type.ordinal() == ordinal){
                return type;
            }
        }
        return photo;
    }
}
