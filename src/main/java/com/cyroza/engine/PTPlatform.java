/*
 * Builds the process-wide platform singleton in stages. init(Context, callback) reads PTRunConfig
 * from XML and, on SDK 23 or higher with a non-foreign config, may hand off to PermissionFragment
 * until READ_PHONE_STATE is granted. finishInit then runs the optional Miit setup and
 * PTCommonPlatform.init. After that, init(config, callback) builds either the built-in platform or
 * a proxy class named by extraSDK. The static mContext, mCallback and instance fields carry state
 * across these steps.
 */
package com.cyroza.engine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bun.miitmdid.core.JLibrary;
import com.cyroza.PTCommonPlatform;
import com.cyroza.engine.controller.MiitHelper;
import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.manager.impl.AnalyticsManagerImpl;
import com.cyroza.manager.AnalyticsManager;
import com.cyroza.manager.TrackManager;
import com.cyroza.utils.PTDebug;
import com.cyroza.utils.PTLog;
import com.cyroza.utils.PTNotProguard;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PTPlatform implements PTNotProguard {
	protected AnalyticsManager analyticsManager;

	/**
	 * Set by init(config, callback) and cleared by release; a failed proxy build leaves whatever
	 * it held before.
	 */
	protected static PTPlatform instance;

	/**
	 * Set only by init(Context, callback); it is cast to Activity when the permission step runs,
	 * so that context must then be an Activity.
	 */
	protected  static Context mContext;
	protected static PlatformInitCompleteCallback mCallback;

	// init platform
	protected PTPlatform(PTRunConfig config, PlatformInitCompleteCallback callback) {
		// The built-in platform keeps neither argument; it only creates its managers, and success
		// is reported afterwards through checkVersion.
		createManager();
	}

	public static PTPlatform getInstance() {
		// Throws rather than returning null, so a call before init or after release fails at once.
		if (instance == null)
			throw new RuntimeException("PTPlatform has not init.");
		return instance;
	}

	/**
	 * 初始化SDK配置信息
	 */
	public static void init(PTRunConfig config, PlatformInitCompleteCallback callback) {
		mCallback = callback;
        PTController.init(config);
		String extraSDK = config.getExtraAttribute("extraSDK");
		// A missing, blank or "Rgame" value uses the built-in platform. Any other value must name
		// the class com.cyroza.engine.sdkproxy.<value>PlatformProxy.
		if (extraSDK == null || extraSDK.trim().equals("") || extraSDK.equalsIgnoreCase("Rgame")) {
            instance = new PTPlatform(config, callback);
			instance.checkVersion(config.enableCheckVersion());
		} else {
			try {
				// Example: "Foo" loads com.cyroza.engine.sdkproxy.FooPlatformProxy, but "foo"
				// looks for fooPlatformProxy, since only the Rgame test ignores case.
				Class<?> klass = Class.forName("com.cyroza.engine.sdkproxy." + extraSDK + "PlatformProxy");
				Constructor<?> constructor = klass.getConstructor(PTRunConfig.class, PlatformInitCompleteCallback.class);
				instance = (PTPlatform) constructor.newInstance(config, callback);
			} catch (Exception e) {
				PTDebug.log_warning("PTPlatform", "Init SDK Failed : " + extraSDK);
				PTDebug.log_warning(e);
				callback.onPlatformInitComplete(PlatformInitCompleteCallback.INIT_FAILED);
			}
		}
	}

	public static void init(Context context, PlatformInitCompleteCallback callback) {
	    mContext = context;
	    mCallback = callback;
		PTLog.init("CyroZa");
		PTLog.cleanTraceId();
		PTLog.createTraceId("INIT");

		final PTRunConfig config = PTRunConfig.initFromXML(context);
        //Android 6.0相关
        int ver_SDK = context.getApplicationInfo().targetSdkVersion; //应用程序的目标SDK版本
        // Example: a target SDK of 22 skips the check even on a newer device, and a foreign config
        // skips it on every device, so finishInit runs at once.
        if(ver_SDK >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !config.isForeign()){
            //大于或等于23
            if(!checkerPermission()){
                //显示fragment
                android.app.FragmentManager fragmentManager =((Activity)mContext).getFragmentManager();
                android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(new PermissionFragment(),"990");
                transaction.commit();
                // Returns without calling the callback; init resumes later from
                // PermissionFragment, so callers wait for onPlatformInitComplete instead of
                // calling getInstance right away.
                return;
            }
        }
		finishInit(context, config, callback);
	}

	// The rest of init, once the phone state permission is settled: the device ids when the
	// config turns the Miit switch on, then the platform itself.
	private static void finishInit(Context context, PTRunConfig config, PlatformInitCompleteCallback callback) {
		if (config.isMiitSwitch()) {
			PTDebug.log_warning("PTPlatform", "Init Miit SDK begin");
			JLibrary.InitEntry(context);
			MiitHelper.init(context);
		}
        PTCommonPlatform.init(context);

        init(config, callback);
		// Copied only after the platform is built, so code run during that build still sees the
		// earlier PTDebug.debug value.
		PTDebug.debug = PTController.GAME_DEBUG;
	}

	public static void release() {
		PTController.release();
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Wraps all params into one JSON string under event_detail; for example, params {level=3} are
	 * sent as event_detail {"level":"3"}.
	 */
	public void sendActionInfo(String pageID, String eventID, Map<String, String> params){
		JSONObject jsonObject = new JSONObject(params);
		Map<String, String> param = new HashMap<String, String>();
		param.put("event_detail",jsonObject.toString());
		PTController.getInstance().getStatisticManager().sendActionInfo(pageID, eventID, param);
	}

	/********** Lifecycle for Activity  **********/

	public void onActivityResume() {
		// Posts the shared runnable after mIntervalMillis; onActivityStop removes it again. The
		// getInstance() result is not used, because the handler is a static field.
		if(AnalyticsManagerImpl.mRunnable != null){
			PTController.getInstance();
			PTController.mainThreadHandler.postDelayed(AnalyticsManagerImpl.mRunnable,AnalyticsManagerImpl.mIntervalMillis);
		}
	}

	public void onActivityStop() {
		if(AnalyticsManagerImpl.mRunnable != null){
			PTController.getInstance();
			PTController.mainThreadHandler.removeCallbacks(AnalyticsManagerImpl.mRunnable);
		}
	}

	/**
	 * 检查是否有android.permission.READ_PHONE_STATE权限
	 */
	private static boolean checkerPermission(){
        // True for any result other than PERMISSION_DENIED; reads mContext, which init(Context,
        // callback) sets before calling this.
        return ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_DENIED;
    }

    /**
     * Added by init while the permission is missing, and calls finishInit once it is granted;
     * Android recreates fragments by reflection, so it stays a public static class.
     */
    public static class PermissionFragment extends android.app.Fragment{
	    private static final String TAG = "PermissionFragment";
	    /**
	     * 0 until the first denial, which sets it to 1 and asks again; a second denial shows the
	     * dialog, and Retry resets it to 0.
	     */
	    private int mFlage = 0;
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onAttach(Context context) {
            super.onAttach(context);
            PTLog.tag(TAG).d("onAttach() invoked!");
            if(ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                // 已有權限，不做處理
            }else {
                Activity activity = (Activity)context;
                //grant permission 進行申請
                if(ActivityCompat.shouldShowRequestPermissionRationale
                        (activity, Manifest.permission.READ_PHONE_STATE)){
                    requestPermission(activity);
                }else {
                    requestPermission(activity);
                }
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PTLog.tag(TAG).d("onRequestPermissionsResult() invoked! requestCode = " + requestCode);
            PTLog.tag(TAG).d("================================");
            if(permissions.length > 0){
                for (int i = 0; i < permissions.length; i ++){
                    PTLog.tag(TAG).d(permissions[i]);
                }
            }
            if(grantResults.length > 0){
                for (int i = 0; i < grantResults.length; i ++){
                    PTLog.tag(TAG).d(String.valueOf(grantResults[i]));
                }
            }
            PTLog.tag(TAG).d("================================");
            switch (requestCode) {
                case 723: {
                    // Only the first result is checked because requestPermission asks for one
                    // permission; an empty array counts as a denial.
                    if(grantResults.length>0 &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        // 已授權，繼續初始化
                        finishInit(mContext, PTRunConfig.initFromXML(mContext), mCallback);
                    }else{
                        if(mFlage<1){
                            //询问
                            mFlage = 1;
                            requestPermission(this.getActivity());
                        }else{
                            //提示用户
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                            builder.setTitle("权限申请");
                            builder.setMessage("由于 android 6.0+ 进行游戏，需要允许所需授权。请至设定中=>应用程式资讯=>允许所有权限许可，即可进行游戏。");
                            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 继续重试
                                    mFlage = 0;
                                    requestPermission(getActivity());
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 取消
                                    System.exit(0);
                                }
                            });
                            // Not cancelable, so the user must choose Retry or the button that
                            // ends the process with System.exit(0), after which no callback is
                            // sent.
                            builder.setCancelable(false);
                            builder.create().show();
                        }
                    }
                    return;
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        private void requestPermission(Activity activity) {
            if(ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED){
                //沒有權限 還沒請求到
                requestPermissions(
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        723
                );
            }else{
                // If the permission is already held, init resumes straight away.
                finishInit(mContext, PTRunConfig.initFromXML(mContext), mCallback);
            }
        }
    }

	protected void checkVersion(boolean retry) {
		// Reports to the callback of the latest init call.
		mCallback.onPlatformInitComplete(PlatformInitCompleteCallback.SUCCESS);
	}

	/**
	 * Called from the constructor, so a subclass override runs before that subclass's own field
	 * initializers.
	 */
	protected void createManager() {
		analyticsManager = new AnalyticsManagerImpl();
	}

	public AnalyticsManager getAnalyticsManager() {
		return analyticsManager;
	}

	public TrackManager getTrackManager() {
		return PTController.getInstance().getTrackManager();
	}

	/**
	 * Within PTPlatform only SUCCESS, from checkVersion, and INIT_FAILED, from a failed proxy
	 * build, are sent.
	 */
	public interface PlatformInitCompleteCallback extends PTNotProguard {
		public static final int SUCCESS = 0;
		public static final int INIT_FAILED = -2;
		public static final int WRONG_CONFIG = -3;
		public static final int NETWORK_FAILED = -1;

		public void onPlatformInitComplete(int rspCode);
	}

}
