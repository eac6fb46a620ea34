/*
 * Shows a slideshow that is played from a connected peer as a pager of page images, lets the user
 * annotate each page in a GraffitiView, and relays tool and page actions to the peer through
 * PageCommands and PenCommands. Page images are read from files under AppConfig.pptPictureDir.
 * CommunicationEvent, MiraCastActionEvent and HHTTouchEvent messages on the EventBus trigger page
 * loads, page turns, closing, and replay of remote touches into the current page. Strokes for each
 * page are kept in AnnotationStore.pagePathes, keyed by page index: loadPages fills it, savePathes
 * refreshes it before a page or tool change, and loadPage and onPageSelected restore from it. Each
 * page FrameLayout is tagged with its image path and holds at most one GraffitiView, which is
 * tagged with the page index so that findViewWithTag(index) can find it.
 */
package com.renroria.hitebridge.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.renroria.communication.bean.PPTPictureSaveBean;
import com.renroria.communication.business.ScreenSizeSender;
import com.renroria.communication.command.PageCommands;
import com.renroria.communication.command.PenCommands;
import com.renroria.communication.command.ScenarioSender;
import com.renroria.communication.event.CommunicationEvent;
import com.renroria.communication.ice.autocode.HHTTouchEvent;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.bean.event.MiraCastActionEvent;
import com.renroria.hitebridge.graffiti.GraffitiView;
import com.renroria.hitebridge.view.NoScrollViewPager;
import com.renroria.hitebridge.view.TouchTextView;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.bean.event.EventFrom;
import com.renroria.library.config.AppConfig;
import com.renroria.library.utils.DensityUtils;
import com.renroria.library.utils.DisplayUtils;
import com.renroria.library.utils.FileUtils;
import com.renroria.library.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type Play courseware activity.
 * 放映课件
 */
public class PlayCoursewareActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        GraffitiView.TouchEventSender, NoScrollViewPager.SaveListener {

    private Context context;
    private NoScrollViewPager viewPager;
    private View backView;
    private RadioGroup colorRadioGroup;
    private LinearLayout colorLayout;
    /**
     * Total number of pages, read from the "all" intent extra; loadPages builds one page view for
     * each.
     */
    public int pageCount;
    /**
     * Page the pager opens on, read from the "index" intent extra.
     */
    public int startIndex;
    /**
     * One FrameLayout per page, where the list index is the page number and the tag is that page's
     * image path. The pager adapter and every GraffitiView lookup read this list.
     */
    private ArrayList<FrameLayout> pageViews = new ArrayList<>();
    private CoursewarePagerAdapter pagerAdapter;
    private TouchTextView touchTextView;
    private ImageButton rotateButton;
    private TextView drawTextView, undoTextView, pickerTextView; //画笔、撤销、选择
    /**
     * Last tool view the user chose. onPageSelected re-marks it and onActivityResult uses it to
     * restore pen or picker mode. onClick clears its selection when another tool is clicked.
     */
    private View selectedTool;
    private int requestCode = 100;
    /**
     * Index of the shown page. Only onPageSelected sets it, so until the first page change it
     * stays 0.
     */
    private int currentPage = 0;
    /**
     * Keyed by page index so destroyItem can cancel that page's Glide load.
     */
    private SparseArray<SimpleTarget<Bitmap>> glideTargets = new SparseArray<>();  //存储所有的图片数据
    private ArrayList<String> imagePaths = new ArrayList<>();  //图片存储的路径，退出时删除
    /**
     * True once pen mode has been set up for the current entry. The draw branch skips stroke
     * restore and scale-factor setup while it is true. Switching to laser pen, spotlight, index or
     * picker resets it.
     */
    private boolean annotating;  //标识是否在批注

    /**
     * Full display size including system decorations. loadPage uses its height to scale page
     * images.
     */
    private Point screenSize;
    private int penColor;  //画笔颜色
    private RelativeLayout dataNullLayout;  //数据为空显示的布局
    private ImageButton prevButton, nextButton;
    /**
     * Only the first image that loads sets imageWidth, imageHeight and scaleFactors. Later pages
     * keep those values until pen mode recomputes scaleFactors.
     */
    private boolean sizePending = true; //标识是否是第一次获取图片的宽高
    private int imageWidth;  //图片的宽
    private int imageHeight;   //图片的高
    /**
     * Last remote touch position, converted into the current page's source-image coordinates by
     * draw.
     */
    private int touchX,touchY;
    private int lastSrcWidth;
    private int lastSrcHeight;
    /**
     * Set from ScreenSizeSender.getScaleFactors for a source width and height. draw replays remote
     * touches only when this holds exactly two values.
     */
    private double scaleFactors[];   // 收缩因子

