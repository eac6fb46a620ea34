/*
 * Shows up to four images of one group in a two-by-two grid and lets the user rotate them, open
 * one full screen, draw graffiti over them, and drag stamp marks from a three-item palette onto
 * cells. onCreateView adds a CompareGraffitiView overlay; initViews then reads the group's beans
 * from AnnotationStore, hides unused cells, and loads each image scaled to a quarter of the screen
 * with its stored rotation. Once layout has run, addStampViews recreates saved stamps, and drags
 * (onTouch), bus events (showPreViewPager) and the public placeImage/removeStamp calls change them
 * later. Cell slots are 1-based while bean positions are 0-based, and hitTestSlot or mapSlotIndex
 * must run just before stampX and stampY are read as a stamp's margins.
 */
package com.renroria.hitebridge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renroria.communication.business.ImageBusiness;
import com.renroria.communication.business.StampBusiness;
import com.renroria.communication.callback.ResultCallback;
import com.renroria.communication.event.CommunicationEvent;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.bean.BatchIndexBean;
import com.renroria.hitebridge.graffiti.CompareGraffitiView;
import com.renroria.hitebridge.ui.AnnotationStore;
import com.renroria.hitebridge.ui.ComparativeModeActivity;
import com.renroria.hitebridge.ui.UploadedImageViewPagerActivity;
import com.renroria.hitebridge.utils.RotateTransformation;
import com.renroria.library.bean.event.EventFrom;
import com.renroria.library.utils.DisplayUtils;
import com.renroria.library.utils.SystemUtils;
import com.zxy.tiny.Tiny;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the cell, fullscreen and rotate buttons, and as the touch
 * listener of the drag layer, where palette stamps are picked up and dropped.
 */
