package com.evmenex.screensender;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import com.renroria.zhi.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Starts the native mirror service on a background thread in onCreate and stops it in onDestroy.
 * Binding is not supported, since onBind returns null.
 */
public class SenderService extends Service {
	public static final String LOGTAG = "_ADJNI_";
	
	public static Display _display = null;
	public static boolean cameraRGBMode = false; 
	
	public static int mPreviewHeight = 720;
	public static int mPreviewWidth = 1280;
	public static int mPreviewHeight_wanted = 720;
	public static int mPreviewWidth_wanted = 1280;
    public static int screenMode = 3;
	
	public static byte[] mImageBuffer = null;
	public static Object mImageMutex = new Object();
	public static byte[] mCameraBuffer = null;
	public static Object mCameraMutex = new Object();
	/**
	 * Working directory for the grabber file. onCreate creates it and sets mode 755 when it is
	 * missing.
	 */
	public static String SYSPATH = "/data/data/com.evmenex.screensender/files";

	public static boolean jniLoaded = false;

	private boolean grabberReady = false;
	
	public static void do_sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	static {
		// If loading fails, the error is printed and jniLoaded stays false. The class still loads,
		// but calling any native method below then throws UnsatisfiedLinkError.
		try
		{	
			Log.v(LOGTAG,"screensender(load libmsend)");
			System.loadLibrary("msend");
			do_sleep(100);
			jniLoaded = true;
		}catch(UnsatisfiedLinkError e) {
			e.printStackTrace();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

	public native int startMirrorService(int screenMode,int w,int h,int encMode);

	public static native int stopMirrorService(int exitNow);

	public static native int setEncMode(int cameraRGBMode);

	public native int getMirrorServiceStatus();

	/**
	 * Returns the array reference read under mCameraMutex. The array is not copied, so later
	 * writes into it are visible to the caller.
	 */
	private byte[] readMediaCamera() {
		byte[] result = null;
		
		synchronized (mCameraMutex) {
			result = mCameraBuffer;
		}
		
		return result;
	}

	private int widthMediaCamera() {
		return mPreviewWidth;
	}
	
	private int heightMediaCamera() {
		return mPreviewHeight;
	}
	
	private int initMediaCamera(int cindex,int csize) {
		return 0;
	}
	
	private int stopMediaCamera() {
		return 0;
	}	
	
	private int initMediaImage(int cindex,int csize) {
		return initMediaCamera(cindex,csize);
	}
	
	private int stopMediaImage() {
		return stopMediaCamera();
	}		
	
	private byte[] readMediaImage() {
		byte[] result = null;
		
		synchronized (mImageMutex) {
			result = mImageBuffer;
		}
		
		return result;
	}
	
	private int widthMediaImage() {
		return widthMediaCamera();
	}
	
	private int heightMediaImage() {
		return heightMediaCamera();
	}
	
	/**
	 * Converts Surface rotation constants to degrees. With no display, or an unmatched value, it
	 * reports 0.
	 */
	private int getScreenRotation() {
		if(_display != null)
		{
			int rotation= _display.getRotation();
			
			if(rotation==Surface.ROTATION_0) return 0;
			else if(rotation==Surface.ROTATION_90) return 90;
			else if(rotation==Surface.ROTATION_180) return 180;
			else if(rotation==Surface.ROTATION_270) return 270;
			else return 0;
		}
		else
		{
			return 0;		
		}
	}

	private void onMirrorServiceMessage(int arg1, int arg2) {
		Log.v(LOGTAG, "onMessage(" + arg1 + "," + arg2 + ")");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void do_chmod(String path) {
		try {
			Runtime.getRuntime().exec(new String[] { "chmod", "755", path });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the raw resource to SYSPATH/grabber2 in 4 KB chunks, overwriting any earlier file.
	 * The chmod in finally runs whenever the file exists, even after a failed copy.
	 */
	private void checkGrabberInit() {
		String spath = SYSPATH + "/" + "grabber2";
		
		InputStream inputStream = null;
        FileOutputStream fos = null;
        
        try {
        	File file = new File(spath);
        	
        	inputStream = getResources().openRawResource(R.attr.actionBarDivider);
        	byte[] buffer = new byte[4096];
        	int len = 0;
        	
            if (!file.exists()) {
            	file.createNewFile();
            }
            
            fos = new FileOutputStream(file);
			while ((len = inputStream.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
				fos.flush();
			}
			grabberReady = true;
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(new File(spath).exists()){
				do_chmod(spath);
			};
			
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		File dir = new File(SYSPATH);

		if (!dir.exists()) {
			dir.mkdir();
			do_chmod(SYSPATH);
		}
		
		Thread t = new Thread() {
			public void run() {
				try {
					int extmode = -1;
					
					// Unless screen mode 2 is set, camera RGB mode forces screen mode 1 with
					// extmode 4; otherwise extmode stays -1. screenMode is static, so this change
					// carries over to later starts.
					if(screenMode != 2) {
						if(cameraRGBMode)
						{
							screenMode = 1;
							extmode = 4;
						}
					}
					
					// Only mode 2 needs the grabber file, and it is written before the native
					// service starts.
					if(screenMode == 2)
					{
						checkGrabberInit();
						if (!grabberReady) return;
					}
					
					startMirrorService(screenMode,mPreviewWidth_wanted,mPreviewHeight_wanted,extmode);
					
					setEncMode(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	@Override
	public void onDestroy() {
		// Runs on the main thread, unlike the start call, which onCreate issues from a worker
		// thread.
		stopMirrorService(1);
		super.onDestroy();
	}

}
