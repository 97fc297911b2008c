package zvuk.off.app.k.c;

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
