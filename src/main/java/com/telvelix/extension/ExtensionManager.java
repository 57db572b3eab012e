package com.telvelix.extension;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

/**
 * The plugins listed in META-INF/services/com.telvelix.extension.FloreantPlugin, loaded once.
 */
public class ExtensionManager {
	private static List<FloreantPlugin> plugins;

	public static synchronized List<FloreantPlugin> getPlugins() {
		if (plugins == null) {
			plugins = new ArrayList<>();
			// ServiceLoader runs only on the first call; later calls return this same list.
			ServiceLoader.load(FloreantPlugin.class).forEach(plugins::add);
		}
		return plugins;
	}

	/**
	 * Matches subclasses and implementations too, in load order.
	 */
	public static List<FloreantPlugin> getPlugins(Class pluginType) {
		return getPlugins().stream().filter(pluginType::isInstance).collect(Collectors.toList());
	}

	/**
	 * The loaded plugin of this type, or null when none is installed.
	 */
	public static FloreantPlugin getPlugin(Class pluginType) {
		List<FloreantPlugin> found = getPlugins(pluginType);
		// With several plugins of the type, the first one loaded wins.
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The plugin with this product name; names are compared as update folder names (runs of
	 * non-word characters as one _, lower case), so either form finds it.
	 */
	public static AbstractFloreantPlugin findByPluginName(String name) {
		for (FloreantPlugin plugin : getPlugins(AbstractFloreantPlugin.class)) {
			// Plugins without a product name never match; name must not be null.
			if (plugin.getProductName() != null && folderName(plugin.getProductName()).equals(folderName(name))) {
				return (AbstractFloreantPlugin) plugin;
			}
		}
		return null;
	}

	private static String folderName(String name) {
		// For example, "Floor Plan Pro" becomes "floor_plan_pro".
		return name.replaceAll("\\W+", "_").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
