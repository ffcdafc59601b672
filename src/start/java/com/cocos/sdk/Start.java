/*
 * Drives the real app startup headlessly and lets a command line stand in for the game script.
 * start() primes an optional login token, prints every message the app sends to the script, builds
 * GameActivity through its full start, and then feeds each configured call to call(). call() is
 * shared with GameTest. After each bridge call it idles the main looper and settles every activity
 * that the game started for a result, so each call returns with its work done.
 */
package com.cocos.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cocos.lib.JsbBridge;
import com.vk.id.AccessToken;
import com.vk.id.VKID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app under Robolectric as Android does (the manifest's application class,
 * then GameActivity through its whole start) and plays the game script's side. Each call in the
 * property "calls" (separated by ';': a function name, then optionally a space and its param) goes
 * to the script bridge in order, and each message back to the script is printed. The property "vk"
 * as uid:token makes VK login succeed; without it the login is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Android log output goes to the console beside the script traffic.
        ShadowLog.stream = System.out;
        // The limit of 2 keeps any further ':' inside the token. An empty or colon-free property
        // yields one part and sets no token.
        String[] vk = System.getProperty("vk", "").split(":", 2);
        if (vk.length == 2) {
            VKID.Companion.setNextToken(new AccessToken(vk[0], vk[1]));
        }
        JsbBridge.setScriptListener((funcName, param) ->
                System.out.println("script <- " + funcName + (param == null ? "" : " " + param)));
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // For example, calls "Init; AD {"level":3}" runs Init with no param, then AD with the
        // JSON. The limit of 2 below keeps spaces inside a param.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] parts = call.trim().split(" ", 2);
            // Empty entries, such as those from an unset property or a trailing ';', are skipped.
            if (!parts[0].isEmpty()) {
                call(game, parts[0], parts.length > 1 ? parts[1] : null);
            }
        }
    }

    /**
     * Hands one script call to the bridge, runs the main looper, and plays Android's part for each
     * activity that the game started for a result: starts it and hands its result back.
     */
    public static void call(Activity game, String funcName, String param) throws Exception {
        System.out.println("script -> " + funcName + (param == null ? "" : " " + param));
        JsbBridge.callFromScript(funcName, param);
        // Work the bridge posted to the main looper runs only here.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(game);
        ShadowActivity.IntentForResult started;
        // Each started screen is consumed once. A result handed back may start more screens, which
        // the next pass picks up.
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            // The screen class comes from the intent's explicit component.
            Class<? extends Activity> screen = Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() runs the screen through its whole start; the result read here is whatever it
            // had set by then.
            ShadowActivity result = shadowOf(Robolectric.buildActivity(screen, started.intent).setup().get());
            shadow.receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
            // The looper is idled again so the game's reaction to the result runs before the next
            // check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
