/*
 * Runs a permission-request flow inside an activity. Callers start it with a list of permission
 * groups, or in story mode with a boolean extra. onCreate gathers the groups that are not yet
 * granted and their permissions, and a themed dialog explains them before the runtime request.
 * After the request, or at once when nothing is pending, proceedAfterPermissions sends a local
 * "ACTION_PERM_CHECK" broadcast. If the overlay permission is not set, it then hands off to
 * SystemOverlayPermActivity2, either directly or after a second explanation dialog. Story mode
 * instead finishes with RESULT_OK right after the runtime result, and both dialogs share the
 * single dialog field, so showing one dismisses the other.
 */
package com.lantatix.fineadscreensdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.firstscreen.FirstScreenPackage;
import app.firstscreen.PermissionChecker;
import app.overlay.SystemOverlayManager;
import database.SettingsDatabase;

import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.ScreenPreference;

import java.util.ArrayList;

/**
 * 권한 체크 Activity
 */
public class PermCheckActivity extends Activity{
	/** permission :  android 6이상에서의 권한 체크 */
	public static final int REQ_PERMISSIONS = 1000;
	/** system overlay 권한 체크 */
	public static final int REQ_SYSTEM_OVERLAY = 1001;

	/**
	 * Intent extra holding a String[] of group keys such as "GROUP_CAMERA_PERMISSION", read once
	 * in onCreate.
	 */
	public static final String PARAM_PERM_GROUPS = "PARAM_PERM_GROUPS";
	/**
	 * Int extra; when absent, onCreate falls back to 2, the same value the three-argument starter
	 * passes.
	 */
	public static final String PARAM_LOCK_METHOD = "PARAM_LOCK_METHOD";
	/**
	 * Boolean extra read with default true, so the weather group is offered unless a caller
	 * explicitly passes false.
	 */
	public static final String PARAM_WITH_WEATHERPERMISSION = "PARAM_WITH_WEATHERPERMISSION";

	/** 스토리 기능에 필요한 권한 */
	private static final String[] storyPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

	/**
	 * Created in onCreate and used by every grant check; any method that runs before onCreate
	 * would fail on it.
	 */
	private PermissionChecker permissionChecker;
	private ResourceLoader resourceLoader;
	/**
	 * Shared by the permission dialog and the overlay dialog; each show method dismisses the old
	 * instance before replacing it, and onDestroy dismisses whatever is left.
	 */
	private AlertDialog dialog;
	private SettingsDatabase database;
	private ScreenPreference screenPreference;
	
	/** 부족한 권한을 체크 */
	private final ArrayList<String> pendingPermissions = new ArrayList<String>();
	/** 체크 해야할 권한 그룹 */
	private final ArrayList<String> permGroups = new ArrayList<String>();
	
	/** Story 권한 요청 모드 */
	private boolean isStoryMode = false;
	/** 날씨 앱 여부 */
	private boolean isWeatherApp = false;
	/** 잠금 방식 */
	private int lockMethod = 2;
	

	/** theme 적용을 위한 context */
	private Context themedContext;

	/**
	 * @param packageContext
	 */
	public static Intent getStartActivityIntent(Context packageContext){
		// The intent carries no extras, so onCreate finds no groups, pendingPermissions stays
		// empty, and the flow goes straight to proceedAfterPermissions, unless this is the weather
		// app with lock method 2, where an empty request is passed to requestOrProceed instead.
		return new Intent(packageContext, PermCheckActivity.class);
	}

	/**
	 * Activity 시작
	 * @param activity
	 * @param permGroups
	 */
	public static void startAcitvityForResult(Activity activity, int requestCode, String[] permGroups){
		// Delegates with lock method 2, matching the default onCreate uses when the extra is
		// missing.
		startAcitvityForResult(activity, requestCode, permGroups, 2);
	}

