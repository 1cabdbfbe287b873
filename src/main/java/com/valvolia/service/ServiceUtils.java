package com.valvolia.service;

import android.content.Context;

import com.valvolia.config.AppConfig;

/**
 * When to ask for push, and what the inactive notice says.
 */
final class ServiceUtils {

	/** The settings enable asking and no choice is stored yet. */
	static boolean shouldAsk(Context context) {
		return AppConfig.acceptEnabled && !MyService.hasSetRefusedReceivePush(context);
	}

	/** Push was accepted, yet no app runs the push service now. */
	static boolean shouldAskAgain(Context context) {
		return AppConfig.acceptEnabled && MyService.hasSetRefusedReceivePush(context)
				&& !MyService.isRefusedReceivePush(context) && !MyService.hasService(context);
	}

	static String[] buildInactiveParams(Context context) {
		return new String[] { "id", String.valueOf(AppConfig.CONF_APPID), "pkg", context.getPackageName(),
				"platform", AppConfig.CONF_PLATFORM, "version", String.valueOf(AppConfig.CONF_PUSH_VERSION) };
	}
}
