/*
 * Runs a comparison screen for one batch of uploaded images and mirrors its annotation tools to
 * the computer side. onCreate picks the batch from intent extras and AnnotationStore, sizes the
 * container and adds a ComparativeModeFragment. It may first open UploadedImageViewPagerActivity,
 * and that activity's result for request 101 later switches batches. Local toolbar taps drive the
 * fragment's CompareGraffitiView and send PenCommands. EventBus events from the computer drive the
 * same view: touches are scaled through mappingMatrix, which a background thread fills after
 * layout, and pen color, undo and select commands update the same toolbar state. Static state in
 * AnnotationStore and HomeActivity carries the pen color and cursor size across screens.
 */
package com.renroria.hitebridge.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renroria.camera.ui.CameraAty;
import com.renroria.communication.business.ImageBusiness;
import com.renroria.communication.business.ScreenSizeSender;
import com.renroria.communication.command.PenCommands;
import com.renroria.communication.command.ScenarioSender;
import com.renroria.communication.event.CommunicationEvent;
import com.renroria.communication.ice.autocode.HHTTouchEvent;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.bean.BatchIndexBean;
import com.renroria.hitebridge.bean.event.IndexImagePosition;
import com.renroria.hitebridge.bean.event.IndexImageSaveEvent;
import com.renroria.hitebridge.bean.event.MediaEvent;
import com.renroria.hitebridge.bean.event.UploadActivityEvent;
import com.renroria.hitebridge.fragment.AlbumItemFragment;
import com.renroria.hitebridge.fragment.ComparativeModeFragment;
import com.renroria.hitebridge.graffiti.CompareGraffitiView;
import com.renroria.hitebridge.utils.ScreenUtils;
import com.renroria.hitebridge.view.TouchTextView;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.bean.event.EventFrom;
import com.renroria.library.utils.DisplayUtils;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.SystemUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PointListener so that points reported by CompareGraffitiView reach onPoint and are
 * passed on through ScreenSizeSender.
 */
public class ComparativeModeActivity extends BaseActivity implements View.OnClickListener, CompareGraffitiView.PointListener {
    private TextView backButton;
    private TextView indexButton;
    private TextView drawToolText;
    private TextView drawOkButton;
    private TextView pickerButton;
    private TextView penButton;
    private TextView undoButton;

    private ImageButton laserPenButton;
    private ImageButton cameraButton;
    private TextView stampButton;
    private Drawable stampPressedIcon;
    private Drawable stampNormalIcon;

    private Drawable penPressedIcon;
    private Drawable pickerNormalIcon;
    private Drawable pickerPressedIcon;
    private Drawable penNormalIcon;

    private View normalToolLayout;//常态工具布局
    private View editLayout;      //展开状态编辑工具布局
    private RadioGroup colorRadioGroup;//颜色选择布局
    private RadioButton blackRadio;
    private RadioButton whiteRadio;
    private RadioButton redRadio;
    private RadioButton yellowRadio;
    private RadioButton blueRadio;
    private RadioButton greenRadio;
    private FrameLayout compareModeContainer;