public class ComparativeModeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Key into AnnotationStore.batchIndexGroups and AnnotationStore.graffitiPaths, and the group
     * id passed to most StampBusiness calls; it is read from the "param1" argument in onCreate and
     * stays 0 when there are no arguments.
     */
    private int groupIndex;
    private ImageView compareTopRight, compareTopLeft, compareBottomRight, compareBottomLeft;
    private LinearLayout topLayout, bottomLayout;
    /**
     * Per-cell edit button containers; onClick first hides all four and then shows one, so at most
     * one is visible after a cell tap.
     */
    private View editTopLeft, editTopRight, editBottomLeft, editBottomRight;
    private ImageView fullscreenTopLeft, fullscreenTopRight, fullscreenBottomLeft, fullscreenBottomRight;
    private ImageView rotateTopLeft, rotateTopRight, rotateBottomLeft, rotateBottomRight;
    private View rootView;
    private View colorLayout;

    /**
     * The three palette items. findPhotoAt uses the left edge of the next item as the right bound
     * of the previous one, and they map to stamp kinds 1, 2 and 3.
     */
    private View viewOne, viewTwo, viewThree;
    private FrameLayout topRightLayout, bottomRightLayout;
    /**
     * Container for every stamp ImageView; stamps are positioned only through top-left margins in
     * its FrameLayout params.
     */
    private FrameLayout dragLayer;
    /**
     * The stamp currently being dragged or placed; addStampViews, onTouch and placeImage all
     * overwrite it, so it is only meaningful inside the call that set it.
     */
    private ImageView dragView;
    /**
     * Drawing cache of the palette item being dragged; it is non-null only between the down and up
     * events of a drag that started on the palette.
     */
    private Bitmap dragBitmap;
    private FrameLayout.LayoutParams dragLayoutParams;
    /**
     * Real display size, filled in initViews; every image is scaled to fit half of its width and
     * half of its height.
     */
    private Point screenSize;

    /**
     * Palette view the current drag or placement copies its bitmap and size from.
     */
    private View dragSource;
    /**
     * True while the palette is hidden. setStampVisibility sets it to false when the palette is
     * shown, which makes onClick ignore all buttons and lets onTouch start drags.
     */
    private boolean clickable = true;

    /**
     * Beans of this group; bean i is drawn in cell i (0 top-left, 1 top-right, 2 bottom-left, 3
     * bottom-right) and its stamp lives in slot i + 1.
     */
    private List<BatchIndexBean> batchIndexes;

    /**
     * Placed stamp views keyed by 1-based slot, so slot 0 (no cell) is never a real entry.
     */
    private SparseArray<ImageView> stampViews = new SparseArray<>();

    /**
     * stampX and stampY hold the margins of the last slot resolved by hitTestSlot or mapSlotIndex.
     * pendingStamp holds the stamp kind (1 to 3) of the palette item being dragged or placed, and
     * 0 when none is pending.
     */
    private int stampX, stampY, pendingStamp;
    private int dropPosition;

    private View compareBottomLeftLayout;

    private Context context;
    /**
     * Viewer intent built on every click; resultCallback starts it only after the image request
     * reports that the image was saved.
     */
    private Intent viewerIntent;


    /**
     * The palette inside the drag layer; a point inside its bounds resolves to slot 0 in
     * hitTestSlot, which turns a drop onto it into a cancel.
     */
    private View stampView;

    private CompareGraffitiView graffitiView;

    private long touchDownTime;

    /**
     * Params of the last stamp made in addStampViews, sized by the width70 dimension on both axes.
     */
    private FrameLayout.LayoutParams stampLayoutParams;

    /**
     * One-shot guard shared by the layout listeners of applyLayoutForCount. For three images it
     * also splits the work into a resize pass and a stamp pass.
     */
    private boolean firstLayout = true;

    /**
     * Called once ImageBusiness.showImageAsync finishes. The viewer opens only when isSaved is
     * true, but the loading indicator started in onClick is dismissed in both cases.
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(boolean isSaved) {
            if (viewerIntent != null && isSaved) {
                ((Activity) context).startActivityForResult(viewerIntent, 0x65);
            }
            DisplayUtils.dismissLoading();
        }
    };

    /**
     * Stores the group index under "param1"; onCreate reads it back from the arguments, which a
     * Fragment keeps when the system recreates it.
     */
    public static ComparativeModeFragment newInstance(int index) {
        ComparativeModeFragment fragment = new ComparativeModeFragment();
        Bundle args = new Bundle();
        args.putInt("param1", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Kept for the loading indicator and for the cast to Activity in resultCallback, so the
        // host has to be an Activity.
        this.context = context;
        if (!EventBus.a().b(this)) {
            EventBus.a().a(this);
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        if (EventBus.a().b(this)) {
            EventBus.a().c(this);
        }
        // Closes any loading indicator started by a fullscreen click, so it does not outlive the
        // fragment when resultCallback never runs.
        DisplayUtils.dismissLoading();
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupIndex = getArguments().getInt("param1");
        }
    }

    public CompareGraffitiView getGraffitiView() {
        return graffitiView;
    }

    /**
     * With showButton set, flags the newest path via setIsundo(true). Then, but only while drawing
     * is enabled, it copies the current paths into the list stored for groupIndex and turns
     * drawing off, so a call made while drawing is off stores nothing. Example: with 3 paths and
     * drawing on, the third path is flagged and the stored list becomes exactly those 3 paths.
     */
    public void saveGraffiti(boolean showButton) {
        if (graffitiView != null && graffitiView.getPathes() != null) {
            if (showButton) {
                int grafitiPathCount = graffitiView.getPathes().size();
                if (grafitiPathCount > 0) {
                    graffitiView.getPathes().get(grafitiPathCount - 1).setIsundo(true);
                }
            }
        }
        if (graffitiView != null) {
            if (graffitiView.isCanDraw()) {
                // The existing list is cleared and refilled in place rather than appended to, so
                // afterwards it equals the overlay's current paths.
                CopyOnWriteArrayList<CompareGraffitiView.GraffitiPath> temp = AnnotationStore.graffitiPaths.get(groupIndex);
                if (temp == null) {
                    temp = new CopyOnWriteArrayList<>();
                }
                temp.clear();
                temp.addAll(graffitiView.getPathes());
                AnnotationStore.graffitiPaths.put(groupIndex, temp);
                graffitiView.setCanDraw(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The graffiti overlay is added after inflation, so the FrameLayout draws it above the
        // grid. It has to exist before initViews, which attaches a touch listener to it.
        rootView = inflater.inflate(R.layout.fragment_upload_and_index, container, false);
        graffitiView = new CompareGraffitiView(getContext(), groupIndex);
        FrameLayout r = (FrameLayout) rootView.findViewById(R.id.root_layout);
        graffitiView.setCanDraw(false);
        r.addView(graffitiView);

        initViews();
        return rootView;
    }

    private void initViews() {
        // Touches on the drag layer go to onTouch, which runs palette drags and drops.
        dragLayer = (FrameLayout) rootView.findViewById(R.id.drag);
        dragLayer.setOnTouchListener(this);
        dragLayer.setVisibility(View.VISIBLE);

        stampView = dragLayer.findViewById(R.id.stmp);
        topRightLayout = (FrameLayout) rootView.findViewById(R.id.compare_top_right_layout);
        bottomRightLayout = (FrameLayout) rootView.findViewById(R.id.compare_bottom_right_layout);
        compareTopRight = (ImageView) rootView.findViewById(R.id.compare_top_right);
        compareTopLeft = (ImageView) rootView.findViewById(R.id.compare_top_left);
        compareBottomRight = (ImageView) rootView.findViewById(R.id.compare_bottom_right);
        compareBottomLeft = (ImageView) rootView.findViewById(R.id.compare_bottom_left);
        compareBottomLeftLayout = rootView.findViewById(R.id.compare_bottom_left_layout);

        compareTopRight.setOnClickListener(this);
        compareTopLeft.setOnClickListener(this);
        compareBottomRight.setOnClickListener(this);
        compareBottomLeft.setOnClickListener(this);

        topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);

        editTopLeft = rootView.findViewById(R.id.edit_top_left);
        editTopRight = rootView.findViewById(R.id.edit_top_right);
        editBottomLeft = rootView.findViewById(R.id.edit_bottom_left);
        editBottomRight = rootView.findViewById(R.id.edit_bottom_right);

        fullscreenTopLeft = (ImageView) rootView.findViewById(R.id.fullscreen_top_left);
        fullscreenTopRight = (ImageView) rootView.findViewById(R.id.fullscreen_top_right);
        fullscreenBottomLeft = (ImageView) rootView.findViewById(R.id.fullscreen_bottom_left);
        fullscreenBottomRight = (ImageView) rootView.findViewById(R.id.fullscreen_bottom_right);
        rotateTopLeft = (ImageView) rootView.findViewById(R.id.rotate_top_left);
        rotateTopRight = (ImageView) rootView.findViewById(R.id.rotate_top_right);
        rotateBottomLeft = (ImageView) rootView.findViewById(R.id.rotate_bottom_left);
        rotateBottomRight = (ImageView) rootView.findViewById(R.id.rotate_bottom_right);

        // Palette colour panel taken from the host activity, so that activity's layout must
        // contain color_layout.
        colorLayout = getActivity().findViewById(R.id.color_layout);

        // Hides the colour panel once the user starts drawing. Returning false leaves the event
        // unconsumed, so the graffiti view still handles the touch itself.
        graffitiView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (graffitiView.isDrawing()) {
                    if (colorLayout.getVisibility() == View.VISIBLE) colorLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        fullscreenTopLeft.setOnClickListener(this);
        fullscreenTopRight.setOnClickListener(this);
        fullscreenBottomLeft.setOnClickListener(this);
        fullscreenBottomRight.setOnClickListener(this);
        rotateTopLeft.setOnClickListener(this);
        rotateTopRight.setOnClickListener(this);
        rotateBottomLeft.setOnClickListener(this);
        rotateBottomRight.setOnClickListener(this);

        hideEditButtons();

        viewOne = rootView.findViewById(R.id.one);
        viewTwo = rootView.findViewById(R.id.two);
        viewThree = rootView.findViewById(R.id.three);
        screenSize = new Point();
        // When the group has no list, the grid layout is left unchanged and no images or stamps
        // are created.
        batchIndexes = AnnotationStore.batchIndexGroups.get(groupIndex);
        // getRealSize includes system decoration, so the half-screen targets are based on the
        // whole display.
        getActivity().getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        if (batchIndexes != null) {
            applyLayoutForCount(batchIndexes.size());
            for (int i = 0; i < batchIndexes.size(); i++) {
                BatchIndexBean index = batchIndexes.get(i);
                // The rotation key is batch index and index joined as text; for example batch 12
                // and index 3 give "123". A missing entry means 0 degrees.
                int degrees = AnnotationStore.rotations.get(index.getBatchIndex() + "" + index.getIndex()) == null ? 0 : AnnotationStore.rotations.get(index.getBatchIndex() + "" + index.getIndex());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(batchIndexes.get(i).getNewPath(), options);
                Tiny.BitmapCompressOptions opts = new Tiny.BitmapCompressOptions();
                opts.config = Bitmap.Config.RGB_565;
                float scale;
                // scale is the larger of image width over half the screen width and image height
                // over half the screen height, so the result fits in a quarter of the screen.
                // Example: screen 1080x1920 and image 4000x3000 give 4000/540 = 7.41 and 3000/960
                // = 3.13, so scale is 7.41 and the target is 540x405.
                scale = (float) options.outWidth / (screenSize.x / 2);
                if ((float) options.outHeight / (screenSize.y / 2) > scale) {
                    scale = (float) options.outHeight / (screenSize.y / 2);
                }
                opts.height = (int) ((float) options.outHeight / scale);
                opts.width = (int) ((float) options.outWidth / scale);
                // A cell whose target size truncates to 0 on either axis is not loaded and stays
                // empty.
                if (opts.height > 0 && opts.width > 0) {
                    loadImage(i, batchIndexes.get(i).getNewPath(), (int) ((float) options.outWidth / scale), (int) ((float) options.outHeight / scale), degrees);
                }
            }
        }

    }

    /**
     * Builds one Glide request per call with the target size and a RotateTransformation by
     * degrees, and loads the file into the ImageView of the cell at position. Positions outside 0
     * to 3 match no case, so nothing is loaded.
     */
    private void loadImage(int position, String path, int targetWidth, int targetHeight, float degrees) {
        RequestOptions o = new RequestOptions();
        o.a(targetWidth, targetHeight);
        o.g();
        o.a(true);
        o.b(DiskCacheStrategy.b);
        o.a(new RotateTransformation(getActivity(), degrees));

        switch (position) {
            case 0:
                Glide.with(this)
                        .f()
                        .load(path)
                        .apply(o)
                        .into(compareTopLeft);
                break;
            case 1:
                Glide.with(this)
                        .f()
                        .load(path)
                        .apply(o)
                        .into(compareTopRight);
                break;
            case 2:
                Glide.with(this)
                        .f()
                        .load(path)
                        .apply(o)
                        .into(compareBottomLeft);
                break;
            case 3:
                Glide.with(this)
                        .f()
                        .load(path)
                        .apply(o)
                        .into(compareBottomRight);
                break;
        }
    }

    /**
     * Starts from all cells visible, then hides the ones the count does not use: 1 image leaves
     * only the top-left cell, 2 hide the bottom row, 3 hide the bottom-right cell, 4 keep all.
     * Each case waits for a global layout before calling addStampViews, because hitTestSlot reads
     * view bounds that are only set after layout. Any other count keeps all cells visible and adds
     * no stamps.
     */
    private void applyLayoutForCount(int size) {
        topRightLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomRightLayout.setVisibility(View.VISIBLE);
        switch (size) {
            case 1:
                topRightLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                // The listener goes on a view that stays visible in this case, so a layout pass
                // will reach it.
                compareTopLeft.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            firstLayout = false;
                            addStampViews();
                            compareTopLeft.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
                break;
            case 2:
                bottomLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams topParam = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                // Setting the same params again requests a layout pass on the top row.
                topLayout.setLayoutParams(topParam);
                topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            firstLayout = false;
                            addStampViews();
                            topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
                break;
            case 3:
                bottomRightLayout.setVisibility(View.GONE);
                compareBottomLeftLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // First pass halves the bottom-left cell, the next pass places the stamps
                        if (firstLayout) {
                            firstLayout = false;
                            // Example: a measured width of 540 becomes a fixed width of 270, and
                            // weight 0 stops the row from spreading the remaining space back into
                            // this cell.
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) compareBottomLeftLayout.getLayoutParams();
                            lp.width = compareBottomLeftLayout.getMeasuredWidth() / 2;
                            lp.weight = 0;
                            compareBottomLeftLayout.setLayoutParams(lp);
                        } else {
                            addStampViews();
                            compareBottomLeftLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    }
                });
                break;
            case 4:
                topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            firstLayout = false;
                            addStampViews();
                            topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Creates one ImageView for each bean whose stamp is above 0 and tags it with its 1-based slot
     * (bean j goes in slot j + 1). Kinds 1 to 3 get a drawable, a stampViews entry and a kind tag.
     * After the view's own layout it is moved to its cell's origin using hitTestSlot with the cell
     * forced by index.
     */
    private void addStampViews() {
        if (batchIndexes != null) {
            for (int j = 0; j < batchIndexes.size(); j++) {
                if (batchIndexes.get(j).getStamp() > 0) {
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a placed stamp removes it from the drag layer, sets the
                            // bean's stamp to 0 and clears the slot through StampBusiness for this
                            // group.
                            int stampPosition = (int) v.getTag(R.id.tag_position);
                            dragLayer.removeView(v);
                            dragLayer.removeView(stampViews.get(stampPosition));
                            batchIndexes.get(stampPosition - 1).setStamp(0);
                            StampBusiness.clearStamp(groupIndex, stampPosition - 1);

                        }
                    });
                    imageView.setTag(R.id.tag_position, j + 1);
                    dragLayer.addView(imageView);
                    stampLayoutParams = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.width70), (int) getResources().getDimension(R.dimen.width70));
                    imageView.setLayoutParams(stampLayoutParams);
                    // Kinds outside 1 to 3 leave res at 0, so the view gets no image and no
                    // stampViews entry.
                    int res = 0;
                    switch (batchIndexes.get(j).getStamp()) {
                        case 1:
                            res = R.drawable.stmp_first;
                            break;
                        case 2:
                            res = R.drawable.stmp_second;
                            break;
                        case 3:
                            res = R.drawable.stmp_third;
                            break;
                    }
                    if (res != 0) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), res));
                        stampViews.put(j + 1, imageView);
                        imageView.setTag(R.id.tag_stamp, batchIndexes.get(j).getStamp());
                    }
                    final int position = j;
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // With x and y at 0, the strict greater-than checks in hitTestSlot
                            // fail for views at non-negative coordinates, so the forced index
                            // picks the slot and stampX/stampY get that cell's origin. Example:
                            // tag 3 forces index 2, the bottom-left cell.
                            ImageView stamp = stampViews.get(position + 1);
                            if (stamp == null)
                                return;
                            dragView = stamp;
                            hitTestSlot(0, 0, (Integer) stamp.getTag(R.id.tag_position) - 1);
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stamp.getLayoutParams();
                            lp.setMargins(stampX, stampY, 0, 0);
                            stamp.setLayoutParams(lp);
                            stamp.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Allows one fullscreen open per resume; onClick clears this flag before starting the
        // image request.
        resumed = true;

        super.onResume();
    }

    /**
     * Runs on the main thread. The first branch needs both bits of 20 set in to (for example to =
     * 20 or 52 pass, 16 does not) and the viewer activity not already running, and only an
     * IMAGEI/PREVIEW event acts. Otherwise to == 100 rotates a cell without saving the rotation.
     */
    @Subscribe(a = ThreadMode.MAIN)
    public void showPreViewPager(CommunicationEvent event) {
        EventFrom from = event.getFrom();
        int to = event.getTo();
        CommunicationEvent.Type type = event.getType();

        if ((to & 20) == 20 && !SystemUtils.isActivityRunning(UploadedImageViewPagerActivity.class)) {
            switch (from) {
                case IMAGEI:
                    switch (type) {
                        case PREVIEW:
                            // The static flag is set before the activity starts, so a second
                            // preview event that arrives first returns here.
                            if (UploadedImageViewPagerActivity.isAlive) return;
                            UploadedImageViewPagerActivity.isAlive = true;
                            // Graffiti is stored under groupIndex before the viewer covers this
                            // screen; saveGraffiti stores only while drawing is on, and drawing
                            // stays off afterwards.
                            markLastPathUndone();
                            saveGraffiti(true);
                            graffitiView.setCanDraw(false);
                            Intent intent = new Intent(getActivity(), UploadedImageViewPagerActivity.class);
                            intent.putExtra("messageFromPc", true);
                            intent.putExtra("batchIndex", event.getBatchIndex());
                            // The viewer's position is the bean's index in
                            // AnnotationStore.uploadedImages; List.indexOf gives -1 when the bean
                            // is not in that list.
                            intent.putExtra("position", AnnotationStore.uploadedImages.indexOf(batchIndexes.get(event.getImageIndex())));
                            getActivity().startActivityForResult(intent, 0x65);
                            System.gc();
                            break;
                    }
                    break;
            }
        } else if (to == 100) {
            rotateImage(event.getImageIndex(), event.getRotate(), false);
        }
    }

    /**
     * A degree of -1 means add 90 to the stored rotation; any other value is used as the absolute
     * rotation, truncated to int. Exactly 360 wraps to 0. Example: stored 270 plus 90 gives 360
     * and is stored as 0, while no stored value gives 90. The cell is then reloaded with the same
     * quarter-screen sizing, and when savetToDB is true the rotation is also passed to
     * ImageBusiness.
     */
    public void rotateImage(int position, float degree, boolean savetToDB) {
        if (batchIndexes == null || batchIndexes.size() <= 0)
            return;
        // Positions at or beyond the bean count are ignored, which covers rotate events for cells
        // this group does not show.
        if (position < batchIndexes.size()) {
            BatchIndexBean bean = batchIndexes.get(position);
            int d = (int) degree;
            if (degree == -1) {
                d = AnnotationStore.rotations.get(bean.getBatchIndex() + "" + bean.getIndex()) == null ? 0 : AnnotationStore.rotations.get(bean.getBatchIndex() + "" + bean.getIndex());
                d += 90;
            }
            if (d == 360) {
                d = 0;
            }
            AnnotationStore.rotations.put(bean.getBatchIndex() + "" + bean.getIndex(), d);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bean.getNewPath(), options);
            Tiny.BitmapCompressOptions opts = new Tiny.BitmapCompressOptions();
            opts.config = Bitmap.Config.RGB_565;
            float scale;
            scale = (float) options.outWidth / (screenSize.x / 2);
            if ((float) options.outHeight / (screenSize.y / 2) > scale) {
                scale = (float) options.outHeight / (screenSize.y / 2);
            }
            opts.height = (int) ((float) options.outHeight / scale);
            opts.width = (int) ((float) options.outWidth / scale);
            if (opts.height > 0 && opts.width > 0) {
                loadImage(position, batchIndexes.get(position).getNewPath(), (int) ((float) options.outWidth / scale), (int) ((float) options.outHeight / scale), d);
            }
            if (savetToDB) {
                ImageBusiness.rotateImageForIndex(d, bean.getBatchIndex(), bean.getIndex());
            }
        }
    }

    /**
     * Showing the palette sets clickable to false (cell buttons off, palette drags on) and hiding
     * it sets it back to true. Nothing changes when the palette view is absent.
     */
    public void setStampVisibility(int visibility) {
        if (stampView != null) {
            stampView.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                clickable = false;
            } else {
                clickable = true;
            }
        }
    }

    /**
     * Flags the newest graffiti path; with no paths nothing changes.
     */
    public void markLastPathUndone() {
        if (graffitiView != null) {
            int grafitiPathCount = graffitiView.getPathes().size();
            if (grafitiPathCount > 0) {
                graffitiView.getPathes().get(grafitiPathCount - 1).setIsundo(true);
            }
        }
    }

    /**
     * Acts only when the group has beans and the palette is hidden. A cell tap shows that cell's
     * edit buttons. A fullscreen button, once per resume, shows loading, puts the viewer position
     * in viewerIntent and asks ImageBusiness for that cell's image, and resultCallback then opens
     * the viewer. A rotate button adds 90 degrees and saves it.
     */
    @Override
    public void onClick(final View v) {
        if (batchIndexes != null && batchIndexes.size() > 0 && clickable) {
            // The batch index is taken from the first bean and used in every cell's showImageAsync
            // call.
            int batchIndex = batchIndexes.get(0).getBatchIndex();
            // A new intent is built on every accepted click, including cell taps and rotations, so
            // resultCallback always starts the one from the latest click.
            viewerIntent = new Intent(getActivity(), UploadedImageViewPagerActivity.class);
            int id = v.getId();
            if (id == R.id.compare_top_left) {
                hideEditButtons();
                showEditButton(0);
            } else if (id == R.id.compare_top_right) {
                hideEditButtons();
                showEditButton(1);
            } else if (id == R.id.compare_bottom_left) {
                hideEditButtons();
                showEditButton(2);
            } else if (id == R.id.compare_bottom_right) {
                hideEditButtons();
                showEditButton(3);
            } else if (id == R.id.fullscreen_top_left) {
                if (resumed) {
                    markLastPathUndone();
                    resumed = false;
                    DisplayUtils.showLoading(context);
                    if (batchIndexes == null) {
                        viewerIntent.putExtra("position", 0);
                    } else {
                        viewerIntent.putExtra("position", AnnotationStore.uploadedImages.indexOf(batchIndexes.get(0)));
                    }
                    ImageBusiness.showImageAsync(batchIndex, 0, resultCallback);
                }
            } else if (id == R.id.fullscreen_top_right) {
                if (resumed) {
                    markLastPathUndone();
                    resumed = false;
                    DisplayUtils.showLoading(context);
                    if (batchIndexes == null) {
                        viewerIntent.putExtra("position", 1);
                    } else {
                        viewerIntent.putExtra("position", AnnotationStore.uploadedImages.indexOf(batchIndexes.get(1)));
                    }
                    ImageBusiness.showImageAsync(batchIndex, 1, resultCallback);
                }
            } else if (id == R.id.fullscreen_bottom_left) {
                if (resumed) {
                    markLastPathUndone();
                    resumed = false;
                    DisplayUtils.showLoading(context);
                    if (batchIndexes == null) {
                        viewerIntent.putExtra("position", 2);
                    } else {
                        viewerIntent.putExtra("position", AnnotationStore.uploadedImages.indexOf(batchIndexes.get(2)));
                    }
                    ImageBusiness.showImageAsync(batchIndex, 2, resultCallback);
                }
            } else if (id == R.id.fullscreen_bottom_right) {
                if (resumed) {
                    markLastPathUndone();
                    resumed = false;
                    DisplayUtils.showLoading(context);
                    if (batchIndexes == null) {
                        viewerIntent.putExtra("position", 3);
                    } else {
                        viewerIntent.putExtra("position", AnnotationStore.uploadedImages.indexOf(batchIndexes.get(3)));
                    }
                    ImageBusiness.showImageAsync(batchIndex, 3, resultCallback);
                }
            } else if (id == R.id.rotate_top_left) {
                rotateImage(0, -1, true);
            } else if (id == R.id.rotate_top_right) {
                rotateImage(1, -1, true);
            } else if (id == R.id.rotate_bottom_left) {
                rotateImage(2, -1, true);
            } else if (id == R.id.rotate_bottom_right) {
                rotateImage(3, -1, true);
            }
        }
        System.gc();
    }

    /**
     * Hides all four edit containers; it is public so other code can reset them as well.
     */
    public void hideEditButtons() {
        editTopLeft.setVisibility(View.GONE);
        editTopRight.setVisibility(View.GONE);
        editBottomLeft.setVisibility(View.GONE);
        editBottomRight.setVisibility(View.GONE);

    }

    /**
     * Positions 0 to 3 follow the cell order; other values show nothing.
     */
    private void showEditButton(int position) {
        switch (position) {
            case 0:
                editTopLeft.setVisibility(View.VISIBLE);
                break;
            case 1:
                editTopRight.setVisibility(View.VISIBLE);
                break;
            case 2:
                editBottomLeft.setVisibility(View.VISIBLE);
                break;

            case 3:
                editBottomRight.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Starts false, so fullscreen clicks do nothing until onResume has run.
     */
    private boolean resumed;

    // Returns the 1-based slot under the point (or forced by index), 0 if none; stores the slot's stamp origin in stampX/stampY
    private int hitTestSlot(float x, float y, int index) {

        // Tests run in order (palette, top-left, top-right, bottom-left, bottom-right) and the
        // first match wins. A forced index of 0 to 3 selects its cell even when the point misses;
        // drops pass 4, which forces nothing. Cell tops are relative to their row, so the row's
        // top is added to bring them into drag-layer coordinates.
        if (x > stampView.getLeft() && x < stampView.getRight() && y > stampView.getTop() && y < stampView.getBottom()) {
            stampX = 0;
            stampY = 0;
            return 0;
        } else if ((x > compareTopLeft.getLeft() && x < compareTopLeft.getRight() && y > (topLayout.getTop() + topRightLayout.getTop()) && y < compareTopLeft.getBottom() + topLayout.getTop()) || index == 0) {
            stampX = compareTopRight.getLeft();
            stampY = topLayout.getTop() + topRightLayout.getTop();
            return 1;
        } else if ((x > topRightLayout.getLeft() && x < topRightLayout.getRight() && y > (topRightLayout.getTop() + topLayout.getTop()) && y < compareTopRight.getBottom() + topLayout.getTop()) || index == 1) {
            stampX = topRightLayout.getLeft();
            stampY = topRightLayout.getTop() + topLayout.getTop();
            return 2;
        } else if ((x > compareBottomLeftLayout.getLeft() && x < compareBottomLeftLayout.getRight() && y > (compareBottomLeftLayout.getTop() + bottomLayout.getTop()) && y < bottomLayout.getTop() + compareBottomLeftLayout.getBottom()) || index == 2) {
            stampX = compareBottomLeftLayout.getLeft();
            stampY = compareBottomLeftLayout.getTop() + bottomLayout.getTop();
            return 3;
        } else if ((x > bottomRightLayout.getLeft() && x < bottomRightLayout.getRight() && y > (bottomRightLayout.getTop() + bottomLayout.getTop()) && y < bottomLayout.getTop() + bottomRightLayout.getBottom()) || index == 3) {
            stampX = bottomRightLayout.getLeft();
            stampY = bottomRightLayout.getTop() + bottomLayout.getTop();
            return 4;
        }
        stampX = 0;
        stampY = 0;
        return 0;

    }


    /**
     * Hit-tests the three palette items in drag-layer coordinates by adding their parent's x and y
     * to each child's left and top. A hit turns on that item's drawing cache so getDrawingCache
     * can return a bitmap, sets pendingStamp to 1, 2 or 3, and returns the item; a miss returns
     * null and leaves pendingStamp unchanged.
     */
    private View findPhotoAt(float x, float y) {
        float vx = ((ViewGroup) viewOne.getParent()).getX();
        float vy = ((ViewGroup) viewOne.getParent()).getY();
        if (x > viewOne.getLeft() + vx && x < viewTwo.getLeft() + vx && y > viewOne.getTop() + vy && y < viewOne.getBottom() + vy) {
            viewOne.setDrawingCacheEnabled(true);
            pendingStamp = 1;
            return viewOne;
        } else if (x > viewTwo.getLeft() + vx && x < viewThree.getLeft() + vx && y > viewTwo.getTop() + vy && y < viewTwo.getBottom() + vy) {
            viewTwo.setDrawingCacheEnabled(true);
            pendingStamp = 2;
            return viewTwo;
        } else if (x > viewThree.getLeft() + vx && x < viewThree.getRight() + vx && y > viewThree.getTop() + vy && y < viewThree.getBottom() + vy) {
            viewThree.setDrawingCacheEnabled(true);
            pendingStamp = 3;
            return viewThree;
        }
        return null;
    }


    // A touch shorter than 100 ms counts as a tap and removes the stamp
    private View.OnTouchListener stampTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragView = (ImageView) v;
                    touchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    if (System.currentTimeMillis() - touchDownTime < 100) {
                        touchDownTime = 0;
                        dragLayer.removeView(v);
                        stampViews.remove((int) v.getTag(R.id.tag_position));
                        batchIndexes.get((Integer) v.getTag(R.id.tag_position) - 1).setStamp(0);
                        StampBusiness.clearStamp(batchIndexes.get(0).getBatchIndex(), (Integer) v.getTag(R.id.tag_position) - 1);
                    } else {

                        int dropPosition = hitTestSlot(event.getRawX(), event.getRawY(), 4);
                        if (dropPosition > 0) {
                            if (stampViews.get(dropPosition) != null && !stampViews.get(dropPosition).equals(v)) {
                                dragLayer.removeView(stampViews.get(dropPosition));
                            }
                            stampViews.remove((int) v.getTag(R.id.tag_position));
                            batchIndexes.get((Integer) v.getTag(R.id.tag_position) - 1).setStamp(0);
                            StampBusiness.clearStamp(batchIndexes.get(0).getBatchIndex(), (Integer) v.getTag(R.id.tag_position) - 1);
                            stampViews.put(dropPosition, (ImageView) v);
                            v.setTag(R.id.tag_position, dropPosition);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                            params.setMargins(stampX, stampY, 0, 0);
                            dragView.setLayoutParams(params);
                            batchIndexes.get(dropPosition - 1).setStamp((int) v.getTag(R.id.tag_stamp));
                            StampBusiness.setStamp(batchIndexes.get(0).getBatchIndex(), dropPosition - 1, (int) dragView.getTag(R.id.tag_stamp) - 1);
                        } else {
                            dragLayer.removeView(v);
                            stampViews.remove((int) v.getTag(R.id.tag_position));
                            batchIndexes.get((Integer) v.getTag(R.id.tag_position) - 1).setStamp(0);
                            StampBusiness.clearStamp(batchIndexes.get(0).getBatchIndex(), (Integer) v.getTag(R.id.tag_position) - 1);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (System.currentTimeMillis() - touchDownTime > 100) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                        float x = event.getRawX();
                        x = event.getRawX() > ((ViewGroup) v.getParent()).getWidth() ? ((ViewGroup) v.getParent()).getWidth() : x;
                        x = event.getRawX() < v.getWidth() ? v.getWidth() : x;
                        float y = event.getRawY();
                        y = event.getRawY() > ((ViewGroup) v.getParent()).getHeight() ? ((ViewGroup) v.getParent()).getHeight() : y;
                        y = event.getRawY() < v.getHeight() ? v.getHeight() : y;
                        lp.setMargins((int) x - v.getWidth(), (int) y - v.getHeight(), 0, 0);
                        v.setLayoutParams(lp);
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

    /**
     * On down over a palette item while the palette is shown, puts a copy of the item's bitmap
     * under the finger and consumes the gesture. Any other down asks ComparativeModeActivity to
     * hide its edit buttons and is not consumed. Move drags the copy, and up drops it into a slot,
     * replaces whatever stamp was there, or discards it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragSource = findPhotoAt(event.getX(), event.getY());
                if (dragSource != null && !clickable) {
                    dragBitmap = dragSource.getDrawingCache();
                    dragView = new ImageView(getActivity());
                    dragLayer.addView(dragView);
                    dragView.setImageBitmap(dragSource.getDrawingCache());
                    dragLayoutParams = new FrameLayout.LayoutParams(dragSource.getLayoutParams().width, dragSource.getLayoutParams().height);
                    // Margins of half the bitmap size centre the copy on the touch point; for
                    // example a 200x200 bitmap touched at (500, 300) gets margins 400 and 200.
                    dragLayoutParams.setMargins((int) event.getX() - dragBitmap.getWidth() / 2, (int) event.getY() - dragBitmap.getHeight() / 2, 0, 0);
                    dragView.setLayoutParams(dragLayoutParams);
                    return true;
                }
                if (getActivity() == null)
                    return false;
                if (getActivity() instanceof ComparativeModeActivity) {
                    ((ComparativeModeActivity) getActivity()).hideEditButtons();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragBitmap != null && !dragBitmap.isRecycled()) {
                    float x = event.getX();
                    // Clamps the centre so the copy stays inside the layer. Example: layer width
                    // 1080 and bitmap width 200 limit x to 100..980, so a touch at 1050 gives a
                    // left margin of 880.
                    x = event.getX() > v.getWidth() - dragBitmap.getWidth() / 2 ? v.getWidth() - dragBitmap.getWidth() / 2 : x;
                    x = event.getX() < dragBitmap.getWidth() / 2 ? dragBitmap.getWidth() / 2 : x;
                    float y = event.getY();
                    y = event.getY() > v.getHeight() - dragBitmap.getHeight() / 2 ? v.getHeight() - dragBitmap.getHeight() / 2 : y;
                    y = event.getY() < dragBitmap.getHeight() / 2 ? dragBitmap.getHeight() / 2 : y;
                    dragLayoutParams.setMargins((int) x - dragBitmap.getWidth() / 2, (int) y - dragBitmap.getHeight() / 2, 0, 0);
                    dragView.setLayoutParams(dragLayoutParams);
                    return true;
                } else {
                    // Without a usable bitmap the move is not handled; a recycled bitmap is
                    // dropped so later moves skip the drag branch.
                    if (dragBitmap != null)
                        dragBitmap.recycle();
                    dragBitmap = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragBitmap != null) {
                    dragBitmap = null;
                }
                // Forcing index 4 makes the result depend only on the point: 0 for the palette or
                // no cell, otherwise slot 1 to 4. Any stamp already in that slot is taken off the
                // layer first.
                dropPosition = hitTestSlot(event.getX(), event.getY(), 4);
                if (stampViews.get(dropPosition) != null) {
                    dragLayer.removeView(stampViews.get(dropPosition));
                }
                if (dropPosition > 0) {
                    // Dropping a kind onto a slot that already holds the same kind clears the
                    // slot. Example: slot 2 holds kind 3 and kind 3 is dropped there, so both
                    // views are removed and the bean's stamp becomes 0.
                    if (pendingStamp != 0 && pendingStamp == batchIndexes.get(dropPosition - 1).getStamp()) {
                        dragLayer.removeView(dragView);
                        dragView = null;
                        stampViews.remove(dropPosition);
                        batchIndexes.get(dropPosition - 1).setStamp(0);
                        StampBusiness.clearStamp(groupIndex, dropPosition - 1);
                    } else {
                        stampViews.put(dropPosition, dragView);
                        dragView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int stampPosition = (int) v.getTag(R.id.tag_position);
                                dragLayer.removeView(v);
                                dragLayer.removeView(stampViews.get(stampPosition));
                                batchIndexes.get(stampPosition - 1).setStamp(0);
                                StampBusiness.clearStamp(groupIndex, stampPosition - 1);

                            }
                        });
                        // The slot tag lets the click listener above find and clear the right bean
                        // later.
                        dragView.setTag(R.id.tag_position, dropPosition);
                        if (pendingStamp != 0) {
                            dragView.setTag(R.id.tag_stamp, pendingStamp);
                            batchIndexes.get(dropPosition - 1).setStamp(pendingStamp);
                            pendingStamp = 0;
                        }
                        dragLayoutParams.setMargins(stampX, stampY, 0, 0);
                        dragView.setLayoutParams(dragLayoutParams);
                        // StampBusiness gets the kind minus 1, so kinds 1, 2 and 3 are sent as 0,
                        // 1 and 2.
                        StampBusiness.setStamp(groupIndex, dropPosition - 1, (int) dragView.getTag(R.id.tag_stamp) - 1);
                    }
                } else {
                    // A drop outside every cell, or onto the palette, removes the copy and leaves
                    // all stamps unchanged.
                    dragLayer.removeView(dragView);
                    dragView = null;
                }
                return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Forwards the event's 0-based image index, stamp kind and add flag to placeImage.
     */
    public void handleImageEvent(CommunicationEvent event) {
        placeImage(event.getImageIndex(), event.getStampType(), event.isAdd());
    }

    /**
     * Maps the 0-based cell to its slot and removes that stamp if one is present. Unlike the click
     * listeners, it changes only local views and the bean, without a StampBusiness call.
     */
    public void removeStamp(int index) {
        int position = mapSlotIndex(index);
        ImageView stamp = stampViews.get(position);
        if (stamp == null)
            return;
        dragLayer.removeView(stamp);
        stampViews.remove((int) stamp.getTag(R.id.tag_position));
        batchIndexes.get((Integer) stamp.getTag(R.id.tag_position) - 1).setStamp(0);
    }

    /**
     * Places stamp kind res (1 to 3) on the 0-based cell position without a touch, or removes it
     * when add is false. The new view copies the palette item's drawing cache and size;
     * mapSlotIndex supplies the slot and the margins, and any stamp already in that slot is
     * replaced. StampBusiness is not called here.
     */
    public void placeImage(int position, int res, boolean add) {
        if (!add) {
            removeStamp(position);
            return;
        }
        dragSource = getPhotoViewForIndex(res);
        dragView = new ImageView(getActivity());
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stampPosition = (int) v.getTag(R.id.tag_position);
                dragLayer.removeView(v);
                dragLayer.removeView(stampViews.get(stampPosition));
                batchIndexes.get(stampPosition - 1).setStamp(0);
                StampBusiness.clearStamp(groupIndex, stampPosition - 1);

            }
        });
        dragLayer.addView(dragView);
        dragView.setImageBitmap(dragSource.getDrawingCache());
        dragLayoutParams = new FrameLayout.LayoutParams(dragSource.getLayoutParams().width, dragSource.getLayoutParams().height);

        dropPosition = mapSlotIndex(position);
        if (stampViews.get(dropPosition) != null) {
            dragLayer.removeView(stampViews.get(dropPosition));
        }
        if (dropPosition > 0) {
            stampViews.put(dropPosition, dragView);
            dragView.setTag(R.id.tag_position, dropPosition);
            if (res != 0) {
                dragView.setTag(R.id.tag_stamp, res);
                batchIndexes.get(dropPosition - 1).setStamp(res);
                // getPhotoViewForIndex set pendingStamp as a side effect, so it is reset once the
                // kind has been stored.
                pendingStamp = 0;
            }
            dragLayoutParams.setMargins(stampX, stampY, 0, 0);
            dragView.setLayoutParams(dragLayoutParams);
        } else {
            dragLayer.removeView(dragView);
            dragView = null;
        }
    }


    /**
     * Index-based form of findPhotoAt with the same side effects: turns on the drawing cache and
     * sets pendingStamp. Indexes other than 1 to 3 return null.
     */
    private View getPhotoViewForIndex(int index) {
        switch (index) {
            case 1:
                viewOne.setDrawingCacheEnabled(true);
                pendingStamp = 1;
                return viewOne;
            case 2:
                viewTwo.setDrawingCacheEnabled(true);
                pendingStamp = 2;
                return viewTwo;
            case 3:
                viewThree.setDrawingCacheEnabled(true);
                pendingStamp = 3;
                return viewThree;
        }
        return null;
    }

    /**
     * Maps cells 0 to 3 to slots 1 to 4 and stores the same origins as hitTestSlot's forced cases
     * in stampX and stampY. Any other index returns 0 and resets the origin to (0, 0), which
     * placeImage treats as no slot.
     */
    public int mapSlotIndex(int index) {
        int position = 0;
        switch (index) {
            case 0:
                stampX = compareTopRight.getLeft();
                stampY = topLayout.getTop() + topRightLayout.getTop();
                position = 1;
                break;
            case 1:
                stampX = topRightLayout.getLeft();
                stampY = topRightLayout.getTop() + topLayout.getTop();
                position = 2;
                break;
            case 2:
                stampX = compareBottomLeftLayout.getLeft();
                stampY = compareBottomLeftLayout.getTop() + bottomLayout.getTop();
                position = 3;

                break;
            case 3:
                stampX = bottomRightLayout.getLeft();
                stampY = bottomRightLayout.getTop() + bottomLayout.getTop();
                position = 4;

                break;
            default:
                stampX = 0;
                stampY = 0;

                break;
        }
        return position;
    }

}
