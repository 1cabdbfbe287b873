/*
 * Background service plus static helpers that manage whether the user accepts push. The choice
 * lives in the "stop" preference. ask4RefuseReceivePush shows a dialog whose buttons call
 * setRefuseReceivePush, which then stops or starts the service. Starting, stopping and the
 * service's lifecycle work are handed to native entries through NativeLibLoader.invokeNative.
 * startIfPossible, keepAlive and onCreate check the refusal flag first. The "_service" preference
 * keeps the first creation time in seconds, which onStartCommand compares with
 * AppConfig.sleepTime.
 */
package com.valvolia.service;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.IBinder;

import com.valvolia.HualeFacade;
import com.valvolia.NativeLibLoader;
import com.valvolia.config.AppConfig;
import com.valvolia.utils.HttpUtils;
import com.valvolia.utils.PluginUtils;

public class MyService extends Service {
	
	
	public static boolean initialized = false;
	
	public static final String
	TRACK_EVENT_CATEGORY_ASK4PUSH = "ASK4PUSH",
	TRACK_EVENT_CATEGORY_NOTIF = "PUSH",
	TRACK_EVENT_PUSH_ASK_SHOW = "ask_push_show",
	TRACK_EVENT_PUSH_ASK_ACCEPT = "ask_push_accept",
	TRACK_EVENT_PUSH_ASK_REFUSE = "ask_push_refuse";
	
	/**
	 * Every ask event is tracked under the ASK4PUSH category with a value of 0.
	 */
	static void trackAskEvent(String action, String label){
		HualeFacade.Instance().trackEvent(TRACK_EVENT_CATEGORY_ASK4PUSH, action, label, 0L);
	}
	
	public static void ask4RefuseReceivePush(Context context){
		// The dialog appears only when one of the two ServiceUtils checks is true.
		if ( ServiceUtils.shouldAsk(context) || ServiceUtils.shouldAskAgain(context) ){
			Resources resources = context.getResources();
			String packageName = context.getPackageName();
		
			AlertDialog dialog = new AlertDialog.Builder(context).create();
			
			// The layout is set after show(), because AlertDialog installs its own content when
			// first shown and would replace a view set earlier.
			dialog.show();
			trackAskEvent(TRACK_EVENT_PUSH_ASK_SHOW, "ASK");
			// With cancel disabled, only the two buttons close the dialog.
			dialog.setCancelable(false);
			// The layout and button ids are looked up by name in the host package. Resources
			// "hauthorize", "enable_accept_btn" and "enable_no_btn" must exist there for the
			// listeners to attach.
			dialog.setContentView(
					resources.getIdentifier("hauthorize", "layout", packageName));
			dialog.findViewById(resources.getIdentifier("enable_accept_btn", "id",
					packageName)).setOnClickListener(new AcceptClickListener(context, dialog));
			
			dialog.findViewById(resources.getIdentifier("enable_no_btn", "id",
					packageName)).setOnClickListener(new RefuseClickListener(context, dialog));
		}
	}
	
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    	PluginUtils.println("I am onStart now and act is " 
				+ (intent == null?"NULL":intent.getAction()) 
				+ " and start id is " + startId);
    	
    	SharedPreferences sp = getSharedPreferences("_service", MODE_PRIVATE);
    	// Example: created 1000, current time 1500 and sleepTime 300 give 500 >= 300, so the
    	// native call gets true. A missing value counts as 0, which makes the difference the whole
    	// epoch time.
    	int created = sp.getInt("create", 0);
    	
