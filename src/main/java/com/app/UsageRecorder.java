package com.app;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Usage statistics kept on the device only: each call appends one line (time, kind, fields, tab
 * separated, line breaks escaped) to the private file usage.log. Nothing is sent anywhere; the
 * send calls write the kept lines to the log.
 */
public final class UsageRecorder
{
	static final String FILE = "usage.log";

	public static void startSession(Context context, String sessionId)
	{
		record(context, "start", sessionId);
	}

	public static void endSession(Context context, String sessionId)
	{
		record(context, "end", sessionId);
	}

	public static void recordEvent(Context context, String sessionId, String name)
	{
		record(context, "event", sessionId, name);
	}

	public static void beginEvent(Context context, String name, String label)
	{
		record(context, "begin", name, label);
	}

	public static void endEvent(Context context, String name, String label)
	{
		record(context, "finish", name, label);
	}

	public static void recordCrash(Context context, String text)
	{
		record(context, "crash", text);
	}

	/** There is no remote configuration to refresh. */
	public static void refreshConfig(Context context)
	{
	}

	public static void sendLogs(Context context, Object filter)
	{
		sendPending(context);
	}

	public static void sendPending(Context context)
	{
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(FILE), "UTF-8"));
			for (String line; (line = in.readLine()) != null;)
				Log.i("MobileAgent", line);
			in.close();
		}
		catch (IOException e)
		{
			Log.i("MobileAgent", "no usage recorded");
		}
	}

	static synchronized void record(Context context, String kind, String... fields)
	{
		StringBuilder line = new StringBuilder().append(System.currentTimeMillis()).append('\t').append(kind);
		for (String field : fields)
			line.append('\t').append(String.valueOf(field).replace("\\", "\\\\").replace("\n", "\\n"));
		try
		{
			FileOutputStream out = context.openFileOutput(FILE, Context.MODE_APPEND);
			out.write(line.append('\n').toString().getBytes("UTF-8"));
			out.close();
		}
		catch (IOException e)
		{
			Log.e("MobileAgent", "cannot record usage", e);
		}
	}
}
