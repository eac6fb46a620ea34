package com.live.hlivesdk.ui;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GLSLFileUtils {
    /**
     *读取Assets文件下GLSL文件
     */
    public static String getFileContextFromAssets(Context context,String file_name){
        // Any failure to open or read the file yields "" instead of throwing.
        String result = "";
        try (InputStream is = context.getAssets().open(file_name)) {
            result = inputStream2String(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *inputStream 转为字符串
     */
    public static String inputStream2String(InputStream in) throws IOException {
        // Reads until EOF in 4096-byte chunks and decodes all bytes at once with the platform
        // default charset.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1;) {
            out.write(b, 0, n);
        }
        return out.toString();
    }
}
