package com.renroria.camera.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Plays one video file with MediaPlayer on a SurfaceView centred in this layout, keeping the
 * video's aspect ratio. Play state changes are reported to the hosting activity when it
 * implements PlayListener.
 */
public class VideoPlayerContainer extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "VideoPlayerContainer";

    /**
     * Told true when playback starts or resumes, false when it pauses, ends or fails.
     */
    public interface PlayListener {
        void play(boolean isPlay);
    }

    private final SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private String mPath;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoPlayerContainer(Context context) {
        this(context, null);
    }

    public VideoPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Starts playing path from the beginning, replacing any video playing now. Playback begins
     * once the player is prepared.
     */
    public void playVideo(String path) throws IOException {
        releasePlayer();
        mPath = path;
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            mPrepared = true;
            mp.start();
            notifyPlay(true);
        });
        player.setOnCompletionListener(mp -> notifyPlay(false));
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "playback error " + what + "/" + extra + " for " + mPath);
            releasePlayer();
            notifyPlay(false);
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        });
        try {
            player.setDataSource(path);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            releasePlayer();
            notifyPlay(false);
            throw new IOException("cannot play " + path, e);
        }
        if (mSurfaceHolder != null) {
            player.setDisplay(mSurfaceHolder);
        }
        player.setScreenOnWhilePlaying(true);
        player.prepareAsync();
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * Continues a paused video, or plays the last video again when its player was stopped.
     */
    public void resumePlay() {
        if (mMediaPlayer != null && mPrepared) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                notifyPlay(true);
            }
        } else if (mMediaPlayer == null && mPath != null) {
            try {
                playVideo(mPath);
            } catch (IOException e) {
                Log.e(TAG, "resumePlay: " + e);
            }
        }
    }

    public void pausedPlay() {
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        notifyPlay(false);
    }

    /**
     * Stops playback and frees the player; playVideo or resumePlay starts again.
     */
    public void stopMediaPlay() {
        releasePlayer();
    }

    /**
     * Stops playback for good: frees the player and detaches from the surface.
     */
    public void stopPlay() {
        releasePlayer();
        mSurfaceView.getHolder().removeCallback(this);
        mSurfaceHolder = null;
    }

    private void releasePlayer() {
        MediaPlayer player = mMediaPlayer;
        mMediaPlayer = null;
        mPrepared = false;
        if (player == null) {
            return;
        }
        player.setOnPreparedListener(null);
        player.setOnCompletionListener(null);
        player.setOnErrorListener(null);
        player.setOnVideoSizeChangedListener(null);
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
            // Not started yet; release below is enough.
        }
        player.release();
    }

    private void notifyPlay(boolean isPlay) {
        if (getContext() instanceof PlayListener) {
            ((PlayListener) getContext()).play(isPlay);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            // Fit the video inside this view and centre it.
            float scale = Math.min(width / (float) mVideoWidth, height / (float) mVideoHeight);
            int w = Math.round(mVideoWidth * scale);
            int h = Math.round(mVideoHeight * scale);
            int l = (width - w) / 2;
            int t = (height - h) / 2;
            mSurfaceView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            mSurfaceView.layout(l, t, l + w, t + h);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
