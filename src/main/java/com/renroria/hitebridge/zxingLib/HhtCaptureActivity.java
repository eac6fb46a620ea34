/*
 * Drives a landscape camera preview that decodes a QR code shown by a PC, parses it into Wi-Fi
 * credentials plus a QrCodeBean, and then tries to open an authenticated session with that PC.
 * After a scan, handleResultText resets every per-scan field and parseQrCode checks the version
 * and calls connectToTarget. That step either finds the PC by uuid in pcIpsByUuid (filled by
 * ConnectionEvent through setData) or switches Wi-Fi with ConnectWifiTask, then runs
 * IceProxyManager.init and AuthTask and opens HomeActivity. The uuid map, the QR-derived fields,
 * wifiConnected, connectTask and wifiTask are shared between the main thread and several
 * background threads. Every failure path ends in a ConfirmDialogFragment that leads to
 * TransparentActivity.
 */
package com.renroria.hitebridge.zxingLib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxinglib.BarcodeFormat;
import com.google.zxinglib.Result;
import com.renroria.communication.auth.AuthManager;
import com.renroria.communication.bean.AuthBean;
import com.renroria.communication.ice.client.IceProxyManager;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.bean.event.ConnectionEvent;
import com.renroria.hitebridge.fragment.ConfirmDialogFragment;
import com.renroria.hitebridge.fragment.InputPasswordFragment;
import com.renroria.hitebridge.udp.UdpBroadcaster;
import com.renroria.hitebridge.udp.UdpLog;
import com.renroria.hitebridge.udp.UdpMessage;
import com.renroria.hitebridge.udp.UdpMessageListener;
import com.renroria.hitebridge.ui.HomeActivity;
import com.renroria.hitebridge.ui.TransparentActivity;
import com.renroria.hitebridge.wifi.WifiAutoConnectManager;
import com.renroria.hitebridge.wifi.WifiConnectionHelper;
import com.renroria.hitebridge.zxingLib.decoding.CaptureActivityHandler;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.bean.ConnectedInfo;
import com.renroria.library.bean.QrCodeBean;
import com.renroria.library.config.ConfigBuilder;
import com.renroria.library.db.DbManager;
import com.renroria.library.permission.PermissionHelper;
import com.renroria.library.utils.AppInfoUtils;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.DisplayUtils;
import com.renroria.library.utils.FileUtils;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.NetworkUtils;
import com.renroria.library.utils.SystemUtils;
import com.renroria.library.utils.ToastUtils;
import com.renroria.library.zxingLib.zxing.camera.CameraManager;
import com.renroria.library.zxingLib.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描PC显示的二维码，并通过Wi-Fi连接到该PC。
 */
