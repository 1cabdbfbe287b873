package com.valvolia;

import android.content.Context;

/**
 * Reaches the native library, whose entry points are static methods of one class called by name:
 * loadNativeLibrary finds that class once; invokeNative calls one of its methods and returns its
 * result, or null when it cannot be reached.
 */
public final class NativeLibLoader {

	static final String LIBRARY = "nativelib.NativeLibrary";

	private static Class library;

	public static void loadNativeLibrary(Context context) throws ClassNotFoundException {
		if (library == null)
			library = Class.forName(LIBRARY);
	}

	public static Object invokeNative(Context context, String method, Class[] types, Object[] args) {
		try {
			loadNativeLibrary(context);
			return library.getMethod(method, types).invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
