/*
 * Plays one video whose path is read from Session under VIDEO_PATH, with back, delete, upload and
 * album actions on a portrait or a landscape toolbar. onCreate reads the data and then wires the
 * views. onResume starts playback from mUrl and onPause stops it, so each return to the foreground
 * plays again. Clicks from both toolbars and the player go through a single onClick switch.
 * Deletion removes the file, its thumbnail and its database record, then posts a DataChangeEvent
 * carrying the list position.
 */
package com.zaldalia.hitebridge.ui.imageupload.edit.view;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renroria.camera.video.VideoPlayerContainer;
import com.renroria.library.bean.FileType;
import com.renroria.library.bean.PictureInfo;
import com.renroria.library.bean.event.DataChangeEvent;
import com.renroria.library.bean.event.EventFrom;
import com.renroria.library.orm.DataBaseManager;
import com.renroria.library.utils.Session;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.fileupload.view.FileListManagerActivity;
import com.zaldalia.hitebridge.ui.imageupload.upload.view.UploadActivity;
import com.hjq.toast.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoEditActivity extends AppCompatActivity implements VideoPlayerContainer.PlayListener, View.OnClickListener {

    private static final String TAG = "VideoEditActivity";
    /**
     * Key into Session, not an intent extra; the caller must store the path there before starting
     * this activity.
     */
    public static final String VIDEO_PATH = "VIDEO_PATH";
    private RxPermissions mPermission;
    private ImageButton mVideoIcon;
    private VideoPlayerContainer mVideoView;
    private View mViewPhotoTools, mViewPhotoToolsLand;
    private String mUrl;
    /**
     * Read from the "position" extra, default 0, and sent back in the DataChangeEvent after a
     * delete.
     */
    private int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);

        // Created before initView wires the click handlers that use it for permission requests.
        mPermission = new RxPermissions(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An IOException is only printed; the activity stays open with nothing playing.
        try {
            mVideoView.playVideo(mUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.stopMediaPlay();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped, its child views removed and the reference dropped once the
        // activity is destroyed.
        super.onDestroy();
        mVideoView.stopPlay();
        mVideoView.removeAllViews();
        mUrl = null;
        mVideoView = null;
    }


    /**
     * 横竖屏变化时,工具条隐藏和显示
     *
     * @param newConfig 现有配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Chooses the toolbar from the display rotation rather than newConfig. Rotations 90 and
        // 270 show the landscape bar and 0 shows the portrait bar; any other rotation leaves both
        // as they were.
        super.onConfigurationChanged(newConfig);
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mViewPhotoToolsLand.setVisibility(View.VISIBLE);
                mViewPhotoTools.setVisibility(View.GONE);
                break;
            case Surface.ROTATION_0:
                mViewPhotoToolsLand.setVisibility(View.GONE);
                mViewPhotoTools.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Only position comes from the intent; the path comes from Session.
        mUrl = (String) Session.getInstance().get(VIDEO_PATH);
        position = intent.getIntExtra("position", 0);
        ZLog.d(TAG, "mUrl: " + mUrl);
        ZLog.d(TAG, "position: " + position);
    }

    private void initView() {
        mVideoView = findViewById(R.id.video_view);
        mVideoIcon = findViewById(R.id.video_icon);
        mViewPhotoToolsLand = findViewById(R.id.view_photo_tools_land);
        mViewPhotoTools = findViewById(R.id.view_photo_tools);
        TextView albumPortrait = mViewPhotoTools.findViewById(R.id.album);
        TextView albumLandscape = mViewPhotoToolsLand.findViewById(R.id.album_land);
        mViewPhotoToolsLand.findViewById(R.id.edit_land_fl).setVisibility(View.GONE);

        // SCENE_TYPE defaults to 2. Value 6 shows the album buttons and hides delete; any other
        // value shows delete and hides album. The portrait edit button and the landscape edit
        // frame are hidden in both cases.
        int type = getIntent().getIntExtra("SCENE_TYPE", 2);
        mViewPhotoTools.findViewById(R.id.edit).setVisibility(View.GONE);
        if (type == 6) {
            ZLog.d(TAG, "录制视频");
            mViewPhotoToolsLand.findViewById(R.id.album_land_fl).setVisibility(View.VISIBLE);
            albumPortrait.setVisibility(View.VISIBLE);

            mViewPhotoTools.findViewById(R.id.delete).setVisibility(View.GONE);
            albumLandscape.setVisibility(View.VISIBLE);
            mViewPhotoToolsLand.findViewById(R.id.delete_land).setVisibility(View.GONE);
            mViewPhotoToolsLand.findViewById(R.id.delete_land_fl).setVisibility(View.GONE);
        } else {
            mViewPhotoToolsLand.findViewById(R.id.delete_land_fl).setVisibility(View.VISIBLE);
            albumPortrait.setVisibility(View.GONE);
            mViewPhotoToolsLand.findViewById(R.id.album_land_fl).setVisibility(View.GONE);
            mViewPhotoTools.findViewById(R.id.delete).setVisibility(View.VISIBLE);
            albumLandscape.setVisibility(View.GONE);
            mViewPhotoToolsLand.findViewById(R.id.delete_land).setVisibility(View.VISIBLE);
        }
        // The first toolbar choice uses the configuration orientation; later changes go through
        // onConfigurationChanged, which uses rotation instead.
        int OrientationLand = getResources().getConfiguration().orientation;
        if (OrientationLand == Configuration.ORIENTATION_LANDSCAPE) {
            mViewPhotoToolsLand.setVisibility(View.VISIBLE);
            mViewPhotoTools.setVisibility(View.GONE);
        } else {
            mViewPhotoToolsLand.setVisibility(View.GONE);
            mViewPhotoTools.setVisibility(View.VISIBLE);
        }
        // This activity is the one click handler for both toolbars, the play icon and the player
        // view.
        albumPortrait.setOnClickListener(VideoEditActivity.this);
        albumLandscape.setOnClickListener(VideoEditActivity.this);
        mVideoIcon.setOnClickListener(VideoEditActivity.this);
        mVideoView.setOnClickListener(VideoEditActivity.this);
        mViewPhotoToolsLand.findViewById(R.id.back_land).setOnClickListener(VideoEditActivity.this);
        mViewPhotoToolsLand.findViewById(R.id.delete_land).setOnClickListener(VideoEditActivity.this);
        mViewPhotoToolsLand.findViewById(R.id.upload_land).setOnClickListener(VideoEditActivity.this);

        mViewPhotoTools.findViewById(R.id.back).setOnClickListener(VideoEditActivity.this);
        mViewPhotoTools.findViewById(R.id.delete).setOnClickListener(VideoEditActivity.this);
        mViewPhotoTools.findViewById(R.id.upload).setOnClickListener(VideoEditActivity.this);
    }

    @Override
    public void play(boolean isPlay) {
        // The isPlay argument is ignored; the player is asked for its state directly.
        if (mVideoView.isPlaying()) {//true 说明在播放状态
            mVideoIcon.setVisibility(View.INVISIBLE);
        } else {
            mVideoIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_play_default));
            mVideoIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
            case R.id.delete_land:
                delete();
                break;
            case R.id.album:
            case R.id.album_land:
                // Storage permission (from Android 13 the video read permission) is asked for each
                // time. The album opens only if it is granted.
                mPermission.request(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (!granted) {
                                ToastUtils.show(R.string.permission_deny);
                            } else {
                                startAlbum();
                            }
                        });
                break;
            case R.id.back_land:
            case R.id.back:
                finish();
                break;
            case R.id.upload_land:
            case R.id.upload:
                // Sends a one-item list holding the current path to UploadActivity; this activity
                // stays open underneath.
                ArrayList<String> uploadList = new ArrayList<>();
                uploadList.add(mUrl);
                Intent intent = new Intent(getApplicationContext(), UploadActivity.class);
                intent.putStringArrayListExtra("uploadList", uploadList);
                intent.putExtra("FILE_TYPE", 1);
                intent.putExtra("SCENE_TYPE", 2);
                startActivity(intent);
                break;
            case R.id.video_view:
            case R.id.video_icon:
                // Toggling playback needs the same permission check as the album button.
                mPermission.request(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (!granted) {
                                ToastUtils.show(getString(R.string.permission_deny));
                            } else {
                                clickVideo();
                            }
                        });
                break;
            default:
                break;
        }
    }

    private void delete() {
        // The database is searched by the same path string, and the record is removed before the
        // video file itself.
        File file = new File(mUrl);
        List<PictureInfo> list = DataBaseManager.getInstance().getQueryByWhere(PictureInfo.class, "path", new String[]{mUrl});
        // Only the first matching record has its thumbnail and row deleted. The return values of
        // the file deletions are not checked.
        if (list != null && list.size() > 0) {
            PictureInfo pictureInfo = list.get(0);
            File thumbFile = new File(pictureInfo.getThumbPath());
            if (thumbFile.exists()) {
                thumbFile.delete();
            }
            DataBaseManager.getInstance().delete(pictureInfo);
        }
        if (file.exists()) {
            file.delete();
        }

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file.getParentFile());
        // The event marks a video change from the edit screen and carries position so the receiver
        // can find the item; the activity then closes.
        DataChangeEvent dataChangeEvent = new DataChangeEvent();
        mediaScanIntent.setData(contentUri);
        dataChangeEvent.setType(FileType.VIDEO);
        dataChangeEvent.setFrom(EventFrom.PICTURE_EDIT_ACTIVITY);
        dataChangeEvent.setTo(32);
        dataChangeEvent.setPosition(position);
        EventBus.getDefault().post(dataChangeEvent);
        finish();
    }

    private void startAlbum() {
        // Opens the file list with SCENE_TYPE 1 and keeps this activity on the back stack.
        Intent intent = new Intent(VideoEditActivity.this, FileListManagerActivity.class);
        intent.putExtra("SCENE_TYPE", 1);
        startActivity(intent);
    }

    private void clickVideo() {
        // Resumes when stopped and pauses when playing; in both branches the play icon ends
        // hidden.
        if (!mVideoView.isPlaying()) {
            mVideoView.resumePlay();
            mVideoIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_play_default));
            mVideoIcon.setVisibility(View.INVISIBLE);
        } else {
            mVideoView.pausedPlay();
            mVideoIcon.setVisibility(View.INVISIBLE);
            mVideoView.pausedPlay();

        }
    }

}
