/*
 * Keeps plugins per type and per id in registration order, in static state shared by the whole
 * process until unloadPlugins clears it. Callers look plugins up by type and id and call their
 * functions through callFunction, which picks a public method by name and argument count. The
 * lifecycle methods forward each Activity event to every plugin of every type that has a method of
 * that name, type by type in first-registration order. runOnMainThread moves work onto the main
 * looper.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyroza.utils.PTLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plugin registry. Plugins are plain objects of six types (0 user, 1 IAP, 2 share, 3 social,
 * 4 analytics, 5 push); a function of a plugin is a public method of that name, called by reflection.
 */
public class PluginWrapper {
    /**
     * Nothing in this class calls it; it is a public slot for the loading code.
     */
    public static LoadPluginCallback loadPluginCallback;

    private static final String TAG = "PLUGIN";
    /**
     * Outer key is the plugin type; re-registering an id replaces the object but keeps its
     * original place in the order.
     */
    private static final Map<Integer, LinkedHashMap<String, Object>> sPlugins = new LinkedHashMap<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void registerPlugin(int type, String pluginId, Object plugin) {
        LinkedHashMap<String, Object> plugins = sPlugins.get(type);
        if (plugins == null) {
            plugins = new LinkedHashMap<>();
            sPlugins.put(type, plugins);
        }
        plugins.put(pluginId, plugin);
    }

    public static void unloadPlugins() {
        sPlugins.clear();
    }

    public static ArrayList<String> getPluginIdList(int type) {
        LinkedHashMap<String, Object> plugins = sPlugins.get(type);
        // Returns a copy, so callers cannot change the registry through the list.
        return plugins == null ? new ArrayList<String>() : new ArrayList<>(plugins.keySet());
    }

    /**
     * The plugin of that id, or for a null or empty id the type's first plugin; null if none.
     */
    public static Object getPlugin(int type, String pluginId) {
        LinkedHashMap<String, Object> plugins = sPlugins.get(type);
        if (plugins == null || plugins.isEmpty()) {
            return null;
        }
        // An empty id picks the first plugin registered for that type.
        return TextUtils.isEmpty(pluginId) ? plugins.values().iterator().next() : plugins.get(pluginId);
    }

    public static boolean isFunctionSupported(Object plugin, String functionName) {
        if (plugin != null) {
            // getMethods also lists inherited public methods such as Object's; arity is not
            // checked, so callFunction may still find no match.
            for (Method method : plugin.getClass().getMethods()) {
                if (method.getName().equals(functionName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls the plugin's public method of that name that takes these arguments and returns its
     * result; logs and returns null when the plugin or the method is missing.
     */
    public static Object callFunction(Object plugin, String functionName, Object... args) {
        if (plugin == null) {
            PTLog.tag(TAG).e("no plugin for " + functionName);
            return null;
        }
        for (Method method : plugin.getClass().getMethods()) {
            // Arguments arrive boxed; invoke unboxes them, so an int parameter accepts an Integer
            // argument.
            if (method.getName().equals(functionName) && method.getParameterTypes().length == args.length) {
                try {
                    return method.invoke(plugin, args);
                } catch (IllegalArgumentException e) {
                    // another method of the same name may take these arguments
                } catch (IllegalAccessException e) {
                    PTLog.tag(TAG).e(e.toString());
                    return null;
                } catch (InvocationTargetException e) {
                    // A plugin's own exception comes out as a RuntimeException wrapping its cause,
                    // which also ends callEachPlugin's loop for the remaining plugins.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
        PTLog.tag(TAG).e(plugin.getClass().getName() + " does not support " + functionName);
        return null;
    }

    public static void runOnMainThread(Runnable runnable) {
        // Already on the main thread the runnable runs at once, before this method returns;
        // otherwise it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    private static void callEachPlugin(String functionName, Object... args) {
        for (LinkedHashMap<String, Object> plugins : sPlugins.values()) {
            // Iterates a copy, so a plugin call that adds or replaces a plugin of its own type
            // does not break the loop.
            for (Object plugin : new ArrayList<>(plugins.values())) {
                if (isFunctionSupported(plugin, functionName)) {
                    callFunction(plugin, functionName, args);
                }
            }
        }
    }

    public static void onStart() {
        callEachPlugin("onStart");
    }

    public static void onRestart() {
        callEachPlugin("onRestart");
    }

    public static void onResume() {
        callEachPlugin("onResume");
    }

    public static void onPause() {
        callEachPlugin("onPause");
    }

    public static void onStop() {
        callEachPlugin("onStop");
    }

    public static void onDestroy() {
        callEachPlugin("onDestroy");
    }

    public static void onNewIntent(Intent intent) {
        callEachPlugin("onNewIntent", intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The ints are boxed into the varargs array and unboxed again by callFunction's invoke.
        callEachPlugin("onActivityResult", requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        callEachPlugin("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        callEachPlugin("onWindowFocusChanged", hasFocus);
    }
}
