package zvuk.off.app.storage;

import zvuk.off.pro.standart.EnableMultiThread;

/**
 * Sets up the process for the app's network work before anything else runs.
 */
public class AppConfigLoader
{
	public AppConfigLoader()
	{
		new EnableMultiThread();
	}
}
