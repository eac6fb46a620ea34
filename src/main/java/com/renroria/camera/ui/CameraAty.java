/*
 * Runs a full-screen camera screen that switches between photo and video mode, with mIsPicture
 * tracking the current mode. onClick drives the CameraContainer for shutter, recording, flash and
 * camera switching, and keeps the flash button's icon and visibility in step with the container.
 * When a capture ends, onTakePictureEnd shows a thumbnail and pictureEdit opens a preview screen
 * through a route URI picked by isHite and isAAR. onResume reloads the thumbnail from saved files.
 */
package com.renroria.camera.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroria.camera.R;
import com.renroria.camera.album.FilterImageView;
import com.renroria.camera.camera.CameraContainer;
import com.renroria.camera.camera.CameraView.FlashMode;
import com.renroria.camera.utils.FileOperateUtil;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.bean.RecordInfo;
import com.renroria.library.utils.Utils;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraAty extends BaseActivity implements View.OnClickListener, CameraContainer.TakePictureListener {

	private CameraContainer mContainer;
	private FilterImageView mThumbView;
	private ImageView mVideoIconView;
	private TextView mSwitchTop;
	private TextView mSwitchBottom;
	private ImageButton btn_take_stop_video;
	private ImageView mCameraShutterButton;
	/**
	 * Set from the result of startRecord and cleared by stopRecord.
	 */
	private boolean isRecording = false;
	private LinearLayout camera_bottom_bar;
	private String mSaveRoot;
	/**
	 * True in photo mode and false in video mode; only the switch_top and switch_bottom handlers
	 * flip it, and the shutter, flash, thumbnail and preview logic all read it.
	 */
	private boolean mIsPicture = true;
	private ImageView flashLightBtn;
	public static final String TAG = "CameraAty";
	/**
	 * Read only when isHite is true, where it selects the ".bb" routes.
	 */
	public static boolean isAAR = false;
	/**
	 * 为false时使用.yz路由，为true时按isAAR选择路由
	 */
	public static boolean isHite = true; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera);
		mContainer = (CameraContainer) findViewById(R.id.container);

		mThumbView = (FilterImageView) findViewById(R.id.btn_thumbnail);
		mThumbView.setOnClickListener(this);
		View mThumbLayout = (View)findViewById(R.id.btn_thumbnail_layout);
		mVideoIconView = (ImageView) findViewById(R.id.videoicon);
		mCameraShutterButton = (ImageView) findViewById(R.id.btn_shutter_camera);
		ImageButton mSwitchBtn = (ImageButton) findViewById(R.id.btn_switch_mode);
		TextView mSwitchcamera = (TextView) findViewById(R.id.switch_camera_btn);
		TextView mBack = (TextView) findViewById(R.id.btn_back);
		mBack.setOnClickListener(this);
		mSwitchcamera.setOnClickListener(this);
		mThumbLayout.setOnClickListener(this);
		mCameraShutterButton.setOnClickListener(this);
		mSwitchBtn.setOnClickListener(this);
		camera_bottom_bar = (LinearLayout) findViewById(R.id.camera_bottom_bar);
		btn_take_stop_video = (ImageButton) findViewById(R.id.btn_take_stop_video);
		btn_take_stop_video.setOnClickListener(this);

		mSwitchTop = (TextView) findViewById(R.id.switch_top);
		TextView mSwitchCenter = (TextView) findViewById(R.id.switch_center);
		mSwitchBottom = (TextView) findViewById(R.id.switch_bottom);
		mSwitchTop.setOnClickListener(this);
		mSwitchBottom.setOnClickListener(this);
		flashLightBtn = (ImageView) findViewById(R.id.flashlight_btn);
		flashLightBtn.setOnClickListener(this);
		TextView btnIndex = (TextView) findViewById(R.id.btn_index);
		btnIndex.setOnClickListener(this);
		// The same root is used by initThumbnail to find saved files, so both must agree.
		mSaveRoot = "test";
		mContainer.setRootPath(mSaveRoot);

		if (!mContainer.hasFlash()) {
			flashLightBtn.setVisibility(View.GONE);
		}
		// Posting to a Handler defers the switch until after onCreate returns; the switch happens
		// only when the device has a front camera and no back camera.
		if(Utils.isJide()){
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					if (Utils.hasFrontFacingCamera() && !Utils.hasBackFacingCamera()) {
						mContainer.switchCamera();
					}
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		Log.i(TAG,"onClick: flashmode = "+mContainer.getFlashMode());
		int id = v.getId();
		if (id == R.id.btn_shutter_camera) {
			// Re-enabled in onTakePictureEnd for pictures, and in stopRecord or on a failed start for video.
			mCameraShutterButton.setClickable(false);
			// Photo mode passes this activity as the listener, so the result arrives in
			// onTakePictureEnd.
			if (mIsPicture) {
				mContainer.takePicture(this);
			} else {
				mIsPicture = false;
				isRecording = mContainer.startRecord();
				if (isRecording) {
					camera_bottom_bar.setVisibility(View.INVISIBLE);
					btn_take_stop_video.setVisibility(View.VISIBLE);
				} else {
					mCameraShutterButton.setClickable(true);
				}
			}
		} else if (id == R.id.btn_thumbnail_layout || id == R.id.btn_thumbnail) {
			startActivity(new Intent(getApplicationContext(),CustomAlbumActivity.class));
		} else if (id == R.id.flashlight_btn) {
			// Photo mode toggles only between ON and OFF; any other current mode leaves the flash
			// and the icon unchanged.
			if (mIsPicture) {
				if(mContainer.getFlashMode() == FlashMode.ON){
					Log.i(TAG, "onClick: flashmode = 1");
					mContainer.setFlashMode(FlashMode.OFF);
					flashLightBtn.setImageResource(R.drawable.flashlight_close);
				}else if (mContainer.getFlashMode() == FlashMode.OFF){
					Log.i(TAG, "onClick: flashmode = 2");
					mContainer.setFlashMode(FlashMode.ON);
					flashLightBtn.setImageResource(R.drawable.flashlight_open);
				}
			} else {
				// Video mode reads the record flash mode: OFF becomes TORCH for continuous light,
				// and every other value becomes OFF.
				if(mContainer.getRecordFlashMode() == FlashMode.OFF){
					Log.i(TAG, "onClick: flashmode = 3");
					mContainer.setFlashMode(FlashMode.TORCH);
					flashLightBtn.setImageResource(R.drawable.flashlight_open);
				}else {
					Log.i(TAG, "onClick: flashmode = 4");
					mContainer.setFlashMode(FlashMode.OFF);
					flashLightBtn.setImageResource(R.drawable.flashlight_close);
				}
			}
		} else if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.btn_take_stop_video) {
			stopRecord();
			camera_bottom_bar.setVisibility(View.VISIBLE);
			btn_take_stop_video.setVisibility(View.INVISIBLE);
		} else if (id == R.id.btn_index) {
			// The index screen opens only when the shared RecordInfo holds at least one upload;
			// otherwise a toast is shown.
			if(RecordInfo.getRecordInfo().getUpload().size() > 0){
				Intent intent = new Intent("com.renroria.mta.edit.IndexActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Route choice: isHite false gives the ".yz" route; otherwise isAAR true gives
				// ".bb" and false gives the plain route.
				if(!isHite){
					intent.setData(Uri.parse("route://com.renroria.mta.index.yz"));
				}else{
					if(isAAR){
						intent.setData(Uri.parse("route://com.renroria.mta.index.bb"));
					}else{
						intent.setData(Uri.parse("route://com.renroria.mta.index"));
					}
				}
				intent.putExtra("from",CameraAty.class.getSimpleName());
				startActivity(intent);
			}else{
				ToastUtils.show(getResources().getString(R.string.not_yet_uploaded));
			}
		} else if (id == R.id.switch_camera_btn) {
			// Switching needs both a front and a back camera; if either is missing, the same
			// failure toast is shown and nothing is switched.
			if (!Utils.hasFrontFacingCamera()) {
				ToastUtils.show(getString(R.string.open_camera_failed));
				return;
			}
			
			if (!Utils.hasBackFacingCamera()) {
				ToastUtils.show(getString(R.string.open_camera_failed));
				return;
			}

			mContainer.switchCamera();

			if (mContainer.isFrontCamera()) {
				flashLightBtn.setVisibility(View.GONE);
			} else {
				flashLightBtn.setVisibility(View.VISIBLE);
				if (!mIsPicture) {
					flashLightBtn.setImageResource(R.drawable.flashlight_close);
				}
			}
			// Checked after the switch so it reflects the new camera, and it overrides the VISIBLE
			// set just above.
			if (!mContainer.hasFlash()) {
				flashLightBtn.setVisibility(View.GONE);
			}
		} else if (id == R.id.switch_top) {
			mSwitchTop.setTextColor(getResources().getColor(R.color.text_blue));
			mSwitchBottom.setTextColor(getResources().getColor(R.color.white));

			// Acts only when leaving video mode; on the back camera ON is kept, while TORCH or any
			// other mode is forced to OFF.
			if (!mIsPicture) {
				mContainer.setIsRecord(false);
				if (mContainer.isFrontCamera()) {
					flashLightBtn.setVisibility(View.GONE);
				} else {
					if (mContainer.getFlashMode() == FlashMode.ON) {
						mContainer.setFlashMode(FlashMode.ON);
						flashLightBtn.setImageResource(R.drawable.flashlight_open);
					} else {
						mContainer.setFlashMode(FlashMode.OFF);
						flashLightBtn.setImageResource(R.drawable.flashlight_close);
					}
				}
				mIsPicture = true;
				mCameraShutterButton.setBackgroundResource(R.drawable.take_picture);
			}
		} else if (id == R.id.switch_bottom) {
			mSwitchTop.setTextColor(getResources().getColor(R.color.white));
			mSwitchBottom.setTextColor(getResources().getColor(R.color.text_blue));
			// Acts only when entering video mode; on the back camera the flash is always reset to
			// OFF, and the button is shown only if a flash exists.
			if (mIsPicture) {
				mContainer.setIsRecord(true);
				if (mContainer.isFrontCamera()) {
					flashLightBtn.setVisibility(View.GONE);
				} else {
					if (mContainer.hasFlash()) {
						flashLightBtn.setVisibility(View.VISIBLE);
					}
					mContainer.setFlashMode(FlashMode.OFF);
					flashLightBtn.setImageResource(R.drawable.flashlight_close);
				}
				mIsPicture = false;
				mCameraShutterButton.setBackgroundResource(R.drawable.start_video);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// In video mode, leaving the screen resets the icon to the closed state.
		if (!mIsPicture) {
			flashLightBtn.setImageResource(R.drawable.flashlight_close);
		}
	}

	/**
	 * Ends recording through the container, re-enables the shutter, and restores the flash button
	 * for the current camera.
	 */
	private void stopRecord() {
		mContainer.stopRecord(this);
		isRecording = false;
		mCameraShutterButton.setClickable(true);
		if (mContainer.isFrontCamera()) {
			flashLightBtn.setVisibility(View.GONE);
		} else {
			flashLightBtn.setImageResource(R.drawable.flashlight_close);
			if (mContainer.hasFlash()) {
				flashLightBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onAnimtionEnd(Bitmap bm, boolean isVideo) {
	}

	@Override
	public void onTakePictureEnd(Bitmap bm) {
		// Re-enabled before the null check so the shutter works again even when no bitmap arrives;
		// pictureEdit runs in either case.
		mCameraShutterButton.setClickable(true);
		if (bm != null) {
			// extractThumbnail scales and centre-crops the capture to a 213x213 square.
			Bitmap bitmap = ThumbnailUtils.extractThumbnail(bm, 213, 213);
			mThumbView.setImageBitmap(bitmap);
			if (!mIsPicture) {
				mVideoIconView.setVisibility(View.VISIBLE);
			} else {
				mVideoIconView.setVisibility(View.GONE);
			}
		}
		pictureEdit();
	}
	
	
	/**
	 * Takes the first entry that listFiles returns, a .jpg with type 0 in photo mode or an .mp4
	 * with type 1 in video mode. If no file is found, imgPath stays empty and no preview is
	 * started.
	 */
	private void pictureEdit(){
		String imgPath = "";
		List<File> files;
		int type = -1;
		if
		(mIsPicture){
			files = FileOperateUtil.listFiles(FileOperateUtil.getFolderPath(this, 1, "test"), ".jpg");
			if(files !=null && files.size()>0){
				imgPath = files.get(0).getAbsolutePath();
			}
			type = 0;
		}else {
			files = FileOperateUtil.listFiles(FileOperateUtil.getFolderPath(this, 3, "hite"), ".mp4");
			if(files !=null && files.size()>0){
				imgPath = files.get(0).getAbsolutePath();
			}
			type = 1;
		}
		if(!TextUtils.isEmpty(imgPath)){
			ArrayList<String> imagePathList = new ArrayList<String>();
			imagePathList.add(imgPath);
			Intent intent = new Intent("com.renroria.mta.file.PicturePreviewActivity");
			if(!isHite){
				intent.setData(Uri.parse("route://com.renroria.mta.picturepreview.yz"));
			}else{
				if(isAAR){
					intent.setData(Uri.parse("route://com.renroria.mta.picturepreview.bb"));
				}else{
					intent.setData(Uri.parse("route://com.renroria.mta.picturepreview"));
				}
			}
			// The single-path list and the type travel inside a Bundle stored under the "bundle"
			// extra, not as top-level extras.
			Bundle bundle = new Bundle();
			bundle.putSerializable("ImagePath", imagePathList);
			bundle.putInt("Type", type);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onTakePictureEnd(String imagePath) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the thumbnail in step with the files on disk each time
		// the screen returns to the foreground.
		initThumbnail();
	}

	private void initThumbnail() {
		List<File> files = FileOperateUtil.listFiles(FileOperateUtil.getFolderPath(this, 2, mSaveRoot), ".jpg");
		if(files !=null && files.size()>0){
			// decodeFile decodes the file at full size; the video icon is shown when the file's
			// path contains "video".
			Bitmap thumb = BitmapFactory.decodeFile(files.get(0).getAbsolutePath());
			if (thumb != null) {
				mThumbView.setImageBitmap(thumb);
				if (files.get(0).getAbsolutePath().contains("video")) {
					mVideoIconView.setVisibility(View.VISIBLE);
				} else {
					mVideoIconView.setVisibility(View.GONE);
				}
			}
			
		}else {
			// With no saved files, the thumbnail is cleared.
			mThumbView.setImageBitmap(null);
			mVideoIconView.setVisibility(View.VISIBLE);
		}
		
	}
}
