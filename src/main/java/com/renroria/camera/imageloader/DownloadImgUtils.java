/*
 * Fetches an image over HTTP in one of two ways: it streams the raw bytes into a local file, or it
 * decodes them into a Bitmap scaled down to fit a target ImageView. Both overloads open an
 * HttpURLConnection, close their streams and disconnect in finally, and signal failure through the
 * return value (false or null) instead of throwing.
 */
package com.renroria.camera.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {

	/**
	 * 根据图片地址下载图片并保存到本地
	 * @param imgUrl 图片地址
	 * @param file 本地图片文件地址
	 */
	public static boolean downloadImgByUrl(String imgUrl, File file) {
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		
		try {
			URL url = new URL(imgUrl);
			conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			// Copies in 512-byte chunks; read may return fewer bytes than the buffer holds, so
			// only len bytes are written, and it returns -1 only at end of stream.
			byte[] buf = new byte[512];
			int len = 0;
			
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
			// Returning from inside try still runs finally, so the streams are closed after the
			// result is decided.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (is != null) is.close();
				if (fos != null) fos.close();
			} catch (IOException e) {
				Log.d("HHT_LOG_EXCEPTION", "Exception == " + e.getMessage());
			}
			if (conn != null) conn.disconnect();
		}
	}
	
	/**
	 * 根据图片地址加载图片
	 * @param imgUrl 图片地址
	 */
	public static Bitmap downloadImgByUrl(String imgUrl, ImageView mImageView) {
		HttpURLConnection mConn = null;
		InputStream is = null;
		Bitmap bitmap = null;
		
		try {
			mConn = (HttpURLConnection) new URL(imgUrl).openConnection();
			is = new BufferedInputStream(mConn.getInputStream());
			// Marking with Integer.MAX_VALUE makes the buffered stream keep every byte consumed by
			// the bounds pass, so reset can rewind to the start for the real decode.
			is.mark(Integer.MAX_VALUE);
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
			// returns no bitmap.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);
			
			ImageSizeUtil.ImageSize mImageSize = ImageSizeUtil.getImageViewSize(mImageView);
			// inSampleSize makes the decoder skip pixels; for example, 2 on a 2000x1000 image
			// gives roughly 1000x500.
			opts.inSampleSize = ImageSizeUtil.caculateInSampleSize(opts, mImageSize.width, mImageSize.height);
			opts.inJustDecodeBounds = false;
			is.reset();
			bitmap = BitmapFactory.decodeStream(is, null, opts);
			mConn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// Returns null on any failure; the connection is disconnected in finally.
			return null;
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException e) {
				Log.d("HHT_LOG_EXCEPTION", "Exception == " + e.getMessage());
			}
			if (mConn != null) mConn.disconnect();
		}
	}
	
}
