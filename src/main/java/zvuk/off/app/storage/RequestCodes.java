package zvuk.off.app.storage;

/**
 * Request codes of the activities this app starts for a result.
 */
public class RequestCodes
{
	public static final int VOICE_SEARCH = 1;
}