    private DrawToolListener toolClickListener;
    private TouchTextView touchView;
    /**
     * True while the stamp overlay is shown. toggleStampMode sets it, and resetStampMode clears it
     * before most tool actions run.
     */
    private boolean stampActive;
    /**
     * True while the laser overlay (touchView) is shown. Turning the laser on clears the stamp,
     * and turning the stamp on stops the laser, so at most one of the two is active.
     */
    private boolean laserPenOn;
    private int initialPosition = -1;// 上个页面点击的item index位置
    /**
     * Set to true when showSingleImage enlarges an image.
     */
    private boolean singleImageShown;
    /**
     * Image list of the current batch from AnnotationStore.batchMap. It is read only in onCreate,
     * to decide whether a one-image batch opens the viewer straight away.
     */
    private List<BatchIndexBean> batchData;
    /**
     * Fragment that owns the CompareGraffitiView; each batch switch replaces it. resetStampMode
     * and toggleStampMode use it without a null check, so it must be set before they run.
     */
    private ComparativeModeFragment compareFragment;
    /**
     * Batch shown by compareFragment. A value of -1 from the intent means no batch, and
     * switchBatch overwrites it from AnnotationStore.imageList.
     */
    private int batchIndex;
    private AlbumItemFragment albumFragment;
    /**
     * Palette row; it is shown only in draw mode, and the pen button toggles it.
     */
    private View colorLayout;
    /**
     * Color resource last applied by this screen. A color button sends its PenCommands color only
     * when the tapped color differs from this value, and selectColorRadio reloads it from
     * AnnotationStore.penColor.
     */
    private int penColorRes;
    /**
     * A background thread writes this from ScreenSizeSender.requestScreenMapping and draw reads it
     * on the main thread, hence volatile. draw treats elements 0 and 1 as the remote width and
     * height, and drops touches while the field is still null.
     */
    private volatile double[] mappingMatrix;
    private View cameraToolView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparative_mode);
        initStatusBar();
        Intent intent = getIntent();
        // Announces the image scenario before any image is shown.
        ScenarioSender.sendScenario("ID_SCENARIO_IMAGE");
        batchIndex = intent.getIntExtra("batch", -1);
        initialPosition = intent.getIntExtra("position", -1);
        // A valid position from the previous screen takes precedence. The image is shown remotely,
        // the single-image viewer opens for request 101, and the fragment is still added behind
        // it, built from the batch extra as received.
        if (initialPosition > -1 && AnnotationStore.imageList.size() > initialPosition) {
            Log.e("DSA", "第一次启动");
            Intent intent1 = new Intent(this, UploadedImageViewPagerActivity.class);
            intent1.putExtra("position", initialPosition);
            ImageBusiness.showImage(AnnotationStore.imageList.get(initialPosition).getBatchIndex(), AnnotationStore.imageList.get(initialPosition).getIndex());
            startActivityForResult(intent1, 101);
            initViews();
            compareFragment = ComparativeModeFragment.newInstance(batchIndex);
            getSupportFragmentManager().beginTransaction().add(R.id.compare_mode_vp, compareFragment).commitAllowingStateLoss();
            // Returning here skips the batchMap lookup below.
            return;
        }
        // Without a position, a known batch opens the comparison. A batch of exactly one image
        // also opens the viewer for request 101, without a position extra.
        if (batchIndex > -1) {
            batchData = AnnotationStore.batchMap.get(batchIndex);
            initViews();
            if (batchData != null && batchData.size() == 1) {
                Log.e("DSA", "第二次启动");
                Intent intent2 = new Intent(this, UploadedImageViewPagerActivity.class);
                startActivityForResult(intent2, 101);
            }
            compareFragment = ComparativeModeFragment.newInstance(batchIndex);
            getSupportFragmentManager().beginTransaction().add(R.id.compare_mode_vp, compareFragment).commitAllowingStateLoss();
        } else {
            // Neither extra is usable, so there is nothing to compare and the activity closes.
            finish();
        }
    }

    /**
     * Must run before any handler touches the view fields; onCreate calls it on both launch paths
     * before adding the fragment.
     */
    private void initViews() {
        toolClickListener = new DrawToolListener();
        compareModeContainer = (FrameLayout) findViewById(R.id.compare_mode_vp);
        double windowWidth = getResources().getDisplayMetrics().widthPixels;
        double windowHeight = getResources().getDisplayMetrics().heightPixels;

        normalToolLayout = findViewById(R.id.normal_tool_layout);

        double imageContainerWidth = windowWidth;
        int width = (int) getResources().getDimension(R.dimen.width110);
        // Subtracts the width110 dimension from the screen width to get the width available to the
        // container.
        imageContainerWidth -= width;
        // HomeActivity.cursorX and cursorY are static and set the aspect the container takes. An
        // unset value (0 or less) defaults to the available space, and that default stays in
        // HomeActivity for later screens.
        if (HomeActivity.cursorX <= 0) {
            HomeActivity.cursorX = (int) imageContainerWidth;
        }
        if (HomeActivity.cursorY <= 0) {
            HomeActivity.cursorY = (int) windowHeight;
        }
        // scale is height over width. imageWidth is the height that fits the full available width,
        // and imageHeight is the width that fits the full window height. Example: a 1920x1080
        // window with 110 px reserved and a 1920x1080 cursor gives 1810 available, scale 0.5625
        // and imageWidth 1018.125, which is at most 1080, so the container becomes 1810x1018.
        double scale = (double) HomeActivity.cursorY / HomeActivity.cursorX;
        double imageWidth = imageContainerWidth * scale;
        double imageHeight = windowHeight / scale;
        FrameLayout.LayoutParams params;

        params = (FrameLayout.LayoutParams) compareModeContainer.getLayoutParams();
        // Where ScreenUtils reports a status bar offset, the bar height in pixels is subtracted
        // from imageHeight before it is compared.
        if (ScreenUtils.needsStatusBarOffset(this)) {
            imageHeight = imageHeight - (double) getStatusBarHeight();
        }
        // First fit the full width if the resulting height fits the window. Otherwise fit the full
        // height, setting only the width and keeping the layout's height. Example: a 1000x1000
        // cursor gives scale 1 and imageWidth 1810, over 1080, while imageHeight 1080 is at most
        // 1810, so the width becomes 1080. If neither test passes, the params stay as inflated.
        if (imageWidth <= windowHeight) {
            params.width = (int) imageContainerWidth;
            params.height = (int) imageWidth;
        } else if (imageHeight <= imageContainerWidth) {
            params.width = (int) imageHeight;
        }
        compareModeContainer.setLayoutParams(params);
        backButton = (TextView) findViewById(R.id.play_courseware_back);
        backButton.setOnClickListener(this);

        laserPenButton = (ImageButton) findViewById(R.id.item_stmp);
        laserPenButton.setOnClickListener(this);

        cameraButton = (ImageButton) findViewById(R.id.item_camera);
        cameraButton.setOnClickListener(this);
        cameraButton.setVisibility(View.INVISIBLE);///这里先隐藏相机

        stampButton = (TextView) findViewById(R.id.item_stamp);
        stampButton.setOnClickListener(this);
        // Bounds are set once here because setCompoundDrawables draws each drawable at its
        // existing bounds; the same applies to the picker and pen icons below.
        stampPressedIcon = ContextCompat.getDrawable(this, R.drawable.stamp_pressed);
        stampPressedIcon.setBounds(0, 0, stampPressedIcon.getIntrinsicWidth(), stampPressedIcon.getIntrinsicHeight());
        stampNormalIcon = ContextCompat.getDrawable(this, R.drawable.stamp_normal);
        stampNormalIcon.setBounds(0, 0, stampNormalIcon.getIntrinsicWidth(), stampNormalIcon.getIntrinsicHeight());
        indexButton = (TextView) findViewById(R.id.item_index);
        indexButton.setOnClickListener(this);
        touchView = (TouchTextView) findViewById(R.id.touch_view);
        editLayout = findViewById(R.id.edit_layout);
        colorLayout = findViewById(R.id.color_layout);
        drawToolText = (TextView) findViewById(R.id.single_image_tools_draw);
        colorRadioGroup = (RadioGroup) findViewById(R.id.color_select_radioGroup);
        drawToolText.setOnClickListener(this);
        cameraToolView = findViewById(R.id.single_image_tools_camera);
        cameraToolView.setOnClickListener(this);

        drawOkButton = (TextView) findViewById(R.id.draw_ok);
        pickerButton = (TextView) findViewById(R.id.draw_picker);
        penButton = (TextView) findViewById(R.id.draw_pen);
        undoButton = (TextView) findViewById(R.id.draw_undo);

        drawOkButton.setOnClickListener(toolClickListener);
        pickerButton.setOnClickListener(toolClickListener);
        penButton.setOnClickListener(toolClickListener);
        undoButton.setOnClickListener(toolClickListener);


        pickerPressedIcon = ContextCompat.getDrawable(this, R.drawable.picker_pressed);
        pickerPressedIcon.setBounds(0, 0, pickerPressedIcon.getIntrinsicWidth(), pickerPressedIcon.getIntrinsicHeight());
        pickerNormalIcon = ContextCompat.getDrawable(this, R.drawable.picker_normal);
        pickerNormalIcon.setBounds(0, 0, pickerNormalIcon.getIntrinsicWidth(), pickerNormalIcon.getIntrinsicHeight());

        penPressedIcon = ContextCompat.getDrawable(this, R.drawable.hard_tipped_pen_pressed);
        penPressedIcon.setBounds(0, 0, penPressedIcon.getIntrinsicWidth(), penPressedIcon.getIntrinsicHeight());
        penNormalIcon = ContextCompat.getDrawable(this, R.drawable.hard_tipped_pen_normal);
        penNormalIcon.setBounds(0, 0, penNormalIcon.getIntrinsicWidth(), penNormalIcon.getIntrinsicHeight());
        //初始状态默认是 钢笔高亮
        penButton.setCompoundDrawables(null, penPressedIcon, null, null);
        penButton.setTextColor(ContextCompat.getColor(this, R.color.text_press_color));

        blackRadio = (RadioButton) findViewById(R.id.color_black);
        whiteRadio = (RadioButton) findViewById(R.id.color_white);
        redRadio = (RadioButton) findViewById(R.id.color_red);
        yellowRadio = (RadioButton) findViewById(R.id.color_yellow);
        blueRadio = (RadioButton) findViewById(R.id.color_blue);
        greenRadio = (RadioButton) findViewById(R.id.color_green);
        blackRadio.setOnClickListener(toolClickListener);
        whiteRadio.setOnClickListener(toolClickListener);
        redRadio.setOnClickListener(toolClickListener);
        yellowRadio.setOnClickListener(toolClickListener);
        blueRadio.setOnClickListener(toolClickListener);
        greenRadio.setOnClickListener(toolClickListener);
        // Waits for the first layout so the container's measured size is final. It then runs the
        // mapping request on a new thread and stores the returned array in mappingMatrix.
        compareModeContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on its first call, so one layout pass triggers one request.
                        compareModeContainer.getViewTreeObserver().removeGlobalOnLayoutListener(
                                this);
                        final int width = compareModeContainer.getMeasuredWidth();
                        final int height = compareModeContainer.getMeasuredHeight();

                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mappingMatrix = ScreenSizeSender.requestScreenMapping(width, height);
                            }
                        });
                        thread.start();
                    }
                });
    }


    /**
     * Looks up the platform status_bar_height dimension by name. It returns 0 when the platform
     * defines none, so the layout calculation then subtracts nothing.
     */
    public int getStatusBarHeight() {
        Resources res = getResources();
        int result = 0;
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the static flag that draw checks; while that flag is true, remote touch events
        // are dropped here.
        UploadedImageViewPagerActivity.isForeground = false;
        // Requests the mapping again after the next layout pass on every resume, including the
        // first resume right after onCreate.
        compareModeContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        compareModeContainer.getViewTreeObserver().removeGlobalOnLayoutListener(
                                this);
                        final int width = compareModeContainer.getMeasuredWidth();
                        final int height = compareModeContainer.getMeasuredHeight();

                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mappingMatrix = ScreenSizeSender.requestScreenMapping(width, height);
                            }
                        });
                        thread.start();
                    }
                });
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Turning the stamp on also stops the laser pen and sends the laser-off command; turning it
     * off goes through resetStampMode.
     */
    public void toggleStampMode() {
        if (!stampActive) {
            stampActive = true;
            stopLaserPen();
            stampButton.setCompoundDrawables(null, stampPressedIcon, null, null);
            stampButton.setTextColor(ContextCompat.getColor(this, R.color.text_press_color));
            compareFragment.setStampVisibility(View.VISIBLE);
        } else {
            resetStampMode();
        }
    }

    @Override
    public void onClick(View v) {
        // R.id.item_stmp is bound to laserPenButton and R.id.item_stamp to stampButton.
        int id = v.getId();
        if (id == R.id.play_courseware_back) {
            // Back saves through saveGraffiti(true), tells the remote to leave the image, then
            // closes.
            setFragmentEnabled(true);
            ImageBusiness.quitImage();
            finish();
        } else if (id == R.id.item_camera) {
            Intent camera = new Intent(this, CameraAty.class);
            startActivity(camera);
            finish();
        } else if (id == R.id.item_stamp) {
            toggleStampMode();
        } else if (id == R.id.item_stmp) {
            // Turning the laser on clears the stamp and shows touchView with type 0, and sends no
            // command. Only turning it off, through stopLaserPen, notifies the remote.
            if (!laserPenOn) {
                laserPenOn = true;
                resetStampMode();
                laserPenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.laserpen_pressed));
                touchView.setType(0);
                touchView.setVisibility(View.VISIBLE);
            } else {
                stopLaserPen();
            }
        } else if (id == R.id.item_index) {
            // Both modes are switched off before leaving. The result for request 100 is not acted
            // on in onActivityResult, which only handles 101.
            stopLaserPen();
            resetStampMode();
            Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
            intent.putExtra("from", "ComparativeModeActivity");
            startActivityForResult(intent, 100);
        } else if (id == R.id.single_image_tools_draw) {
            // Local entry to draw mode sends the stored pen color to the remote (sendCommand
            // true), then hides the fragment's edit buttons.
            enterDrawMode(true);
            clearGraffiti();
        } else if (id == R.id.single_image_tools_camera) {
            resetStampMode();
            Intent camera = new Intent(this, CameraAty.class);
            startActivity(camera);
        }
    }

    /**
     * Rotates the point about the crop centre by angle, which is fixed at 0, so cos is 1, sin is 0
     * and the point passes through unchanged. For cropWidth 101 the integer centre 50 is
     * subtracted and added back. The result goes out tagged with this activity's name.
     */
    @Override
    public void onPoint(int position, int cropWidth, int cropHeight, float x, float y) {
        double angle = 0;
        double radians = angle * Math.PI / 180.0;
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double dx = x - cropWidth / 2;
        double dy = y - cropHeight / 2;
        double transformedX = dx * cos - dy * sin + cropWidth / 2;
        double transformedY = dy * cos + dx * sin + cropHeight / 2;
        ScreenSizeSender.sendPoint(position, (float) transformedX, (float) transformedY, "ComparativeModeActivity");
    }

    // 把电脑端的触摸事件换算到涂鸦视图坐标后分发
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void draw(HHTTouchEvent event) {
        // Drops remote touches while the viewer flag is set.
        if (UploadedImageViewPagerActivity.isForeground) {
            return;
        }
        // Set before the mapping check, so it becomes true even when the touch is later dropped.
        AnnotationStore.touchReceived = true;
        int action;
        // Value 0 has no break and falls into default, so it maps to ACTION_DOWN like any unknown
        // value; 1, 2 and 3 map to CANCEL, UP and MOVE.
        switch (event.eventType.value()) {
            case 0:
                LogUtils.debug("ACTION_DOWN ACTION_DOWN");
            default:
                action = MotionEvent.ACTION_DOWN;
                break;
            case 1:
                LogUtils.debug("ACTION_CANCEL ACTION_CANCEL");
                action = MotionEvent.ACTION_CANCEL;
                break;
            case 2:
                LogUtils.debug("ACTION_UP ACTION_UP");
                action = MotionEvent.ACTION_UP;
                break;
            case 3:
                LogUtils.debug("ACTION_MOVE ACTION_MOVE");
                action = MotionEvent.ACTION_MOVE;
                break;
        }
        // Reads the volatile field once into a local, so both size reads use the same array even
        // if the background thread replaces it.
        double[] matrix = mappingMatrix;
        if (matrix == null) {
            return;
        }
        double matrixWidth = matrix[0];
        double matrixHeight = matrix[1];
        CompareGraffitiView graffitiView = getGraffitiView();
        if (graffitiView != null) {
            int srcWidth = graffitiView.getSrcWidth();
            int srcHeight = graffitiView.getSrcHeight();
            // Touches are scaled from the remote coordinate space to the view's source size. For a
            // 1920x1080 matrix and a 960x540 source, remote (960, 540) becomes (480, 270). A zero
            // source size drops the touch.
            if (srcWidth > 0 && srcHeight > 0) {
                float x = (float) (event.x * graffitiView.getSrcWidth()) / (float) matrixWidth;
                float y = (float) (event.y * graffitiView.getSrcHeight()) / (float) matrixHeight;
                // The rotation by 0 degrees leaves the scaled point unchanged, as in onPoint.
                double radians = 0 * Math.PI / 180.0;
                double cos = Math.cos(radians);
                double sin = Math.sin(radians);
                double dx = x - srcWidth / 2;
                double dy = y - srcHeight / 2;
                float transformedX = (float) (dx * cos - dy * sin + srcWidth / 2);
                float transformedY = (float) (dy * cos + dx * sin + srcHeight / 2);
                // Each remote event becomes a one-pointer MotionEvent with its down time and event
                // time both set to now.
                MotionEvent touchEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                        transformedX, transformedY, 1);
                touchEvent.setSource(131076);
                graffitiView.dispatchTouchEvent(touchEvent);
            }
        }
    }

    /**
     * Handles the edit toolbar and the palette. Every click first clears the stamp, and nothing
     * else happens while the fragment has no CompareGraffitiView.
     */
    private class DrawToolListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            resetStampMode();
            CompareGraffitiView graffitiView = getGraffitiView();
            if (graffitiView == null) {
                return;
            }
            int id = v.getId();
            // Done stops drawing, calls saveGraffiti(false), returns to the normal toolbar and
            // tells the remote to switch to select.
            if (id == R.id.draw_ok) {
                getGraffitiView().setCanDraw(false);
                setFragmentEnabled(false);
                editLayout.setVisibility(View.GONE);
                normalToolLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                PenCommands.sendSelect();
            } else if (id == R.id.draw_picker) {
                getGraffitiView().setCanDraw(false);
                setFragmentEnabled(false);
                pickerButton.setCompoundDrawables(null, pickerPressedIcon, null, null);
                pickerButton.setTextColor(ContextCompat.getColor(ComparativeModeActivity.this, R.color.text_press_color));
                penButton.setCompoundDrawables(null, penNormalIcon, null, null);
                penButton.setTextColor(ContextCompat.getColor(ComparativeModeActivity.this, R.color.white));
                colorLayout.setVisibility(View.GONE);
                PenCommands.sendSelect();
            } else if (id == R.id.draw_pen) {
                // Pen re-enables freehand drawing in the stored color. A second pen tap while the
                // palette is open just closes it.
                graffitiView.setCanDraw(true);
                pickerButton.setCompoundDrawables(null, pickerNormalIcon, null, null);
                pickerButton.setTextColor(ContextCompat.getColor(ComparativeModeActivity.this, R.color.white));
                penButton.setCompoundDrawables(null, penPressedIcon, null, null);
                penButton.setTextColor(ContextCompat.getColor(ComparativeModeActivity.this, R.color.text_press_color));
                graffitiView.setPen(CompareGraffitiView.Pen.HAND);
                graffitiView.setShape(CompareGraffitiView.Shape.HAND_WRITE);
                graffitiView.setColor(ContextCompat.getColor(ComparativeModeActivity.this, AnnotationStore.penColor));
                if (colorLayout.getVisibility() != View.VISIBLE) {
                    colorLayout.setVisibility(View.VISIBLE);
                    //调整单选按钮颜色
                    colorRadioGroup.check(selectColorRadio(true));
                } else {
                    colorLayout.setVisibility(View.GONE);
                }
                clearGraffiti();
            } else if (id == R.id.draw_undo) {
                // If the newest path is already marked by isIsundo, the tap is ignored, so no
                // extra undo is sent to the remote.
                if (graffitiView.getPathes() != null) {
                    int size = graffitiView.getPathes().size();
                    if (size > 0) {
                        if (((CompareGraffitiView.GraffitiPath) graffitiView.getPathes().get(size - 1)).isIsundo())
                            return;
                    }
                }
                // Local undo and remote undo are issued together.
                graffitiView.undo();
                PenCommands.sendUndo();
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    colorLayout.setVisibility(View.GONE);
                }
            } else if (id == R.id.color_black) {
                // The command is sent only on an actual change: tapping red twice sends sendRed
                // once. The color is still stored in AnnotationStore and applied to the view on
                // every tap; the other five colors follow the same pattern.
                if (penColorRes != R.color.pen_color_black) {
                    penColorRes = R.color.pen_color_black;
                    PenCommands.sendBlack();
                }
                AnnotationStore.penColor = penColorRes;
                graffitiView.setColor(ContextCompat.getColor(ComparativeModeActivity.this, AnnotationStore.penColor));
            } else if (id == R.id.color_white) {
                if (penColorRes != R.color.pen_color_white) {
                    penColorRes = R.color.pen_color_white;
                    PenCommands.sendWhite();
                }
                AnnotationStore.penColor = penColorRes;
                graffitiView.setColor(ContextCompat.getColor(ComparativeModeActivity.this, AnnotationStore.penColor));
            } else if (id == R.id.color_red) {
                if (penColorRes != R.color.pen_color_red) {
                    penColorRes = R.color.pen_color_red;
                    PenCommands.sendRed();
                }
                AnnotationStore.penColor = penColorRes;
                graffitiView.setColor(ContextCompat.getColor(ComparativeModeActivity.this, AnnotationStore.penColor));
            } else if (id == R.id.color_yellow) {
                if (penColorRes != R.color.pen_color_yellow) {
                    penColorRes = R.color.pen_color_yellow;
                    PenCommands.sendYellow();
                }
                AnnotationStore.penColor = penColorRes;
                graffitiView.setColor(ContextCompat.getColor(ComparativeModeActivity.this, AnnotationStore.penColor));
            } else if (id == R.id.color_blue) {
                if (penColorRes != R.color.pen_color_blue) {
                    penColorRes = R.color.pen_color_blue;
                    PenCommands.sendBlue();
                }
                AnnotationStore.penColor = penColorRes;
                graffitiView.setColor(ContextCompat.getColor(ComparativeModeActivity.this, AnnotationStore.penColor));
            } else if (id == R.id.color_green) {
                if (penColorRes != R.color.pen_color_green) {
                    penColorRes = R.color.pen_color_green;
                    PenCommands.sendGreen();
                }
                AnnotationStore.penColor = penColorRes;
                graffitiView.setColor(ContextCompat.getColor(ComparativeModeActivity.this, AnnotationStore.penColor));
            }
        }
    }

    /**
     * Resets the palette to the stored color, swaps the normal toolbar for the edit toolbar with
     * the pen highlighted, and enables freehand drawing. sendCommand goes to selectColorRadio: it
     * is true from the local draw button and false when the remote asked for a color, so in that
     * case no PenCommands color command is issued.
     */
    private void enterDrawMode(boolean sendCommand) {
        penButton.setCompoundDrawables(null, penPressedIcon, null, null);
        penButton.setTextColor(ContextCompat.getColor(this, R.color.text_press_color));
        //调整单选按钮颜色
        colorRadioGroup.check(selectColorRadio(sendCommand));
        resetStampMode();
        normalToolLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        pickerButton.setCompoundDrawables(null, pickerNormalIcon, null, null);
        pickerButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        undoButton.setEnabled(true);
        colorLayout.setVisibility(View.GONE);
        // The toolbar switches even when there is no graffiti view yet; only the drawing flags
        // need one.
        CompareGraffitiView graffitiView = getGraffitiView();
        if (graffitiView != null) {
            graffitiView.setCanDraw(true);
            graffitiView.setPen(CompareGraffitiView.Pen.HAND);
            graffitiView.setShape(CompareGraffitiView.Shape.HAND_WRITE);
        }
    }

    /**
     * Local reset plus the remote laser-off command. switchBatch calls resetLaserPen alone and
     * sends nothing.
     */
    private void stopLaserPen() {
        resetLaserPen();
        PenCommands.sendLaserOff();
    }

    /**
     * Calling this while the stamp is already off just reapplies the normal icon and hides the
     * stamp again.
     */
    public void resetStampMode() {
        stampActive = false;
        stampButton.setCompoundDrawables(null, stampNormalIcon, null, null);
        stampButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        compareFragment.setStampVisibility(View.GONE);
    }

    /**
     * Changes only local UI: restores the container and hides the laser overlay.
     */
    private void resetLaserPen() {
        laserPenOn = false;
        laserPenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.laserpen_normal));
        compareModeContainer.setVisibility(View.VISIBLE);
        touchView.setVisibility(View.GONE);
    }

    /**
     * Finds the batch of the image at position in AnnotationStore.imageList. A batch with one
     * image or none ends the comparison: the remote image is closed and the activity finishes. A
     * larger batch gets a fresh fragment that replaces the old one, after laser and stamp are
     * reset locally. If batchMap has no entry, only batchIndex changes.
     */
    public void switchBatch(int position) {
        batchIndex = AnnotationStore.imageList.get(position).getBatchIndex();
        Map<Integer, List<BatchIndexBean>> batch = AnnotationStore.batchMap;
        if (batch.get(batchIndex) != null) {
            if (batch.get(batchIndex).size() <= 1) {
                ImageBusiness.quitImage();
                finish();
            } else {
                resetLaserPen();
                resetStampMode();
                compareFragment = ComparativeModeFragment.newInstance(batchIndex);
                getSupportFragmentManager().beginTransaction().replace(R.id.compare_mode_vp, compareFragment).commitAllowingStateLoss();
                Log.e("backBatch", "" + batchIndex);
            }
        }
    }

    /****************************************** EventBus begin  *******************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSingleImage(UploadActivityEvent event) {
        // Only events with to equal to 18 that come from the comparison fragment act here.
        int to = event.getTo();
        EventFrom from = event.getFrom();
        if (to == 18) {
            switch (from) {
                //从CompareFragment那边bus消息放大
                case COMPARATIVEMODE_FRAGMENT:
                    // Enlarges one image: shows it remotely, hides the laser overlay and the
                    // camera button, and adds an AlbumItemFragment on top of the comparison in the
                    // same container, tagged so it can be found by that tag.
                    ImageBusiness.showImage(AnnotationStore.imageList.get(event.getPosition()).getBatchIndex(), AnnotationStore.imageList.get(event.getPosition()).getIndex());
                    singleImageShown = true;
                    touchView.setVisibility(View.GONE);
                    cameraButton.setVisibility(View.GONE);
                    albumFragment = AlbumItemFragment.newInstance(event.getSelected());
                    getSupportFragmentManager().beginTransaction().add(R.id.compare_mode_vp, albumFragment, "AlbumItemFragment").commit();
                    break;
            }
        }
    }

    /**
     * Subscribed without a thread mode, so EventBus calls it on the posting thread.
     */
    @Subscribe
    public void showBatchData(MediaEvent event) {
        int to = event.getTo();
        EventFrom from = event.getFrom();
        // 0x14 is 20, so the test needs bits 4 and 16 both set. To values 20, 21 and 23 pass; 18
        // gives 16 and does not.
        if ((to & 0x14) == 20) {
            switch (from) {
                case UPLOADEDIMAGEVIEWPAGER_ACTIVITY:
                    switchBatch(event.getPosition());
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showUploadedImageViewPagerActivity(CommunicationEvent event) {
        EventFrom from;
        from = event.getFrom();
        int to = event.getTo();
        // Branches are tested in order and the first match wins. to = 23 passes the 0x12 mask (23
        // & 18 = 18) and never reaches the 0x15 test. 21 gives 21 & 18 = 16 and goes to the pen
        // branch. 101 matches neither mask (101 & 18 = 0, 101 & 21 = 5) and is forwarded.
        if ((to & 0x12) == 18) {
            switch (from) {
                //接收来自电脑端关闭放大图像指令
                case IMAGEI:
                    CommunicationEvent.Type type = event.getType();
                    switch (type) {
                        case QUIT:
                            // A remote quit saves through saveGraffiti(true) and closes without
                            // calling quitImage, unlike the back button.
                            setFragmentEnabled(true);
                            finish();
                            return;
                    }
            }
        } else if ((to & 0x15) == 21) {
            CompareGraffitiView graffitiView = getGraffitiView();
            if (graffitiView == null) {
                return;
            }
            CommunicationEvent.Type type = event.getType();
            switch (type) {
                case PEN_COLOR:
                    // Uppercased so lower-case hex from the remote still matches the table below.
                    String penColor = event.getPenColor().toUpperCase();
                    // 电脑端切换画笔 要进入 “放大图像页”的编辑模式
                    enterDrawMode(false);
                    // An unlisted color string leaves -1, which matches no case below, so the
                    // stored color stays as it was and is reapplied.
                    int pencolorInt = -1;
                    clearGraffiti();
                    switch (penColor) {
                        case "#FCF600":
                            pencolorInt = 3;
                            break;
                        case "#FE1D11":
                            pencolorInt = 2;
                            break;
                        case "#000000":
                            pencolorInt = 0;
                            break;
                        case "#179DFE":
                            pencolorInt = 4;
                            break;
                        case "#19DF0E":
                            pencolorInt = 5;
                            break;
                        case "#FFFFFF":
                            pencolorInt = 1;
                            break;
                    }
                    switch (pencolorInt) {
                        case 0:
                            AnnotationStore.penColor = R.color.pen_color_black;
                            // setChecked updates the radio without calling its click listener, so
                            // no PenCommands color command is sent back.
                            blackRadio.setChecked(true);
                            break;
                        case 1:
                            AnnotationStore.penColor = R.color.pen_color_white;
                            whiteRadio.setChecked(true);
                            break;
                        case 2:
                            AnnotationStore.penColor = R.color.pen_color_red;
                            redRadio.setChecked(true);
                            break;
                        case 3:
                            AnnotationStore.penColor = R.color.pen_color_yellow;
                            yellowRadio.setChecked(true);
                            break;
                        case 4:
                            AnnotationStore.penColor = R.color.pen_color_blue;
                            blueRadio.setChecked(true);
                            break;
                        case 5:
                            AnnotationStore.penColor = R.color.pen_color_green;
                            greenRadio.setChecked(true);
                            break;
                    }
                    // penColorRes still holds the color enterDrawMode read before this update, so
                    // a later local tap on the new color counts as a change and sends its command.
                    graffitiView.setColor(ContextCompat.getColor(this, AnnotationStore.penColor));
                    break;
                // A remote undo is applied locally only; no undo command is sent back.
                case UNDO:
                    resetStampMode();
                    graffitiView.undo();
                    break;
                // Mirrors the local Done button without sending the select command back.
                case SELECT:
                    resetStampMode();
                    getGraffitiView().setCanDraw(false);
                    setFragmentEnabled(false);
                    editLayout.setVisibility(View.GONE);
                    normalToolLayout.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.GONE);
                    break;

            }
        } else if (to == 101) {
            forwardEventToFragment(event);
        }
    }

    /**
     * 将事件转发给比较模式fragment处理
     *
     * @param event 要处理的事件
     */
    private void forwardEventToFragment(CommunicationEvent event) {
        // Dropped when no fragment has been created.
        if (compareFragment != null) {
            compareFragment.handleImageEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventIndexMessage(IndexImageSaveEvent event) {
        // A saved index image only triggers saveGraffiti(true) on the fragment.
        setFragmentEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventIndexMessage(IndexImagePosition p) {
        // Saves first, then does nothing more if the viewer is already open, so a second viewer is
        // not stacked.
        setFragmentEnabled(true);
        int position = p.getPosition();
        boolean add = SystemUtils.isActivityOpen(UploadedImageViewPagerActivity.class);
        if (add) {
            return;
        }
        Log.e("DSA", "第三次启动");
        Intent intent = new Intent(this, UploadedImageViewPagerActivity.class);
        intent.putExtra("position", position);
        ImageBusiness.showImage(AnnotationStore.imageList.get(position).getBatchIndex(), AnnotationStore.imageList.get(position).getIndex());
        Log.e("Batch", "" + position);
        startActivityForResult(intent, 101);
        // The comparison fragment is removed while the viewer is open, and the field keeps the
        // instance. An OK result for 101 calls switchBatch, which either adds a fresh fragment
        // with replace or finishes.
        getSupportFragmentManager().beginTransaction().remove(compareFragment).commitAllowingStateLoss();
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Only an OK result for request 101 is handled. The viewer returns the position whose
        // batch becomes current, and the position defaults to 0.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 101:
                    editLayout.setVisibility(View.GONE);
                    normalToolLayout.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.GONE);
                    int position = data.getIntExtra("position", 0);
                    switchBatch(position);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Display resources are released both here and in onDestroy.
        DisplayUtils.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DisplayUtils.release();
    }

    /******************* EventBus end ******************/

    private CompareGraffitiView getGraffitiView() {
        // Null until a fragment exists; draw and DrawToolListener check for null before using the
        // view.
        if (compareFragment != null) {
            return compareFragment.getGraffitiView();
        }
        return null;
    }

    private void clearGraffiti() {
        if (compareFragment != null) {
            compareFragment.hideEditButtons();
        }
    }

    /**
     * Passes the flag straight to saveGraffiti. It is true on back, remote quit and index events,
     * and false when Done, Picker or a remote select stops drawing.
     */
    private void setFragmentEnabled(boolean enabled) {
        if (compareFragment != null) {
            compareFragment.saveGraffiti(enabled);
        }
    }

    @Override
    public void onBackPressed() {
        // Same saving and remote quit as the back button, followed by normal back handling.
        setFragmentEnabled(true);
        ImageBusiness.quitImage();
        super.onBackPressed();
    }

    /**
     * 重置颜色值并返回选中的单选按钮
     *
     * @param sendCommand 是否直接给电脑端发命令
     * @return 选中的单选按钮 id
     */
    private int selectColorRadio(boolean sendCommand) {
        // 电脑端重置 钢笔的颜色为上一次的颜色
        penColorRes = AnnotationStore.penColor;
        // Example: a stored pen_color_blue with sendCommand true calls sendBlue and returns
        // color_blue.
        if (penColorRes == R.color.pen_color_black) {
            if (sendCommand) {
                PenCommands.sendBlack();
            }
            return R.id.color_black;
        }
        if (penColorRes == R.color.pen_color_white) {
            if (sendCommand) {
                PenCommands.sendWhite();
            }
            return R.id.color_white;
        }
        if (penColorRes == R.color.pen_color_red) {
            if (sendCommand) {
                PenCommands.sendRed();
            }
            return R.id.color_red;
        }
        if (penColorRes == R.color.pen_color_yellow) {
            if (sendCommand) {
                PenCommands.sendYellow();
            }
            return R.id.color_yellow;
        }
        if (penColorRes == R.color.pen_color_blue) {
            if (sendCommand) {
                PenCommands.sendBlue();
            }
            return R.id.color_blue;
        }
        if (penColorRes == R.color.pen_color_green) {
            if (sendCommand) {
                PenCommands.sendGreen();
            }
            return R.id.color_green;
        }
        // An unknown stored color selects the red radio without sending a command, and leaves
        // penColorRes at the unknown value.
        return R.id.color_red;
    }
}
