/*
 * Sends commands from this app to a host app's bound service and handles commands that come back
 * from it. getInstance keeps one shared instance under lock. The Context is static and is
 * overwritten by every construction. A send first checks the SDK type, whether the host is this
 * app itself and whether the host is installed. It can then show a progress activity and binds.
 * Once connected, the command is sent, and the callback's result unbinds and hides the progress.
 * handleCommand parses incoming JSON on a new thread and reports back through CommandCallback.
 */
package app.lorremex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.lantatix.fineadscreensdk.activity.InstallPromotionActivity;
import com.lantatix.fineadscreensdk.activity.ScreenProgressBarActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.service.ScreenCommandService;
import com.lantatix.fineadscreensdk.sync.data.SyncCommand;
import com.lantatix.util.LogUtil;

import sync.ISyncCallback;
import com.lantatix.fineadscreensdk.service.ScreenCommandService;

import database.SettingsDatabase;

import org.json.JSONObject;

public class LorreMexManager {

	/**
	 * JSON keys read from incoming commands in handleCommand.
	 */
	public static final String COMMAND = "command";
	public static final String COMMAND_DATA = "commandData";
	/**
	 * Command names, matched case-insensitively in handleCommand, so "command_syncdata" also
	 * selects COMMAND_SYNCDATA.
	 */
	public static final String COMMAND_APPINFO = "COMMAND_APPINFO";
	public static final String COMMAND_EVENT = "COMMAND_EVENT";
	public static final String COMMAND_SYNCDATA = "COMMAND_SYNCDATA";
	public static final String DATA_SCREEN_ENABLE_STATUS = "isScreenEnable";

	public static final String ACTION_SYNCSCREEN = "ACTION_SYNCSCREEN";

	public static LorreMexManager instance;
	public static Object lock = new Object();
	/**
	 * Static and rewritten by every constructor call, so creating any instance changes the context
	 * used by all instances.
	 */
	public static Context context;
	/**
	 * Each bindAndSend replaces this with a new connection, and unbindHostService unbinds
	 * whichever one is stored at that moment.
	 */
	public ServiceConnection connection = null;
	public ScreenCommandService service = null;

	/**
	 * Return codes of bindAndSend, requestAppInfo and sendEventData.
	 */
	public static final int SEND_RESULT_SUCCESS = 0;
	public static final int SEND_RESULT_ERROR = 1;
	public static final int SEND_RESULT_NO_RECEIVER = 2;

	/**
	 * Compared with FirstScreenPackage.getSDKType. TYPE_LINKER also serves as the slot passed to
	 * ConfigManager for the stored app-info data.
	 */
	public static final int TYPE_SERVER = 0;
	public static final int TYPE_LINKER = 1;

	/**
	 * Set only by showProgressBar, so hideProgressBar stops the progress activity only if this
	 * instance started it.
	 */
	public boolean progressShown = false;

	// 콜백.
	public ISyncCallback callback = new ISyncCallback.ScreenCallbackStub() {
		@Override
		public void onReceiveResult(boolean isSuccess, String resultJson) {
			LogUtil.e("LorreMexManager","mCallback onReceiveResult : "+isSuccess + " / "+resultJson);
			unbindHostService();
			hideProgressBar();
		}
	};

	public LorreMexManager(Context context) {
		LorreMexManager.context = context;
	}

