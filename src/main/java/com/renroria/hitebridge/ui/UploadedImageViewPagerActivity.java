/*
 * Shows the images in AnnotationStore.batchList as pages of a swipeable pager, each page hosting a
 * GraffitiView for annotation, and mirrors what the user does to a remote side through
 * ImageBusiness, PenCommands, StampBusiness and ScreenSizeSender. Remote commands and touches
 * arrive over EventBus and are applied to the GraffitiView found by tag on the current page.
 * currentPosition indexes pageViews, graffitiParams and batchItems in parallel, and every handler,
 * background thread and listener reads it. initDrawToolbar must run before any code that touches
 * the draw tool views. The static fromPcMessage flag marks changes that came from the remote side
 * so they are not sent back.
 */
package com.renroria.hitebridge.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renroria.camera.ui.CameraAty;
import com.renroria.communication.business.ImageBusiness;
import com.renroria.communication.business.ScreenSizeSender;
import com.renroria.communication.business.StampBusiness;
import com.renroria.communication.callback.ResultCallback;
import com.renroria.communication.command.PenCommands;
import com.renroria.communication.event.CommunicationEvent;
import com.renroria.communication.ice.autocode.HHTTouchEvent;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.bean.BatchIndexBean;
import com.renroria.hitebridge.bean.event.IndexImagePosition;
import com.renroria.hitebridge.graffiti.GraffitiView;
import com.renroria.hitebridge.view.ControlScrollViewPager;
import com.renroria.hitebridge.view.TouchTextView;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.utils.DisplayUtils;
import com.renroria.library.utils.ImageUtils;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.SystemUtils;
import com.renroria.library.utils.TaskExecutor;
import com.renroria.library.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadedImageViewPagerActivity extends BaseActivity implements View.OnClickListener, GraffitiView.TouchListener {

    public static boolean isAlive; // true while this screen is open
    public static boolean isForeground; // set once this screen has been created

    /**
     * Set to this activity in onCreate; the adapter and anonymous listeners use it to load colors
     * and build GraffitiViews.
     */
    private Context context;
    /**
     * Filled in setupPager with one entry per batch item; each entry's tag is how the page's
     * GraffitiView is found again.
     */
    private List<GraffitiParams> graffitiParams = new ArrayList<>(); // View Pager image information
    private int penColorIndex, degrees; // pen color resource, the image rotation
    /**
     * Replaced in onCreate by the AnnotationStore.batchList reference itself, so both names point
     * at the same list object.
     */
    private List<BatchIndexBean> batchItems = new ArrayList<>(); // Images data
    private ControlScrollViewPager pager;
    /**
     * One inflated page per batch item, built once in setupPager; the adapter adds and removes
     * these same views instead of inflating new ones.
     */
    private List<View> pageViews;
    /**
     * Index of the page on screen. It is updated by onPageSelected and read from the main thread,
     * from worker threads and from event handlers.
     */
    private int currentPosition = 0;
    private Drawable backIcon, exitIcon, penPressedIcon, penNormalIcon, pickerNormalIcon, pickerPressedIcon,
            annotationPressedIcon, stampNormalIcon, stampPressedIcon; //It's used for settings the compundDrawables in the TextViews.
    private View normalToolLayout; // Tool bar shown outside draw mode
    /**
     * Set when the draw OK tool is pressed; onDestroy marks the last path of this view as undone.
     */
    private GraffitiView lastGraffitiView;
    private Runnable zoomRunnable;
    /**
     * Real display size including system bars, filled in initToolbar; the adapter uses its height
     * for the fit scale and pinch zoom compares against it.
     */
    private Point screenSize;
    /**
     * Static, so it is shared by every instance. A remote handler sets it before making a change,
     * and the local listeners check it to avoid sending that change back, then clear it.
     */
    private static boolean fromPcMessage;
    /**
     * initialized stays true until the draw toolbar is first built. isSingle decides whether the
     * back tool reads exit or back. stampSelected tracks the stamp toggle. zoomPending is the loop
     * flag of zoomTo.
     */
    private boolean initialized = true, touchPending, zoomPending = false, isEditing, stampSelected, isSingle;
    /**
     * When true, the page touch listener handles pan and pinch zoom. When false, that listener
     * returns false so the GraffitiView gets the touch for drawing. Draw mode and resetToolState
     * set it false; the picker tool and exitDrawMode set it true.
     */
    private boolean canDraw = false;
    /**
     * Count of fingers down on the page: 0 none, 1 one-finger pan, 2 or more pinch.
     */
    private int touchMode;
    /**
     * Pinch state captured on the second finger down. pivotScreenX/Y are the image coordinates
     * under the finger midpoint, and pivotRatioX/Y are those coordinates as fractions of the
     * bitmap size.
     */
    private float startScale, startDistance, currentDistance, pivotX, pivotY, pivotScreenX, pivotScreenY,
            pivotRatioX, pivotRatioY, midpointX, midpointY, lastTouchX, lastTouchY;
    private float currentScale = 1;
    /**
     * Smallest change in finger distance before a pinch rescales. It is set only in
     * initDrawToolbar, so it stays 0 until then and any change counts.
     */
    private int touchSlop;
    /**
     * Milliseconds zoomTo sleeps after scheduling a zoom.
     */
    private final int zoomStepDelay = 40;
    private View rotateButton, editLayout;
    private FrameLayout dragLayout;
    private LinearLayout stampLayout, colorLayout;
    private ImageView stampImage;
    /**
     * Snapshot of the stamp being dragged, taken from the stamp view's drawing cache; it is also
     * shown as the page badge when dropped.
     */
    private Bitmap stampBitmap;
    private FrameLayout.LayoutParams stampLayoutParams;
    /**
     * Page view that will receive a dropped stamp; cleared on every ACTION_UP so the next gesture
     * starts fresh.
     */
    private View stampOne, stampTwo, stampThree, currentStampTarget;
    /**
     * Remote view width and height from ScreenSizeSender.getRemoteViewSize. It stays null until
     * first fetched, and draw() drops remote touches while it is null.
     */
    private double[] viewSize;
    private View.OnClickListener toolClickListener;
    private TextView backText, cameraText, drawText, stampText, rotateText, indexText, pickerText, penText, undoText;
    private RadioGroup colorRadioGroup;
    private RadioButton colorBlack, colorWhite, colorRed, colorYellow, colorBlue, colorGreen;
    private ImageButton laserPenButton, spotlightButton;
    private TouchTextView touchView;
    /**
     * 1 to 3 for the stamp picked by findStampAt on touch down, and 0 when no stamp is being
     * dragged.
     */
    private int stampLevel = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so registration is guarded;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
        isForeground = true;

        setContentView(R.layout.activity_uploaded_image_view_pager);
        initStatusBar();
        context = this;

        // Opens on the item given by the "position" extra, which defaults to the first item.
        batchItems = AnnotationStore.batchList;
        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("position", 0);
        fromPcMessage = intent.getBooleanExtra("messageFromPc", false);

        // The main toolbar is only set up when there is at least one image; with an empty list
        // backText, screenSize and the stamp views stay null.
        if (batchItems.size() > 0) {
            isSingle = batchItems.get(currentPosition).isSingle();
            initToolbar();
        }

        // The pager is built even when the list is empty; it then simply has no pages.
        setupPager();
    }

    // init draw tool options if first open
    private void initDrawToolbar() {
        // The guard makes the view lookups and icon loading happen on the first call only. The two
        // lines after the block run on every call and show the pen as the selected tool again.
        if (initialized) {
            initialized = false;
            editLayout = findViewById(R.id.edit_layout);

            toolClickListener = new ToolClickListener();

            colorLayout = (LinearLayout) findViewById(R.id.color_layout);
            colorRadioGroup = (RadioGroup) findViewById(R.id.color_select_radioGroup);
            colorRadioGroup.setOnCheckedChangeListener(new PenColorListener());

            penText = (TextView) findViewById(R.id.draw_pen);
            penText.setOnClickListener(toolClickListener);
            penPressedIcon = ContextCompat.getDrawable(this, R.drawable.hard_tipped_pen_pressed);
            // setCompoundDrawables draws a drawable using its own bounds, so each icon gets its
            // intrinsic size as bounds before use.
            penPressedIcon.setBounds(0, 0, penPressedIcon.getIntrinsicWidth(), penPressedIcon.getIntrinsicHeight());
            penNormalIcon = ContextCompat.getDrawable(this, R.drawable.hard_tipped_pen_normal);
            penNormalIcon.setBounds(0, 0, penNormalIcon.getIntrinsicWidth(), penNormalIcon.getIntrinsicHeight());
            penText.setCompoundDrawables(null, penPressedIcon, null, null);
            penText.setTextColor(ContextCompat.getColor(this, R.color.text_press_color));

            undoText = (TextView) findViewById(R.id.draw_undo);
            undoText.setOnClickListener(toolClickListener);

            findViewById(R.id.draw_ok).setOnClickListener(toolClickListener);

            pickerText = (TextView) findViewById(R.id.draw_picker);
            pickerText.setOnClickListener(toolClickListener);
            pickerPressedIcon = ContextCompat.getDrawable(this, R.drawable.picker_pressed);
            pickerPressedIcon.setBounds(0, 0, pickerPressedIcon.getIntrinsicWidth(), pickerPressedIcon.getIntrinsicHeight());
            pickerNormalIcon = ContextCompat.getDrawable(this, R.drawable.picker_normal);
            pickerNormalIcon.setBounds(0, 0, pickerNormalIcon.getIntrinsicWidth(), pickerNormalIcon.getIntrinsicHeight());

            laserPenButton = (ImageButton) findViewById(R.id.draw_laserpen);
            laserPenButton.setOnClickListener(toolClickListener);
            spotlightButton = (ImageButton) findViewById(R.id.draw_spotlight);
            spotlightButton.setOnClickListener(toolClickListener);

            colorBlack = (RadioButton) findViewById(R.id.color_black);
            colorWhite = (RadioButton) findViewById(R.id.color_white);
            colorRed = (RadioButton) findViewById(R.id.color_red);
            colorYellow = (RadioButton) findViewById(R.id.color_yellow);
            colorBlue = (RadioButton) findViewById(R.id.color_blue);
            colorGreen = (RadioButton) findViewById(R.id.color_green);

            touchView = (TouchTextView) findViewById(R.id.touch_view);

            ViewConfiguration configuration = ViewConfiguration.get(getApplicationContext());
            // touchSlop is read here and nowhere else, so pinch filtering only starts after draw
            // mode has been opened once.
            touchSlop = configuration.getScaledTouchSlop();
        }
        penText.setCompoundDrawables(null, penPressedIcon, null, null);
        penText.setTextColor(ContextCompat.getColor(this, R.color.text_press_color));
    }

    // init toolbar views
    private void initToolbar() {
        screenSize = new Point();
        // getRealSize includes the status and navigation bars, so the fit scale uses the full
        // physical height.
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);

        normalToolLayout = findViewById(R.id.normal_tool_layout);

        rotateButton = findViewById(R.id.rotate_image_btn);
        rotateButton.setOnClickListener(this);

        backText = (TextView) findViewById(R.id.single_image_tools_back);
        backText.setOnClickListener(this);
        cameraText = (TextView) findViewById(R.id.single_image_tools_camera);
        cameraText.setOnClickListener(this);
        drawText = (TextView) findViewById(R.id.single_image_tools_draw);
        drawText.setOnClickListener(this);
        annotationPressedIcon = ContextCompat.getDrawable(this, R.drawable.annotation_pressed);
        annotationPressedIcon.setBounds(0, 0, annotationPressedIcon.getIntrinsicWidth(), annotationPressedIcon.getIntrinsicHeight());
        stampText = (TextView) findViewById(R.id.single_image_tools_stmp);
        stampText.setOnClickListener(this);
        rotateText = (TextView) findViewById(R.id.single_image_tools_rotate);
        rotateText.setOnClickListener(this);
        indexText = (TextView) findViewById(R.id.single_image_tools_index);
        indexText.setOnClickListener(this);

        stampPressedIcon = ContextCompat.getDrawable(this, R.drawable.stamp_pressed);
        stampPressedIcon.setBounds(0, 0, stampPressedIcon.getIntrinsicWidth(), stampPressedIcon.getIntrinsicHeight());
        stampNormalIcon = ContextCompat.getDrawable(this, R.drawable.stamp_normal);
        stampNormalIcon.setBounds(0, 0, stampNormalIcon.getIntrinsicWidth(), stampNormalIcon.getIntrinsicHeight());
        exitIcon = ContextCompat.getDrawable(this, R.drawable.courseware_exit_normal);
        exitIcon.setBounds(0, 0, exitIcon.getIntrinsicWidth(), exitIcon.getIntrinsicHeight());
        backIcon = ContextCompat.getDrawable(this, R.drawable.image_edit_back_normal);
        backIcon.setBounds(0, 0, backIcon.getIntrinsicWidth(), backIcon.getIntrinsicHeight());

        // Only the single case is handled here; onPageSelected switches the back tool between exit
        // and back on later page changes.
        if (isSingle) {
            backText.setCompoundDrawables(null, exitIcon, null, null);
            backText.setText(R.string.exit);
        }

        dragLayout = (FrameLayout) findViewById(R.id.drag);
        stampLayout = (LinearLayout) dragLayout.findViewById(R.id.stmp);
        // The stamp strip inside dragLayout is made visible, but dragLayout itself stays hidden
        // until the stamp tool is toggled on.
        stampLayout.setVisibility(View.VISIBLE);
        setupStampTouch();
        // Starts with pan and zoom enabled on the pages.
        canDraw = true;

        // The result carries the page shown so the caller can return to it; onPageSelected
        // refreshes it on each page change.
        Intent intent = new Intent();
        intent.putExtra("position", currentPosition);
        setResult(RESULT_OK, intent);
    }

    private void setupPager() {
        pageViews = new ArrayList<>();
        for (int i = 0; i < batchItems.size(); i++) {
            // attachToRoot is false, so the page is not added anywhere yet; the adapter adds it to
            // the container in instantiateItem.
            View
                    child = LayoutInflater.from(context).inflate(R.layout.item_photoview_drawview_layout, pager, false);
            ImageView level=(ImageView)child.findViewById(R.id.level);
            // Tapping the stamp badge clears the stamp of the item at currentPosition, the page
            // being shown, both locally and on the remote side.
            level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView level=(ImageView)v;
                    level.setImageBitmap(null);
                    level.setVisibility(View.GONE);
                    BatchIndexBean batchIndexBean = AnnotationStore.batchList.get(currentPosition);
                    batchIndexBean.setStamp(0);
                    StampBusiness.removeStamp(batchIndexBean.getBatchIndex(), batchIndexBean.getIndex());
                }
            });
            GraffitiParams graffitiParam = new GraffitiParams();
            graffitiParam.imagePath = batchItems.get(i).getOldPath();
            // The key is batchIndex and index concatenated as text, for example batch 1 index 12
            // gives "112". The same key is used in AnnotationStore.rotations and drawingPaths.
            graffitiParam.tag = batchItems.get(i).getBatchIndex() + "" + batchItems.get(i).getIndex()+"";
            graffitiParams.add(graffitiParam);

            // Stamp levels 1 to 3 select a badge drawable; 0 or less hides the badge.
            int stamp =batchItems.get(i).getStamp();
            int imgRes=0;
            if(stamp>0){
                switch (stamp){
                    case 1:
                        imgRes=R.drawable.stmp_first;
                        break;
                    case 2:
                        imgRes=R.drawable.stmp_second;
                        break;
                    case 3:
                        imgRes=R.drawable.stmp_third;
                        break;
                    default:
                        break;
                }
                // An exception while loading the drawable is caught and ignored, leaving the badge
                // as it was inflated.
                try{
                    level.setImageDrawable(ContextCompat.getDrawable(this, imgRes));
                    level.setVisibility(View.VISIBLE);
                }catch (Exception e){
                }

            }else{
                level.setVisibility(View.GONE);
            }

            pageViews.add(child);
        }

        pager = (ControlScrollViewPager) findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one alive, so their GraffitiViews and
        // bitmaps survive short swipes.
        pager.setOffscreenPageLimit(2);
        // 15 dp gap between pages; at density 2.0 this is 30 px.
        int pageMargin = (int) (15 * getResources().getDisplayMetrics().density);
        pager.setPageMargin(pageMargin);

        pagerAdapter = new GraffitiPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PageChangeListener());
        // Jumps straight to the requested page without a scroll animation.
        pager.setCurrentItem(currentPosition, false);
    }

    private void setupStampTouch() {
        stampOne = stampLayout.findViewById(R.id.one);
        stampTwo = stampLayout.findViewById(R.id.two);
        stampThree = stampLayout.findViewById(R.id.three);

        // A drag starts on a stamp in the strip, follows the finger as a floating copy, and on
        // release toggles that stamp on the current page.
        dragLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // findStampAt also sets stampLevel and enables the drawing cache of the
                        // hit stamp, which the next line relies on.
                        View currentTarget = findStampAt(event.getX(), event.getY());
                        if (currentTarget != null) {
                            stampBitmap = currentTarget.getDrawingCache();
                            stampImage = new ImageView(UploadedImageViewPagerActivity.this);
                            dragLayout.addView(stampImage);
                            stampImage.setImageBitmap(currentTarget.getDrawingCache());
                            stampLayoutParams = new FrameLayout.LayoutParams(currentTarget.getLayoutParams().width, currentTarget.getLayoutParams().height);
                            // Centers the floating copy on the finger: a touch at (200,150) with
                            // an 80x40 bitmap gives margins (160,130).
                            stampLayoutParams.setMargins((int) event.getX() - (int) (stampBitmap.getWidth() / 2), (int) event.getY() - (int) (stampBitmap.getHeight() / 2), 0, 0);
                            stampImage.setLayoutParams(stampLayoutParams);
                            currentStampTarget = pageViews.get(pager.getCurrentItem());
                        } else {
                            // A touch outside the stamps either passes through, when it lands in
                            // the area above and left of the badge's right and bottom edges, or
                            // closes stamp mode.
                            if (currentStampTarget == null) {
                                currentStampTarget = pageViews.get(pager.getCurrentItem());
                                if (currentStampTarget != null) {
                                    ImageView level = (ImageView)currentStampTarget.findViewById(R.id.level);
                                    if (event.getX() < level.getRight() && event.getY() < level.getBottom()) {
                                        // Returning false leaves the down event unconsumed by this
                                        // layout.
                                        return false;
                                    }
                                    exitStampMode();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        // Drops only when a floating copy exists and a stamp was picked; a plain
                        // tap ends without changes.
                        if (stampImage != null && stampLevel != 0) {
                            dragLayout.removeView(stampImage);
                            BatchIndexBean batchIndexBean = AnnotationStore.batchList.get(pager.getCurrentItem());
                            // Dropping the level already on the image removes it; any other level
                            // replaces it. Level 2 dropped on an image with stamp 2 clears it, and
                            // on stamp 0 sets it.
                            if (stampLevel == AnnotationStore.batchList.get(pager.getCurrentItem()).getStamp()) {
                                StampBusiness.removeStamp(batchIndexBean.getBatchIndex(), batchIndexBean.getIndex());
                                if (currentStampTarget != null) {
                                    ImageView level = (ImageView) currentStampTarget.findViewById(R.id.level);
                                    level.setImageBitmap(null);
                                    level.setVisibility(View.GONE);
                                }
                                batchIndexBean.setStamp(0);
                            } else {
                                // The remote side takes a zero-based level while the bean stores 1
                                // to 3, so level 2 is sent as 1.
                                StampBusiness.setStamp(batchIndexBean.getBatchIndex(), batchIndexBean.getIndex(), stampLevel - 1);
                                if (currentStampTarget != null) {
                                    ImageView level = (ImageView) currentStampTarget.findViewById(R.id.level);
                                    // The badge shows the dragged snapshot bitmap rather than the
                                    // stamp drawable used in setupPager.
                                    level.setImageBitmap(stampBitmap);
                                    level.setVisibility(View.VISIBLE);
                                }
                                batchIndexBean.setStamp(stampLevel);
                            }
                            stampImage = null;
                            stampLevel = 0;
                        }
                        currentStampTarget = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (stampBitmap != null && !stampBitmap.isRecycled() && stampImage != null) {
                            // Clamps the center into [half width, view width − half width]: with a
                            // 1000 px layout and an 80 px stamp, x 990 becomes 960 and x 10
                            // becomes 40. y is clamped the same way with heights.
                            float x = event.getX() > (v.getWidth() - (stampBitmap.getWidth() / 2)) ? (v.getWidth() - (stampBitmap.getWidth() / 2)) : event.getX();
                            x = event.getX() < (stampBitmap.getWidth() / 2) ? (stampBitmap.getWidth() / 2) : x;
                            float y = event.getY() > (v.getHeight() - (stampBitmap.getHeight() / 2)) ? (v.getHeight() - (stampBitmap.getHeight() / 2)) : event.getY();
                            y = event.getY() < (stampBitmap.getHeight() / 2) ? (stampBitmap.getHeight() / 2) : y;
                            stampLayoutParams.setMargins((int) x - (int) (stampBitmap.getWidth() / 2), (int) y - (int) (stampBitmap.getHeight() / 2), 0, 0);
                            stampImage.setLayoutParams(stampLayoutParams);
                        }
                        break;
                }
                // Every event except the pass-through down is consumed, so pages under the visible
                // drag layout get no touches.
                return true;
            }
        });
    }

    /**
     * The stamps' bounds are relative to their parent, so the parent's offset is added to each
     * edge before comparing with the touch point.
     */
    private View findStampAt(float x, float y) {
        float parentX = ((ViewGroup) stampOne.getParent()).getX();
        float parentY = ((ViewGroup) stampOne.getParent()).getY();

        // Stamp one spans from its left edge to stamp two's left edge, and stamp two to stamp
        // three's left edge. The comparisons are strict, so a point exactly on an edge matches no
        // stamp and returns null.
        if ((x > (stampOne.getLeft()+parentX)) && (x < (stampTwo.getLeft()+parentX)) && (y > (stampOne.getTop()+parentY)) && (y < (stampOne.getBottom())+parentY)) {
            stampOne.setDrawingCacheEnabled(true);
            stampLevel = 1;
            return stampOne;
        } else if ((x > (stampTwo.getLeft()+parentX)) && (x < (stampThree.getLeft()+parentX)) && (y > (stampTwo.getTop()+parentY)) && (y < (stampTwo.getBottom())+parentY)) {
            stampTwo.setDrawingCacheEnabled(true);
            stampLevel = 2;
            return stampTwo;
        } else if ((x > (stampThree.getLeft()+parentX)) && (x < (stampThree.getRight()+parentX)) && (y > (stampThree.getTop()+parentY)) && (y < (stampThree.getBottom()+parentY))) {
            stampThree.setDrawingCacheEnabled(true);
            stampLevel = 3;
            return stampThree;
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventIndexMessage(IndexImagePosition indexImagePosition) {
        // Posted when a page is picked elsewhere; the jump triggers onPageSelected, which syncs
        // the remote side.
        int position = indexImagePosition.getPosition();
        pager.setCurrentItem(position, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // For request 101 the returned key_image_path becomes the current item's newPath.
        if(RESULT_OK == resultCode){
            switch (requestCode){
                case 101:
                    String newPath=data.getStringExtra("key_image_path");
                    BatchIndexBean batchIndexBean= batchItems.get(currentPosition);
                    batchIndexBean.setNewPath(newPath);
                    // The adapter returns POSITION_NONE for every page, so this makes the pager
                    // drop and re-create all live pages.
                    pagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(currentPosition, false);

                    // Put the updated bean back into its batch group
                    int batchIndex=batchIndexBean.getBatchIndex();
                    int index=batchIndexBean.getIndex();
                    // AnnotationStore.batchGroups is indexed by batchIndex and each group by
                    // index; removing and re-inserting at the same index keeps the group's size
                    // and order.
                    List<BatchIndexBean> batchIndexBeans =AnnotationStore.batchGroups.get(batchIndex);
                    batchIndexBeans.remove(index);
                    batchIndexBeans.add(index,batchIndexBean);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the editing flag each time the screen returns to the foreground.
        isEditing = false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.single_image_tools_back) {
            // Back tells the remote side to exit before finishing this screen.
            ImageBusiness.exit();
            SystemUtils.finishActivity(UploadedImageViewPagerActivity.class);
            isAlive = false;

        } else if (i == R.id.single_image_tools_draw) {
            // init Toolbar action Listener
            initDrawToolbar();
            // Check the radio button of the current pen color
            colorRadioGroup.check(currentPenColorResId());
            // initDrawToolbar must come first because it creates colorRadioGroup. Checking a radio
            // button fires PenColorListener, and currentPenColorResId already sends the stored
            // color.
            enterDrawMode();

        } else if (i == R.id.single_image_tools_stmp) {
            // The stamp tool toggles: the first press shows the drag layer, the second closes it
            // through exitStampMode.
            if (!stampSelected) {
                stampText.setCompoundDrawables(null, stampPressedIcon, null, null);
                stampText.setTextColor(ContextCompat.getColor(this, R.color.text_press_color));
                stampSelected = true;
                dragLayout.setVisibility(View.VISIBLE);
            }else{
                exitStampMode();
            }

        } else if (i == R.id.rotate_image_btn || i == R.id.single_image_tools_rotate) {
            rotateImage(false);

        } else if (i == R.id.single_image_tools_index) {
            // Stamp mode is closed before opening the index screen; REORDER_TO_FRONT brings an
            // existing index screen forward instead of starting a new one.
            exitStampMode();
            Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 100);

        } else if (i == R.id.single_image_tools_camera) {
            startActivity(new Intent(this, CameraAty.class));
        }
    }

    // Radio button id of the stored pen color; also sends that color to the remote side
    private int currentPenColorResId() {
        // penColorIndex is synced to the stored color, so PenColorListener's "same color" check
        // sees no change and does not send the color a second time.
        penColorIndex = AnnotationStore.penColorResId;
        if (penColorIndex == R.color.pen_color_black) {
            PenCommands.setBlack();
            return R.id.color_black;

        } else if (penColorIndex == R.color.pen_color_white) {
            PenCommands.setWhite();
            return R.id.color_white;

        } else if (penColorIndex == R.color.pen_color_red) {
            PenCommands.setRed();
            return R.id.color_red;

        } else if (penColorIndex == R.color.pen_color_yellow) {
            PenCommands.setYellow();
            return R.id.color_yellow;

        } else if (penColorIndex == R.color.pen_color_blue) {
            PenCommands.setBlue();
            return R.id.color_blue;

        } else if (penColorIndex == R.color.pen_color_green) {
            PenCommands.setGreen();
            return R.id.color_green;
        }
        // An unrecognised stored color selects the red button without sending a color command.
        return R.id.color_red;
    }

    // Enter draw annotation mode
    private void enterDrawMode() {
        // The GraffitiView is added only after Glide delivers the bitmap, so draw mode cannot
        // start on a page that is still loading.
        if (pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag) == null) {
            return;
        }
        isEditing = true;
        // canDraw false hands touches on the page to the GraffitiView for drawing instead of pan
        // and zoom.
        canDraw = false;
        exitStampMode();
        normalToolLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        // Page swiping is disabled so strokes do not turn the page.
        pager.setScrollable(false);

        // Passing penText keeps the color palette's visibility unchanged, since resetToolState
        // only hides it for other tools.
        resetToolState(penText);
        GraffitiView currentGraffitiView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
        currentGraffitiView.setCanDraw(true);

        penText.setCompoundDrawables(null, penPressedIcon, null, null);
        penText.setTextColor(ContextCompat.getColor(this, R.color.text_press_color));
        currentGraffitiView.setPen(GraffitiView.Pen.HAND);
        currentGraffitiView.setShape(GraffitiView.Shape.HAND_WRITE);

        // Get the remote view size
        new Thread(new Runnable() {
            @Override
            public void run() {
                GraffitiView currentGraffitiView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
                if (currentGraffitiView != null) {
                    int width = currentGraffitiView.getSrcWidth();
                    int height = currentGraffitiView.getSrcHeight();
                    viewSize = ScreenSizeSender.getRemoteViewSize(width, height);
                }
            }
        }).start();
    }

    // quit Stamp mode
    private void exitStampMode(){
        // Used when entering draw mode, opening the index screen, and tapping outside the stamps;
        // it needs the views set up by initToolbar.
        stampText.setCompoundDrawables(null, stampNormalIcon, null, null);
        stampText.setTextColor(ContextCompat.getColor(this, R.color.white));
        stampSelected=false;
        dragLayout.setVisibility(View.GONE);
    }

    // Rotate the current image by 90 degrees; the remote side is told unless the request came from it
    private void rotateImage(boolean fromPc) {
        // Reads the stored rotation for the item's key, adds 90 and wraps 360 to 0, so
        // 0→90→180→270→0.
        BatchIndexBean batchIndexBean = batchItems.get(pager.getCurrentItem());
        degrees = AnnotationStore.rotations.get(batchIndexBean.getBatchIndex() + "" + batchIndexBean.getIndex()) != null ? AnnotationStore.rotations.get(batchIndexBean.getBatchIndex() + "" + batchIndexBean.getIndex()) : 0;
        degrees += 90;
        if (degrees == 360) {
            degrees = 0;
        }
        GraffitiView graffitiView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
        if (graffitiView == null) {
            return;
        }
        // Current strokes are copied into AnnotationStore.drawingPaths before reset, so they are
        // kept across the rotation.
        if (graffitiView != null && graffitiView.hasPaths()) {
            CopyOnWriteArrayList<GraffitiView.GraffitiPath> savePaths = AnnotationStore.drawingPaths.get(graffitiParams.get(currentPosition).tag);
            if (savePaths == null) {
                savePaths = new CopyOnWriteArrayList<>();
            }
            savePaths.clear();
            savePaths.addAll(graffitiView.getPathes());
            AnnotationStore.drawingPaths.put(graffitiParams.get(currentPosition).tag, savePaths);
        }
        graffitiView.reset();
        graffitiView.rotate(degrees);

        AnnotationStore.rotations.put(batchIndexBean.getBatchIndex() + "" + batchIndexBean.getIndex(), degrees);

        // A rotation that came from the remote side clears the flag and is not echoed; a local one
        // sends the new angle.
        if (fromPc) {
            fromPcMessage = false;
        } else {
            ImageBusiness.rotate((double) degrees);
        }
    }

    /**
     * Distance between the first two pointers; pointers at (0,0) and (30,40) give 50.
     */
    private float touchSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Send touch event to Bridge
    @Override
    public void sendTouchEvent(int touchid, int width, int height, float x, float y, int action) {
        Log.e("AnnotationBusiness", "执行涂鸦的sendTouchEvent方法");

        // Uses the stored rotation of the current item, or AnnotationStore.defaultRotation when
        // currentPosition is outside batchList.
        int degrees;
        if (0 <= currentPosition && AnnotationStore.batchList.size() > currentPosition) {
            BatchIndexBean batchIndexBean = AnnotationStore.batchList.get(currentPosition);
            degrees = AnnotationStore.rotations.get(batchIndexBean.getBatchIndex() + "" + batchIndexBean.getIndex()) != null ? AnnotationStore.rotations.get(batchIndexBean.getBatchIndex() + "" + batchIndexBean.getIndex()) : 0;
        } else {
            degrees = AnnotationStore.defaultRotation;
        }

        float xx, yy;
        // Rotates the point by −degrees about the view center, the inverse of the rotation draw()
        // applies. With width 100, height 200 and 90 degrees, (10,20) becomes (120,90) here. The
        // shift below then makes it (170,140), since integer division gives 100−50.
        double angle = (0 - degrees) * Math.PI / 180;
        xx = (float) ((x - width / 2) * Math.cos(angle) - (y - height / 2) * Math.sin(angle) + width / 2);
        yy = (float) ((x - width / 2) * Math.sin(angle) + (y - height / 2) * Math.cos(angle) + height / 2);

        if (degrees == 90) {
            xx = (float) (xx + (height / 2 - width / 2));
            yy = yy + (float) (height / 2 - width / 2);

        } else if (degrees == 270) {
            xx = (float) (xx - (height / 2 - width / 2));
            yy = yy - (float) (height / 2 - width / 2);
        }

        // Only action value 4098 is forwarded, as a move; all other actions send nothing.
        if (action == 4098) {
            ScreenSizeSender.sendTouchMove(touchid, xx, yy, "UploadedImageViewPagerActivity");
        }

        Log.e("AnnotationBusiness", "AnnotationBusiness.............");
        touchPending = false;
    }

    // Save annotation image to directory
    private void finishDrawing(GraffitiView graffitiView) {
        finishDrawingWithCallback(graffitiView, null);
    }

    private void finishDrawingWithCallback(GraffitiView graffitiView, GraffitiView.FinishCallback callback) {
        // With strokes present, a loading dialog is shown and the save runs in the background; the
        // callback fires once the file is written. With no strokes, the callback is told success
        // right away.
        if (graffitiView != null && graffitiView.hasPaths()) {
            DisplayUtils.showLoading(this);
            saveAndFinish(graffitiView, callback);
        } else {
            if (callback != null) {
                callback.onFinish(true);
            }
        }
        // Local finishes, which pass no callback, also switch the remote side to the select tool;
        // remote BACK and QUIT pass a callback and skip this.
        if (callback == null) {
            PenCommands.select();
        }
        // Draw mode is left immediately, without waiting for the background save to finish.
        exitDrawMode();
    }

    // Save GraffitiView
    private void saveAndFinish(GraffitiView graffitiView, GraffitiView.FinishCallback callback) {
        // The stored path list is reused when present, so anything already holding that list sees
        // the new strokes. The render and file write are handed to BitmapSaver through
        // graffitiView.save.
        CopyOnWriteArrayList<GraffitiView.GraffitiPath> savePaths = AnnotationStore.drawingPaths.get(graffitiParams.get(currentPosition).tag);
        if (savePaths == null) {
            savePaths = new CopyOnWriteArrayList<>();
        }
        savePaths.clear();
        savePaths.addAll(graffitiView.getPathes());
        graffitiView.save(callback);
        AnnotationStore.drawingPaths.put(graffitiParams.get(currentPosition).tag, savePaths);
    }

    private void resetToolState(View currentView) {
        // pickerText is null until initDrawToolbar has run, and in that case nothing is reset.
        if (pickerText != null) {
            pickerText.setCompoundDrawables(null, pickerNormalIcon, null, null);
            pickerText.setTextColor(ContextCompat.getColor(this, R.color.white));
            canDraw = false;

            penText.setCompoundDrawables(null, penNormalIcon, null, null);
            penText.setTextColor(ContextCompat.getColor(this, R.color.white));
            laserPenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.laserpen_normal));
            spotlightButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.spotlight_normal));
            // Undo is enabled again because the spotlight tool disables it.
            undoText.setEnabled(true);

            hidePenTools();
            // Pressing the pen keeps the palette state so the pen handler can toggle it; any other
            // tool hides it.
            if (currentView.getId() != R.id.draw_pen) {
                setColorLayoutVisible(View.GONE);
            }
        }
    }

    // Touch view type 0 is the laser pen, type 1 the spotlight
    private void hidePenTools() {
        // Only the mode actually on screen is closed on the remote side; touchView must already
        // exist, which resetToolState's guard ensures.
        if (touchView.getVisibility() == View.VISIBLE && touchView.getType() == 0) {
            PenCommands.closeLaserPen();
        }
        if (touchView.getVisibility() == View.VISIBLE && touchView.getType() == 1) {
            PenCommands.closeSpotlight();
        }
        touchView.setVisibility(View.GONE);
    }

    private void setColorLayoutVisible(int visibility) {
        colorLayout.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        // In draw mode, back saves and leaves draw mode instead of closing the screen; if the page
        // has no GraffitiView, nothing happens.
        if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
            GraffitiView graffitiView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
            if (graffitiView != null) {
                finishDrawing(graffitiView);
            }

        } else {
            ImageBusiness.exit();
            SystemUtils.finishActivity(UploadedImageViewPagerActivity.class);
            isAlive = false;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            // currentPosition is updated first because everything below, and the worker thread,
            // reads it.
            currentPosition = position;
            final BatchIndexBean batchIndexBean = batchItems.get(currentPosition);

            // backText is null when initToolbar never ran.
            if (backText != null) {
                isSingle = batchIndexBean.isSingle();
                if (isSingle) {
                    backText.setCompoundDrawables(null, exitIcon, null, null);
                    backText.setText(R.string.exit);
                }else{
                    backText.setCompoundDrawables(null, backIcon, null, null);
                    backText.setText(R.string.back);
                }
            }

            Intent intent = new Intent();
            intent.putExtra("position", currentPosition);
            setResult(RESULT_OK, intent);

            pivotX = 0;
            pivotY = 0;

            // Marking the newest path undone makes undo stop at strokes made before this page was
            // selected.
            GraffitiView graffitiView = (GraffitiView) pageViews.get(position).findViewWithTag(graffitiParams.get(position).tag);
            if (graffitiView != null && graffitiView.getPathes() != null) {
                int size = graffitiView.getPathes().size();
                if (size > 0) {
                    graffitiView.getPathes().get(size - 1).setIsundo(true);
                }
            }
            if (graffitiView != null) {
                // The view is reset to its default transform and takes the stored pen color.
                graffitiView.reset();
                graffitiView.setColor(ContextCompat.getColor(context, AnnotationStore.penColorResId));
            }

            // If the page change came from the remote side, only the view size is refreshed.
            // Otherwise the remote side is told to select the image and the size is refreshed once
            // it replies.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BatchIndexBean batchIndexBean = batchItems.get(currentPosition);
                    if (fromPcMessage) {
                        fromPcMessage = false;
                        cacheViewSize(position);

                    } else {
                        ImageBusiness.selectImage(batchIndexBean.getBatchIndex(), batchIndexBean.getIndex(), new ResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                cacheViewSize(position);
                            }
                        });
                    }
                }
            }).start();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private GraffitiPagerAdapter pagerAdapter;

    class GraffitiPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per batch item.
            return batchItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every live page.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The pre-inflated page for this position is reused, and a new GraffitiView is
            // attached to it below.
            final ViewGroup parent = ((ViewGroup) pageViews.get(position));
            final String path = batchItems.get(position).getOldPath();

            Log.e("DSA", path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image dimensions, without decoding pixels, to work out the fit scale.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Scales the image so its height matches the screen: a 2160 px tall image on a 1080 px
            // screen gets 0.5.
            final float fitScale = screenSize.y / (float) options.outHeight;
            SimpleTarget<Bitmap> simpleTarget = null;
            if (pageViews.get(position) != null) {
                RequestBuilder<Bitmap> bitmapRequest = Glide.with(UploadedImageViewPagerActivity.this).asBitmap().load(path)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.d).a(true));
                simpleTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null && !resource.isRecycled()) {
                            GraffitiParams graffitiParam = graffitiParams.get(position);
                            Matrix matrix = new Matrix();
                            matrix.postScale(fitScale, fitScale);
                            // The loaded bitmap is scaled by fitScale into a new bitmap, which
                            // becomes the GraffitiView's image; BitmapSaver receives its render
                            // when saving.
                            GraffitiView graffiti = new GraffitiView(context, Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true),
                                    graffitiParam.title, graffitiParam.enabled, new BitmapSaver(), 0, position);
                            graffiti.setIsDrawableOutside(graffitiParam.drawingOutside);
                            graffiti.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                            // Inserted at child index 0 so it sits beneath the stamp badge in the
                            // page layout.
                            parent.addView(graffiti, 0);
                            // Until this tag is set, every lookup by tag for this page returns
                            // null, and the handlers that depend on it return early.
                            graffiti.setTag(graffitiParam.tag);

                            // Only the page on screen refreshes the remote view size.
                            if (position == currentPosition) {
                                cacheViewSize(currentPosition);
                            }

                            graffiti.setOnTouchListener(new View.OnTouchListener() {
                                // After a second finger comes down, the next move only records the
                                // new finger position, so the pan does not jump.
                                boolean skipNextMove = false;
                                float lastScale = -1;

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    GraffitiView graffitiView = (GraffitiView) v;
                                    // The palette is hidden once a stroke is under way.
                                    if (graffitiView.isDrawing()) {
                                        if (colorLayout != null && colorLayout.getVisibility() == View.VISIBLE) {
                                            colorLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    // Returning false lets the GraffitiView handle the touch
                                    // itself, which is how drawing works while canDraw is false.
                                    if (!canDraw) {
                                        return false;
                                    }
                                    currentScale = graffitiView.getScale();
                                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                        case MotionEvent.ACTION_DOWN:
                                            touchMode = 1;
                                            lastTouchX = event.getX();
                                            lastTouchY = event.getY();
                                            // Stops the pager from taking over the gesture as a
                                            // swipe.
                                            pager.requestDisallowInterceptTouchEvent(true);
                                            break;
                                        case MotionEvent.ACTION_MOVE:
                                            if (touchMode < 2) { // One finger touch
                                                if (skipNextMove) {
                                                    skipNextMove = false;
                                                    lastTouchX = event.getX();
                                                    lastTouchY = event.getY();
                                                    break;
                                                }
                                                float deltaX = 0f, deltaY = 0f;
                                                // Panning happens only when zoomed past
                                                // getmPrivateScale. Otherwise the pager is allowed
                                                // to intercept again, so a swipe turns the page.
                                                if (graffitiView.getScale() > graffitiView.getmPrivateScale()) {
                                                    float scaledWidth = graffitiView.getmBitmap().getWidth() * graffitiView.getScale();
                                                    float scaledHeight = graffitiView.getmBitmap().getHeight() * graffitiView.getScale();
                                                    // If only the width overflows the pager the pan is
                                                    // horizontal only, if only the height overflows it
                                                    // is vertical only, otherwise both axes move.
                                                    if (scaledWidth > pager.getMeasuredWidth() && scaledHeight <= pager.getMeasuredHeight()) {
                                                        deltaX = event.getX() - lastTouchX;
                                                        pager.requestDisallowInterceptTouchEvent(true);
                                                        graffitiView.translate(graffitiView.getTransX() + deltaX, graffitiView.getTransY() + deltaY);
                                                    } else {
                                                        if (scaledHeight > pager.getMeasuredHeight() && scaledWidth <= pager.getMeasuredWidth()) {
                                                            deltaY = event.getY() - lastTouchY;
                                                            pager.requestDisallowInterceptTouchEvent(true);
                                                            graffitiView.translate(graffitiView.getTransX() + deltaX, graffitiView.getTransY() + deltaY);
                                                        } else {
                                                            deltaX = event.getX() - lastTouchX;
                                                            deltaY = event.getY() - lastTouchY;
                                                            pager.requestDisallowInterceptTouchEvent(true);
                                                            graffitiView.translate(graffitiView.getTransX() + deltaX, graffitiView.getTransY() + deltaY);
                                                        }
                                                    }
                                                    // Sends the displayed size and screen offsets so the
                                                    // remote view follows the pan.
                                                    ImageBusiness.move(0.0, 0.0, scaledWidth, scaledHeight, graffitiView.getScreenLeft(), graffitiView.getScreenTop(), pager.getMeasuredWidth(), pager.getMeasuredHeight());
                                                } else {
                                                    pager.requestDisallowInterceptTouchEvent(false);
                                                }
                                                lastTouchX = event.getX();
                                                lastTouchY = event.getY();

                                            } else { // Two finger touch
                                                currentDistance = touchSpacing(event);
                                                // Ignores finger distance changes smaller than
                                                // touchSlop.
                                                if (Math.abs(currentDistance - startDistance) >= touchSlop) {
                                                    float distanceRatio = (currentDistance / startDistance);
                                                    // The scale follows the finger distance ratio: start
                                                    // scale 1.0 and distance 200→300 give 1.5, then the
                                                    // result is clamped to the view's min and max scale.
                                                    currentScale = startScale * distanceRatio;
                                                    if (currentScale > graffitiView.getMaxScale()) {
                                                        currentScale = graffitiView.getMaxScale();
                                                    }
                                                    if (currentScale < graffitiView.getMinScale()) {
                                                        currentScale = graffitiView.getMinScale();
                                                    }
                                                    float srcWidth = graffitiView.getmBitmap().getWidth() * graffitiView.getScale();
                                                    float srcHeight = graffitiView.getmBitmap().getHeight() * graffitiView.getScale();
                                                    float width = graffitiView.getScaledWidth(currentScale);
                                                    float height = graffitiView.getScaledHeight(currentScale);
                                                    // When the new size still fits the screen on an
                                                    // axis, that axis zooms about the center and only
                                                    // the overflowing axis follows the pinch point. If
                                                    // neither overflows, both axes zoom about the
                                                    // center.
                                                    if (width <= screenSize.x || height <= screenSize.y) {
                                                        if (srcWidth <= screenSize.x && height > screenSize.y) {
                                                            float x = srcWidth / 2;
                                                            float y = srcHeight * pivotRatioY;
                                                            ImageBusiness.zoom(currentScale, x, y, srcWidth, srcHeight);
                                                            graffitiView.zoomAt(currentScale, graffitiView.getImageX((float) (graffitiView.getWidth() / 2)), pivotScreenY);

                                                        } else {
                                                            if (srcHeight <= screenSize.y && srcWidth > screenSize.x) {
                                                                float x = srcWidth * pivotRatioX;
                                                                float y = srcHeight / 2;
                                                                ImageBusiness.zoom(currentScale, x, y, srcWidth, srcHeight);
                                                                graffitiView.zoomAt(currentScale, pivotScreenX, graffitiView.getImageY(graffitiView.getHeight() / 2));

                                                            } else {
                                                                ImageBusiness.zoom(currentScale, srcWidth / 2, srcHeight / 2, srcWidth, srcHeight);
                                                                graffitiView.zoomAt(currentScale, graffitiView.getImageX((float) (graffitiView.getWidth() / 2)), graffitiView.getImageY(graffitiView.getHeight() / 2));
                                                            }
                                                        }
                                                        // Reaching the minimum scale snaps the view back to
                                                        // its default position.
                                                        if (currentScale == graffitiView.getMinScale()) {
                                                            graffitiView.reset();
                                                        }
                                                    } else {
                                                        // When both axes overflow, zoom follows the pinch
                                                        // point. The remote side gets the same point as a
                                                        // fraction of the displayed size.
                                                        float x = srcWidth * pivotRatioX;
                                                        float y = srcHeight * pivotRatioY;
                                                        ImageBusiness.zoom(currentScale, x, y, srcWidth, srcHeight);
                                                        graffitiView.zoomAt(currentScale, pivotScreenX, pivotScreenY);
                                                    }
                                                }
                                            }
                                            break;
                                        case MotionEvent.ACTION_UP:
                                        case MotionEvent.ACTION_CANCEL:
                                            touchMode = 0;
                                            break;
                                        case MotionEvent.ACTION_POINTER_UP:
                                            // One finger left; two fingers down and one lifted
                                            // drops touchMode back to pan.
                                            touchMode -= 1;
                                            break;
                                        case MotionEvent.ACTION_POINTER_DOWN:
                                            touchMode += 1;
                                            // Start scale, distance and pivot are fixed at this
                                            // moment, and each later move scales relative to them.
                                            // For example, pivotScreenX 300 on a 1200 px bitmap
                                            // gives pivotRatioX 0.25.
                                            startScale = graffitiView.getViewScale();
                                            startDistance = touchSpacing(event);
                                            midpointX = (event.getX(0) + event.getX(1)) / 2;
                                            midpointY = (event.getY(0) + event.getY(1)) / 2;
                                            pivotScreenX = graffitiView.getImageX(midpointX);
                                            pivotScreenY = graffitiView.getImageY(midpointY);
                                            pivotRatioX = pivotScreenX / graffitiView.getmBitmap().getWidth();
                                            pivotRatioY = pivotScreenY / graffitiView.getmBitmap().getHeight();
                                            skipNextMove = true;
                                            break;
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                };
                bitmapRequest.into(simpleTarget);
            }
            if (simpleTarget != null) {
                // The Glide target is kept on the badge view so destroyItem can cancel or release
                // the load.
                parent.findViewById(R.id.level).setTag(simpleTarget);
            }
            container.addView(parent);
            return parent;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = ((View) pageViews.get(position));
            GraffitiView graffitiView = (GraffitiView) view.findViewWithTag(graffitiParams.get(position).tag);
            if (graffitiView != null) {
                // The GraffitiView's bitmaps are recycled and the view removed, but the page view
                // stays in pageViews for the next instantiateItem.
                Bitmap graffitiBitmap = graffitiView.getmGraffitiBitmap();
                if (graffitiBitmap != null) {
                    graffitiBitmap.recycle();
                    graffitiView.getmBitmap().recycle();
                }
                ((ViewGroup) view).removeView(graffitiView);
                System.gc();
            }
            View image_view = view.findViewById(R.id.level);
            SimpleTarget target = (SimpleTarget) image_view.getTag();
            if (target != null) {
                // Clears the Glide request and its resource for this page.
                Glide.with(UploadedImageViewPagerActivity.this).clear(target);
            }
            container.removeView((View) object);
        }
    }

    private class ToolClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each tool assumes the current page's GraffitiView has been created.
            GraffitiView graffitiView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
            // A locked view ignores every tool; a remote SELECT command unlocks it.
            if (graffitiView.locked) {
                return;
            }

            // Undo does nothing when there are no paths or the newest path is already marked
            // undone. Otherwise the remote side is told first, then the local view undoes.
            if (v.getId() == R.id.draw_undo) {
                if (graffitiView.getPathes() == null) {
                    return;
                }
                int size = graffitiView.getPathes().size();
                if (size <= 0) {
                    return;
                }
                GraffitiView.GraffitiPath path = graffitiView.getPathes().get(size - 1);
                if (path.isIsundo()) {
                    return;
                }
                PenCommands.undo();
                graffitiView.undo();
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    colorLayout.setVisibility(View.GONE);
                }
                return;
            }

            // Every tool except undo first returns all tool buttons to their normal look.
            resetToolState(v);

            if (v.getId() == R.id.draw_picker) {
                pickerText.setCompoundDrawables(null, pickerPressedIcon, null, null);
                pickerText.setTextColor(ContextCompat.getColor(UploadedImageViewPagerActivity.this, R.color.text_press_color));

                canDraw = true;

                // The picker re-enables pan and zoom and switches the remote side to select.
                PenCommands.select();
            }
            if (v.getId() == R.id.draw_pen) {
                penText.setCompoundDrawables(null, penPressedIcon, null, null);
                penText.setTextColor(ContextCompat.getColor(UploadedImageViewPagerActivity.this, R.color.text_press_color));
                graffitiView.setPen(GraffitiView.Pen.HAND);
                graffitiView.setShape(GraffitiView.Shape.HAND_WRITE);
                graffitiView.setColor(ContextCompat.getColor(context, AnnotationStore.penColorResId));

                // Pressing the pen toggles the palette; opening it re-checks the stored color,
                // which also sends that color again.
                if (colorLayout.getVisibility() != View.VISIBLE) {
                    setColorLayoutVisible(View.VISIBLE);
                    colorRadioGroup.check(currentPenColorResId());
                } else {
                    setColorLayoutVisible(View.GONE);
                }

            } else if (v.getId() == R.id.draw_spotlight) {
                // The spotlight opens only if it is not already showing, and undo is disabled
                // while it is open.
                if (!(touchView.getVisibility() == View.VISIBLE && touchView.getType() == 1)) {
                    touchView.setType(1);
                    touchView.setVisibility(View.VISIBLE);
                    spotlightButton.setImageDrawable(ContextCompat.getDrawable(UploadedImageViewPagerActivity.this, R.drawable.spotlight_pressed));
                    undoText.setEnabled(false);
                }

            } else if (v.getId() == R.id.draw_laserpen) {
                if (!(touchView.getVisibility() == View.VISIBLE && touchView.getType() == 0)) {
                    touchView.setType(0);
                    touchView.setVisibility(View.VISIBLE);
                    laserPenButton.setImageDrawable(ContextCompat.getDrawable(UploadedImageViewPagerActivity.this, R.drawable.laserpen_pressed));
                }

            }
            // OK saves the annotation, leaves draw mode, and remembers the view for onDestroy.
            if (v.getId() == R.id.draw_ok) {
                lastGraffitiView = graffitiView;
                finishDrawing(graffitiView);
            }
        }
    }

    class PenColorListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch changes and sends the color only when it differs from penColorIndex, and
            // sends nothing while fromPcMessage marks the change as remote.
            GraffitiView graffitiView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);

            if (checkedId == R.id.color_black) {
                if (penColorIndex != R.color.pen_color_black) {
                    penColorIndex = R.color.pen_color_black;
                    if (!fromPcMessage) {
                        PenCommands.setBlack();
                    }
                }

            } else if (checkedId == R.id.color_white) {
                if (penColorIndex != R.color.pen_color_white) {
                    penColorIndex = R.color.pen_color_white;
                    if (!fromPcMessage) {
                        PenCommands.setWhite();
                    }
                }

            } else if (checkedId == R.id.color_red) {
                if (penColorIndex != R.color.pen_color_red) {
                    penColorIndex = R.color.pen_color_red;
                    if (!fromPcMessage) {
                        PenCommands.setRed();
                    }
                }

            } else if (checkedId == R.id.color_yellow) {
                if (penColorIndex != R.color.pen_color_yellow) {
                    penColorIndex = R.color.pen_color_yellow;
                    if (!fromPcMessage) {
                        PenCommands.setYellow();
                    }
                }

            } else if (checkedId == R.id.color_blue) {
                if (penColorIndex != R.color.pen_color_blue) {
                    penColorIndex = R.color.pen_color_blue;
                    if (!fromPcMessage) {
                        PenCommands.setBlue();
                    }
                }

            } else if (checkedId == R.id.color_green) {
                if (penColorIndex != R.color.pen_color_green) {
                    penColorIndex = R.color.pen_color_green;
                    if (!fromPcMessage) {
                        PenCommands.setGreen();
                    }
                }
            }
            // The choice is stored for other pages and later visits. The remote flag is consumed
            // here, so a single remote color change suppresses only one send.
            AnnotationStore.penColorResId = penColorIndex;
            fromPcMessage = false;
            graffitiView.setColor(ContextCompat.getColor(context, AnnotationStore.penColorResId));
        }
    }

    // Replays a remote touch on the current GraffitiView
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void draw(HHTTouchEvent touchEvent) {

        // Replays a touch from the remote side as a single-pointer MotionEvent on the current
        // GraffitiView. Event types map 2→UP, 3→MOVE, 1→CANCEL, and anything else →DOWN.
        int pointerId = touchEvent.touchid;
        AnnotationStore.touchActive = true;

        int action;
        int evenType = touchEvent.eventType.value();
        switch (evenType) {
            case 2:
                action = MotionEvent.ACTION_UP;
                break;
            case 3:
                action = MotionEvent.ACTION_MOVE;
                break;
            case 1:
                action = MotionEvent.ACTION_CANCEL;
                break;
            default:
                action = MotionEvent.ACTION_DOWN;
                break;
        }

        // The field is read once into a local so a background refresh cannot swap it between the
        // two reads below; until it is fetched, remote touches are dropped.
        double[] size = viewSize;
        if (size == null) {
            return;
        }
        double deviceWidth = size[0];
        double deviceHeight = size[1];

        View childView = (View) pageViews.get(currentPosition);
        if (childView != null) {

            GraffitiView graffitiView = (GraffitiView) childView.findViewWithTag(graffitiParams.get(currentPosition).tag);
            if (graffitiView == null) {
                return;
            }
            int width = graffitiView.getSrcWidth();
            int height = graffitiView.getSrcHeight();

            if (width > 0 && height > 0) {
                int degrees;
                degrees = AnnotationStore.rotations.get(graffitiParams.get(currentPosition).tag) != null ? AnnotationStore.rotations.get(graffitiParams.get(currentPosition).tag) : 0;

                // Remote coordinates are scaled into image source units: x 960 on a 1920-wide
                // remote view over a 1000-wide image gives 500.
                float xx = (float) (touchEvent.x * graffitiView.getSrcWidth()) / (float) deviceWidth;
                float yy = (float) (touchEvent.y * graffitiView.getSrcHeight()) / (float) deviceHeight;
                xx -= width / 2;
                yy -= height / 2;
                // Rotates by +degrees about the image center, the opposite direction of
                // sendTouchEvent. The 90 and 270 cases then apply the same shift by the half-size
                // difference.
                double angle = (degrees) * Math.PI / 180;
                float x = (float) (xx * Math.cos(angle) - yy * Math.sin(angle) + width / 2);
                float y = (float) (xx * Math.sin(angle) + yy * Math.cos(angle) + height / 2);
                if (degrees == 270) {
                    x = x + (float) (height / 2 - width / 2);
                    y = y - (float) (height / 2 - width / 2);

                } else if (degrees == 90) {
                    x = x + (float) (height / 2 - width / 2);
                    y = y - (float) (height / 2 - width / 2);
                }

                MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), action, x, y, 1);

                motionEvent.setSource(131076);
                graffitiView.dispatchTouchEvent(motionEvent);
                Log.e("AnnotationBusiness", "分发事件。。。。。。。。。。。。。。。。");
                // Marks that a remote touch was dispatched; sendTouchEvent clears it.
                touchPending = true;
            }
        }
    }

    // Commands from the remote side
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(CommunicationEvent eventEntity) {
        // Every remote command is ignored until the current page's GraffitiView has been created.
        GraffitiView graffitiView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
        if (graffitiView == null) {
            return;
        }
        int type = eventEntity.getCode();
        CommunicationEvent.Type keyType = eventEntity.getType();

        // True when all bits of 0x15 are set in the code, so 0x15 and 0x1F both match but 0x14
        // does not.
        if ((type & 0x15) == 0x15) {
            switch (keyType) {
                case SELECT:
                    // Switch to the picker tool
                    resetToolState(pickerText);
                    if (pickerText != null) {
                        pickerText.setCompoundDrawables(null, pickerPressedIcon, null, null);
                        pickerText.setTextColor(ContextCompat.getColor(this, R.color.text_press_color));
                    }
                    // Selecting the picker unlocks the view and re-enables pan and zoom.
                    graffitiView.locked = false;
                    canDraw = true;
                    break;

                case UNDO:
                    // Undo from the remote side is applied locally only, with no command sent
                    // back.
                    graffitiView.undo();
                    break;

                case PEN_COLOR:
                    if (!isEditing) {
                        isEditing = true;
                    }
                    // Set so that checking a radio button below does not echo the color;
                    // PenColorListener clears it when it fires, and it is cleared again below.
                    fromPcMessage = true;
                    String colorValue = eventEntity.getColor().toUpperCase();
                    initDrawToolbar();
                    int colorPosition = -1;
                    // The color text is upper-cased, so lower-case hex also matches. An unknown
                    // color leaves colorPosition at −1, changes nothing, and still enters draw
                    // mode.
                    switch (colorValue) {
                        case "#000000":
                            colorPosition = 0;
                            break;
                        case "#FFFFFF":
                            colorPosition = 1;
                            break;
                        case "#FE1D11":
                            colorPosition = 2;
                            break;
                        case "#FCF600":
                            colorPosition = 3;
                            break;
                        case "#179DFE":
                            colorPosition = 4;
                            break;
                        case "#19DF0E":
                            colorPosition = 5;
                            break;
                    }
                    switch (colorPosition) {
                        case 0:
                            AnnotationStore.penColorResId = R.color.pen_color_black;
                            colorBlack.setChecked(true);
                            break;
                        case 1:
                            AnnotationStore.penColorResId = R.color.pen_color_white;
                            colorWhite.setChecked(true);
                            break;
                        case 2:
                            AnnotationStore.penColorResId = R.color.pen_color_red;
                            colorRed.setChecked(true);
                            break;
                        case 3:
                            AnnotationStore.penColorResId = R.color.pen_color_yellow;
                            colorYellow.setChecked(true);
                            break;
                        case 4:
                            AnnotationStore.penColorResId = R.color.pen_color_blue;
                            colorBlue.setChecked(true);
                            break;
                        case 5:
                            AnnotationStore.penColorResId = R.color.pen_color_green;
                            colorGreen.setChecked(true);
                            break;
                    }
                    fromPcMessage = false;
                    enterDrawMode();
                    break;

                case CLOSESPOTLIGHT:
                    // drawText matches none of the tool ids, so this only runs resetToolState,
                    // closing the laser pen and spotlight, unless the view is locked. Before
                    // initDrawToolbar has run there is no toolClickListener and nothing is open.
                    if (toolClickListener == null) {
                        break;
                    }
                    toolClickListener.onClick(drawText);
                    // The pen is then shown as the active tool with hand writing in the stored
                    // color.
                    penText.setCompoundDrawables(null, penPressedIcon, null, null);
                    penText.setTextColor(ContextCompat.getColor(this, R.color.text_press_color));
                    graffitiView.setPen(GraffitiView.Pen.HAND);
                    graffitiView.setShape(GraffitiView.Shape.HAND_WRITE);
                    graffitiView.setColor(ContextCompat.getColor(context, AnnotationStore.penColorResId));
                    break;

                case SCALE:
                    float scale = eventEntity.getScale();
                    zoomTo(scale);
                    break;
                case ROTATE:
                    // rotateImage(true) clears this flag and does not send the rotation back.
                    fromPcMessage = true;
                    rotateImage(true);
                    break;
                case BACK:
                    // Leave draw mode first (saving the annotation), then close
                    if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
                        GraffitiView graffitiView2 = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
                        // Marks the newest path undone, then closes only after the save finishes;
                        // with no strokes the callback runs at once. If the page has no
                        // GraffitiView, the screen stays open.
                        if (graffitiView2 != null && graffitiView2.getPathes() != null) {
                            int size = graffitiView2.getPathes().size();
                            if (size > 0) {
                                graffitiView2.getPathes().get(size - 1).setIsundo(true);
                            }
                        }
                        if (graffitiView2 != null) {
                            finishDrawingWithCallback(graffitiView2, new GraffitiView.FinishCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    isAlive = false;
                                    finish();
                                }
                            });
                        }
                    } else {
                        isAlive = false;
                        finish();
                    }
                    break;

                case ROAMMOVE:
                    // relation is the remote image height over the local displayed height: 540
                    // against a 1080 px bitmap at scale 1 gives 0.5.
                    float roam = eventEntity.getImageHeight();
                    GraffitiView currentGraffitiView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
                    float relation = (float) roam / (float) (currentGraffitiView.getmBitmap().getHeight() * currentGraffitiView.getScale());
                    float leftRatio = eventEntity.getRectLeft();
                    float topRatio = eventEntity.getRectTop();
                    float rectWidth = eventEntity.getRectWidth();
                    float rectHeight = eventEntity.getRectHeight();
                    float centerX = leftRatio + rectWidth / 2.0F;
                    float centerY = topRatio + rectHeight / 2.0F;
                    // The visible rectangle's center is converted to local units and offset by
                    // half the view size: center y 270 / 0.5 = 540, minus 500 for a 1000 px view
                    // gives 40. The view is then translated by the negative of that minus its
                    // centre offsets.
                    float x = (float) (centerX / relation - currentGraffitiView.getMeasuredWidth() / 2);
                    float y = (float) (centerY / relation - currentGraffitiView.getMeasuredHeight() / 2);
                    currentGraffitiView.translate(-x - currentGraffitiView.getmCentreTranX(), -y - currentGraffitiView.getmCentreTranY());
                    break;

                case QUIT:
                    if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
                        GraffitiView graffitiView1 = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
                        if (graffitiView1 != null) {
                            finishDrawingWithCallback(graffitiView1, new GraffitiView.FinishCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    // The app exits only after the annotation has been saved.
                                    SystemUtils.exitApp();
                                }
                            });
                        }
                    } else {
                        SystemUtils.exitApp();
                    }
                    break;

                case PREVIEW:
                    GraffitiView currentGraffitiView1 = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
                    // The current annotation is saved before switching to another image.
                    if (currentGraffitiView1 != null && currentGraffitiView1.hasPaths()) {
                        saveAndFinish(currentGraffitiView1, null);
                    }

                    int index = -1;
                    // Maps the remote group and index to a flat position in batchList;
                    // out-of-range values leave index at −1, and the command is ignored.
                    if (eventEntity.getBatchIndex() < AnnotationStore.batchGroups.size()) {
                        List<BatchIndexBean> batchGroup = AnnotationStore.batchGroups.get(eventEntity.getBatchIndex());
                        if (eventEntity.getIndex() < batchGroup.size()) {
                            index = AnnotationStore.batchList.indexOf(batchGroup.get(eventEntity.getIndex()));
                        }
                    }

                    if (index != pager.getCurrentItem() && index > -1) {
                        // Marks the page change as remote so onPageSelected does not send a select
                        // back.
                        fromPcMessage = true;
                        pager.setCurrentItem(index);
                    }
                    break;
            }
        } else if (type == 101) {
            boolean isAdd = eventEntity.isStampAdded();
            int level = eventEntity.getStampLevel();
            // The level from the remote side is stored on the current item even when the stamp is
            // being removed.
            AnnotationStore.batchList.get(currentPosition).setStamp(level);
            ImageView levelImg = (ImageView) pageViews.get(pager.getCurrentItem()).findViewById(R.id.level);
            if (isAdd && level > 0) {

                int imgRes = 0;
                switch (level) {
                    case 1:
                        imgRes = R.drawable.stmp_first;
                        break;
                    case 2:
                        imgRes = R.drawable.stmp_second;
                        break;
                    case 3:
                        imgRes = R.drawable.stmp_third;
                        break;
                }
                levelImg.setImageDrawable(ContextCompat.getDrawable(this, imgRes));
                levelImg.setVisibility(View.VISIBLE);
            } else {
                levelImg.setVisibility(View.GONE);
            }
        }
    }

    // Zoom the GraffitiView with the PC scale ratio
    public void zoomTo(float scale) {
        // Clamps the requested scale into the view's range; with max 4, a request of 6 zooms to 4.
        // zoomPending is cleared right after scheduling, so the loop body runs once per call.
        final GraffitiView graffitiView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
        zoomPending = true;
        float targetScale = 0;
        do {
            if (scale > graffitiView.getMaxScale()) {
                targetScale = graffitiView.getMaxScale();
                zoomPending = false;
            } else if (scale < graffitiView.getMinScale()) {
                targetScale = graffitiView.getMinScale();
                zoomPending = false;
            } else {
                targetScale = scale;
            }
            scheduleZoom(targetScale);

            zoomPending = false;

            try {
                // Sleeps on the calling thread, which for the SCALE command is the main thread.
                Thread.sleep(zoomStepDelay);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }

        } while (zoomPending);
    }

    private void scheduleZoom(final float scale) {
        // Runs through TaskExecutor and re-reads the current page's GraffitiView when it executes.
        zoomRunnable = new Runnable() {
            @Override
            public void run() {
                GraffitiView gView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
                // If the image point under the view center is more than 3 px off the bitmap center
                // on both axes, the view is reset first.
                if (Math.abs((gView.getImageX(gView.getWidth() / 2.0F)) - gView.getmBitmap().getWidth() / 2) > 3 && Math.abs((gView.getImageY(gView.getHeight() / 2.0F)) - gView.getmBitmap().getHeight() / 2) > 3) {
                    gView.reset();
                }
                // Keeps the image point under the view center fixed: the scale is set, then the
                // view is translated so that point returns to the center.
                pivotX = gView.getImageX(gView.getWidth() / 2.0F);
                pivotY = gView.getImageY(gView.getHeight() / 2.0F);
                gView.setScale(scale);
                float tranX = gView.getAdjustedX(gView.getWidth() / 2.0F, pivotX);
                float tranY = gView.getAdjustedY(gView.getHeight() / 2.0F, pivotY);
                gView.translate(tranX, tranY);
            }
        };
        TaskExecutor.getInstance().execute(zoomRunnable);
    }

    // Saves the annotated bitmap to a file
    private class BitmapSaver implements GraffitiView.SaveCallback {

        private Bitmap bitmap;
        private String savedPath;

        @Override
        public void saveBitmap(final Bitmap bitmap, final int index, final GraffitiView.FinishCallback callback) {
            // Writes the rendered bitmap on a new thread and reports back on the UI thread; index
            // is the page position the GraffitiView was created with.
            System.gc();
            this.bitmap = bitmap;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = null;
                    File targetDirectory = null;
                    try {
                        GraffitiParams params = graffitiParams.get(index);
                        String targetPath = params.newPath;
                        boolean isDirectory = params.saveToDirectory;
                        // With an empty newPath the file goes under DCIM/HHTEdit with a
                        // millisecond timestamp name. saveToDirectory treats newPath as a folder;
                        // otherwise newPath is the file itself. setupPager never sets newPath, so
                        // those pages use the DCIM folder.
                        if (TextUtils.isEmpty(targetPath)) {
                            File sdcard = new File(Environment.getExternalStorageDirectory(), "DCIM");
                            targetDirectory = new File(sdcard, "HHTEdit");
                            file = new File(targetDirectory, System.currentTimeMillis() + ".png");
                        } else if (isDirectory) {
                            targetDirectory = new File(targetPath);
                            file = new File(targetDirectory, System.currentTimeMillis() + ".png");
                        } else {
                            file = new File(targetPath);
                            targetDirectory = file.getParentFile();
                        }
                        targetDirectory.mkdirs();

                        savedPath = file.getAbsolutePath();

                        int degrees = 0;
                        try {
                            // The rotation is looked up for the page at currentPosition at the
                            // time the thread runs, not for index.
                            degrees = AnnotationStore.rotations.get(graffitiParams.get(currentPosition).tag) != null ? AnnotationStore.rotations.get(graffitiParams.get(currentPosition).tag) : 0;
                        } catch (Exception e) {

                        }
                        // Undo the view rotation before saving
                        Bitmap rotatedBitmap = ImageUtils.rotateBitmap(bitmap, 0 - degrees, false);

                        if (rotatedBitmap != null) {
                            long time = System.currentTimeMillis();
                            // Save to directory
                            FileOutputStream outputStream = new FileOutputStream(file);
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                            try {
                                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                                bufferedOutputStream.flush();
                                outputStream.flush();
                            } finally {
                                bufferedOutputStream.close();
                                outputStream.close();
                            }
                            Log.e("DSA", "时间" + (System.currentTimeMillis() - time));

                            // Update UI after Annotation Image is stored
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DisplayUtils.hideLoading();
                                    batchItems.get(index).setNewPath(savedPath);
                                    if (callback != null) {
                                        callback.onFinish(true);
                                    }
                                }
                            });
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        DisplayUtils.hideLoading();
                        ToastUtils.show(getString(R.string.save_fail));
                        if (callback != null) {
                            callback.onFinish(false);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        DisplayUtils.hideLoading();
                        ToastUtils.show(getString(R.string.save_fail));
                        if (callback != null) {
                            callback.onFinish(false);
                        }
                    }
                }
            }).start();
        }

        @Override
        public void onReset() {
        }
    }

    // Refresh the remote view size, kept only if the given page is still the current one
    private void cacheViewSize(final int position) {
        // Always queries the current page, and keeps the result only if position is still current.
        // This drops results from pages left while the request ran on a worker thread or in a
        // Glide callback.
        if (pageViews != null && pageViews.size() > 0) {
            GraffitiView graffitiView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
            if (graffitiView != null) {
                double[] deviceSize = ScreenSizeSender.getRemoteViewSize(graffitiView.getSrcWidth(), graffitiView.getSrcHeight());
                if (currentPosition == position) {
                    viewSize = deviceSize;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Copies the current page's strokes into AnnotationStore.drawingPaths when the screen is
        // paused, reusing the stored list when present.
        if (pageViews != null && pageViews.size() > 0) {
            GraffitiView graffitiView = (GraffitiView) pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
            if (graffitiView != null && graffitiView.hasPaths()) {
                CopyOnWriteArrayList<GraffitiView.GraffitiPath> savePaths = AnnotationStore.drawingPaths.get(graffitiParams.get(currentPosition).tag);
                if (savePaths == null) {
                    savePaths = new CopyOnWriteArrayList<>();
                }
                savePaths.clear();
                savePaths.addAll(graffitiView.getPathes());
                AnnotationStore.drawingPaths.put(graffitiParams.get(currentPosition).tag, savePaths);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Marks the newest path of the last saved view as undone before teardown.
        if (lastGraffitiView != null && lastGraffitiView.getPathes() != null) {
            int size = lastGraffitiView.getPathes().size();
            if (size > 0) {
                lastGraffitiView.getPathes().get(size - 1).setIsundo(true);
            }
        }
        isAlive = false;
        DisplayUtils.hideLoading();
        if (pageViews != null) {
            pageViews.clear();
        }
        super.onDestroy();
        // Unregistered here, the counterpart of the registration in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LogUtils.info("影像单页界面退出");
    }

    // Exit Annotation Draw Mode
    private void exitDrawMode() {
        // Restores the normal toolbar, re-enables swiping and turns pan and zoom back on; nothing
        // changes when there are no pages.
        if (pageViews != null && pageViews.size() > 0) {
            View graffitiView = pageViews.get(currentPosition).findViewWithTag(graffitiParams.get(currentPosition).tag);
            if (graffitiView != null) {
                ((GraffitiView) graffitiView).setCanDraw(false);
            }
            editLayout.setVisibility(View.GONE);
            normalToolLayout.setVisibility(View.VISIBLE);
            pager.setScrollable(true);
            canDraw = true;
        }
    }

    /**
     * Per-page settings for a GraffitiView. writeToParcel and fromParcel use the same field order:
     * imagePath, newPath, saveToDirectory, title, enabled, drawingOutside, tag, with booleans as 1
     * or 0. animationDuration, maxScale and selected are not written, so they come back at their
     * defaults.
     */
    public class GraffitiParams implements Parcelable {
        public String imagePath; // Original Path
        public String newPath; // save to ...
        public boolean saveToDirectory; // newPath names a directory
        public String title;
        public boolean enabled = true;
        public long animationDuration = 800;
        public float maxScale = 2.5f;
        public boolean drawingOutside; // Whether drawing outside the image is allowed
        public String tag; // GraffitiView Tag
        public boolean selected = false;
        /**
         * Rebuilds instances through fromParcel, which reads the fields in the order writeToParcel
         * writes them.
         */
        public final Parcelable.Creator<GraffitiParams> creator = new Parcelable.Creator<GraffitiParams>() {
            @Override
            public GraffitiParams createFromParcel(Parcel source) {
                return fromParcel(source);
            }

            @Override
            public GraffitiParams[] newArray(int size) {
                return createArray(size);
            }

            public GraffitiParams fromParcel(Parcel source) {
                GraffitiParams params = new GraffitiParams();

                params.imagePath = source.readString();
                params.newPath = source.readString();
                params.saveToDirectory = source.readInt() == 1 ? true : false;
                params.title = source.readString();
                params.enabled = source.readInt() == 1 ? true : false;
                params.drawingOutside = source.readInt() == 1 ? true : false;
                params.tag = source.readString();

                return params;
            }

            public GraffitiParams[] createArray(int size) {
                return new GraffitiParams[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imagePath);
            dest.writeString(newPath);
            dest.writeInt(saveToDirectory ? 1 : 0);
            dest.writeString(title);
            dest.writeInt(enabled ? 1 : 0);
            dest.writeInt(drawingOutside ? 1 : 0);
            dest.writeString(tag);
        }
    }
}
