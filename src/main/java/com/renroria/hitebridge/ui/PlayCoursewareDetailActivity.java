/*
 * Plays a screen stream from the configured server and lets the user drive the remote courseware
 * from this device. Toolbar clicks, horizontal flings, the thumbnail index screen and incoming
 * communication events all end in PageCommands or PenCommands calls. onResume builds a new player
 * view and starts the stream, and onStop and onDestroy release it, so each return to the
 * foreground gets a fresh player. The palette handlers share ignoreCheckChange, currentColor and
 * the global PenConfig.penColorRes, so a pen command is sent only when the color really changes.
 */
package com.renroria.hitebridge.ui;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renroria.communication.a.PageCommands;
import com.renroria.communication.a.PenCommands;
import com.renroria.communication.a.ScenarioSender;
import com.renroria.communication.bean.PPTPictureSaveBean;
import com.renroria.communication.business.ScreenSizeSender;
import com.renroria.communication.event.CommunicationEvent;
import com.renroria.hitebridge.R;
import com.renroria.library.a.AppConfig;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.e.ConfigBuilder;
import com.renroria.library.utils.DisplayUtils;
import com.renroria.library.utils.FileUtils;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.SystemUtils;
import com.renroria.library.utils.ToastUtils;
import com.evmenex.video.SDNativeView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放课件详情
 */
