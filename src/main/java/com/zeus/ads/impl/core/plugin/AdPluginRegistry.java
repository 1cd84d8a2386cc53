package com.zeus.ads.impl.core.plugin;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Singleton map from platform to plugin. LinkedHashMap keeps registration order, which
 * PluginInitTask follows when it initialises them. Registering a platform again replaces its
 * plugin but keeps its first position.
 */
public final class AdPluginRegistry {

    private static final AdPluginRegistry INSTANCE = new AdPluginRegistry();

    private final Map<AdPlatform, IAdPlugin> plugins = new LinkedHashMap<AdPlatform, IAdPlugin>();

    public static AdPluginRegistry getInstance() {
        return INSTANCE;
    }

    public Map<AdPlatform, IAdPlugin> getPlugins() {
        return plugins;
    }

    public void register(AdPlatform adPlatform, IAdPlugin plugin) {
        plugins.put(adPlatform, plugin);
    }
}
