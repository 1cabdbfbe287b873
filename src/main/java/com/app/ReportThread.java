/*
 * Thread that makes one UsageRecorder call, chosen by an action code fixed at construction. The
 * constructors set the code and an optional event name and label. run dispatches on the code once
 * and logs and prints any exception instead of propagating it.
 */
package com.app;

import android.content.Context;
import android.util.Log;

/** 记录使用统计的子线程 */
public final class ReportThread extends Thread
{
	private Context context;
	private int action;
	/**
	 * No constructor assigns this, so cases 1, 2 and 3 always pass an empty string.
	 */
	private String sessionId = "";
	private String eventName = "";
	private String eventLabel = "";

	ReportThread(Context context_, int actionType)
	{
		context = context_;
		action = actionType;
	}

	ReportThread(Context context_, int actionType, String name, String label)
	{
		context = context_;
		action = actionType;
		eventName = name;
		eventLabel = label;
	}

	/**
	 * Shorthand for action 2, which records the named event.
	 */
	ReportThread(Context context_, String name)
	{
		context = context_;
		action = 2;
		eventName = name;
	}

	@Override
	public final void run()
	{
		try
		{
			switch (action)
			{
			case 6:
				UsageRecorder.sendPending(context);
				break;
			case 8:
				UsageRecorder.refreshConfig(context);
				break;
			case 10:
				UsageRecorder.beginEvent(context, null, null);
				break;
			case 2:
				UsageRecorder.recordEvent(context, sessionId, eventName);
				break;
			case 1:
				UsageRecorder.startSession(context, sessionId);
				break;
			case 3:
				UsageRecorder.endSession(context, sessionId);
				break;
			case 4:
				UsageRecorder.sendLogs(context, null);
				break;
			case 9:
				UsageRecorder.beginEvent(context, eventName, eventLabel);
				break;
			case 11:
				UsageRecorder.endEvent(context, eventName, eventLabel);
				break;
			// Any unlisted code does nothing.
			default:
			}
		}
		catch (Exception e)
		{
			Log.e("MobileAgent", "Exception occurred when recording usage.");
			e.printStackTrace();
		}
	}
}