	public static LorreMexManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null)
				instance = new LorreMexManager(context);
			// The check runs after a possible first construction and reads the static context.
			// Example: the instance was built with Activity A, A is finishing, and a call comes
			// with B; a new instance is built and the shared context becomes B.
			if(LorreMexManager.context!=null && LorreMexManager.context instanceof Activity){
				if(((Activity) LorreMexManager.context).isFinishing())
					instance = new LorreMexManager(context);
			}
			return instance;
		}
	}

	/**
	 * 호스트 앱실행.
	 *
	 */
	public void doStartHostApp()
	{
		if(this.isInstalled()){
			PackageManager manager = context.getPackageManager();
			Intent intent = manager.getLaunchIntentForPackage(getSyncPackageName());

			// NEW_TASK lets startActivity work when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(intent);
		} else {
			installHostApp();
		}
	}

	/**
	 * 호스트 앱과 통신하기 위해 바인드 시도.
	 */
	public final int bindAndSend(SyncCommand command, boolean showProgressBar) {
		try {
			String packageName = getSyncPackageName();


			// SDK가 적용된 앱 자신인 경우.
			if (context.getPackageName().equalsIgnoreCase(packageName))
				return SEND_RESULT_NO_RECEIVER;

			// SDK 타입에 따라.
			int sdkType = app.firstscreen.FirstScreenPackage.getSDKType(context);
			if (sdkType==TYPE_LINKER)
				return SEND_RESULT_NO_RECEIVER;

			// 호스트 앱이 설치되지 않은 경우.
			if (!isInstalled(packageName)) {
				LogUtil.e( "LorreMexManager", packageName + " is not installed");
				return SEND_RESULT_NO_RECEIVER;
			}

			// The progress is shown before the bind request and is hidden only from the callback's
			// onReceiveResult.
			if (showProgressBar) {
				showProgressBar();
			}

			// The action is the service class name, and the explicit package and component pin the
			// target to the host's ScreenLinkerService.
			Intent intent = new Intent(ScreenCommandService.class.getName());
			intent.setPackage(packageName);
			intent.setComponent(new ComponentName(packageName, "com.lantatix.finescreenlinker.service.ScreenLinkerService"));

			connection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName className, IBinder obj) {
					try {
						LogUtil.e( "LorreMexManager", "onServiceConnected");
						service = ScreenCommandService.SyncServiceStub.asInterface(obj);
						// The callback is registered before the command is sent, so the host has
						// somewhere to deliver the result.
						service.registerCallback(callback);
						service.sendCommand(command.toString());
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

				public void onServiceDisconnected(ComponentName name) {
					try {
						LogUtil.e( "LorreMexManager", "onServiceDisconnected");
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			};

			// The boolean from bindService is ignored, so SEND_RESULT_SUCCESS means the bind was
			// requested, not that the command arrived.
			context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			LogUtil.e( "LorreMexManager", "sendCommand : " + command.toString());
			return SEND_RESULT_SUCCESS;
		} catch (Exception e) {
			LogUtil.printStackTrace( e);
			return SEND_RESULT_ERROR;
		}
	}

	/**
	 * 호스트 앱에 전달할 데이터가 없는 경우,<br/>
	 * 링커의 경우 발생된다.
	 */
	public JSONObject getLinkerData(){
		// Reads back the raw string that handleCommand stored for COMMAND_APPINFO. Any parse
		// failure yields null.
		String data = ConfigManager.getInstance(context).getAppInfoData(TYPE_LINKER);
		try {
			return new JSONObject(data);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		return null;
	}

	/**
	 * 호스트 앱 시작하는 인텐트 조회<br/>
	 * 호스트앱이 설치되어 있을 경우, 호스트앱 실행.<br/>
	 * 호스트앱이 설치되어 있지 않은 경우,<br/>
	 * InstallPromotionActivity 실행.
	 */
	public Intent getStartHostAppIntent()
	{
		// Unlike doStartHostApp, this only builds the intent and does not start it.
		if(this.isInstalled()){
			PackageManager manager = context.getPackageManager();
			Intent intent = manager.getLaunchIntentForPackage(getSyncPackageName());

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			return intent;
		}

		return InstallPromotionActivity.getStartActivityIntent(context);
	}

	public String getSyncPackageName() {
		return ConfigManager.getInstance(context).getHostAppPackageName();
	}

	/**
	 * 호스트 앱에 전달할 데이터가 없는 경우,<br/>
	 * 링커의 경우 발생된다.
	 */
	public int requestAppInfo()
	{
		int sdkType = app.firstscreen.FirstScreenPackage.getSDKType(context);
		if (sdkType==TYPE_LINKER)
			return SEND_RESULT_NO_RECEIVER;

		// No progress bar is shown for this request.
		SyncCommand syncCommand	= new SyncCommand.SyncCommandBuilder()
				.setCommand(COMMAND_APPINFO)
				.build();

		return bindAndSend(syncCommand, false);
	}

	/**
	 * 잠금화면에서 이벤트 발생시킬 경우, 이벤트를 호스트앱에 전달<br/>
	 */
	public int sendEventData(String eventJsonData)
	{
		int sdkType = app.firstscreen.FirstScreenPackage.getSDKType(context);
		if (sdkType==TYPE_LINKER)
			return SEND_RESULT_NO_RECEIVER;

		// If the host is missing, the install page is opened and NO_RECEIVER is returned.
		// Otherwise the progress bar is shown for the send.
		if ( isInstalled(getSyncPackageName() )) {
			SyncCommand syncCommand	= new SyncCommand.SyncCommandBuilder()
					.setCommand(COMMAND_EVENT)
					.setCommandData(eventJsonData)
					.build();

			return bindAndSend(syncCommand, true);

		} else {
			installHostApp();
		}
		return SEND_RESULT_NO_RECEIVER;
	}

	/**
	 * 설정 데이터를 호스트 앱과 동기화
	 */
	public void sendSyncData(){

		try {
			int sdkType = app.firstscreen.FirstScreenPackage.getSDKType(context);
			if (sdkType==TYPE_LINKER)
				return;

			SettingsDatabase db = SettingsDatabase.getDatabase(context);
			JSONObject json = new JSONObject();
			// The payload looks like {"isScreenEnable":true}. The result of bindAndSend is
			// discarded and all failures are only logged.
			json.put(DATA_SCREEN_ENABLE_STATUS, db.isLockScreenEnabled());

			SyncCommand syncCommand	= new SyncCommand.SyncCommandBuilder()
					.setCommand(COMMAND_SYNCDATA)
					.setCommandData(json.toString())
					.build();

			bindAndSend(syncCommand, false);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 프로그레스 바 표시
	 */
	public final void showProgressBar() {
		try {
			// The flag is set before the start, so it stays true even if the start throws.
			progressShown = true;
			ScreenProgressBarActivity.startActivity(context);
		} catch (Exception e) {
			LogUtil.printStackTrace( e);
		}
	}

	/**
	 * 프로그레스 바 삭제
	 */
	public final void hideProgressBar() {
		try {
			if (progressShown) {
				ScreenProgressBarActivity.stopActivity(context);
				progressShown = false;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace( e);
		}
	}

	/**
	 * 호스트 앱으로부터 최신 Info정보를 요청하는 명령어를 수신하였을 경우<br/>
	 * 수신된 Data로부터 설정 파일을 생성한다.
	 * @param jsonCommand JSON 포맷으로 입력 데이터 전달
	 */
	public void handleCommand(final String jsonCommand, final CommandCallback callback) {
		// The work runs on a new thread, so the callback is called from that thread and not from
		// the caller's. successfully turns false only when the JSON fails to parse or has no
		// "command". An unknown command, or an error caught inside either branch, still reports
		// true.
		new Thread() {
			public void run() {
				boolean successfully;
				try {
					successfully = true;
					LogUtil.e( "LorreMexManager", "command : " + jsonCommand);
					JSONObject json = new JSONObject(jsonCommand);
					String command = json.getString(COMMAND);
					if (COMMAND_SYNCDATA.equalsIgnoreCase(command)) {
						sendSyncData();
					} else if (COMMAND_APPINFO.equalsIgnoreCase(command)) {
						try {
							// Stores the raw commandData string under TYPE_LINKER, where
							// getLinkerData reads it.
							ConfigManager.getInstance(context).setAppInfoData(json.getString(COMMAND_DATA), TYPE_LINKER);
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}
					}
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
					successfully = false;
				}

				if (callback != null) {
					callback.onHandle(successfully);
				}
			}
		}.start();
	}

	/**
	 * 언바인드 시도 호스트 앱 서비스와 연결해제
	 */
	public final void unbindHostService() {
		if(service!=null) {
			synchronized (service) {
				try {
					// Unbinds at once. unRegisterCallback then runs on a separate thread, and
					// service is cleared only after that call returns, so service stays non-null
					// for a moment after unbinding.
					context.unbindService(connection);
					new Thread() {
						public void run() {
							try {
								service.unRegisterCallback(callback);
							} catch (Exception e) {
								e.printStackTrace();
							}
							service = null;
						}
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * 호스트 앱 설치 페이지 실행.
	 */
	public void installHostApp() {
		InstallPromotionActivity.startActivity(context);
	}

	/**
	 * 호스트 앱 설치 여부 판별.
	 *
	 * @return 설치 여부 true : 설치됨, false : 미설치
	 */
	public boolean isInstalled() {
		return isInstalled(getSyncPackageName());
	}

	/**
	 * 호스트 앱 설치 여부 판별.
	 *
	 * @param packageName 확인할 패키지명
	 */
	public boolean isInstalled(String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			// Any exception during the lookup, not only NameNotFoundException, counts as not
			// installed.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.printStackTrace( e);
			return false;
		} catch (Exception e) {
			LogUtil.printStackTrace( e);
			return false;
		}

		// a package that can be looked up is installed, also one that has never been started
		return true;
	}

}