    	// the last argument tells whether the service has existed for at least AppConfig.sleepTime seconds
    	NativeLibLoader.invokeNative(this, "onServiceStart", 
    			new Class[]{Context.class, Intent.class, Class.class, boolean.class},
    			new Object[]{this, intent, AppConfig.class, 
    				(System.currentTimeMillis() / 1000) - created >= AppConfig.sleepTime});
    	
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent. The log line above handles that case.
		return START_STICKY;
	}

	public static void showNotification(Context context, String title, String text){
		
	}
    
    public static boolean hasMyOwnService(Context context){
    	
    	String serviceClassName = MyService.class.getName();
    	boolean result = false;
    	
    	for (ActivityManager.RunningServiceInfo info : 
    		((ActivityManager)context.getSystemService(ACTIVITY_SERVICE))
    		.getRunningServices(Integer.MAX_VALUE)){
    		// Both class and package must match, so only this app's instance counts.
    		if ( info.service.getClassName().equals(serviceClassName)
    				&& info.service.getPackageName().equals(context.getPackageName())){
    			result = true;
    			break;
    		}
    	}
    	
    	return result;
    }
    
    public static boolean hasService(Context context){
    	String serviceClassName = MyService.class.getName();
    	boolean result = false;
    	
    	for (ActivityManager.RunningServiceInfo info : 
    		((ActivityManager)context.getSystemService(ACTIVITY_SERVICE))
    		.getRunningServices(Integer.MAX_VALUE)){
    		// Only the class name is compared, so a MyService running from another package also
    		// counts.
    		if ( info.service.getClassName().equals(serviceClassName)){
    			result = true;
    			break;
    		}
    	}
    	
    	return result;
    }
    
    public static void setRefuseReceivePush(Context context, boolean refused){
    	SharedPreferences sp = context.getSharedPreferences("stop", MODE_PRIVATE);
    	// commit writes the flag synchronously before the start or stop below, so those checks
    	// already read the new value.
    	sp.edit().putBoolean("stop", refused).commit();
    	
    	// A refusal stops the service only if this app's instance is running. Acceptance always
    	// goes through startIfPossible, which checks the flag again.
    	if ( refused ){
    		if ( hasMyOwnService(context) ){
    			stopIfPossible(context);
    		}
    	} else {
    		startIfPossible(context);
    	}
    }
    
    public static boolean hasSetRefusedReceivePush(Context context){
    	SharedPreferences sp = context.getSharedPreferences("stop", MODE_PRIVATE);
    	
    	// contains tells "never answered" apart from an explicit false.
    	return sp.contains("stop");
    }
    
    public static boolean isRefusedReceivePush(Context context){
    	SharedPreferences sp = context.getSharedPreferences("stop", MODE_PRIVATE);
    	
    	return sp.getBoolean("stop", false);
    }
    
    public static boolean isGlobalRefusedReceivePush(Context context){
    	// True only when the user never answered and no process runs the MyService class.
    	return !hasSetRefusedReceivePush(context) && !hasService(context);
    }
    
    public static void startIfPossible(Context context){
    	PluginUtils.println("start if possible");
    	
    	if ( isRefusedReceivePush(context) ){
    		PluginUtils.println(context.getPackageName() 
    				+ "'s booting is refused caused by user set refused explicitly", true);
    		
    		return ;
    	} else {
    		if ( hasMyOwnService(context) ){
        		PluginUtils.println("has my own service running", true);
        	} else {
        		PluginUtils.println("start service");
        		Object r = NativeLibLoader.invokeNative(context, "startService", new Class[]{Context.class,
        			boolean.class}, new Object[]{context, false});
        		
        		// Only a null return is treated as failure; other values are not inspected.
        		if ( r == null){
        			PluginUtils.println("can't start service", true);
        		}
        	}
    	}
    }

    public static void keepAlive(Context context){
    	PluginUtils.println("keep alive is called");
    	if ( isRefusedReceivePush(context) ){
    		PluginUtils.println(context.getPackageName() 
    				+ "'s keep alive is refused caused by user set refused explicitly", true);
    	} else {
    		// keepAlive passes true where startIfPossible passes false. It skips the
    		// running-instance check.
    		NativeLibLoader.invokeNative(context, "startService", new Class[]{
    			Context.class, boolean.class }, new Object[]{context, true});	
    	}
    }
    
    public static void stopIfPossible(Context context){
    	PluginUtils.println("stop if possible");
    	
    	if ( hasMyOwnService(context) ){
    		PluginUtils.println("stop service");
    		Boolean r = (Boolean) NativeLibLoader.invokeNative(context, "stopService", 
        			new Class[]{Context.class}, new Object[]{context});
    		
    		// Both a null result and false are logged as a failed stop.
    		if ( r == null || !(r.booleanValue()) ){
    			PluginUtils.println("Can't stop service", true);
    		}
    	}
    }
    
    public static void trackService(String action, String label){
    	HualeFacade.Instance().trackEvent(TRACK_EVENT_CATEGORY_NOTIF,
    			action,
    			label, 0L);
    }
    
    @Override
	public void onCreate() {
		PluginUtils.println("on create here");
		
		super.onCreate();
		
		SharedPreferences sp = getSharedPreferences("_service", MODE_PRIVATE);
		
		// The creation second is written only when absent, so it keeps the first creation across
		// later restarts.
		if ( !sp.contains("create") ){
			sp.edit().putInt("create",(int)(System.currentTimeMillis() / 1000) ).commit();
		}
		
		// When push is refused, config loading and the native create step are skipped, but the
		// service itself still runs.
		if ( !isRefusedReceivePush(getApplicationContext()) ){
			PluginUtils.println("i am not refuse to receiving info");
			
			AppConfig.loadConfig(this);	
			
			NativeLibLoader.invokeNative(this, "onServiceCreate",
				new Class[]{Context.class, Class.class}, new Object[]{this,MyService.class});
		}
	}

	@Override
	public void onDestroy() {
		PluginUtils.println("onDestory now...");
		
		// The inactive report passes a null listener, so its reply is ignored.
		HttpUtils.makeRequest(false, AppConfig.inactiveUrl, null, ServiceUtils.buildInactiveParams(this));
		PluginUtils.printlnFinished();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service works only as a started service.
		return null;
	}
}
