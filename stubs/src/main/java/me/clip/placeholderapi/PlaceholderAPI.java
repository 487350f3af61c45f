// Stand-in for PlaceholderAPI: each %identifier_param% in a text is replaced by what the hook
// registered under that identifier answers for the player and param; an unknown identifier or a null
// answer leaves the placeholder as it is.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
	private static final Map<String, EZPlaceholderHook> hooks = new HashMap<>();

	private PlaceholderAPI() {
	}

	public static void registerPlaceholderHook(String identifier, EZPlaceholderHook hook) {
		hooks.put(identifier.toLowerCase(), hook);
	}

	public static String setPlaceholders(Player player, String text) {
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			EZPlaceholderHook hook = hooks.get(m.group(1).toLowerCase());
			String answer = hook == null ? null : hook.onPlaceholderRequest(player, m.group(2));
			m.appendReplacement(out, Matcher.quoteReplacement(answer == null ? m.group() : answer));
		}
		m.appendTail(out);
		return out.toString();
	}
}
