/*
 * Runs a camera preview sized to a width limit read from static SenderService fields, then writes
 * the applied preview size back to SenderService. Surface callbacks open the camera when the
 * surface appears, configure it and start the preview when the surface changes, and release it
 * when the surface is destroyed. Configuration sorts the supported picture and preview sizes
 * largest first, and keeps the sizes both lists share. It then uses the largest shared size no
 * wider than the wanted width for both picture and preview.
 */
package com.renroria.hitebridge.view;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evmenex.screensender.SenderService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraView extends SurfaceView {
 
	private SurfaceHolder holder = null;
	private Camera camera;
 

	@SuppressWarnings("deprecation")
	public CameraView(Context context) {
		super(context);
		holder = getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// set type
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {
				configureCamera();
			}
 
			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				openCamera();
			}
 
			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
				releaseCamera();
			}
		});
	}
 

	@SuppressWarnings("deprecation")
	private void openCamera() {
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(getHolder());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 
	/**
	 * Sizecomparator
	 * 
	 */
	class SizeComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			return compareSizes((Size) object1, (Size) object2);
		}
 
		/**
		 * Sorts in descending order by width, then by height. For example, 1920x1080 comes before
		 * 1280x720, and 1280x960 before 1280x720.
		 */
		public int compareSizes(Size s1, Size s2) {
			int result = s2.width - s1.width;
			return (0 == result) ? s2.height - s1.height : result;
		}
	}
 

	private void configureCamera() {
		// Returns early when no camera is held, for example if Camera.open found no back-facing
		// camera.
		if (camera == null) {
			return;
		}
 
		try {
			Camera.Parameters parameters = camera.getParameters();
			List<Size> allPictureSize = camera.getParameters()
					.getSupportedPictureSizes();
			List<Size> allPreviewSize = camera.getParameters()
					.getSupportedPreviewSizes();
			List<Integer> listViewFormats = camera.getParameters()
					.getSupportedPreviewFormats();
			List<Integer> listViewRarte = camera.getParameters()
					.getSupportedPreviewFrameRates();
			Collections.sort(allPictureSize, new SizeComparator());
			Collections.sort(allPreviewSize, new SizeComparator());
			ArrayList<Size> matchSize = getMatchingSizes(allPictureSize,
					allPreviewSize);
 
			// matchSize is in descending order, so the first size at or under the wanted width is
			// the largest that fits. With a wanted width of 1280 and shared sizes 1920x1080,
			// 1280x720 and 640x480, the picture size becomes 1280x720. If none fit, the camera's
			// default is kept.
			for (int i = 0; i < matchSize.size(); i++) {
				Size s = matchSize.get(i);
				if (s.width <= SenderService.mPreviewWidth_wanted) {
					parameters.setPictureSize(s.width, s.height);
					break;
				}
			}
			// Picking the same shared size for the preview keeps preview and picture at the same
			// resolution and aspect ratio.
			for (int i = 0; i < matchSize.size(); i++) {
				Size s = matchSize.get(i);
				if (s.width <= SenderService.mPreviewWidth_wanted) {
					parameters.setPreviewSize(s.width, s.height);
					break;
				}
			}
 
			// Any orientation other than landscape rotates the preview 90 degrees so it appears
			// upright on a portrait screen.
			if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				camera.setDisplayOrientation(90);
			} else {
				camera.setDisplayOrientation(0);
			}
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
	            // 持续对焦
	            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
	        }
			camera.setParameters(parameters);
			camera.startPreview();

			// The size is read back after setParameters, so SenderService receives the size the
			// camera actually applied, not just the one requested.
			Size s = camera.getParameters().getPreviewSize();
 
			SenderService.mPreviewWidth = s.width;
			SenderService.mPreviewHeight = s.height;
			camera.cancelAutoFocus();

		} catch (Exception e) {
			// Any failure from this point on is only logged, so the preview may stay unstarted and
			// the SenderService sizes unchanged.
			Log.e("_ADJNI_", e.toString());
		}
	}
 
	/**
	 * check screen resolution and camera preview size
	 * 
	 * @param picturelist
	 * @param previewlist
	 * @return Matched size list
	 */
	private ArrayList<Size> getMatchingSizes(List<Size> picturelist,
			List<Size> previewlist) {
		// Keeps the picture list's descending order. A picture size is added once for each equal
		// entry in the preview list.
		ArrayList<Size> returnSize = new ArrayList<Size>();
		for (int i = 0; i < picturelist.size(); i++) {
			Size picturesize = picturelist.get(i);
			for (int j = 0; j < previewlist.size(); j++) {
				Size previewsize = previewlist.get(j);
				if (picturesize.width == previewsize.width
						&& picturesize.height == previewsize.height) {
					returnSize.add(picturesize);
				}
			}
		}
		return returnSize;
	}
 
	private void releaseCamera() {
		if (camera != null) {
			// Clears the preview callback before stopping and releasing, so no frame is delivered
			// after release. The null check makes repeated calls harmless.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

}
