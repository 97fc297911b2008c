package zvuk.off.app.model.scheme;

/**
 * The colour schemes, in the order Settings lists them: two built in, and the one CreateTheme
 * edits (AppState.customTheme).
 */
public enum ColorScheme
{
	STANDART,
	NIGHT,
	CUSTOM
}
