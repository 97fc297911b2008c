package zvuk.off.app.storage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import zvuk.off.app.model.scheme.ColorScheme;
import zvuk.off.app.model.scheme.Theme;

/**
 * The built-in themes by scheme (ThemeLoader fills it); CUSTOM is AppState.customTheme.
 */
public class ThemeRegistry
{
	public static final Map<ColorScheme, Theme> themes = new EnumMap<>(ColorScheme.class);
	
	/** The scheme names in ColorScheme order, as Settings lists them. */
	public static List<String> names()
	{
		List<String> names = new ArrayList<>();
		for (ColorScheme scheme : ColorScheme.values()) names.add(scheme.name());
		return names;
	}
}