public class HhtCaptureActivity extends BaseActivity
		implements SurfaceHolder.Callback, DisplayUtils.LoadingListener {
	private final static String LOG_TAG = HhtCaptureActivity.class.getSimpleName();
	/**
	 * Created by initCamera once the camera driver opens, and quit and nulled in onPause. The
	 * version "83" offline branch of connectWithWifi posts on it, so that branch relies on the
	 * camera having been started.
	 */
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume uses it to start the camera at
	 * once or to wait for the surface callback.
	 */
	private boolean surfaceReady;
	/**
	 * Both this and characterSet are reset to null in each onResume before being handed to a new
	 * CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private MediaPlayer beepPlayer;
	/**
	 * Recomputed on every onResume: true only while the ringer mode is normal, so silent or
	 * vibrate mode mutes the scan beep.
	 */
	private boolean playBeep;
	private BroadcastReceiver wifiReceiver;
	private IntentFilter wifiFilter;
	private HhtCaptureActivity activity;
	private SurfaceView previewView;
	private ImageView backButton, settingButton;// 返回，设置按钮。
	/**
	 * At most one AuthTask is kept here; every path that starts a new one cancels and nulls the
	 * previous one first.
	 */
	private AuthTask connectTask;
	/**
	 * Comes from the QR data, is saved through ConfigBuilder, and is replaced in resolveService by
	 * the text before the first ':' of the discovered name.
	 */
	private String pcIp;
	/**
	 * Holds the value found in pcIpsByUuid for the scanned uuid; resolveService acts only on an
	 * argument equal to it, and onConnectFailed clears it.
	 */
	private String pcName;
	/**
	 * Set to true in connectToTarget. In AuthTask it selects the QR password over the password
	 * input dialog, and jumpToHome stores connectedInfo again only when it is false.
	 */
	private boolean fromQrCode;// 是否来源于二维码
	private boolean resumed;
	private Context appContext;
	private ConfirmDialogFragment confirmDialog;
	private InputPasswordFragment passwordFragment;
	/**
	 * Written both by AuthTask.doInBackground and by the thread in saveConnectedInfo, and read by
	 * jumpToHome on the main thread.
	 */
	private ConnectedInfo connectedInfo;
	private QrCodeBean qrCodeInfo;
	private View topView;
	private ResolveServiceThread resolveThread;
	private boolean scanning = false;
	/**
	 * True after a successful Wi-Fi switch, so showBreakDialog offers a reconnect that re-parses
	 * lastResultText; cleared per scan, in jumpToHome and on OtherAuthed.
	 */
	private boolean retryFlag = false;
	/**
	 * Kept so a reconnect from the retry dialog can run parseQrCode again on the same scan.
	 */
	private String lastResultText;
	/**
	 * The QR pwd field, used as the session password when authentication is required and the scan
	 * came from a QR code.
	 */
	private String wifiPassword;
	private String userUuid;
	/**
	 * The QR uuid, used as the key into pcIpsByUuid; connectToTarget turns null into "" because
	 * ConcurrentHashMap.containsKey throws on a null key.
	 */
	private String uuid;
	private String targetPassword = "";// 二维码#后携带的Wi-Fi密码
	/**
	 * Filled from the second and third ';'-separated fields after '#'; they remain "" when the QR
	 * text has fewer than three fields.
	 */
	private String ssid5g;
	private String password5g;
	/**
	 * Replaced wholesale by each ConnectionEvent that carries a map and polled from background
	 * threads, hence the concurrent map.
	 */
	private ConcurrentMap<String, String> pcIpsByUuid = new ConcurrentHashMap<>();// 按uuid记录发现的pc
	private String targetSsid;
	/**
	 * Requested with code 200 by dismissLoading each time a connection dialog is shown.
	 */
	private String[] permissions = { Manifest.permission.CAMERA, Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };

	/**
	 * Rewinds the player when the beep ends so the next start() plays the sound from the
	 * beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Built on the main thread during construction, so it runs its postDelayed work on the main
	 * looper; any Message it receives ends in onConnectFailed, and removeMessages(0) in jumpToHome
	 * and resolveService drops pending what=0 messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onConnectFailed();
		}
	};
	/**
	 * The SSID recorded just before a Wi-Fi switch; ConnectWifiTask treats the switch as
	 * successful when both this and the new SSID read as "<unknown ssid>".
	 */
	private String lastSsid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("lhsetdata", "onCreate");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity = this;
		appContext = this;
		surfaceReady = false;
		
		// Must be assigned before any ConnectWifiTask runs, since the task calls openWifi,
		// findConfiguration and createWifiConfig through this field.
		wifiManager = WifiAutoConnectManager.getInstance((WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE));
		// Only builds the receiver and filter; registration happens in onResume and unregistration
		// in onDestroy.
		initWifiReceiver();
		// Has to run before CameraManager.get() is used in onResume, initCamera and onPause.
		CameraManager.init(getApplication());
		// 检测是否有摄像头权限
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.CAMERA},1000);
			}
		}
		SystemUtils.addActivity(this);
		// The guard avoids a second register call, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		WifiConnectionHelper.getInstance(this).start();
		initViews();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void setData(ConnectionEvent event) {
			Log.i("lhsetdata","setdata"+event.getMap()+",,");
		if (event.isStatus()) {
			pcIpsByUuid.clear();

		}

		if (event.isWifi()) {
		}

		if (event.getMap() != null) {
			pcIpsByUuid.clear();
			pcIpsByUuid.putAll(event.getMap());

		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Registered each time the activity resumes, so NETWORK_STATE_CHANGED updates
		// wifiConnected while a switch is in progress.
		registerReceiver(wifiReceiver, wifiFilter);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = previewView.getHolder();
		// If the surface already exists the camera opens now; otherwise surfaceCreated opens it
		// once the surface is ready.
		if (surfaceReady) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// PUSH_BUFFERS is the surface type older Android versions need for a camera preview;
			// newer versions ignore it.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();
		resumed = true;

		// Re-initialises UDP listening on every resume; ConnectWifiTask restarts listening after
		// each Wi-Fi switch as well.
		UdpBroadcaster.init();
		UdpBroadcaster.setListener(udpListener);
		UdpBroadcaster.startListening();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped before the camera driver closes so no decode step runs
		// against a released camera; nulling it lets initCamera build a fresh one on resume.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		DisplayUtils.dismissLoading();
		if (viewfinderView != null) {
			this.viewfinderView.releaseScanBitmap();
		}
		unregisterReceiver(wifiReceiver);
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0 && requestCode == 1000) {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.tip_title))
						.setMessage(getResources().getString(R.string.open_permissions))
						.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								activity.finish();
							}
						}).show();
			}
		}
	}

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results.
	 * @param result
	 *            The contents of the barcode.
	 * @param barcode
	 *            A greyscale bitmap of the camera data which was decoded.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// 扫码成功播放提示音
		playBeepSound();
		// The beep is played first, then the decoded text goes through the same path that handles
		// raw result strings.
		handleResultText(result.getText());
	}

	protected void handleResultText(String resultText) {
		// Every per-scan field is reset before parsing, so SSIDs, passwords or the IP from an
		// earlier scan cannot leak into this attempt.
		ssid5g = "";
		password5g = "";
		targetPassword = "";
		targetSsid = "";
		uuid = "";
		wifiPassword = "";
		wifiTargetSsid = "";
		wifiTargetPassword = "";
		pcName = "";
		userUuid = "";
		pcIp = "";
		lastResultText = resultText;
		retryFlag = false;


		// An empty decode result only shows a toast; no connection is attempted.
		if (resultText.equals("")) {
			Toast.makeText(this, R.string.scan_failed, Toast.LENGTH_SHORT).show();
		} else {
			parseQrCode(resultText);
		}
	}

	protected void initViews() {
		// 设置全屏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.qr_camera);
		topView = findViewById(R.id.top_view);
		backButton = (ImageView) findViewById(R.id.back_btn);
		settingButton = (ImageView) findViewById(R.id.qr_camera_setting_btn);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the settings screen by its intent action with the default category, not by
				// class.
				intent.setAction("com.renroria.hitebridge.ui.SettingActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);
			}
		});
	}

	/**
	 * Opening the camera can fail with IOException or RuntimeException; the failure is swallowed
	 * and no decode handler is created, so the preview stays without decoding. The handler is only
	 * created when none exists.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a second surfaceCreated from opening the camera again while the surface
		// is still alive.
		if (!surfaceReady) {
			surfaceReady = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.surfaceReady = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResult();
	}

	private void initBeep() {
		// The player is built once and reused across resumes; it is skipped while playBeep is
		// false.
		if (playBeep && beepPlayer == null) {
			// 在音乐流上播放提示音
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// The beep plays at 10 percent of the music stream volume; if preparing throws
				// IOException, beepPlayer stays null and playBeepSound does nothing.
				beepPlayer.setVolume(0.10f, 0.10f);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer = null;
			}
		}
	}

	private void playBeepSound() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
	}

	/**
	 * 解析二维码数据
	 * 
	 * @param resultTmp
	 */
	private void parseQrCode(String resultTmp) {
		UdpLog.debug("onActivityResult", "resultTmp == " + resultTmp);
		Log.i("lh测试", "二维码url：" + resultTmp);
		if (!TextUtils.isEmpty(resultTmp)) {
			// The '?' is escaped because String.split takes a regex. Trailing empty parts are
			// dropped, so "abc?" splits into one element.
			String[] split_1 = resultTmp.split("\\?");
			if (split_1[0].contains("#")) {
				String[] hashsplit = split_1[0].split("#");
				if (hashsplit.length>1){
					if (hashsplit[1].contains(";")){
						String[] split = hashsplit[1].split(";");
						if (split.length>0) {
							targetPassword = split[0];
							if (split.length>=3){
								ssid5g = split[1];
								password5g = split[2];
							}
						}
					}else {
						targetPassword = hashsplit[1];
					}
				}
			}
			String moreInfo = resultTmp;
			// Exactly two parts means the text after '?' is the bean data. One part keeps the
			// whole text as the data and shows a download-newest-app toast. More than one '?'
			// gives null data.
			if (split_1 != null && split_1.length == 2) {
				moreInfo = split_1[1];
			} else if (split_1 != null && split_1.length == 1) {
				ToastUtils.showLong(getResources().getString(R.string.please_download_newest_app));
			} else {
				moreInfo = null;
			}
			qrCodeInfo = FileUtils.toQrCodeBean(moreInfo);
			// A null bean ends the flow silently; nothing else is shown.
			if (qrCodeInfo != null) {
				int version = -1;
				// A non-numeric version and any version below 83 both show the QR error toast and
				// open TransparentActivity after 500 ms, without connecting.
				try {
					version = Integer.parseInt(qrCodeInfo.getVersion());
				} catch (Exception e) {
					ToastUtils.showLong(getResources().getString(R.string.qrcode_error_hint));
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							openTransparentActivity();
						}
					}, 500);
					return;
				}
				if (version < 83) {
					ToastUtils.showLong(getResources().getString(R.string.qrcode_error_hint));
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							openTransparentActivity();
						}
					}, 500);
					return;
				}
				// 判断版本升级处理
				switch(compareVersion(qrCodeInfo.getVersion())){
				case 0://屏和App版本一致
					connectToTarget();
					break;
				case 1://屏版本低于app版本
					showUpdateDialog(getString(R.string.window_version_down), getString(R.string.go_to_window), false);
					break;
				case 2://app版本低于屏版本
					showUpdateDialog(getString(R.string.app_version_down), getString(R.string.go_to_app), true);
					break;
				}

			}
		}

	}

	/**
	 * Returns 0 for 84, 1 for lower numbers and 2 for higher ones. An empty string returns 1, and
	 * an unparseable string stays 0 and so returns 1. For example "83" gives 1 and "85" gives 2.
	 */
	public int compareVersion(String vesion) {
		if (!TextUtils.isEmpty(vesion)) {
			int i = 0;
			try {
				i = Integer.parseInt(vesion);
			} catch (Exception e) {
			}
			if (i < 84) {// 屏版本低于app版本
				return 1;
			} else if (i > 84) {// app版本低于屏版本
				return 2;
			} else {// 屏和App版本一致
				return 0;
			}
		} else {
			return 1;
		}
	}

	private void showUpdateDialog(String message, String btnText, final boolean flag) {
		// A new dialog is built only when no confirm dialog is currently showing, which keeps
		// repeated calls from stacking dialogs.
		if ((confirmDialog == null) || (confirmDialog.getDialog() == null) || (!confirmDialog.getDialog().isShowing())
				|| confirmDialog.isDetached()) {
			confirmDialog = new ConfirmDialogFragment();
			Bundle bundle = new Bundle();
			// flag true uses dialog type 0 and also opens the app market on confirm; flag false
			// uses type 1.
			if(flag){
				bundle.putInt("type", 0);
			}else{
				bundle.putInt("type", 1);
			}
			bundle.putString("message", message);
			bundle.putSerializable("confirmText", btnText);
			bundle.putSerializable("cancleText", getString(R.string.not_update));
			confirmDialog.setArguments(bundle);
			// Showing after the activity state is saved throws IllegalStateException, which is
			// swallowed; the listener is set after showDialog returns.
			try {
				confirmDialog.showDialog(getFragmentManager(), "confirm");
				confirmDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
					@Override
					public void onConfirm(int position) {
						// 无论升级与否都去连接pc；
						connectToTarget();
						if(flag){
							// 去应用市场升级
							openMarket(HhtCaptureActivity.this, "com.renroria.hitebridge");
						}
					}

					@Override
					public void onCancel() {
						// Both buttons continue to connectToTarget, so declining the update still
						// connects.
						connectToTarget();
					}
				}, 0);
			} catch (IllegalStateException e) {
			}
		}
	}
	//跳转应用市场
	private void openMarket(Context context, String packName){
		// Builds a market: details URI for the package; when no installed app handles it, a short
		// toast is shown instead.
		Uri uri = Uri.parse("market://details?id="+packName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try{
			context.startActivity(goToMarket);
		}catch(ActivityNotFoundException ex){
			ToastUtils.showShort("没有对应的市场");
		}
	}

	private void connectToTarget() {
		// The loading overlay's listener is this activity, so its show and hide callbacks toggle
		// the viewfinder and top bar.
		DisplayUtils.showLoading(this, getString(R.string.connect_net));
		DisplayUtils.setListener(this);

		fromQrCode = true;
		targetSsid = qrCodeInfo.getSsid();
		wifiPassword = qrCodeInfo.getPwd();
		uuid = qrCodeInfo.getUuid();
		pcIp = qrCodeInfo.getIp();
		// Null uuid and SSID are turned into "" so the later containsKey and equals calls cannot
		// throw.
		if (uuid ==null) {
			uuid="";
		}
		if (targetSsid == null) {
			targetSsid="";
		}
		pcIp = qrCodeInfo.getIp();
		Log.i("lhTest","NowWifi："+getCurrentSsid()+",TargetWifi："+targetSsid
				+",Target5gWifi："+ssid5g+ "qrUuid:"+uuid+",,ip:"+pcIp);
		// When an IP is known and the phone has a network, a UDP broadcast is sent to that IP, and
		// after 1100 ms the uuid map is checked. This gives the replies time to arrive as a
		// ConnectionEvent before the choice is made.
		if (!TextUtils.isEmpty(pcIp)&&NetworkUtils.isConnected(this)){
		UdpBroadcaster.sendBroadcast(pcIp);
		Log.i("lhTest","发送上线广播");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i("lhTest","判断是否当前是否在同一网"+ pcIpsByUuid.containsKey(uuid));
				// Found uuid: resolve the PC by its reported name. Version "83": connect straight
				// to the QR IP without switching networks. Otherwise: go through the same-Wi-Fi or
				// switch-network path.
				if (pcIpsByUuid.containsKey(uuid)){
					pcName = pcIpsByUuid.get(uuid);
					logStatus("找到pc");
					resolveService(pcName);
				}else if (qrCodeInfo.getVersion().equals("83")){
					connectWithWifi(pcIp, qrCodeInfo.getVersion(), false);
				}else {
					logStatus("switchwifi");
					connectViaSavedNetwork();

				}
			}
		},1100);




		} else {
			// Without an IP or network the broadcast is skipped and the same version choice is
			// made at once.
			if (qrCodeInfo.getVersion().equals("83")) {
				connectWithWifi(pcIp, qrCodeInfo.getVersion(), false);
			} else {
				connectViaSavedNetwork();
			}
		}

	}


	/**
	 * 与PC在同一Wi-Fi时直接连接，否则切换到二维码上的热点进行连接，选择连接5G或者2.4G之一。
	 */
	private void connectViaSavedNetwork() {
			// The SSID before any switch is stored for ConnectWifiTask's unknown-SSID success
			// check.
			lastSsid = getCurrentSsid();
			// The phone counts as on the PC's network only when wifiConnected is true and the
			// current SSID matches either the 2.4G or the 5G SSID from the QR text.
			if (((!TextUtils.isEmpty(targetSsid) && targetSsid.equals(getCurrentSsid()))
					|| (!TextUtils.isEmpty(ssid5g) && ssid5g.equals(getCurrentSsid()))) && wifiConnected) {
				logStatus("同一个网当前" + getCurrentSsid());
				// 与pc同一个Wi-Fi网络下，不用再切换Wi-Fi, 从Map中取出 pcName
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Polls the uuid map once a second for up to five seconds on a worker
						// thread; a hit resolves the PC after 300 ms on the main handler, and a
						// miss falls back to a direct IP connection.
						for (int i = 0; i < 5; i++) {
							Log.i("lhTest", "gggggggggggg" + pcIpsByUuid.containsKey(uuid)+",,"+i);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (pcIpsByUuid.containsKey(uuid)) {
								break;
							}
						}
						if (pcIpsByUuid.containsKey(uuid)) {
							pcName = pcIpsByUuid.get(uuid);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									logStatus("同一个Wi-Fi" + getCurrentSsid() + "找到pc");
									resolveService(pcName);
								}
							}, 300);

						} else {
							logStatus("同一个Wi-Fi" + getCurrentSsid() + "meimei找到pc");
							connectWithWifi(pcIp, qrCodeInfo.getVersion(), false);
						}
					}
				}).start();
			} else if (!TextUtils.isEmpty(ssid5g)) {
				logStatus("去切网当前:" + getCurrentSsid());
				// The thread only posts the switching-network loading text to the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DisplayUtils.showLoading(HhtCaptureActivity.this, getString(R.string.switch_net));
							}
						});
					}
				}).start();
				connectWifiAsync(ssid5g, password5g);
			} else if (!TextUtils.isEmpty(targetSsid)) {
				logStatus("去切网当前:" + getCurrentSsid());
				new Thread(new Runnable() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DisplayUtils.showLoading(HhtCaptureActivity.this, getString(R.string.switch_net));
							}
						});
					}
				}).start();
				connectWifiAsync(targetSsid, targetPassword);
			} else {
				// No SSID at all in the QR text leaves only a direct connection to the QR IP.
				connectWithWifi(pcIp, qrCodeInfo.getVersion(), false);
			}
	}

	/**
	 * With a network, waits 300 ms on a worker thread, cancels any AuthTask, saves the IP and
	 * blocks in IceProxyManager.init. It starts AuthTask only if that succeeds and no task was
	 * started meanwhile. On failure, version "83" asks the user to join the QR SSID (or says the
	 * Wi-Fi is the same); an IP-only QR points to the PC hotspot; otherwise a break dialog
	 * appears, or, when isFromIP is true, the saved-network path is tried instead.
	 */
	private void connectWithWifi(final String currentIp, final String version, final boolean isFromIP) {
		Log.i("lhTest", "connectWithWifi:" + currentIp);
		if (NetworkUtils.isConnected(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (connectTask != null) {
						connectTask.cancel(true);
						connectTask = null;
					}
					new ConfigBuilder(appContext).saveIp(currentIp);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							DisplayUtils.showLoading(HhtCaptureActivity.this, getString(R.string.connect_net));
						}
					});
					boolean result = IceProxyManager.init(currentIp);
					UdpLog.debug("lhTest", "initResult == " + result + ",currentIp:"+currentIp);
					UdpLog.debug("lhTest", "task == " + connectTask);
					if (result && connectTask == null) {
						LogUtils.debug("lhTest", "ICE初始化完成，开始认证--执行认证的异步任务成功");
						connectTask = new AuthTask("", currentIp);
						connectTask.execute();
					} else {
						LogUtils.debug("lhTest", "ICE初始化完成，开始认证--执行认证的异步任务失败");
						if (qrCodeInfo.getVersion().equals("83")){
							if (!TextUtils.isEmpty(targetSsid)  && !targetSsid.equals(getCurrentSsid())) {
								String format = String.format(getString(R.string.switch_wifi_hint), targetSsid);
								showWifiSettingsDialog(format);
							}else {
								showWifiSettingsDialog(getString(R.string.the_same_wifi));
							}
						} else if (!TextUtils.isEmpty(currentIp)&&TextUtils.isEmpty(targetSsid) && TextUtils.isEmpty(ssid5g)) {
							showErrorDialog(getResources().getString(R.string.connect_fail),
									getString(R.string.pc_open_hot_pot));
						} else {
							if (isFromIP) {
								connectViaSavedNetwork();
								return;
							}
							showBreakDialog(getString(R.string.connect_fail), getString(R.string.connect_fail_and_check),
									"");
						}
					}
				}
			}).start();
		} else {
			// Without a network the same failure choice is made, with the "83" case posted 100 ms
			// later on the camera's decode handler.
			if (qrCodeInfo.getVersion().equals("83")){
				captureHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(targetSsid) && !targetSsid.equals(getCurrentSsid())) {
							String format = String.format(getString(R.string.switch_wifi_hint), targetSsid);
							showWifiSettingsDialog(format);
						}else{
							showWifiSettingsDialog(getString(R.string.the_same_wifi));
						}
					}
				},100);
			}else if (!TextUtils.isEmpty(currentIp)&&TextUtils.isEmpty(targetSsid) && TextUtils.isEmpty(ssid5g)) {
				LogUtils.debug("lhTest", "connectWithWifi11111111111");
				showErrorDialog(getString(R.string.connect_fail), getString(R.string.pc_open_hot_pot));
			} else {
				if (isFromIP) {
					LogUtils.debug("lhTest", "======="+isFromIP);
					connectViaSavedNetwork();
					return;
				}
				LogUtils.debug("lhTest", "connectWithWifi22222222222,"+"isFromIP:"+isFromIP);
				showBreakDialog(getString(R.string.connect_fail), getString(R.string.connect_fail_and_check), "");
			}

		}
	}

	/**
	 * 获取当前Wi-Fi ssid
	 */
	public String getCurrentSsid() {
		String ssid = "";
		int ssidType = 0;
		if (Build.VERSION.SDK_INT > 26&&Build.VERSION.SDK_INT!=28) {
			if (Build.VERSION.SDK_INT == 27) {
				ConnectivityManager connectivityManager =
						(ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				// 获取连接的 wifi 网络
				assert connectivityManager != null;
				NetworkInfo mWifi = connectivityManager.getActiveNetworkInfo();


				// 判断wifi是否开启
				if (mWifi != null) {
					if (mWifi.isConnected()) {
						if (mWifi.getExtraInfo() != null) {
							Log.i("lhTest", "返回的ssid3:" + mWifi.getExtraInfo().replace("\"", "")+",,"+wifiConnected);
							ssid= mWifi.getExtraInfo().replace("\"", "");
							ssidType = 3;
						}
					}
				}
			}
		} else {
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			assert wifiManager != null;
			WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			if (Build.VERSION.SDK_INT<19){
				Log.i("lhTest","返回的ssid1:"+connectionInfo.getSSID()+",,"+wifiConnected);
				ssid=connectionInfo.getSSID();
				ssidType = 1;
			}else {
				Log.i("lhTest","返回的ssid2:"+connectionInfo.getSSID().replace("\"", "")+",,"+wifiConnected);
				ssid=connectionInfo.getSSID().replace("\"", "");
				ssidType = 2;
			}
		}
		// "<unknown ssid>" is what Android reports when the SSID cannot be read, so it is treated
		// like an empty result; ssidType only records which source answered, for the log.
		if (TextUtils.isEmpty(ssid)||ssid.equals("<unknown ssid>")){
			ssid= WifiAutoConnectManager.getConnectedSsid();
			ssidType = 4;
			Log.i("lhTest","返回的ssid4:"+ WifiAutoConnectManager.getConnectedSsid()+",,"+wifiConnected);
		}
		if (TextUtils.isEmpty(ssid)||ssid.equals("<unknown ssid>")){
			ssid=getSsidFromConfiguredNetworks();
			ssidType = 5;
			Log.i("lhTest","返回的ssid5:"+ getSsidFromConfiguredNetworks()+",,"+wifiConnected);
		}
		logStatus("获取的当前ssid="+ssid+",,"+ssidType);
		return ssid;
	}

	/**
	 * Matches the current connection's networkId against the saved network list and strips the
	 * quotes Android puts around saved SSIDs; "" is returned when there is no list or no match.
	 */
	private String getSsidFromConfiguredNetworks() {
		String ssid = "";
		WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(WIFI_SERVICE);
		if (wifiManager != null) {
			// 获取当前Wi-Fi的networkId；
			int currentNetworkId = wifiManager.getConnectionInfo().getNetworkId();
			List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
			if (configuredNetworks != null) {
			for (WifiConfiguration networkData : configuredNetworks) {// 匹配对应的ssid
				if (networkData.networkId == currentNetworkId) {
					ssid = networkData.SSID;
					break;
				}
			}
			}
		}
		if (ssid.contains("\"")) {
			ssid = ssid.replace("\"", "");
		}
		Log.i("lhTest","获取MateSsid:"+ssid);
		return ssid;
	}

	/**
	 * 显示输入密码界面
	 *
	 * @param ssid
	 */
	private void showPasswordInput(final String ssid) {
		passwordFragment = new InputPasswordFragment();
		passwordFragment.show(getSupportFragmentManager(), "Password");
		passwordFragment.setListener(new InputPasswordFragment.PasswordCallback() {

			@Override
			public void onClick(String password) {
				if (checkPassword(ssid, password)) {
					passwordFragment.dismiss();
				} else {
					passwordFragment.setTitle(getString(R.string.auth_fail));
				}
			}
		});
	}

	/**
	 * 判断密码是否正确
	 * 
	 * @param name
	 * @param password
	 * @return
	 */
	private boolean checkPassword(String name, String password) {
		// On success the connection is stored and HomeActivity opens. The toast appears only when
		// no password dialog is showing, that is on the QR-password path, where the user has no
		// field to retry in.
		if (AuthManager.verifyPassword(AppInfoUtils.getDeviceId(), password)) {
			saveConnectedInfo(name, password);
			jumpToHome();
			return true;
		} else {
			if (passwordFragment == null || passwordFragment.getDialog() == null
					|| !passwordFragment.getDialog().isShowing()) {
				ToastUtils.showShort(getString(R.string.restart_app_hint));
			}
			return false;
		}
	}

	private void jumpToHome() {
		// Clears the retry state and pending what=0 messages so no failure dialog appears after
		// navigation; on the QR path the record was already saved by saveConnectedInfo.
		retryFlag = false;
		handler.removeMessages(0);
		if (!fromQrCode && connectedInfo != null) {
			connectedInfo.setConnectionTime(System.currentTimeMillis());
			DbManager.getInstance().save(connectedInfo);
		}
		Intent intent = new Intent(appContext, HomeActivity.class);
		// The PC address is passed to HomeActivity under the "ip" extra.
		intent.putExtra("ip",pcIp);
		startActivity(intent);
	}

	/**
	 * 保存连接信息到数据库
	 * 
	 * @param name
	 * @param password
	 */
	private void saveConnectedInfo(final String name, final String password) {
		// Runs on a new thread and replaces the connectedInfo field; the key is stored only for a
		// non-empty password, so a null from the no-auth case leaves it unset.
		new Thread(new Runnable() {
			@Override
			public void run() {
				connectedInfo = new ConnectedInfo();
				connectedInfo.setUuid(userUuid);
				connectedInfo.setName(name);
				connectedInfo.setIp(pcIp);
				connectedInfo.setConnectionTime(System.currentTimeMillis());
				if (!TextUtils.isEmpty(password)) {
					connectedInfo.setKey(password);
				}
				DbManager.getInstance().save(connectedInfo);
			}
		}).start();
	}

	/**
	 * 连接无法使用等情况下显示提示弹窗
	 * 
	 * @param tip
	 * @param tag
	 */
	private void showConnectDialog(final String tip, final String tag) {
		// Wrapped in runOnUiThread because AuthTask.doInBackground calls this from its worker
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Also re-requests the permission list, since dismissLoading does both.
				dismissLoading();
				ConfirmDialogFragment dialog = new ConfirmDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("message", tip);
				bundle.putInt("type", 1);
				dialog.setArguments(bundle);
				dialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {

					@Override
					public void onConfirm(int flag) {
						openTransparentActivity();
					}

					@Override
					public void onCancel() {
						openTransparentActivity();
					}
				}, 0);
				try {
					dialog.showDialog(getFragmentManager(), tag);
				} catch (IllegalStateException e) {
				}
			}
		});
	}

	/**
	 * 隐藏loading并申请所需权限
	 */
	private void dismissLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread so callers on worker threads can use it; permissions are
				// requested with code 200 each time.
				DisplayUtils.dismissLoading();
				PermissionHelper.requestPermissions(HhtCaptureActivity.this, 200, permissions);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Returns "AppExit" as the result to the caller before the activity finishes and
		// SystemUtils.exit runs.
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", "AppExit");
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		finish();
		SystemUtils.exit(this);
	}

	/**
	 * 确认弹窗或认证失败跳转透明界面
	 */
	private void openTransparentActivity() {
		startActivity(new Intent(HhtCaptureActivity.this, TransparentActivity.class));
	}

	/**
	 * ssidName is the connection name saved with the IP: the discovered PC name from
	 * resolveService, or "" from connectWithWifi. doInBackground turns the auth state into a type
	 * string that onPostExecute turns into navigation or a dialog.
	 */
	private class AuthTask extends AsyncTask<Void, Void, String> {
		private String ssidName;
		private String ip;

		/**
		 * name == pc名称 ip == pc的ip
		 *
		 * @param name
		 * @param ip
		 */
		public AuthTask(String name, String ip) {
			UdpLog.debug("ConnectionAysncTask", "name == " + name);
			UdpLog.debug("ConnectionAysncTask", "ip == " + ip);
			this.ssidName = name;
			this.ip = ip;
		}

		@Override
		protected void onPreExecute() {
			// Saves the IP and name before the auth request so other code reading ConfigBuilder
			// sees the target of this attempt.
			DisplayUtils.showLoading(appContext, getString(R.string.connect_net));
			ConfigBuilder builder = new ConfigBuilder(DeviceUtils.getContext());
			builder.saveIp(ip);
			builder.saveName(ssidName);
		}

		@Override
		protected String doInBackground(Void... params) {
			Log.e("AAAAAAAAAA", "哈哈执行了");
			String type = "";
			int state;
			boolean isHasInfo = false;
			String password = null;
			AuthBean authBean = AuthManager.requestAuth();
			// A null response returns NeedAuthException, which onPostExecute handles like a
			// timeout: toast and TransparentActivity.
			if (authBean == null) {
				// 超时或其他异常，密码需修改
				return "NeedAuthException";
			}
			userUuid = authBean.getUuid();
			if (!TextUtils.isEmpty(userUuid)) {
				// A uuid of "error" returns "", and onPostExecute then only hides the loading
				// overlay.
				if ("error".equals(userUuid)) {
					return "";
				}
				List<ConnectedInfo> infoList = DbManager.getInstance().query(ConnectedInfo.class, "uuid",
						new String[] { userUuid });
				connectedInfo = null;
				// A stored record is used only when exactly one row matches the uuid; zero or
				// several rows count as no stored connection.
				if (infoList != null && infoList.size() == 1) {
					connectedInfo = infoList.get(0);
					connectedInfo.getUuid();
					password = connectedInfo.getKey();
					isHasInfo = true;
					// 修正名称
					if (!TextUtils.equals(connectedInfo.getName(), ssidName)) {
						connectedInfo.setName(ssidName);
						DbManager.getInstance().save(connectedInfo);
					}
				}
				state = authBean.getState();
				// State 0 needs no auth. State 1 needs auth: a stored password that still verifies
				// gives NeedAuthNo, and a stored record without a password is deleted. State 2
				// means another user is connected. State 3 is an error, and 4 means the PC has no
				// password. Any other state leaves type "" and nothing follows.
				switch (state) {
				case 0:
					// 免认证
					if (!isHasInfo) {
						// 数据库没存储连接，存储数据
						saveConnectedInfo(ssidName, null);
					}
					type = "NeedAuthNoNeed";
					break;
				case 1:
					// 需要认证
					if (isHasInfo) {
						// 数据库有存储连接信息，需要连接密码
						if (!TextUtils.isEmpty(password)) {
							// 数据库有存储密码
							if (AuthManager.verifyPassword(AppInfoUtils.getDeviceId(), password)) {
								// 密码通过,跳转Home
								type = "NeedAuthNo";
							} else {
								// 密码失败
								type = "NeedAuthYes";
							}

						} else {
							// 数据库没存储密码，删除记录并请求密码
							DbManager.getInstance().delete(connectedInfo);
							type = "NeedAuthYes";
						}
					} else {
						// 数据库没存储连接信息，请求密码
						type = "NeedAuthYes";
					}
					break;
				case 2:
					type = "OtherAuthed";
					break;
				case 3:
					// 超时或其他异常，密码需修改
					type = "NeedAuthException";

					break;
				case 4:
					// pc未设置密码
					type = "NeedAuthNull";
					break;
				}
			}else{
				// An empty uuid shows the same-Wi-Fi dialog and returns "".
				showConnectDialog(getString(R.string.the_same_wifi), "wifi");
			}

			return type;
		}

		@Override
		protected void onPostExecute(String type) {
			UdpLog.info("lhTestOnPostExecute", "type == " + type);
			if (!TextUtils.isEmpty(type)) {
				if ("NeedAuthNo".equals(type)) {
					// 密码通过
					LogUtils.debug("lhTest", "跳转到HomeActivity");


					jumpToHome();
				} else if ("OtherAuthed".equals(type)) {// pc其他用户已认证中
					retryFlag = false;
					showConnectDialog(getString(R.string.there_is_a_connection), "confirm");
				} else if ("NeedAuthYes".equals(type)) {
					// From a QR scan the QR password is checked without asking; otherwise the user
					// types it in the input dialog.
					if(fromQrCode){
						checkPassword(ssidName, wifiPassword);
					}else{
						showPasswordInput(ssidName);
					}
				} else if ("NeedAuthNoNeed".equals(type)) {
					// No auth needed: checkPassword with null still calls verifyPassword, and on
					// success saves the record without a key and opens HomeActivity.
					checkPassword(ssidName, null);
				} else {
					// 超时
					ToastUtils.showLong(getString(R.string.restart_app_hint));
					openTransparentActivity();
				}
			}
			DisplayUtils.dismissLoading();

		}
	}

	private void showErrorDialog(String title, String msg) {
		// Like the other dialog helpers, it shows a new dialog only when none is currently
		// showing, and both buttons lead to TransparentActivity.
		DisplayUtils.dismissLoading();
		if ((confirmDialog == null) || (confirmDialog.getDialog() == null) || (!confirmDialog.getDialog().isShowing())
				|| confirmDialog.isDetached()) {
			confirmDialog = new ConfirmDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("message", msg);
			bundle.putString("title", title);
			bundle.putSerializable("confirmText", getString(R.string.crop_confirm));
			confirmDialog.setArguments(bundle);
			try {
				confirmDialog.showDialog(getFragmentManager(), "confirm");
				confirmDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
					@Override
					public void onConfirm(int position) {
							openTransparentActivity();
					}

					@Override
					public void onCancel() {
						openTransparentActivity();
					}
				}, 0);
			} catch (IllegalStateException e) {
			}
		}
	}

	private void showBreakDialog(String title, String msg, String wifiName) {
		DisplayUtils.dismissLoading();
		if ((confirmDialog == null) || (confirmDialog.getDialog() == null) || (!confirmDialog.getDialog().isShowing())
				|| confirmDialog.isDetached()) {
			confirmDialog = new ConfirmDialogFragment();
			Bundle bundle = new Bundle();
			// The Wi-Fi name is passed for emphasis, and a non-empty one changes the confirm label
			// to copy-password-and-connect.
			bundle.putString("emphasize", wifiName);
			if (!TextUtils.isEmpty(wifiName)) {
				bundle.putSerializable("confirmText", getString(R.string.copy_psw_and_connnect));
			} else {
				bundle.putSerializable("confirmText", getString(R.string.crop_confirm));
			}
			Log.i(LOG_TAG, "showBreakDialog: ");
			// After a successful Wi-Fi switch the retry layout replaces message, buttons and type,
			// overriding the confirm label set above.
			if (retryFlag) {
				bundle.putString("message", getString(R.string.connect_fail_retry));
				bundle.putSerializable("cancleText", getString(R.string.cancel));
				bundle.putSerializable("confirmText", getString(R.string.re_connect));
				bundle.putInt("type", 2);
			} else {
				bundle.putInt("type", 1);
				bundle.putString("message", msg);
				bundle.putString("title", title);
			}
			confirmDialog.setArguments(bundle);
			try {
				confirmDialog.showDialog(getFragmentManager(), "confirm");
				confirmDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
					@Override
					public void onConfirm(int position) {
						// Retry re-parses the last scan. Otherwise the target Wi-Fi password is
						// copied to the clipboard and the system Wi-Fi settings open, so the user
						// can join by hand.
						if (retryFlag) {
							parseQrCode(lastResultText);
						} else {
							openTransparentActivity();
							copyPasswordToClipboard();
							new Thread(new Runnable() {
								@Override
								public void run() {
									startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
								}
							}).start();
						}

					}

					@Override
					public void onCancel() {
						openTransparentActivity();
					}
				}, 0);
			} catch (IllegalStateException e) {
			}
		}

	}

	/**
	 * Offers the system Wi-Fi settings so the user can join the network themselves; cancel only
	 * opens TransparentActivity.
	 */
	private void showWifiSettingsDialog(String msg) {
		DisplayUtils.dismissLoading();
		if ((confirmDialog == null) || (confirmDialog.getDialog() == null) || (!confirmDialog.getDialog().isShowing())
				|| confirmDialog.isDetached()) {
			confirmDialog = new ConfirmDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("message", msg);
			bundle.putSerializable("confirmText", getString(R.string.goto_set_wifi));
			confirmDialog.setArguments(bundle);
			try {
				confirmDialog.showDialog(getFragmentManager(), "confirm");
				confirmDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
					@Override
					public void onConfirm(int position) {
						openTransparentActivity();
						new Thread(new Runnable() {
							@Override
							public void run() {
								startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
							}
						}).start();
					}

					@Override
					public void onCancel() {
						openTransparentActivity();
					}
				}, 0);
			} catch (IllegalStateException e) {
			}
		}
	}

	private void copyPasswordToClipboard() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Copies the password chosen by ConnectWifiTask; it is "" when no switch was attempted for
		// this scan.
		ClipData clip = ClipData.newPlainText("Label", wifiTargetPassword);
		clipboard.setPrimaryClip(clip);
	}

	@Override
	public void showLoading() {
		viewfinderView.setAnimation(true);
		viewfinderView.setVisibility(View.VISIBLE);
		topView.setVisibility(View.VISIBLE);

	}

	@Override
	public void hideLoading() {
		viewfinderView.setAnimation(false);
		viewfinderView.setVisibility(View.GONE);
		topView.setVisibility(View.GONE);
	}

	private WifiAutoConnectManager wifiManager;

	/**
	 * Switches the phone to the QR Wi-Fi on a worker thread. doInBackground makes sure Wi-Fi is
	 * on, picks the 5G or 2.4G target, adds and enables a fresh network config, and returns the
	 * enable result. onPostExecute then waits for the connection and decides between success, one
	 * retry and failure.
	 */
	class ConnectWifiTask extends AsyncTask<Void, Void, Boolean> {
		private String ssid;
		private String password;
		private WifiAutoConnectManager.WifiCipherType cipherType;
		private boolean wifiWasOff = false;
		private boolean hasSavedConfig = false;
		WifiConfiguration wifiConfig;

		public ConnectWifiTask(String ssid, String password, WifiAutoConnectManager.WifiCipherType cipherType) {
			this.ssid = ssid;
			this.password = password;
			this.cipherType = cipherType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("MissingPermission")
		@Override
		protected Boolean doInBackground(Void... params) {

			// If Wi-Fi is off it is turned on and given 3 s, then the loop waits in 100 ms steps
			// while it is still enabling; still disabled means failure.
			if (WifiAutoConnectManager.wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
				logStatus("Wi-Fi关闭，需要打开Wi-Fi");
				// Remembered so onPostExecute can retry once when Wi-Fi had been off and no saved
				// config existed.
				wifiWasOff = true;// 需要打开Wi-Fi，后面的操作完成后可再次尝试连接
				wifiManager.openWifi();
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			while (WifiAutoConnectManager.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					Log.e("wifidemo", ie.toString());
				}
			}
			if (WifiAutoConnectManager.wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
				logStatus("Wi-Fi打开失败");
				Log.e("wifidemo", "wifi状态是WIFI_STATE_DISABLED");
				return false;
			}

			// The cipher type and the saved-config lookup use the SSID passed in, before the
			// target is replaced below.
			cipherType = WifiAutoConnectManager.getCipherType(ssid);
			Log.i("wifidemo", "cipherType:" + cipherType);
			wifiConfig = wifiManager.findConfiguration(ssid);
			// Other saved networks are disabled so the phone does not roam back to them during the
			// switch; one manufacturer, matched in isXiaomiDevice, is excluded.
			if (!isXiaomiDevice()) {
				// 小米设备不禁用已保存的网络
				List<WifiConfiguration> networks = WifiAutoConnectManager.wifiManager.getConfiguredNetworks();
				if (networks != null) {
				for (WifiConfiguration conf : networks) {
					WifiAutoConnectManager.wifiManager.disableNetwork(conf.networkId);
				}
				}
			}
			// Version "83" never switches networks; it reports through connectWithWifi and returns
			// false, so onPostExecute also calls onConnectWifiFail.
			if (qrCodeInfo.getVersion().equals("83")){
				logStatus("83版，不切网处理，弹出失败提示");
				connectWithWifi(pcIp, qrCodeInfo.getVersion(), false);
				return false;
			}
			//判断手机支不支持5G网络和二维码有没有5G网络
			if (is5GHzSupported()&&!TextUtils.isEmpty(ssid5g)){
				wifiTargetSsid = ssid5g;
				wifiTargetPassword = password5g;
			}else if (!TextUtils.isEmpty(targetSsid)){
				wifiTargetSsid = targetSsid;
				wifiTargetPassword = targetPassword;
			}
			logStatus("目标Wi-Fi："+wifiTargetSsid+"目标密码："+wifiTargetPassword);
			ssid = wifiTargetSsid;
			password = wifiTargetPassword;
			if (wifiConfig != null) {
				// 已经配置过，尝试连接
				hasSavedConfig = true;
				Log.d("wifidemo", ssid + "配置过！,"+wifiConfig.networkId);
				// A saved secured network is removed and recreated so the QR password replaces
				// whatever was stored; an open network is re-added without removing the old entry.
				if (cipherType != WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS) {
					wifiManager.removeNetwork(wifiConfig.networkId);
					wifiConfig = wifiManager.createWifiConfig(ssid, password, cipherType);
					if (wifiConfig == null) {
						Log.d("wifidemo", "wifiConfig is null!");
						return false;
					}
					Log.d("wifidemo", wifiConfig.SSID);
					int netId = WifiAutoConnectManager.wifiManager.addNetwork(wifiConfig);
					boolean enabled = WifiAutoConnectManager.wifiManager.enableNetwork(netId, true);
					Log.d("wifidemo", "enableNetwork status enable=" + enabled);
					Log.d("wifidemo", "result=" + enabled);
					logStatus("没有配置过 result ="+enabled);
					return enabled;
				} else {// 连接无密码的Wi-Fi
					wifiConfig = wifiManager.createWifiConfig(ssid, password, cipherType);
					if (wifiConfig == null) {
						Log.d("wifidemo", "wifiConfig is null!");
						return false;
					}
					Log.d("wifidemo",  wifiConfig.SSID);
					int netId = WifiAutoConnectManager.wifiManager.addNetwork(wifiConfig);
					boolean enabled = WifiAutoConnectManager.wifiManager.enableNetwork(netId, true);
					Log.d("wifidemo", "enableNetwork status enable=" + enabled);
					return enabled;
				}
			} else {// 未配置过
				hasSavedConfig = false;
				Log.d("wifidemo", ssid + "没有配置过！:"+cipherType);
				if (cipherType != WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS) {
					wifiConfig = wifiManager.createWifiConfig(ssid, password, cipherType);
					if (wifiConfig == null) {
						Log.d("wifidemo", "wifiConfig is null!");
						return false;
					}
					Log.d("wifidemo", wifiConfig.SSID);
					int netId = WifiAutoConnectManager.wifiManager.addNetwork(wifiConfig);
					boolean enabled = WifiAutoConnectManager.wifiManager.enableNetwork(netId, true);
					Log.d("wifidemo", "enableNetwork status enable=" + enabled);
					logStatus("没有配置过 enabled ="+enabled);
					return enabled;
				} else {// 连接无密码的Wi-Fi
					wifiConfig = wifiManager.createWifiConfig(ssid, password, cipherType);
					if (wifiConfig == null) {
						Log.d("wifidemo", "wifiConfig is null!");
						return false;
					}
					Log.d("wifidemo", wifiConfig.SSID);
					int netId = WifiAutoConnectManager.wifiManager.addNetwork(wifiConfig);
					boolean enabled = WifiAutoConnectManager.wifiManager.enableNetwork(netId, true);
					Log.d("wifidemo", "enableNetwork status enable=" + enabled);
					return enabled;
				}
			}

		}

		@Override
		protected void onPostExecute(final Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			// Clearing the reference lets connectWifiAsync start a fresh task without cancelling
			// this one.
			wifiTask = null;
			UdpBroadcaster.startListening();
			Log.e("wifidemo", "执行wifi连接线程结束,aBoolean:"+aBoolean);
			// After 3 s, waits up to 10 more seconds for a CONNECTED broadcast. It counts success
			// when the SSID equals the target, or when both the old and new SSID read as "<unknown
			// ssid>" and can't be compared, for example when location access hides them.
			if (aBoolean) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 等待wifi连接
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						for (int i = 0; i < 10; i++) {
							Log.i("wifidemo", "当前wifi状态" + wifiConnected+",,"+i);
							if (wifiConnected) {
								break;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						Log.e("wifidemo", "执行wifi连接线程结束"+wifiConnected+",,"+String.valueOf(aBoolean)+",,"+ getCurrentSsid());
						// 切网成功后来处理
						String currentSsid = getCurrentSsid();//获取当前切网后的ssid
						if ((wifiConnected && wifiTargetSsid.equals(currentSsid))||(wifiConnected&&currentSsid.contains("unknown ssid")&&lastSsid.contains("unknown ssid"))) {
							onSwitchWifiSuccess();

						} else if (wifiWasOff && !hasSavedConfig) {
							Log.e("wifidemo", "首次打开且之前没配置过此ssid再尝试一次连接,"+ssid);
							connectWifiAsync(ssid, password);
						} else {
							onConnectWifiFail();
						}
					}
				}).start();

			} else {
				onConnectWifiFail();
			}
		}
	}

	private void logStatus(String msg) {
		// 状态调试输出，当前为空实现
	}

	/**
	 * Chosen by ConnectWifiTask and used by onConnectFailed and the clipboard copy;
	 * handleResultText resets both for each scan.
	 */
	private String wifiTargetSsid = "";
	private String wifiTargetPassword = "";

	/**
	 * 手机是否支持5G频段
	 */
	public boolean is5GHzSupported() {
		// Uses the band query on the WifiManager held by WifiAutoConnectManager.
		return WifiAutoConnectManager.wifiManager.is5GHzBandSupported();
	}

	// 切换Wi-Fi成功后处理
	private void onSwitchWifiSuccess() {
		logStatus("切网成功，寻找pc");
		retryFlag = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 10; i++) {
					Log.i("lhTest", "gggggggggggg" + pcIpsByUuid.containsKey(uuid)+",,"+i);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (pcIpsByUuid.containsKey(uuid)) {
						break;
					}
				}
				if (pcIpsByUuid.containsKey(uuid)) {
					logStatus("切网成功，找daopc");
					pcName = pcIpsByUuid.get(uuid);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							resolveService(pcName);
						}
					}, 300);
				} else{
						if (!TextUtils.isEmpty(pcIp)) {
							UdpBroadcaster.sendBroadcast(pcIp);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (pcIpsByUuid.containsKey(uuid)) {
										pcName = pcIpsByUuid.get(uuid);
										resolveService(pcName);
									} else {
										connectWithWifi(pcIp, qrCodeInfo.getVersion(), false);
									}
								}
							},1100);

					}else{
						logStatus("切网成功，mei找daopc");
						connectWithWifi(pcIp, qrCodeInfo.getVersion(), false);
					}
				}

			}
		}).start();

		Log.i("lhText", "切换wifi成功" + pcIpsByUuid.containsKey(uuid));
	}

	// 切换Wi-Fi失败后处理
	private void onConnectWifiFail() {
		DisplayUtils.dismissLoading();
			// A QR text with an IP but no SSID means the phone must join the PC hotspot by hand,
			// so that hint is shown instead of the generic failure.
			if (!TextUtils.isEmpty(pcIp) &&TextUtils.isEmpty(targetSsid) && TextUtils.isEmpty(ssid5g)) {
				LogUtils.debug("lhTest", "connectWifiFail11111111111");
				showErrorDialog(
						getString(R.string.connect_fail),
						getString(R.string.pc_open_hot_pot));
			} else {
				LogUtils.debug("lhTest", "connectWifiFail22222222222,"+"isFromIP");
				onConnectFailed();

		}
	}

	private void onConnectFailed() {
		// Without a target SSID the generic check-connection text is shown; otherwise the dialog
		// emphasises the SSID the user should join.
		if (TextUtils.isEmpty(wifiTargetSsid)) {
			showBreakDialog(getString(R.string.connect_fail), getString(R.string.connect_fail_and_check), "");
		} else {
			String format = String.format(getString(R.string.switch_wifi_hint), wifiTargetSsid);
			showBreakDialog(getString(R.string.connect_fail), getString(R.string.wifi_reconnect),
					String.format(getString(R.string.wifi_name), wifiTargetSsid));
		}
		// resolveService(pcName) runnables that are still pending read this field when they run,
		// so after it is cleared they return at the empty check.
		pcName = null;
	}

	private void initWifiReceiver() {
		// Only NETWORK_STATE_CHANGED changes state, by feeding onWifiStateChanged; the Wi-Fi
		// on/off and supplicant error broadcasts are only logged.
		wifiReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
					// 这个监听wifi的打开与关闭，与wifi的连接无关(未进行密码验证)
					int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
					if (wifiState != WifiManager.WIFI_STATE_ENABLED) {
						Log.e("wifidemo", "没有wifi");
					}
				} else if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
				/* 这个监听wifi的密码是否正确 ,只有密码错误才回调*/
					final int linkWifiErrorResult = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 123);
					Log.e("wifidemo", "linkWifiResult:" + linkWifiErrorResult);
					if (linkWifiErrorResult == WifiManager.ERROR_AUTHENTICATING) {
						Log.e("wifidemo", "onReceive:密码错误");
					}

				} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				/* 这个监听网络连接状态 ,若wifi密码错误不回调*/
					NetworkInfo.DetailedState state = ((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)).getDetailedState();
					Log.e("wifidemo", "wifi切换状态："+state+",,"+getCurrentSsid());
					onWifiStateChanged(state);
				}
			}
		};
		wifiFilter = new IntentFilter();
		wifiFilter.addAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
		wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
	}

	/**
	 * Only CONNECTED sets wifiConnected. CONNECTING, DISCONNECTED, DISCONNECTING and FAILED clear
	 * it, and every other state leaves it as it was; the polling loops in ConnectWifiTask and
	 * connectViaSavedNetwork read it.
	 */
	public void onWifiStateChanged(NetworkInfo.DetailedState state) {
		if (state == NetworkInfo.DetailedState.AUTHENTICATING) {
		} else if (state == NetworkInfo.DetailedState.BLOCKED) {
		} else if (state == NetworkInfo.DetailedState.CONNECTED) {
			wifiConnected = true;
		} else if (state == NetworkInfo.DetailedState.CONNECTING) {
			wifiConnected = false;
		} else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
			wifiConnected = false;
		} else if (state == NetworkInfo.DetailedState.DISCONNECTING) {
			wifiConnected = false;
		} else if (state == NetworkInfo.DetailedState.FAILED) {
			wifiConnected = false;
		} else if (state == NetworkInfo.DetailedState.IDLE) {
		} else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
		} else if (state == NetworkInfo.DetailedState.SCANNING) {
		} else if (state == NetworkInfo.DetailedState.SUSPENDED) {
		}
	}

	/**
	 * Only the initial value handed to each ConnectWifiTask; the task replaces it with the type
	 * looked up for the SSID.
	 */
	WifiAutoConnectManager.WifiCipherType cipherType = WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS;
	ConnectWifiTask wifiTask = null;
	boolean wifiConnected = false;

	private void connectWifiAsync(String ssid, String password) {
		// Cancelling with interruption stops a previous task's sleeps so two switches do not run
		// at once.
		if (wifiTask != null) {
			wifiTask.cancel(true);
			wifiTask = null;
		}
		wifiTask = new ConnectWifiTask(ssid, password, cipherType);
		wifiTask.execute();
	}

	private boolean isXiaomiDevice() {
		String manufacturer = Build.MANUFACTURER;
		Log.i("wifidemo", "当前设备" + manufacturer);
		// The manufacturer string is compared case-insensitively.
		if ("xiaomi".equalsIgnoreCase(manufacturer)) {
			return true;
		}

		return false;
	}


	/**
	 * Runs the blocking ICE initialisation for pcIp off the main thread, then starts AuthTask with
	 * the discovered name; any failure, including an interrupt from a newer resolveService call,
	 * cancels the auth task and shows the matching dialog.
	 */
	public class ResolveServiceThread extends Thread {

		private String ssid;

		public ResolveServiceThread(String ssid) {
			this.ssid = ssid;
		}

		@Override
		public void run() {
			super.run();
			try {
				// The 1 ms sleep is a point where an interrupt from resolveService, which replaces
				// this thread, throws InterruptedException before any ICE work starts.
				sleep(1);
				boolean initResult = IceProxyManager.init(pcIp);
				LogUtils.log("lhresolveService", "resolveService currentIp ===="+pcIp);
				LogUtils.log("lhresolveService", "resolveService initResult ===="+initResult);
				if (initResult) {
					if (connectTask != null) {
						connectTask.cancel(true);
						connectTask = null;
					}
					connectTask = new AuthTask(ssid, pcIp);
					connectTask.execute();
				} else {
					LogUtils.debug("lhresolveService", "ICE初始化完成，开始认证--执行认证的异步任务失败"+initResult);
					// Same choice as elsewhere: IP-only QR data means the PC hotspot hint,
					// anything else the generic break dialog.
					if (!TextUtils.isEmpty(pcIp) && TextUtils.isEmpty(targetSsid) && TextUtils.isEmpty(ssid5g)) {
						showErrorDialog(getString(R.string.connect_fail), getString(R.string.pc_open_hot_pot));
					} else {
						showBreakDialog(getString(R.string.connect_fail), getString(R.string.connect_fail_and_check),
								"");
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				if (connectTask != null) {
					connectTask.cancel(true);
					connectTask = null;
				}
				LogUtils.debug("lhresolveService", "ICE初始化完成，开始认证--执行认证的异步任务失败"+e.toString());
				if (!TextUtils.isEmpty(pcIp) && TextUtils.isEmpty(targetSsid) && TextUtils.isEmpty(ssid5g)) {
					showErrorDialog(getString(R.string.connect_fail), getString(R.string.pc_open_hot_pot));
				} else {
					showBreakDialog(getString(R.string.connect_fail), getString(R.string.connect_fail_and_check),
							"");
				}
			}
		}
	}
	//监听UDP广播方式
	private UdpMessageListener udpListener = new UdpMessageListener() {
		@Override
		public void onMessage(UdpMessage message) {

		}
	};

	private void resolveService(String ssid) {
		Log.i("lhTest","resolveService name:"+ssid+",,,"+pcName);
		if (TextUtils.isEmpty(ssid)){
			return;
		}
		if (ssid.equals(pcName)){
			LogUtils.log("resolveService", "resolveService equals");
			handler.removeMessages(0);
			if (connectTask != null) {
				connectTask.cancel(true);
				connectTask = null;
			}
			pcIp = ssid.split(":")[0];
			ConfigBuilder builder = new ConfigBuilder(appContext);
			builder.saveIp(pcIp);
			builder.saveName(ssid);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					DisplayUtils.showLoading(HhtCaptureActivity.this, getString(R.string.connect_net));
				}
			});
			if (resolveThread != null) {
				resolveThread.interrupt();
				resolveThread = null;
			}
			if (connectTask != null) {
				connectTask.cancel(true);
				connectTask = null;
			}
			resolveThread = new ResolveServiceThread(ssid);
			resolveThread.start();
		}
	}

}
