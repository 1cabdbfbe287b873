/*
 * Hands each non-null broadcast intent, along with the context and the MyService class, to the
 * native "onReceive" entry through NativeLibLoader. The start and finish logging runs even when
 * the intent is null.
 */
package com.valvolia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvolia.NativeLibLoader;
import com.valvolia.utils.PluginUtils;

public class BootReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	PluginUtils.println("booting...");
    	
    	if ( intent != null ){
    		PluginUtils.println("start " + intent.getAction());
    		
    		NativeLibLoader.invokeNative(context, "onReceive", new Class[]{Context.class, Intent.class, Class.class},
    				new Object[]{context, intent, MyService.class});
    	}
    	
    	PluginUtils.printlnFinished();
    }
}