public class PlayCoursewareDetailActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, SDNativeView.TouchEventMoveListener{
	/** 颜色选择及三大模式按钮 */
	private RadioGroup colorRadioGroup;
	/** 颜色选择布局 */
	private LinearLayout colorLayout;
	/** 画笔 */
	private TextView drawButton;
	/** 撤回 */
	private TextView undoButton;
	/** 选择 */
	private TextView pickerButton;
	/** 返回 */
	private View backView;
	/** 显示窗口布局 */
	private LinearLayout playerContainer;
	/** 课件预览图片 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/** 上一张下一张切换按钮 */
	private ImageButton previousButton, nextButton;
	/** 上一个选中项 */
	private View selectedView;
	/** 上一个颜色 */
	private int currentColor;
	/** 颜色选择判定标识 */
	private boolean ignoreCheckChange;
	/** 缓存课件请求码 */
	private int indexRequestCode = 100;
	/** 屏幕尺寸 */
	private Point screenSize;
	/** 给PC端回复屏幕尺寸标识 */
	private boolean pendingSizeReport;
	/** 工具条直接隐藏标识 */
	private boolean showToolBar;
	/** 工具条 */
	private View toolLayout;
	/** 切换解决方案 */
	private View miracastLayout;
	/** 播放器 */
	public SDNativeView player = null;
	/** 服务器地址 */
	private String serverAddress;
	/** 是否启用手势 */
	private boolean gestureEnabled = true;
	/** 当前模式 */
	private String strokeType = "ID_ITEM_STROKE_SMOOTH";
	/** 单线程的线程池 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the layout is set up, because initViews uses it to choose the starting pen
		// type and icon.
		String name = getIntent().getStringExtra("name");
		// Window features must be requested before setContentView; requesting them later makes
		// Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 // 不锁屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_play_courseware_detail);
		screenSize = new Point();
		// The guard avoids EventBus's exception for registering the same subscriber twice.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		getWindowManager().getDefaultDisplay().getRealSize(screenSize);
		initViews(name);
		serverAddress = new ConfigBuilder(this).build();
		// With no server address the stream URL cannot be built, so the activity closes at once
		// and gesture setup is skipped.
		if (TextUtils.isEmpty(serverAddress)) {
			ToastUtils.show(getString(R.string.server_address_empty));
			finish();
			return;
		}
		
		setupGestures();
	}
	
	GestureDetector gestureDetector;
	
	public void setupGestures(){
		// The detector only sees events while gestureEnabled is true, as checked in
		// dispatchTouchEvent, and only a fling is ever reported as handled.
		gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent e) {
				
			}
			
			// Returning false lets move events carry on to the player, so its scale and move still
			// work while gestures are enabled.
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent e) {
				
			}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// The threshold is 50 pixels of horizontal travel, for example a fling from x=300
				// to x=200 moves 100 to the left and turns to the next page, while one from 300 to
				// 270 is ignored.
				if(e1.getX() - e2.getX() > 50){//向左滑动
                    Log.i("MYTAG", "向左滑...");
                    PageCommands.nextPage();
                    return true;
                }else if(e2.getX() - e1.getX() > 50){//向右滑动
                   
                	PageCommands.previousPage();
                    Log.i("MYTAG", "向右滑...");
                   return true;
                }
                return false;	
			}
			
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning false on down keeps the detector from claiming the gesture, so taps
				// and drags still reach the views below.
				return false;
			}
		});
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a recognised fling consumes the event; any other touch, and every touch while
		// gestures are disabled, goes through normal dispatch.
		if (gestureEnabled && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(String name) {
		// Defaults to true, so the toolbar is shown when the caller passes no flag.
		showToolBar = getIntent().getBooleanExtra("show_tool_bar", true);
		playerContainer = (LinearLayout) findViewById(R.id.show_layout);
		colorRadioGroup = (RadioGroup) findViewById(R.id.color_select_radioGroup);
		colorRadioGroup.setOnCheckedChangeListener(this);
		colorLayout = (LinearLayout) findViewById(R.id.color_layout);
		colorLayout.setVisibility(View.GONE);
		backView = findViewById(R.id.play_courseware_back);
		backView.setOnClickListener(this);
		drawButton = (TextView) findViewById(R.id.play_courseware_draw);
		if (!TextUtils.isEmpty(name)) {
			// The check matches ".hhtx" anywhere in the name, for example "lesson.hhtx" picks the
			// chalk pen and "lesson.pptx" the smooth pen; a null or empty name keeps the smooth
			// default and the layout's own text.
			if (name.lastIndexOf(".hhtx") != -1) {
				drawButton.setText(R.string.pen_chalk);
				strokeType = "ID_ITEM_STROKE_CHALK";
				Drawable drawable = getResources().getDrawable(R.drawable.chalk_pen_selector);
				drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			} else {
				drawButton.setText(R.string.pen_comparative);
				strokeType = "ID_ITEM_STROKE_SMOOTH";
				Drawable drawable = getResources().getDrawable(R.drawable.hard_pen_selector);
				drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			}
		}
		drawButton.setOnClickListener(this);
		undoButton = (TextView) findViewById(R.id.play_courseware_undo);
		undoButton.setOnClickListener(this);
		pickerButton = (TextView) findViewById(R.id.play_courseware_picker);
		pickerButton.setOnClickListener(this);
		View indexButton = findViewById(R.id.play_courseware_index);
		indexButton.setOnClickListener(this);
		previousButton = (ImageButton) findViewById(R.id.pre);
		nextButton = (ImageButton) findViewById(R.id.next);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The picker starts selected, so the first picker click from onResume skips enablePicker
		// but still sends switchToPicker.
		selectedView = pickerButton;
		selectedView.setSelected(true);
		previousButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		// Seeded from the shared pen color so the palette's change check compares against what was
		// last sent.
		currentColor = PenConfig.penColorRes;
		toolLayout = findViewById(R.id.tool_layout);
		miracastLayout = findViewById(R.id.miracast_opt_default_rg);
		if(showToolBar){
			toolLayout.setVisibility(View.VISIBLE);
			miracastLayout.setVisibility(View.VISIBLE);
		}else{
			toolLayout.setVisibility(View.GONE);
			miracastLayout.setVisibility(View.GONE);
		}
		// A real tap on the palette sets the flag so the check change that follows is acted on;
		// returning false lets the RadioGroup still handle the touch.
		colorRadioGroup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ignoreCheckChange = true;
				Log.e("DAS", "{}{}{}{}{}");
				return false;
			}
		});
	}

	public void startPlayer(){
		// Does nothing until onResume has created the player; the listeners are attached before
		// playback starts so no early callback is missed.
		if (player != null) {
			player.setActivityRunning(true);
			player.setOnPreparedListener(new SDNativeView.OnPreparedListener() {
				
				@Override public void onPrepared() {
					LogUtils.print("onPrepared  onPrepared");
					
				}
			});
			player.setOnCompletionListener(new SDNativeView.OnCompletionListener() {
				
				@Override public void onCompletion(int i) {
					LogUtils.print("onCompletion  onCompletion");
				}
			});
			player.setOnErrorListener(new SDNativeView.OnErrorListener() {
				
				@Override public boolean onError(int i) {
					LogUtils.print("onError  onError" + i);
					// A playback error is treated as a lost connection: the user is told and the
					// activity closes.
					ToastUtils.show(getResources().getString(R.string.connect_pc_fail));
					finish();
					return true;
				}
			});
			player.setScreenShowListener(new SDNativeView.ScreenShowListener() {
				
				@Override
				public void show() {
					DisplayUtils.restoreScreen();
					// The size is reported only once per new player: the flag is set in onResume
					// and cleared on the first show. The 200 ms delay lets the view be measured,
					// and the null check covers a release during that delay.
					if (pendingSizeReport) {
						pendingSizeReport = false;
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (player == null) {
									return;
								}
								ScreenSizeSender.reportSize(player.getMeasuredWidth(),
										player.getMeasuredHeight());
							}
						}, 200);
					}
					
				}
			});
			// The stream URL is built from the configured server address and the fixed port 55550.
			player.startPlayback("http://" + serverAddress + ":55550/screenmirroring.flv");
		}
	}
	
	private void releasePlayer() {
		// Listeners are cleared before playback stops; after this the field is null, so a second
		// call, as from onStop then onDestroy, only restores the screen.
		if (player != null) {
			
			player.enableMouseButtonPress();
			player.setOnCompletionListener(null);
			player.setOnErrorListener(null);
			player.setOnPreparedListener(null);
			player.stopPlayback();
			player.AO_Exit();
			SDNativeView.mAudMgr = null;
			SDNativeView.releaseAudioFocusChangeListener();
			player.setActivityRunning(false);
			player.resetZoomMatrixTranslate();
			// Emptying the container lets onResume add a fresh player view without stacking old
			// ones.
			playerContainer.removeAllViews();
			player = null;
			
			
		}
		DisplayUtils.restoreScreen();
	}

	@Override
	public void onClick(View v) {
		// The selection state is read before any branch changes it, so the picker branch knows
		// whether it was already active.
		boolean selected = v.isSelected();
		// Any toolbar click turns off fling paging; only the picker branch turns it back on.
		gestureEnabled = false;
		int id = v.getId();
		if (id == R.id.play_courseware_back) {
			PageCommands.exitPlay();
		} else if (id == R.id.play_courseware_draw) {
			ignoreCheckChange = true;
			// syncPenColor sends the current pen color and returns the matching radio id; since it
			// also sets currentColor, onCheckedChanged finds no change and sends no second
			// command.
			colorRadioGroup.check(syncPenColor());
			selectedView = v;
			showDrawMode(false);
		} else if (id == R.id.play_courseware_index) { // 显示所有缩略图
			Intent intent = new Intent(PlayCoursewareDetailActivity.this,
					CoursewareIndexActivity.class);
			intent.putStringArrayListExtra("imagePath", imagePaths);
			startActivityForResult(intent, indexRequestCode);
		} else if (id == R.id.play_courseware_picker) {
			gestureEnabled = true;
			selectedView = v;
			undoButton.setSelected(false);
			// Scale and move are enabled only when switching into picker mode, though
			// switchToPicker below is sent on every picker click.
			if(!selected){
				enablePicker();
			}
			drawButton.setSelected(false);
			selectedView.setSelected(true);
			PenCommands.switchToPicker();
			colorLayout.setVisibility(View.GONE);
			previousButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			drawButton.setSelected(false);
			player.setInterceptMoveMouse(false);
			player.setTouchEventSendListener(null);
		} else if (id == R.id.pre) {
			PageCommands.previousPage();
		} else if (id == R.id.next) {
			PageCommands.nextPage();
		} else if (id == R.id.play_courseware_undo) {
			pickerButton.setSelected(false);
			drawButton.setSelected(false);
			// The undo highlight toggles on each click, but an undo command is sent every time.
			if (undoButton.isSelected()) {
				undoButton.setSelected(false);
			} else {
				undoButton.setSelected(true);
			}
			PenCommands.undo();
		}
	}
	
	/**
	 * Shows the palette if it is hidden; if it is already shown it is hidden only when autoHide is
	 * true. For example, a second call with false leaves it open.
	 */
	public void showDrawMode(boolean autoHide){
		undoButton.setSelected(false);
		pickerButton.setSelected(false);
		drawButton.setSelected(true);
		if (colorLayout.getVisibility() != View.VISIBLE) {
			colorLayout.setVisibility(View.VISIBLE);
		} else if(autoHide) {
			colorLayout.setVisibility(View.GONE);
		}
		previousButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		player.setInterceptMoveMouse(false);
		player.setTouchEventSendListener(null);
		// Any touch on the player closes the palette; returning false lets the player still get
		// the touch.
		player.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (colorLayout.getVisibility() == View.VISIBLE) {
					colorLayout.setVisibility(View.GONE);
				}
				
				return false;
			}
		});
	}
	
	private void enablePicker(){
		PenCommands.switchToPicker();
		player.setScaleAndMoveEnable(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The scenario id is sent on every resume, and failures from applyScreen are ignored so
		// the resume continues.
		ScenarioSender.sendScenario("ID_SCENARIO_CAI");
		try {
			DisplayUtils.applyScreen(this);
		} catch (Exception e) {
		}
		
		// A new player is made only when none exists, that is on the first resume or after onStop
		// released it.
		if (player == null) {
			if (playerContainer != null) {
				player = new SDNativeView(this);
				player.setOffSetWidth(getResources().getDimension(R.dimen.height100));
				playerContainer.removeAllViews();
				playerContainer.addView(player);
				// Set before startPlayer so the first show callback of this player reports its
				// size.
				pendingSizeReport = true;
				startPlayer();
			}
		}
		
		if(pickerButton != null){
			// Each resume ends in picker mode through the same path as a user click.
			onClick(pickerButton);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// Releasing on stop frees the stream while hidden; onResume then builds a new player.
		releasePlayer();
		super.onStop();
	}
	
	/**
	 * 更新画笔图标
	 * @param strokeType
	 */
	public void updateStrokeIcon(String strokeType){
		// Maps each stroke id to its icon and label; an unknown id leaves the button unchanged.
		if(strokeType.equals("ID_ITEM_STROKE_SMOOTH")){
			Drawable drawable = getResources().getDrawable(R.drawable.hard_pen_selector);
			drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			drawButton.setText(R.string.pen_comparative);
		}else if(strokeType.equals("ID_ITEM_STROKE_CHALK")){
			Drawable drawable = getResources().getDrawable(R.drawable.chalk_pen_selector);
			drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			drawButton.setText(R.string.pen_chalk);
		}else if(strokeType.equals("ID_ITEM_GEOMETRY_FREEHAND")){
			Drawable drawable = getResources().getDrawable(R.drawable.smart_pen_selector);
			drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			drawButton.setText(R.string.pen_smart);
		}else if(strokeType.equals("ID_ITEM_STROKE_FLUORESCENT")){
			Drawable drawable = getResources().getDrawable(R.drawable.highlight_pen_selector);
			drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			drawButton.setText(R.string.pen_highlight);
		}else if(strokeType.equals("ID_ITEM_STROKE_BRUSH")){
			Drawable drawable = getResources().getDrawable(R.drawable.brush_pen_selector);
			drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			drawButton.setText(R.string.pen_brush);
		}else if(strokeType.equals("ID_ITEM_STROKE_TEXTURE")){
			Drawable drawable = getResources().getDrawable(R.drawable.texture_pen_selector);
			drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			drawButton.setText(R.string.pen_texture);
		}else if(strokeType.equals("ID_ITEM_STROKE_PAI")){
			Drawable drawable = getResources().getDrawable(R.drawable.bamboo_pen_selector);
			drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			drawButton.setText(R.string.pen_bamboo);
		}else if(strokeType.equals("ID_ITEM_STROKE_STAMP")){
			Drawable drawable = getResources().getDrawable(R.drawable.stamp_pen_selector);
			drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			drawButton.setText(R.string.pen_stamp);
		}else if(strokeType.equals("ID_ITEM_STROKE_GESTURE")){
			Drawable drawable = getResources().getDrawable(R.drawable.gesture_pen_selector);
			drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			drawButton.setText(R.string.pen_gesture);
		}else if(strokeType.equals("ID_ITEM_STROKE_LASER")){
			Drawable drawable = getResources().getDrawable(R.drawable.laser_pen_selector);
			drawButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			drawButton.setText(R.string.pen_laser);
		}
	}
	
	private int colorIdForHex(String hex){
		// Expects uppercase hex and, as a side effect, stores the matched color in PenConfig. For
		// example "#179dfe", uppercased by the caller, selects blue; an unknown value returns the
		// red radio id without changing PenConfig.
		if(hex.equals("#000000")){
			PenConfig.penColorRes = R.color.pen_color_black;
			return R.id.color_black;
		}else if (hex.equals("#179DFE")){
			PenConfig.penColorRes = R.color.pen_color_blue;
			return R.id.color_blue;
		}else if (hex.equals("#19DF0E")){
			PenConfig.penColorRes = R.color.pen_color_green;
			return R.id.color_green;
		}else if (hex.equals("#FE1D11")){
			PenConfig.penColorRes = R.color.pen_color_red;
			return R.id.color_red;
		}else if (hex.equals("#FCF600")){
			PenConfig.penColorRes = R.color.pen_color_yellow;
			return R.id.color_yellow;
		}else if (hex.equals("#FFFFFF")){
			PenConfig.penColorRes = R.color.pen_color_white;
			return R.id.color_white;
		}else{
			return R.id.color_red;
		}
	}
	
	/**
	 * 同步画笔颜色
	 * @return
	 */
	private int syncPenColor(){
		// Reads the shared color, sends it with the current stroke type and returns its radio id;
		// any unknown color falls back to red.
		currentColor = PenConfig.penColorRes;
		if(currentColor == R.color.pen_color_black){
			PenCommands.setPenBlack(strokeType);
			return R.id.color_black;
		}else if(currentColor == R.color.pen_color_white){
			PenCommands.setPenWhite(strokeType);
			return R.id.color_white;
		}else if(currentColor == R.color.pen_color_red){
			PenCommands.setPenRed(strokeType);
			return R.id.color_red;
		}else if(currentColor == R.color.pen_color_yellow){
			PenCommands.setPenYellow(strokeType);
			return R.id.color_yellow;
		}else if(currentColor == R.color.pen_color_blue){
			PenCommands.setPenBlue(strokeType);
			return R.id.color_blue;
		}else if(currentColor == R.color.pen_color_green){
			PenCommands.setPenGreen(strokeType);
			return R.id.color_green;
		}else{
			PenCommands.setPenRed(strokeType);
			return R.id.color_red;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Changes made by code with the flag cleared are ignored; only flagged changes from a tap
		// or the draw button get here.
		if(!ignoreCheckChange) return;
		if (checkedId == R.id.color_black) {
			if(currentColor != R.color.pen_color_black){
				currentColor = R.color.pen_color_black;
				PenCommands.setPenBlack(strokeType);
			}
		} else if (checkedId == R.id.color_white) {
			if(currentColor != R.color.pen_color_white){
				currentColor = R.color.pen_color_white;
				PenCommands.setPenWhite(strokeType);
			}
		} else if (checkedId == R.id.color_red) {
			if(currentColor != R.color.pen_color_red){
				currentColor = R.color.pen_color_red;
				PenCommands.setPenRed(strokeType);
			}
		} else if (checkedId == R.id.color_yellow) {
			if(currentColor != R.color.pen_color_yellow){
				currentColor = R.color.pen_color_yellow;
				PenCommands.setPenYellow(strokeType);
			}
		} else if (checkedId == R.id.color_blue) {
			if(currentColor != R.color.pen_color_blue){
				currentColor = R.color.pen_color_blue;
				PenCommands.setPenBlue(strokeType);
			}
		} else if (checkedId == R.id.color_green) {
			if(currentColor != R.color.pen_color_green){
				currentColor = R.color.pen_color_green;
				PenCommands.setPenGreen(strokeType);
			}
		}
		// Written back so the next syncPenColor or new screen starts from the color just chosen.
		PenConfig.penColorRes = currentColor;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventMessage(CommunicationEvent event) {
		try {
			int catalog = event.getCatalog();
			// A catalog of 104 closes the screen before the type is examined.
			if (catalog == 104) {
				finish();
				return;
			}
			CommunicationEvent.Type cmd = event.getType();
			
			// Only events with bit 4 set are handled here, for example a catalog of 6 passes since
			// 6 & 4 is 4.
			if ((catalog & 4) == 4) {
				// 接收场景指令
				switch (cmd) {
				case STOP:
					if (player != null) {
						// Going through onClick also turns off fling paging, as a user click
						// would.
						onClick(backView);
					}
					break;
				case CLOSESPOTLIGHT:
					if (player != null ) {
						onClick(pickerButton);
					}
					break;
				case PEN_COLOR:
					if (player != null) {
						showDrawMode(false);
					}
					// The stroke type is stored before the color so any later pen command uses the
					// new type.
					strokeType = event.getStrokeType();
					String hex = event.getColorValue();
					hex = hex.toUpperCase();
					// The flag is cleared so this check is not sent back as a command;
					// colorIdForHex has already updated PenConfig, so currentColor copies it
					// before the flag is restored. Any exception in this handler is swallowed by
					// the catch below.
					ignoreCheckChange = false;
					colorRadioGroup.check(colorIdForHex(hex));
					currentColor = PenConfig.penColorRes;
					ignoreCheckChange = true;
					updateStrokeIcon(strokeType);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// The back key only asks the remote side to exit; the activity is not finished here.
		PageCommands.exitPlay();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == indexRequestCode) {
			if (resultCode == RESULT_OK && data != null) {
				// A missing position extra falls back to 0.
				int position = data.getIntExtra("clickPosition", 0);
				PageCommands.goToPage(position);
			}
		}
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// Deletes the cache directory only if it exists, then clears app data through SystemUtils.
		File fileDir = new File(AppConfig.cacheDir);
		if (fileDir.exists()) {
			FileUtils.deleteFile(fileDir);
		}
		SystemUtils.clearData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DisplayUtils.restoreScreen();
		// Unregistering here stops events reaching a destroyed activity; cache and saved pictures
		// are cleared last.
		releasePlayer();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		clearCache();
		PPTPictureSaveBean.clear();
	}

	@Override
	public void sendTouchEvent(float x, float y , int action) {
		// Touches forwarded by the player close the palette, as touches on the player view do.
		if (colorLayout.getVisibility() == View.VISIBLE) {
			colorLayout.setVisibility(View.GONE);
		}
	}
}
