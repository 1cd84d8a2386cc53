/*
 * Plugin contract: init gets the app context and that platform's ad params from PluginInitTask.
 */
package com.zeus.ads.api.plugin;

import android.content.Context;

import java.util.Map;

public interface IAdPlugin {

    void init(Context context, Map<String, String> adParams);
}