	/**
	 * Activity 시작
	 * @param activity
	 * @param permGroups
	 */
	public static void startAcitvityForResult(Activity activity, int requestCode, String[] permGroups, int lockMethod){
		// Any failure while starting is logged and swallowed, so the caller gets no result
		// callback in that case.
		try {
			Intent intent = new Intent(activity, PermCheckActivity.class);
			
			intent.putExtra(PARAM_PERM_GROUPS, permGroups);
			intent.putExtra(PARAM_LOCK_METHOD, lockMethod);
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Activity 시작 : Activity 가 아닌 context 에서는 새 task 로 시작
	 * @param context
	 * @param intent
	 */
	public static void startActivity(Context context, Intent intent){
		// A null context is ignored silently. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
		// because Android refuses to start an activity from outside an activity task without it.
		if(context != null){
			if(!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/**
	 * manifest 에 정의 된 Story 권한 리스트 가져오기
	 */
	public static String[] getNeedStoryPermission(Context context) {
		// Keeps only the story permissions the app declares in its manifest, so a host app that
		// omits CAMERA never gets asked for it. The result can be an empty array; null is returned
		// only when an exception escapes.
		try {
			String[] permissions = storyPermissions;
			ArrayList<String> needPermissions = new ArrayList<String>();

			if ((permissions != null) && (permissions.length > 0)) {
				for (String permission : permissions) {
					if (hasManifestPermission(context, permission)) {
						needPermissions.add(permission);
					}
				}
			}
			// Order follows storyPermissions: storage first, then camera.
			return (String[]) needPermissions.toArray(new String[needPermissions.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * manifest 에 권한이 있는지 체크
	 * @param context
	 * @param perm
	 * @return
	 */
    public static boolean hasManifestPermission(Context context, String perm) {
        // Returns false for a null context, an empty name, or a failed package lookup. Otherwise
        // it compares case-insensitively against every permission requested in the manifest.
        try {
            if ((context == null) || (TextUtils.isEmpty(perm))) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String permission : permissions) {
                    if (perm.equalsIgnoreCase(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
	 * Story Permission 을 받아야 하는지 체크
	 * 
	 * @param context
	 * @return
	 */
	public static boolean needToGainStoryPermission(Context context) {
		// True when at least one declared story permission is not granted; for example, storage
		// granted and camera denied gives a list of size 1 and returns true.
		ArrayList<String> missingPerm = new ArrayList<String>();
		String[] permissions = getNeedStoryPermission(context);
		
		for(String perm : permissions){
			if(ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
				missingPerm.add(perm);
		}
		
		return (missingPerm.size() > 0);
	}

    /**
	 * Story Permission 이 부족한지 체크
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasMissingStoryPermission(Context context) {
		// Same check as needToGainStoryPermission: true if any manifest-declared story permission
		// is still ungranted.
		ArrayList<String> missingPerm = new ArrayList<String>();
		String[] permissions = getNeedStoryPermission(context);
		
		for(String perm : permissions){
			if(ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
				missingPerm.add(perm);
		}
		
		return (missingPerm.size() > 0);
	}

    /**
	 * 권한 설정 Activity 시작
	 */
	public static void startActivityForStory(final Context context) {
		// The story flow is started only when isRalvaRelApp() holds and a story permission is
		// actually missing; otherwise the call does nothing.
		if(!FirstScreenPackage.getInstance(context).isRalvaRelApp())
			return;
		
		if(!PermCheckActivity.hasMissingStoryPermission(context))
			return;
		
		// 권한 설정
		try {
			Intent intent = new Intent(context, PermCheckActivity.class);
			if(!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// This extra makes onCreate take the story branch and skip the group and dialog logic
			// entirely.
			intent.putExtra("PARAM_STORY", true);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 권한요청
	 */
	private void requestStoryPermissions() {
		// Rebuilds the missing list at request time instead of trusting the earlier check, so
		// permissions granted meanwhile are not requested again.
		ArrayList<String> missingPerm = new ArrayList<String>();
		String[] permissions = getNeedStoryPermission(this);
		for(String perm : permissions){
			if(ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED)
				missingPerm.add(perm);
		}
		
		if(missingPerm.size() > 0){
			// Below Android 6 there is no runtime prompt, so the list goes straight to
			// requestOrProceed without an explanation dialog.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				String[] perm = new String[missingPerm.size()];
				missingPerm.toArray(perm);
				requestOrProceed(perm);
			} else {
				StringBuilder sb = new StringBuilder();
				// The message is built as a header, then one paragraph per missing permission,
				// each followed by a blank line. With both missing, that gives header, storage
				// text, camera text.
				sb.append(String.format(RManager.getText(themedContext, "fassdk_permission_dialog_head"), RManager.getText(themedContext, "fassdk_tab_story")));
				sb.append("\n\n");
				// 권한 설명
				for(String perm: missingPerm){
					if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(perm)){
						sb.append(RManager.getText(themedContext, "fassdk_permission_story_storage"));
						sb.append("\n\n");
					}else if(Manifest.permission.CAMERA.equalsIgnoreCase(perm)){
						sb.append(RManager.getText(themedContext, "fassdk_permission_story_camera"));
						sb.append("\n\n");
					}
				}
				String dialogTitle = RManager.getText(themedContext, "fassdk_permission_dialog_title");
				// Drops the trailing "\n\n" left after the last paragraph; the header always
				// appends one, so the builder holds at least two characters here.
				sb.delete(sb.length() - 2, sb.length());
				String dialogText = sb.toString();
				
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle(String.format(dialogTitle, RManager.getText(themedContext, "fassdk_tab_story")))
						.setMessage(dialogText)
						.setPositiveButton(RManager.getText(themedContext, "fassdk_btn_ok"),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// The system request is issued only from the OK button;
										// the dialog is not cancelable, so there is no other way
										// out.
										String[] perm = new String[missingPerm.size()];
										missingPerm.toArray(perm);
										requestOrProceed(perm);
										dialog.dismiss();
									}
								}).setCancelable(false)
						.create();
				dialog.show();
			}
		}
		
	}
	
	/**
	 * 권한 체크 요청
	 * @param perms
	 */
	private void requestOrProceed(String[] perms){
		// If every permission is already granted, no system prompt is shown and the flow continues
		// at once. Otherwise, the answer arrives in onRequestPermissionsResult under
		// REQ_PERMISSIONS.
		if(permissionChecker.isGranted(perms)){
			proceedAfterPermissions();
		}else{
			// 권한 요청
			ActivityCompat.requestPermissions(this, perms, REQ_PERMISSIONS);
		}
	}
	
	private void finishWithResult(int resultCode){
		// The isFinishing guard stops a second call, for example from a dialog button and a result
		// callback, from overwriting the result already set.
		if(!isFinishing()){
			setResult(resultCode);
			finish();
			// Called after finish with zero resources so the activity closes without an exit
			// animation.
			overridePendingTransition(0,0);
		}
	}
	
	/**
	 * 권한 체크 후
	 */
	private void proceedAfterPermissions(){
		// Broadcasts before the overlay check, so listeners learn the runtime outcome even when
		// the overlay step follows.
		sendPermCheckBroadcast();
		if(!permissionChecker.isSetOverlayPermission()){
			// When the lock-screen group was requested, the earlier dialog already covered the
			// overlay, so the overlay activity starts directly. Otherwise, a separate overlay
			// explanation dialog is shown first.
			if(containsGroup("GROUP_LOCK_SCREEN_PERMISSION")){
				SystemOverlayPermActivity2.startActivityForResult(this, 3, REQ_SYSTEM_OVERLAY);
				if(dialog != null)
					dialog.dismiss();
			}else{
				showOverlayDialog();
			}
		}else{
			// The overlay permission is already set, so nothing remains and the activity finishes
			// successfully.
			finishWithResult(RESULT_OK);
		}
	}

	/**
	 * 요청 그룹에 포함되어 있는지
	 * @return
	 */
	private boolean containsGroup(String key) {
		try {
			if(permGroups != null) {
				// Exact, case-sensitive match on the stored group keys.
				return permGroups.contains(key);
			}
		}catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		
		return false;
	}
	/**
	 * 특정그룹만 요청하고 있는지
	 * @return
	 */
	private boolean isOnlyGroup(String key) {
		try {
			if(permGroups != null) {
				// True only when the list holds exactly this one key; for example,
				// ["GROUP_WEATHER_PERMISSION"] is true, while adding "GROUP_CAMERA_PERMISSION"
				// makes it false.
				return (permGroups.size() == 1 && permGroups.contains(key));
			}
		}catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e("PermCheckActivity", "onActivityResult : " + requestCode);
		// Finishes with RESULT_OK whatever result the overlay activity returned; callers must
		// recheck the overlay permission themselves.
		if(requestCode == REQ_SYSTEM_OVERLAY){
			finishWithResult(RESULT_OK);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and before any content is attached, because window
		// features cannot be requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Settings, resources, the checker and preferences are set up before the theme lookup,
		// because the dark-mode flag is read from the database.
		database = SettingsDatabase.getDatabase(this);
		resourceLoader =  ResourceLoader.createInstance(this);
		permissionChecker = new PermissionChecker(this);
		screenPreference = ScreenPreference.getInstance(this);
		isWeatherApp  = FirstScreenPackage.getInstance(this).isFirstScreenWeatherApp();
		// Read before showPermissionDialog, which compares it against 2 to skip the dialog.
		lockMethod = getIntent().getIntExtra(PARAM_LOCK_METHOD, 2);
		
		int styleId ;
		if(database.isDarkTheme())
			styleId = resourceLoader.style.get("FirstScreenTheme.DarkMode");
		else
			styleId = resourceLoader.style.get("FirstScreenTheme.LightMode");
		
		// Dialogs and most string lookups use this wrapped context, so they follow the light or
		// dark style chosen just above.
		themedContext = new ContextThemeWrapper(this, styleId);
		
		// The assignment inside the condition also stores the mode, which
		// onRequestPermissionsResult reads later to decide how to finish.
		if(isStoryMode = getIntent().getBooleanExtra("PARAM_STORY", false)){
			requestStoryPermissions();
		}else{
			String[] reqPermGroups = getIntent().getStringArrayExtra(PARAM_PERM_GROUPS);
			if(reqPermGroups != null){
				for(String perm : reqPermGroups){
					// Already-granted groups are dropped completely. For example, requesting
					// camera and album with camera granted leaves permGroups as [album], with only
					// album's permissions pending.
					if(!permissionChecker.isGrantedByGroup(perm)){
						//권한 정보 넣기
						if(!permGroups.contains(perm)){
							permGroups.add(perm);
						}
						
						// 그룹의 권한 리스트 가져오기
						String[] curPerms = permissionChecker.getGroupPermissions(perm);
						if(curPerms != null){
							for(String curPerm : curPerms){
								// Permissions shared by several groups are added once, keeping
								// first-seen order.
								if(!pendingPermissions.contains(curPerm))
									pendingPermissions.add(curPerm);
							}
						}
					}
				}
				// 날씨설정을 포함하고, 날씨 설정을 할 수 있고 , 아직 날씨 설정 안내를 하지 않았다면 
				if(getIntent().getBooleanExtra(PARAM_WITH_WEATHERPERMISSION, true)
						&& !permGroups.contains("GROUP_WEATHER_PERMISSION") 
						&& permissionChecker.needToWeatherPermission()
						&& screenPreference.needNotifyWeather()
					){
					
					// 요청 그룹 추가
					permGroups.add("GROUP_WEATHER_PERMISSION");
					// 권한 리스트 추가
					String[] curPerms = permissionChecker.getGroupPermissions("GROUP_WEATHER_PERMISSION");
					if(curPerms != null){
						for(String curPerm : curPerms){
							if(!pendingPermissions.contains(curPerm))
								pendingPermissions.add(curPerm);
						}
					}
				}
			}
			
			// Runs even when reqPermGroups was null; with nothing pending, showPermissionDialog
			// moves straight on.
			showPermissionDialog();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Dismisses any open dialog so it is not left attached to a destroyed window, and stops
		// the overlay animation started on Android 11 and above.
		if(dialog != null)
			dialog.dismiss();
		SystemOverlayManager.getInstance(this).stopAnimation();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		LogUtil.e("PermCheckActivity", "onRequestPermissionsResult : " + requestCode);
		// Story mode ignores the individual results and simply finishes with RESULT_OK.
		if(isStoryMode){
			finishWithResult(RESULT_OK);
		}else{
			// 다시 물어볼 수 없게 거부된 권한 저장
			if ((permissions != null) && (permissions.length > 0) && (grantResults != null) && (grantResults.length > 0)) {
				for (int i = 0; i < grantResults.length; ++i) {
					if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						// A denial counts as permanent when canAskPermissions returns false for
						// that single permission, which happens when the system will no longer
						// show a rationale for it.
						if(!canAskPermissions(new String[]{permissions[i]})) {
							screenPreference.setDeniedPermissionPermanent(permissions[i]);
						}
					}
				}
			}
			
			// Runs after every non-story result, granted or not, so the broadcast and overlay step
			// follow any answer.
			proceedAfterPermissions();
		}
	}
	
	/**
	 * 권한 체크 결과 알림
	 */
	private void sendPermCheckBroadcast() {
		// Sends every pending permission, not just the denied ones; receivers must check grant
		// state themselves.
		String[] checked = pendingPermissions.toArray(new String[pendingPermissions.size()]);
		Intent intent = new Intent("ACTION_PERM_CHECK");
		intent.putExtra("INTENT_DATA_CHECKED", checked);
		if(!isWeatherApp){
			// Left out for the weather app. Otherwise it is true when canAskPermissions fails for
			// the set, so an empty set reports false.
			intent.putExtra("INTENT_DATA_PERMANENT", !canAskPermissions(checked));
		}
		CommonUtil.sendLocalBroadcast(themedContext, intent);
	}
	
	/**
	 * 권한 체크 결과 알림
	 */
	private void broadcastCheckedPermissions() {
		// Like sendPermCheckBroadcast but without the permanent flag; used only when the user
		// declines the weather-only dialog.
		Intent intent = new Intent("ACTION_PERM_CHECK");
		intent.putExtra("INTENT_DATA_CHECKED", pendingPermissions.toArray(new String[pendingPermissions.size()]));
		CommonUtil.sendLocalBroadcast(themedContext, intent);
	}
	
	/**
	 * 권한설정 리스트 Row 추가
	 */
	private void addPermissionItems(ViewGroup wrapper, boolean hasOptional){

		if(wrapper == null) return;

		wrapper.removeAllViews();
		View child = null;

		// One row is built per requested group. A granted group is skipped, except the weather
		// group while location is not agreed.
		for(String groupName : permGroups){
			// 살아있는 권한은 패스
			if (permissionChecker.isGrantedByGroup(groupName)
					&& !("GROUP_WEATHER_PERMISSION".equalsIgnoreCase(groupName)
					&& !screenPreference.isAgreeLocation())) {
				continue;
			}

			// A row is inflated for every unskipped group but added only if the group name below
			// produced a title, so an unknown group leaves no row.
			child = resourceLoader.inflateLayout(themedContext, "fassdk_alert_perm_item");

			ImageView ivIcon = (ImageView) child.findViewById(resourceLoader.id.get("iv_icon"));
			TextView tvTitle = (TextView) child.findViewById(resourceLoader.id.get("tv_title"));
			TextView tvDesc = (TextView) child.findViewById(resourceLoader.id.get("tv_desc"));

			// 문구읽어오기
			String optional = resourceLoader.getString("fassdk_perm_optional");
			String mandatory = resourceLoader.getString("fassdk_perm_mandatory");

			String title = null;
			String message = null;
			int imgDrawable = 0;

			if ("GROUP_CAMERA_PERMISSION".equalsIgnoreCase(groupName)) {
				title = String.format(resourceLoader.getString("fassdk_perm_camera_title"), mandatory);
				message = resourceLoader.getString("fassdk_perm_camera_summary");
				imgDrawable = resourceLoader.drawable.get("fassdk_popup_camera");
			} else if ("GROUP_TODO_PERMISSION".equalsIgnoreCase(groupName)) {
				title = String.format(resourceLoader.getString("fassdk_perm_calendar_title"), mandatory);
				message = resourceLoader.getString("fassdk_perm_calendar_summary");
				imgDrawable = resourceLoader.drawable.get("fassdk_popup_calender");
			} else if ("GROUP_ALBUM_PERMISSION".equalsIgnoreCase(groupName)) {
				title = String.format(resourceLoader.getString("fassdk_perm_storage_title"), mandatory);
				message = resourceLoader.getString("fassdk_perm_storage_summary");
				imgDrawable = resourceLoader.drawable.get("fassdk_popup_gallery");
			} else if ("GROUP_WEATHER_PERMISSION".equalsIgnoreCase(groupName)) {
				// showPermissionDialog passes false, so the location row there is always labeled
				// with the optional text.
				title = String.format(resourceLoader.getString("fassdk_perm_location_title"), (hasOptional ? mandatory : optional));
				message = resourceLoader.getString("fassdk_perm_location_summary");
				imgDrawable = resourceLoader.drawable.get("fassdk_popup_location");
			} else if ("GROUP_LOCK_SCREEN_PERMISSION".equalsIgnoreCase(groupName)) {
				title = String.format(resourceLoader.getString("fassdk_permission_dialog_sub_2_v2"), mandatory);
				message = resourceLoader.getString("fassdk_permission_dialog_detail_2");
				imgDrawable = resourceLoader.drawable.get("fassdk_popup_app");
			} else if ("GROUP_AUDIO_PERMISSION".equalsIgnoreCase(groupName)) {
				title = String.format(resourceLoader.getString("fassdk_perm_audio_title"), mandatory);
				message = resourceLoader.getString("fassdk_perm_audio_summary");
				imgDrawable = resourceLoader.drawable.get("fassdk_popup_app_copy");
			} else if ("GROUP_THEME_PERMISSION".equalsIgnoreCase(groupName)) {
				title = String.format(resourceLoader.getString("fassdk_perm_storage_title"), mandatory);
				message = resourceLoader.getString("fassdk_perm_storage_summary2");
				imgDrawable = resourceLoader.drawable.get("fassdk_popup_gallery");
			}

			if(!TextUtils.isEmpty(title)) {
				ivIcon.setImageResource(imgDrawable);
				try {
					// Color tinting failures are logged and the row is still added with its
					// untinted icon.
					ivIcon.setColorFilter(ContextCompat.getColor(themedContext, resourceLoader.color.get("apps_theme_color")), 
							PorterDuff.Mode.SRC_IN);
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}
				tvTitle.setText(title);
				tvDesc.setText(message);
				
				wrapper.addView(child);
			}
		}
	}


	/**
	 * 권한별 요청 가능한지 확인
	 * @param perms
	 */
	private boolean canAskPermissions(String[] perms){
		// Below Android 6 this returns true, and any exception also falls through to true.
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				boolean canAsk = true;
				
				// Stops at the first permission that decides the answer. A rationale-eligible
				// permission makes it true; an ungranted one with no rationale makes it false;
				// granted ones are skipped. For example, with [granted, denied-without-rationale],
				// the result is false.
				for(String param : perms){
					// 1. 사용자가 한번 거부한 적이 있는경우
					if(shouldShowRequestPermissionRationale(param)){
						canAsk = true;
						break;
					}else if(!permissionChecker.isGranted(param)){ // 2. 아직 권한을 가지지 못한 경우
						canAsk = false;
						break;
					}
				}
				
				return canAsk;
			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}

		return true;
	}
	
	/**
	 * display alert dialog
	 */
	private void showPermissionDialog() {
		
		// The weather app always marks that the user has seen the full permission check. With lock
		// method 2, it then requests directly without the explanation dialog.
		if(isWeatherApp){
			// 사용자가 '허용 및 거부' 여부를 선택하기 위해 체크
			if(!screenPreference.isCheckPermissionAll()){
				screenPreference.setCheckPermissionAll(true);
			}
			
			if(lockMethod == 2) {
				requestOrProceed(pendingPermissions.toArray(new String[pendingPermissions.size()]));
				return;
			}
		}
		
		// 요청할 권한이 없으면 바로 다음 단계로 진행
		if(pendingPermissions == null || pendingPermissions.size() == 0) {
			proceedAfterPermissions();
			return;
		}
		
		// Dismisses any earlier dialog before inflating a new one, so only one is ever attached.
		if (dialog != null) {
			dialog.dismiss();
		}
		
		View alertView = resourceLoader.inflateLayout(themedContext, "fassdk_alert_perm");
		AlertDialog.Builder adBuilder = new AlertDialog.Builder(themedContext);
		
		String appName;
		// The app name in the header comes from a library string for third-party SDK use,
		// otherwise from the host application's label.
		if(FirstScreenPackage.getInstance(themedContext).isSdkFor3rdParty())
			appName = RManager.getText(themedContext, "fassdk_str_firstscreen"); 
		else
			appName = ResourceLoader.createInstance(themedContext).getApplicationName();
		
		TextView tvSub = (TextView) alertView.findViewById(resourceLoader.id.get("tv_sub"));
		// The lock-screen group gets a two-part header built from two strings joined by a space;
		// all other cases use a single formatted line.
		if(containsGroup("GROUP_LOCK_SCREEN_PERMISSION")) {
			String s = String.format(resourceLoader.getString("fassdk_permission_dialog_head_2"), appName);
			s += " " + resourceLoader.getString("fassdk_permission_dialog_head_3");
			tvSub.setText(s);
		}else {
			tvSub.setText(String.format(resourceLoader.getString("fassdk_perm_dialog_sub"), appName));
		}
		
		// 날씨 권한은 위치권한이 optional 임.
		TextView tvSub2 = (TextView) alertView.findViewById(resourceLoader.id.get("tv_sub_2"));
		final TextView btCancel  = (TextView) alertView.findViewById(resourceLoader.id.get("bt_cancel"));
		TextView btOk  = (TextView) alertView.findViewById(resourceLoader.id.get("bt_ok"));
		// 날씨나 향후 optional 권한 추가시
		if(containsGroup("GROUP_WEATHER_PERMISSION")) {
			View divider = alertView.findViewById(resourceLoader.id.get("ll_divider"));
			divider.setVisibility(View.VISIBLE);
			alertView.findViewById(resourceLoader.id.get("ll_btn")).setBackground(new ColorDrawable(Color.TRANSPARENT));
			// cancel Button
			btCancel.setVisibility(View.VISIBLE);
			btCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Denying records the location choice. If only the weather group was asked,
					// the activity ends canceled without a system prompt; otherwise the remaining
					// permissions, weather ones included, still go to the system request.
					screenPreference.setAgreeLocation(false);
					
					// 특정 그룹만 있을때는 도중에 끝냄
					if(isOnlyGroup("GROUP_WEATHER_PERMISSION")) {
						// 날씨 권한만 있을때
						// 여기서 끝냄.
						
						broadcastCheckedPermissions();
						
						finishWithResult(RESULT_CANCELED);
					}else {
						requestOrProceed(pendingPermissions.toArray(new String[pendingPermissions.size()]));
					}
					
					FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("CLICK_PERMISSION_DIALOG_DENY");
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			btCancel.setText(resourceLoader.getString("fassdk_str_deny"));
			
			btOk.setText(resourceLoader.getString("fassdk_str_agree"));
			btOk.setTextColor(themedContext.getResources().getColor(resourceLoader.color.get("apps_theme_color")));
			// optinal
			tvSub.setVisibility(View.GONE);
			tvSub2.setVisibility(View.VISIBLE);
			tvSub2.setText(resourceLoader.getString("fassdk_perm_dialog_sub_optional"));
			
			// Counts each time the weather explanation is shown; onCreate's needNotifyWeather
			// check reads that preference.
			screenPreference.addNotifyWeatherCnt();
		}
		
		
		LinearLayout llPermList = (LinearLayout) alertView.findViewById(resourceLoader.id.get("ll_perm_list"));
		addPermissionItems(llPermList, false);

		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 날씨 권한을 승인시
				if(containsGroup("GROUP_WEATHER_PERMISSION")) {
					// Agreeing is recorded before the request, so addPermissionItems and later
					// checks treat location as agreed even if the system prompt is then denied.
					screenPreference.setAgreeLocation(true);
				}
				requestOrProceed(pendingPermissions.toArray(new String[pendingPermissions.size()]));
				
				FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("CLICK_PERMISSION_DIALOG_OK");
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		adBuilder.setView(alertView);
		adBuilder.setCancelable(false);
		// Built non-cancelable, so the dialog closes only through its buttons or onDestroy.
		dialog = adBuilder.create();
		
		// The transparent window background lets the inflated layout draw its own shape.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		dialog.show();
	}
	
	private void showOverlayDialog() {
		// Replaces the permission dialog, if still showing, with the overlay explanation.
		if (dialog != null) {
			dialog.dismiss();
		}
		
		View alertView = resourceLoader.inflateLayout(themedContext, "fassdk_alert_systemoverlay");
		AlertDialog.Builder adBuilder = new AlertDialog.Builder(themedContext);
		
		final TextView tvSub = (TextView) alertView.findViewById(resourceLoader.id.get("tv_sub"));
		String str = String.format(resourceLoader.getString("fassdk_system_overlay_popup_contents"), LibraryConfig.getApplicationName(themedContext));
		// Uses the flagged fromHtml on Android 7 and above and the older overload below, because
		// the flag parameter does not exist there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			tvSub.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY));
		}else{
			tvSub.setText(Html.fromHtml(str));
		}
		
		final FirebaseAnalyticsHelper analyticsHelper = FirebaseAnalyticsHelper.getInstance(themedContext);
		
		analyticsHelper.writeLog("SYSTEM_OVERLAY_POPUP");
		
		final View btOk = alertView.findViewById(resourceLoader.id.get("bt_ok"));
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				analyticsHelper.writeLog("SYSTEM_OVERLAY_POPUP_NEXT");
				
				SystemOverlayPermActivity2.startActivityForResult(PermCheckActivity.this, 3, REQ_SYSTEM_OVERLAY);
				
				if(dialog != null)
					dialog.dismiss();
			}
		});

		adBuilder.setView(alertView);
		adBuilder.setCancelable(false);
		dialog = adBuilder.create();
		
		LinearLayout llView = (LinearLayout) resourceLoader.findViewById(alertView, "ll_view");
		
		// The overlay animation runs only above Android 10, inside ll_view, and stops when the
		// dialog is dismissed. On older versions, the view is hidden.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
			final SystemOverlayManager manager = SystemOverlayManager.getInstance(PermCheckActivity.this);
			manager.setContainerView(llView);
			manager.startAnimation();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					manager.stopAnimation();
				}
			});
		}else{
			llView.setVisibility(View.GONE);
		}
		
		// As with the permission dialog, the transparent window background is set before show so
		// the custom layout supplies the frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		dialog.show();
	}
}