    @Override
    protected void onStart() {
        // Adds nothing beyond the superclass call.
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_courseware);
        context = this;
        // Clears any strokes left from an earlier run before the page lists are rebuilt.
        AnnotationStore.pagePathes.clear();
        screenSize = new Point();

        // a(this) runs only when b(this) returns false, so the subscriber methods below are hooked
        // to the default EventBus once. onDestroy undoes this with c.
        if (!EventBus.getDefault().b(this)) {
            EventBus.getDefault().a(this);
        }
        // Must run before any page loads, because loadPage divides screenSize.y by the image
        // height.
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        Intent intent = getIntent();
        // A missing extra gives 0 pages, which leaves the pager empty.
        pageCount = intent.getIntExtra("all", 0);
        startIndex = intent.getIntExtra("index", 0);
        initViews();
        loadPages();
    }

    /**
     * Binds the views and listeners. It must run before loadPages, which needs pagerAdapter and
     * viewPager.
     */
    private void initViews() {
        colorRadioGroup = (RadioGroup) findViewById(R.id.color_select_radioGroup);
        colorRadioGroup.setOnCheckedChangeListener(this);
        colorLayout = (LinearLayout) findViewById(R.id.color_layout);
        colorLayout.setVisibility(View.GONE);
        dataNullLayout = (RelativeLayout) findViewById(R.id.data_null_layout);
        findViewById(R.id.data_null_retry).setOnClickListener(this);
        viewPager = (NoScrollViewPager) findViewById(R.id.play_courseware_viewpager);
        pagerAdapter = new CoursewarePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        backView = findViewById(R.id.play_courseware_back);
        backView.setOnClickListener(this);
        rotateButton = (ImageButton) findViewById(R.id.play_courseware_rotate);
        rotateButton.setVisibility(View.GONE);
        touchTextView = (TouchTextView) findViewById(R.id.touch_view);
        findViewById(R.id.play_courseware_laserpen).setOnClickListener(this);
        findViewById(R.id.play_courseware_spotlight).setOnClickListener(this);
        drawTextView = (TextView) findViewById(R.id.play_courseware_draw);
        drawTextView.setOnClickListener(this);
        undoTextView = (TextView) findViewById(R.id.play_courseware_undo);
        undoTextView.setOnClickListener(this);
        pickerTextView = (TextView) findViewById(R.id.play_courseware_picker);
        pickerTextView.setOnClickListener(this);
        findViewById(R.id.play_courseware_index).setOnClickListener(this);


        prevButton = (ImageButton) findViewById(R.id.pre);
        nextButton = (ImageButton) findViewById(R.id.next);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The picker is the starting tool. Because savePathes(..., false) skips saving while the
        // picker is selected, nothing is saved until another tool is chosen.
        selectedTool = pickerTextView;
        selectedTool.setSelected(true);
        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        viewPager.setSaveListener(this); //设置上下一页的监听
        // Takes the colour from AnnotationStore so the pen keeps the colour chosen in an earlier
        // run.
        penColor = AnnotationStore.penColor;
    }

    /**
     * 将课件的索引添加到集合中
     */
    private void loadPages() {
        // Also runs from the retry button, so it first clears every list and shows the pager again
        // instead of the empty-data layout.
        viewPager.setVisibility(View.VISIBLE);
        dataNullLayout.setVisibility(View.GONE);
        pageViews.clear();
        imagePaths.clear();
        AnnotationStore.pagePathes.clear();
        //将每页的路径添加到一个集合中
        for (int i = 0; i < pageCount; i++) {
            // Builds the page image path from the picture directory, PPTPictureSaveBean.key and
            // the index. For page 2 the name is the key followed by "=2.jpg".
            String path = AppConfig.pptPictureDir + File.separator + PPTPictureSaveBean.key + "=" + i + ".jpg";
            FrameLayout fl_tem = new FrameLayout(this);
            fl_tem.setTag(path);
            pageViews.add(fl_tem);
            // Gives every valid page an empty stroke list up front, so pagePathes.get(i) is
            // non-null for 0 <= i < pageCount.
            AnnotationStore.pagePathes.put(i, new CopyOnWriteArrayList<GraffitiView.GraffitiPath>());
            imagePaths.add(path);
        }
        // The adapter's getItemPosition returns POSITION_NONE, so this rebuilds every page item
        // from the new pageViews.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(startIndex);
    }

    @Override
    public void onClick(View v) {
        // Any click other than undo deselects the previous tool, unless the same tool is clicked
        // again. The palette then hides for every button except the pen.
        if (!v.equals(undoTextView)) {
            if (selectedTool != null) {
                if (!v.equals(selectedTool))
                    selectedTool.setSelected(false);
            }
        }
        if (v.getId() != R.id.play_courseware_draw) {
            colorLayout.setVisibility(View.GONE);
        }
        GraffitiView graffitiView = null;
        // graffitiView stays null when currentPage is past the list, or when that page's image has
        // not loaded yet.
        if (pageViews.size() - 1 >= currentPage) {
            graffitiView = (GraffitiView) pageViews.get(currentPage).findViewWithTag(currentPage);
        }

        // Read before any branch changes the selection. It is true when the clicked tool was
        // already selected, so a second click on laser pen, spotlight or picker only saves
        // strokes.
        boolean isAnnitation = v.isSelected();
        LogUtils.log("onclick = isSelected = " + isAnnitation);
        int id = v.getId();
        if (id == R.id.play_courseware_back) {

            // Deletes the downloaded page images, tells the peer to exit and drops all strokes.
            // onBackPressed follows the same sequence.
            File file = new File(AppConfig.pptPictureDir);
            if (file.exists()) {
                FileUtils.deleteFile(file); //返回删除
            }
            PageCommands.exit();
            AnnotationStore.pagePathes.clear();

            stopCurrentTool();
            finish();
        //激光笔
        } else if (id == R.id.play_courseware_laserpen) {
            // Saves the current page's strokes, but only if the picker is not selected. The laser
            // pen then replaces any active overlay with type 0 and hides the page arrows.
            savePathes(currentPage, false);
            selectedTool = v;
            if (!isAnnitation) {
                v.setSelected(true);
                stopCurrentTool();
                touchTextView.setType(0);
                touchTextView.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                annotating = false;
            }
        //聚光灯
        } else if (id == R.id.play_courseware_spotlight) {
            // Same as the laser pen branch, but the overlay uses type 1.
            savePathes(currentPage, false);
            selectedTool = v;
            if (!isAnnitation) {
                v.setSelected(true);
                stopCurrentTool();
                touchTextView.setType(1);
                touchTextView.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                annotating = false;
            }
        } else if (id == R.id.play_courseware_draw) {  //点击批注按钮
            //如果没有获得数据，直接返回
            if (graffitiView == null) {
                return;
            }
            selectedTool = v;
            // applyPenColor both sends the stored colour to the peer and returns the matching
            // radio id, so the palette opens with that colour checked.
            colorRadioGroup.check(applyPenColor());  //显示笔的颜色
            v.setSelected(true);
            //颜色区域是否显示
            if (colorLayout.getVisibility() != View.VISIBLE) {
                colorLayout.setVisibility(View.VISIBLE);
            } else {
                colorLayout.setVisibility(View.GONE);
            }
            // Runs only on the click that enters pen mode. The arrows are shown, except that prev
            // hides on the first page and next hides on the last; INVISIBLE keeps their layout
            // space.
            if(!isAnnitation){
                int visibility = prevButton.getVisibility();
                if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    if (currentPage == 0) {
                        prevButton.setVisibility(View.INVISIBLE);
                    }if (currentPage == pageViews.size() - 1){
                        nextButton.setVisibility(View.INVISIBLE);
                    }
                }

                LogUtils.log("onclick = isAnnitation = "+ annotating);
                // annotating ensures that stroke restore and scale-factor setup run only once per
                // entry into pen mode.
                if (!annotating) {   //如果没有批注过
                    annotating = true;  //标识已经批注过
                    stopCurrentTool();
                    graffitiView.setCanDraw(true);
                    if (graffitiView != null) {
                        CopyOnWriteArrayList<GraffitiView.GraffitiPath> key = AnnotationStore.pagePathes.get(currentPage);
                        if (key != null)
                            graffitiView.setPathes(key);
                        // Recomputes the factors from this page's source size, so remote touches
                        // map onto the page now being annotated.
                        scaleFactors = ScreenSizeSender.getScaleFactors(graffitiView.getSrcWidth(),graffitiView.getSrcHeight());
                    }
                }
            }
            // Swiping is disabled in pen mode so strokes are not taken as swipes. The prev and
            // next buttons move pages instead.
            viewPager.setScroll(false);
            LogUtils.log("onclick = 批注");

        } else if (id == R.id.play_courseware_index) {   //点击目录按钮
            // Saves strokes, leaves pen mode and opens CoursewareIndexActivity with every page
            // path, the first image's size and the page count. onActivityResult handles the chosen
            // page.
            savePathes(currentPage, false);
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            annotating = false;
            stopCurrentTool();
            Intent intent = new Intent(this, CoursewareIndexActivity.class);
            intent.putStringArrayListExtra("imagePath", imagePaths);
            intent.putExtra("width", imageWidth);
            intent.putExtra("height", imageHeight);
            intent.putExtra("all",pageCount);
            startActivityForResult(intent, requestCode);
        } else if (id == R.id.play_courseware_picker) {  //点击选择按钮
            // The picker needs a loaded page. When it was not already selected, it tells the peer
            // to select, hides the palette and arrows, stops any overlay, and turns drawing off on
            // the page.
            if (graffitiView == null) {
                return;
            }
            savePathes(currentPage, false);
            selectedTool = v;
            v.setSelected(true);
            if (!isAnnitation) {
                PenCommands.select();
                colorLayout.setVisibility(View.GONE);
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                annotating = false;
                stopCurrentTool();
                drawTextView.setSelected(false);
                if (graffitiView != null) {
                    graffitiView.setCanDraw(false);
                }
            }
            // Swiping is allowed again in picker mode.
            viewPager.setScroll(true);
            LogUtils.log("onclick = 选择");
        } else if (id == R.id.data_null_retry) {  //点击提示布局，刷新
            loadPages();
        } else if (id == R.id.pre) {  //点击上一页
            // Keeps pen mode marked. This branch does not move the pager; the pager here only
            // moves on events such as PPT_TURN. savePathes(..., true) also marks the last stroke
            // as not undoable.
            drawTextView.setSelected(true);
            if (currentPage != 0) {
                savePathes(currentPage, true);
                PageCommands.previousPage();
            }
        } else if (id == R.id.next) {   //点击下一页
            drawTextView.setSelected(true);
            // Skips the command on the last page. For example, with 5 pages it does nothing when
            // currentPage is 4.
            if (pageViews.size() - 1 != currentPage) {
                savePathes(currentPage, true);
                PageCommands.nextPage();
            }
        } else if (id == R.id.play_courseware_undo) {
            if (graffitiView == null) {
                return;
            }
            if (graffitiView != null) {
                if (graffitiView.getPathes() != null) {
                    int supr_chedu = graffitiView.getPathes().size();
                    if (supr_chedu > 0) {
                        // The isundo flag is set by savePathes(..., true) on the last stroke when
                        // the page is left through prev or next. Once the user returns, undo does
                        // nothing until a new stroke is drawn.
                        if (graffitiView.getPathes().get(supr_chedu - 1).isIsundo()) {
                            return;//表示已经撤销过一次，不能再撤销了
                        }
                    }
                }
                //撤销操作
                graffitiView.undo();
                try {
                    //维护对象数据  AnnotationStore
                    if (AnnotationStore.pagePathes.containsKey(currentPage)) {
                        CopyOnWriteArrayList<GraffitiView.GraffitiPath> pageAnnotation = AnnotationStore.pagePathes.get(currentPage);  //获取当前页的涂鸦数据
                        // On an empty list remove(-1) throws IndexOutOfBoundsException. The catch
                        // absorbs it, so PenCommands.undo still runs.
                        pageAnnotation.remove(pageAnnotation.size() - 1);
                    }
                } catch (Exception E) {
                }
                PenCommands.undo();
            }
        }
    }

    /**
     * 停止当前动态模式
     */
    private void stopCurrentTool() {
        // 类型 0 为激光笔，1 为聚光灯
        if (touchTextView.getVisibility() == View.VISIBLE && touchTextView.getType() == 0) {
            // A close command is sent only while the overlay is visible, and only the one that
            // matches its type. The overlay is then hidden, so a second call sends nothing.
            PenCommands.closeLaserPen();
        }
        if (touchTextView.getVisibility() == View.VISIBLE && touchTextView.getType() == 1) {
            PenCommands.closeSpotlight();
        }
        touchTextView.setVisibility(View.GONE);
    }

    private int applyPenColor() {
        // Maps the stored colour resource to its radio id and sends the matching pen command. Any
        // value outside the six colours falls back to red. For example, pen_color_blue sends
        // setBluePen and returns R.id.color_blue.
        penColor = AnnotationStore.penColor;
        if (penColor == R.color.pen_color_black) {
            PenCommands.setBlackPen();
            return R.id.color_black;
        } else if (penColor == R.color.pen_color_white) {
            PenCommands.setWhitePen();
            return R.id.color_white;
        } else if (penColor == R.color.pen_color_red) {
            PenCommands.setRedPen();
            return R.id.color_red;
        } else if (penColor == R.color.pen_color_yellow) {
            PenCommands.setYellowPen();
            return R.id.color_yellow;
        } else if (penColor == R.color.pen_color_blue) {
            PenCommands.setBluePen();
            return R.id.color_blue;
        } else if (penColor == R.color.pen_color_green) {
            PenCommands.setGreenPen();
            return R.id.color_green;
        }
        PenCommands.setRedPen();
        return R.id.color_red;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (pageViews.size() - 1 < currentPage) {
            return;
        }
        //选择涂鸦颜色
        GraffitiView graffitiView = (GraffitiView) pageViews.get(currentPage).findViewWithTag(currentPage);
        if (checkedId == R.id.color_black) {
            if (penColor != R.color.pen_color_black) {
                penColor = R.color.pen_color_black;
                PenCommands.setBlackPen();
            }
        } else if (checkedId == R.id.color_white) {
            if (penColor != R.color.pen_color_white) {
                penColor = R.color.pen_color_white;
                PenCommands.setWhitePen();
            }
        } else if (checkedId == R.id.color_red) {
            if (penColor != R.color.pen_color_red) {
                penColor = R.color.pen_color_red;
                PenCommands.setRedPen();
            }
        } else if (checkedId == R.id.color_yellow) {
            if (penColor != R.color.pen_color_yellow) {
                penColor = R.color.pen_color_yellow;
                PenCommands.setYellowPen();
            }
        } else if (checkedId == R.id.color_blue) {
            if (penColor != R.color.pen_color_blue) {
                penColor = R.color.pen_color_blue;
                PenCommands.setBluePen();
            }
        } else if (checkedId == R.id.color_green) {
            if (penColor != R.color.pen_color_green) {
                penColor = R.color.pen_color_green;
                PenCommands.setGreenPen();
            }
        }
        AnnotationStore.penColor = penColor;
        if (graffitiView != null) {
            graffitiView.setColor(getResources().getColor(penColor));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void draw(HHTTouchEvent intent) {
        LogUtils.log("HHTTouchEvent views.size() = " + pageViews.size());
        if (pageViews.size() - 1 < currentPage)
            return;
        GraffitiView graffitiView = (GraffitiView) pageViews.get(currentPage).findViewWithTag(currentPage);
        int action = MotionEvent.ACTION_DOWN;
        AnnotationStore.remoteTouch = true;
        //判断手势
        stopCurrentTool();
        // Event type 1 maps to cancel, 2 to up and 3 to move. Any other value stays ACTION_DOWN.
        switch (intent.eventType.value()) {
            case 1:
                action = MotionEvent.ACTION_CANCEL;
                break;
            case 2:
                action = MotionEvent.ACTION_UP;
                break;
            case 3:
                action = MotionEvent.ACTION_MOVE;
                break;
        }
        if (scaleFactors != null && scaleFactors.length == 2) {
            if (graffitiView != null) {
                lastSrcWidth = graffitiView.getSrcWidth();
                lastSrcHeight = graffitiView.getSrcHeight();
                // Scales the incoming position by the page's source size over the matching factor.
                // For example, x = 0.5 with source width 1920 and factor 1.0 gives touchX = 960.
                touchX = (int) (intent.x*lastSrcWidth/scaleFactors[0]);
                touchY = (int) ((float) intent.y*lastSrcHeight/scaleFactors[1]);
                // Dispatches only when x prints with a trailing ".0", meaning it has a
                // whole-number value. For example, x = 12.0 is replayed and x = 12.5 is dropped.
                if (String.valueOf(intent.x).endsWith(".0")){
                    MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                            action, touchX, touchY, 0);
                    motionEvent.setSource(131076);
                    AnnotationStore.remoteTouch = true;
                    graffitiView.dispatchTouchEvent(motionEvent);  //转发发送touch消息
                }
            }
        } else {
            LogUtils.log("获取PC端的宽高失败");
        }
        LogUtils.logWithTag("AnnotationBusiness_MotionEvent", "处理批注的消息Type ==" + action + "  event.x xx==" + intent.x + "  event.y yy==" + intent.y);
    }

    /**
     * 给PC发送数据
     */
    @Override
    public void sendTouchEvent(final int fingerId, final int action, final int deviceType, final float offsetX, final float offsetY, int pressure) {
        LogUtils.log("sendTouchEvent");
        ScreenSizeSender.sendTouch(fingerId,offsetX,offsetY,"PlayCoursewareActivity");
    }

    public void saveCurrentPathes(boolean saveAll) {
        // Uses the pager's current item rather than currentPage.
        savePathes(viewPager.getCurrentItem(), saveAll);
    }

    @Override
    public void onPreviousPage() {
        if (currentPage != 0) {
            saveCurrentPathes(true);
        }
        PageCommands.previousPage();
    }

    @Override
    public void onNextPage() {
        saveCurrentPathes(true);
        PageCommands.nextPage();
    }

    //业务通用事件。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void executeCloseFragment(MiraCastActionEvent event) {
        // Acts only on events addressed to 4. Image-annotation PRE and NEXT move the pager by one
        // without animation. ViewPager clamps the index, so PRE on page 0 stays on page 0.
        LogUtils.log("executeCloseFragment = "+event);
        int to = event.getTo();
        EventFrom from = event.getFrom();
        if (to == 4) {  //播放课件
            switch (from) {
                case IMAGEDRAW_FRAGMENT:   //图片批注
                    MiraCastActionEvent.Type type = event.getType();
                    switch (type) {
                        case CLOSE: //退出
                            viewPager.setVisibility(View.VISIBLE);
                            break;
                        case PRE: //点击上一页
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                            break;
                        case NEXT://点击下一页
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                            break;
                    }
                    break;
                case DRAWPANELVIEW:
                    colorLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Saves strokes before announcing the scenario to the peer. onPause saves again so a left
        // page keeps its strokes.
        saveCurrentPathes(false);
        ScenarioSender.send("ID_SCENARIO_CAI");
        super.onResume();
    }

    @Override
    protected void onPause() {
        saveCurrentPathes(false);
        super.onPause();
    }

    /**
     * eventMessage(s)作为方法名的前缀，该方法为事件的执行者、处理者
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(CommunicationEvent msgObj) {
        // The catch absorbs every exception, including an out-of-range pageViews.get when pages
        // are empty.
        try {
            LogUtils.log("eventMessage = "+msgObj);
            int to = msgObj.getTo();
            CommunicationEvent.Type type = msgObj.getType();
            if (type == null)
                return;
            // to is a bit mask. For example, 6 has bit 4 set and is handled here, while 2 is
            // ignored.
            if ((to & 4) == 4) {   //播放课件
                switch (type) {
                    case STOP: //销毁资源或关闭界面
                        // STOP goes through the back button's path: it deletes the images, sends
                        // exit, clears the strokes and finishes.
                        onClick(backView);
                        break;
                    case PPT_PIC://获取到课件图片
                        // Only reacts when the picture belongs to the shown page. The page is
                        // reloaded with isDataSync true, so the new view replaces the old one and
                        // keeps its strokes. If the picture is not available yet, the loading
                        // indicator shows instead.
                        if (currentPage == msgObj.getPptIndex()) {
                            View v = pageViews.get(currentPage);
                            boolean isHave = PPTPictureSaveBean.isHave(currentPage);
                            if (isHave) {
                                loadPage(currentPage, v, msgObj.getPayload(), true);
                                DisplayUtils.hideLoading();
                            }else{
                                DisplayUtils.showLoading(this);
                            }
                        }
                        break;
                    case PPT_TURN:
                        DisplayUtils.hideLoading();
                        int currentPager = msgObj.getCurrentPager();
                        Log.e("DSA","++++++++++++++++++++++++++++"+currentPager);
                        // Moves the pager without animation. onPageSelected then loads or restores
                        // that page.
                        viewPager.setCurrentItem(currentPager,false);
                        break;
                    case PPT_END_OK:
                        finish();
                        break;
                    case CLOSESPOTLIGHT:
                        // Closing the spotlight from the peer switches this screen to the picker.
                        onClick(pickerTextView);
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                PageCommands.gotoPage(data.getIntExtra("clickPosition", 0));
            }
            // The index click deselected the pen and set annotating to false, so
            // onClick(drawTextView) runs the full pen setup. That click also toggles the palette
            // open, so it is hidden straight after.
            if (selectedTool.equals(drawTextView)) {
                onClick(drawTextView);
                colorLayout.setVisibility(View.GONE);
            } else {
                onClick(pickerTextView);
            }
        }
    }

    //搜集你在该页面刷的涂鸦对象的记录
    public void savePathes(int position, boolean isPre) {
        // Copies the page's current strokes into its stored list in place. With isPre true, used
        // for page turns, it always copies and flags the last stroke as undone. addAll shares the
        // stroke objects, so the flag also shows in the stored list.
        if (isPre) {
            if (pageViews.size() > position) {
                GraffitiView graffitiView = (GraffitiView) pageViews.get(position).findViewWithTag(position);
                if (graffitiView != null) {
                    CopyOnWriteArrayList<GraffitiView.GraffitiPath> pages = AnnotationStore.pagePathes.get(position);  //获取当前页的涂鸦数据
                    if (pages != null) {
                        pages.clear();
                        pages.addAll(graffitiView.getPathes());
                        if (isPre) {
                            int supr_chedu = graffitiView.getPathes().size();  //已经添加集合里面的数据
                            if (supr_chedu > 0) {
                                //表示已经撤销过
                                graffitiView.getPathes().get(supr_chedu - 1).setIsundo(true);
                            }
                        }
                        AnnotationStore.pagePathes.put(position, pages);  //将当前页的涂鸦数据添加到对象的集中
                    }
                }
            }
        } else {
            // For a save without isPre, nothing is copied while the picker is selected.
            if (!pickerTextView.isSelected()) {  //判定 批注状态 ||激光笔，且不是选择状态
                if (pageViews.size() > position) {
                    GraffitiView graffitiView = (GraffitiView) pageViews.get(position).findViewWithTag(position);
                    if (graffitiView != null) {
                        CopyOnWriteArrayList<GraffitiView.GraffitiPath> pages = AnnotationStore.pagePathes.get(position);
                        if (pages != null) {
                            pages.clear();
                            pages.addAll(graffitiView.getPathes());
                            AnnotationStore.pagePathes.put(position, pages);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Hides any loading indicator before the window goes. The EventBus hook is then removed
        // only when b(this) reports it present.
        DisplayUtils.hideLoading();
        super.onDestroy();
        if (EventBus.getDefault().b(this))
            EventBus.getDefault().c(this);
        AnnotationStore.pagePathes.clear();
    }

    /**
     * 根据路径加载图片
     */
    private void loadPage(final int position, final View view, String path, final boolean isDataSync) {
        // Reads only the bounds of the file named by the frame's tag to get scale = screen height
        // / image height. For example, a 1080 px screen and a 720 px image give 1.5.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile((String) view.getTag(), options);
        final float scale = screenSize.y / (float) options.outHeight;   //设备的高/图片的高= 缩放比（铺满屏幕时候的宽）

        RequestOptions options1 = new RequestOptions();
        options1.diskCacheStrategy(DiskCacheStrategy.b);
        options1.a(true);
        // The time-based signature gives every call a new cache key, so a reload after PPT_PIC
        // reads the new file instead of an earlier cached bitmap.
        options1.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
        RequestBuilder<Bitmap> load = Glide.with(this).asBitmap().load(path).apply(options1);

         SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Builds a scaled copy of the bitmap and wraps it in a new GraffitiView with empty
                // callbacks. If building fails, the page is left without an annotation view.
                if (resource == null || resource.isRecycled()) return;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);  //保持拉伸比例一致
                GraffitiView graffitiView = null;
                try {
                    Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                    graffitiView = new GraffitiView(context, bitmap, null, true, new GraffitiView.GraffitiCallback() {
                        @Override
                        public void onDrawFinished(Bitmap bitmap, int fingerId, GraffitiView.PathHolder pathHolder) {
                        }
                        @Override
                        public void onReady() {
                        }
                    }, 1, position);
                } catch (Exception e) {
                    return;
                }
                graffitiView.setIsDrawableOutside(false);
                graffitiView.setPaintSize(DensityUtils.dp2px(PlayCoursewareActivity.this, 3.0F));
                graffitiView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (isDataSync) {
                    // For a sync reload, the strokes move from the frame's old view to the new one
                    // before the old view is removed.
                    GraffitiView oldGraffitiView = (GraffitiView) ((ViewGroup) view).getChildAt(0);
                    if (oldGraffitiView != null && oldGraffitiView.getPathes() != null) {
                        graffitiView.setPathes(oldGraffitiView.getPathes());
                    }
                    ((ViewGroup) view).removeAllViews();
                }
                // A frame that already holds a view is left as is. A second non-sync load for the
                // same page adds nothing.
                if (((ViewGroup) view).getChildCount() == 0) {
                    graffitiView.setTag(position);
                    ((ViewGroup) view).addView(graffitiView);
                    graffitiView.setColor(getResources().getColor(penColor));
                    // The first page to load fixes the image size that is passed to the index
                    // activity, and the initial scale factors.
                    if (sizePending) {   //第一次获取的时候需要
                        imageWidth = graffitiView.getSrcWidth();  //图片的宽度
                        imageHeight = graffitiView.getSrcHeight();   //图片的高度
                        scaleFactors = ScreenSizeSender.getScaleFactors(imageWidth,imageHeight);
                        sizePending = false;
                    }
                    //画笔或选择状态，画笔是否可编辑
                    if (drawTextView.isSelected()) {  //如果是 画笔
                        graffitiView.setCanDraw(true);
                    } else {
                        graffitiView.setCanDraw(false);
                    }
                    // 布局完成后恢复该页已保存的笔画
                    final CopyOnWriteArrayList<GraffitiView.GraffitiPath> list = AnnotationStore.pagePathes.get(position);
                    if ((list != null && list.size() > 0)  && pageViews.size() > position) {
                        // Stroke restore waits for the first layout. Strokes are applied only if
                        // the view was measured wider than 0, and the listener removes itself
                        // after one pass.
                        graffitiView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                GraffitiView ec = (GraffitiView) pageViews.get(position).findViewWithTag(position);
                                if (ec.getMeasuredWidth() > 0) {
                                    ec.setPathes(list);
                                }
                                ec.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                    graffitiView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            GraffitiView viewById = (GraffitiView) v;
                            // When the page reports a touch, an open palette is hidden. Returning
                            // false lets GraffitiView still handle the touch.
                            if (viewById.isTouched()) {  //按下标识
                                if (colorLayout != null && colorLayout.getVisibility() == View.VISIBLE) {  //颜色布局显示的话
                                    colorLayout.setVisibility(View.GONE);
                                }
                            }
                            return false;
                        }
                    });
                }
            }
        };
        load.into(target);
        // The target is kept so destroyItem can cancel this page's load with Glide.clear.
        glideTargets.put(position, target);
    }


    // 存储自定义展示图片View的Adapter
    class CoursewarePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            Log.e("__________","{{}}"+pageViews.size());
            // One item per page in pageViews.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged rebuild every page instead of keeping the old items.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.e("DSA",(pageViews.size()-1)+"{{}}}{WQEWQE"+position);
            // Adds the page frame even before its image exists. The image loads only when
            // PPTPictureSaveBean.isHave reports it, and otherwise the current page shows the
            // loading indicator.
            if (pageViews.size() - 1 < position)
                return null;
            View view = pageViews.get(position);
            String path = (String) view.getTag();  //图片的路径
            File file = new File(path);
            boolean exists = file.exists();
            boolean have = PPTPictureSaveBean.isHave(position);
            if (have) {
                loadPage(position, view, path, false);
            } else {   // 判断PC刷新页面的情况
                if (currentPage == position) {
                    DisplayUtils.showLoading(PlayCoursewareActivity.this);
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Frees a page leaving the pager's window: both bitmaps are recycled, the annotation
            // view is removed and the pending Glide load is cancelled. Strokes survive only in
            // AnnotationStore.
            if (pageViews.size() - 1 < position)
                return;
            View view = pageViews.get(position);
            GraffitiView graffitiView = (GraffitiView) view.findViewWithTag(position);
            if (graffitiView != null) {
                // The source bitmap is recycled only when the graffiti bitmap is present.
                Bitmap graffitiBitmap = graffitiView.getmGraffitiBitmap();
                if (graffitiBitmap != null) {
                    graffitiBitmap.recycle();
                    graffitiView.getmBitmap().recycle();
                }
                ((ViewGroup) view).removeView(graffitiView);
                System.gc();
                SimpleTarget target = glideTargets.get(position);
                if (target != null) {
                    glideTargets.remove(position);
                    Glide.with(PlayCoursewareActivity.this).clear(target);
                }
            }
            container.removeView((View) object);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtils.log("onPageScrolled = "+position);
        }

        @Override
        public void onPageSelected(int position) {
            LogUtils.log("onPageSelected = "+position);
            if (selectedTool.getId() == R.id.play_courseware_picker || selectedTool.getId() == R.id.play_courseware_draw) {
                selectedTool.setSelected(true);
            }
            if (pageViews.size() - 1 < position)
                return;
            GraffitiView graffitiView = (GraffitiView) pageViews.get(position).findViewWithTag(position);
            if (graffitiView != null) {
                CopyOnWriteArrayList<GraffitiView.GraffitiPath> pages = AnnotationStore.pagePathes.get(position);
                if (pages != null)
                    graffitiView.setPathes(pages);
            } else {
                View view = pageViews.get(position);
                String path = (String) view.getTag();
                boolean have = PPTPictureSaveBean.isHave(position);
                if (have) {
                    loadPage(position, view, path, false);
                } else {
                    // 判断PC刷新页面的情况
                    DisplayUtils.showLoading(PlayCoursewareActivity.this);
                }
            }
            //滑动状态，如果是 批注状态
            if (drawTextView.isSelected()) {
                viewPager.setScroll(false);  //禁止滑动
                if (position == 0) {
                    prevButton.setVisibility(View.INVISIBLE);
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                }
                if (position == imagePaths.size() - 1) {
                    nextButton.setVisibility(View.INVISIBLE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            } else {
                viewPager.setScroll(true);  //允许左右滑动
            }
            // Assigned last, so currentPage still holds the old page for every earlier step in
            // this method.
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtils.log("onPageScrollStateChanged = "+state);
        }
    }

    @Override
    public void onBackPressed() {
        // This does the same as the back button.
        File file = new File(AppConfig.pptPictureDir);
        if (file.exists()) {
            FileUtils.deleteFile(file); //返回删除
        }
        PageCommands.exit();
        AnnotationStore.pagePathes.clear();
        stopCurrentTool();
        finish();
    }
}
