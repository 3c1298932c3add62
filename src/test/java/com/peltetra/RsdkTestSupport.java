package com.peltetra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltetra.Util.PermissionsChecker;
import com.peltetra.framework.controller.ControlTime;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

import standin.IAPPlugin;

/**
 * The platform SDK's singletons outlive a test in the same JVM; this puts them back as a new process
 * has them, and reads what the stand-in plugins logged.
 */
public class RsdkTestSupport {
    public static void reset() throws Exception {
        RSDKPlatform platform = RSDKPlatform.getInstance();
        // The platform is destroyed first, then its current plugin ids are cleared.
        platform.onDestory();
        platform.setCurrentLoginPluginId(null);
        platform.setCurrentPayPluginId(null);
        platform.setCurrentSharePluginId(null);
        set(platform, "mCurrentCustomerServicePluginId", null);
        set(ControlTime.getInstance(), "hasPassed", false);
        set(PermissionsChecker.getInstance(), "mCallback", null);
        set(PermissionsChecker.getInstance(), "mRequested", false);
        RSDKStatus.isNeedCallStart = false;
        RSDKStatus.isNeedCallResume = false;
        IAPPlugin.setPaid(false);
        ShadowLog.clear();
    }

    /**
     * The field is found by name on the runtime class only, not on its superclasses; a renamed
     * field makes this throw NoSuchFieldException.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * A listener of any interface that records each call as "method arg, arg" into calls; the last
     * call's arguments are kept in lastArgs.
     */
    public static class Recorder {
        public final List<String> calls = new ArrayList<>();
        public Object[] lastArgs;

        public <T> T as(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // Object methods are answered without recording: equals and hashCode by
                    // identity, toString as "Recorder".
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "Recorder";
                    }
                    StringBuilder call = new StringBuilder(method.getName());
                    // args is null for a method with no parameters, and the call is then just the
                    // name.
                    for (int i = 0; args != null && i < args.length; i++) {
                        call.append(i == 0 ? " " : ", ").append(args[i]);
                    }
                    calls.add(call.toString());
                    lastArgs = args;
                    // Always null, so this fits methods returning void or an object; a primitive
                    // return type fails when null is unboxed.
                    return null;
                }
            }));
        }
    }

    /**
     * Lets more than a second pass, so the next login or pay is not refused as too frequent.
     */
    public static void waitASecond() {
        // 1100 ms is just over the one second between calls that the platform requires.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }
}
