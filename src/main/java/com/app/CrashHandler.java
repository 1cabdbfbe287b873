/*
 * Singleton that init registers as the JVM-wide default handler for uncaught exceptions, keeping
 * the given context. On a crash it joins the exception text with one stack frame per line, logs
 * the result, passes it with that context to UsageRecorder, and exits with status 10.
 */
package com.app;

import android.content.Context;
import android.util.Log;

/** 崩溃处理句柄 收集错误日志 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler 
{
	private static CrashHandler INSTANCE = new CrashHandler();
	private Context context;

	private CrashHandler()
	{
	}

	public static CrashHandler getInstance() 
	{
		return INSTANCE;
	}

	public final void init(Context context) 
	{
		this.context = context;
		Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/** 处理异常 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) 
	{
		StackTraceElement[] strace = ex.getStackTrace();
		String str = "";
		for (int i = 0; i < strace.length; i++)
			str += strace[i].toString() + "\n";
		str = ex.toString() + "\n" + str;

		Log.i("CrashHandler", str);

		UsageRecorder.recordCrash(context, str);
		System.exit(10);
	}
}
