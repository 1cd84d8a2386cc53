package com.zeus;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.proxy.RequestProxy;
import com.zeus.stub.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in on the port the settings name, types into the latest dialog, and
 * runs the main looper while answers come in.
 */
public final class TestSupport {

    public static HttpServer startServer(Map<String, Map<String, String>> adParams) throws IOException {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
        return StandInServer.start(URI.create(RequestProxy.getUrlByKey("login")).getPort(), adParams);
    }

    public static Dialog fillDialog(String name, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(name);
        ((EditText) layout.getChildAt(1)).setText(password);
        layout.getChildAt(2).performClick();
        return dialog;
    }

    /**
     * Runs the main looper until done holds or 5 s have passed.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
