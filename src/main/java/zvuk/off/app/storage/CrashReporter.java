package zvuk.off.app.storage;

import android.util.Log;

/**
 * Logs an uncaught exception with its stack trace, then hands it on to the handler that was
 * there before.
 */
public class CrashReporter
{
	public CrashReporter()
	{
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof Reporter) return;
		Thread.setDefaultUncaughtExceptionHandler((Reporter) (thread, e) ->
		{
			Log.e("zvuk_crash", thread.getName(), e);
			if (previous != null) previous.uncaughtException(thread, e);
		});
	}
	
	private interface Reporter extends Thread.UncaughtExceptionHandler
	{
	}
}
