package com.renroria.camera.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapDisplayer {
	/**
	 * Displays {@link Bitmap} in {@link ImageView}
	 * 
	 * @param bitmap
	 *            {@link Bitmap} to display
	 * @param imageView
	 *            {@link ImageView} which should display image
	 */
	void display(Bitmap bitmap, ImageView imageView);
	/**
	 * Overload taking an int named bitmap in place of a Bitmap.
	 */
	void display(int bitmap, ImageView imageView);
	
}
