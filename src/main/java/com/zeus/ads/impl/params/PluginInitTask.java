/*
 * Runnable that initialises every plugin in the given map in its iteration order. Each plugin gets
 * the application context and the params AdParamManager returns for its platform. Built with
 * AdPluginRegistry's map, it follows registration order.
 */
package com.zeus.ads.impl.params;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.core.AdSdkContext;

import java.util.Map;

final class PluginInitTask implements Runnable {

    private final Map<AdPlatform, IAdPlugin> plugins;

    PluginInitTask(Map<AdPlatform, IAdPlugin> plugins) {
        this.plugins = plugins;
    }

    @Override
    public void run() {
        for (Map.Entry<AdPlatform, IAdPlugin> entry : plugins.entrySet()) {
            entry.getValue().init(AdSdkContext.getInstance().getContext(), AdParamManager.getAdParams(entry.getKey()));
        }
    }
}
