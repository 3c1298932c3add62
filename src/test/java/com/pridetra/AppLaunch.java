/*
 * An end-to-end launch test. It writes a three-entry OBB zip into the app's OBB folder, starts
 * UnzipOBBActivity and polls until that activity starts another one. It then checks that the
 * started activity is AppMainUI and that three files were unpacked under files/update. Next it
 * opens AppMainUI with that intent and sends numbered commands through NativeHelper.invoke, idling
 * the main looper after each group. Success means a login script reached the
 * Cocos2dxJavascriptJavaBridge log and the receiver got a login record.
 */
package com.pridetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.pridetra.ext.NativeHelper;
import com.pridetra.obb.UnzipOBBActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.RecordingReceiver;

/**
 * Starts the app as a player would: an OBB in the app's OBB folder, the launcher activity unpacks it
 * and opens the game screen, then the script inits the platform SDK (command 9) and logs in (1001).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        // Started first so records sent at any point during launch are captured.
        RecordingReceiver receiver = RecordingReceiver.start();
        Application app = RuntimeEnvironment.getApplication();
        // The external storage must be mounted with a directory added, or getObbDir has nowhere to
        // point.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        File obbDir = app.getObbDir();
        obbDir.mkdirs();
        // The name follows main.<version>.<package>.obb. Each entry is written whole, then closed
        // before the next is opened.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(obbDir, "main.1.com.pridetra.obb")))) {
            String[][] files = {{"project.manifest", "{\"version\":\"1.0\"}"}, {"src/main.js", "cc.game.run();"},
                    {"res/config.json", "{\"server\":\"127.0.0.1\"}"}};
            for (String[] file : files) {
                zip.putNextEntry(new ZipEntry(file[0]));
                zip.write(file[1].getBytes("UTF-8"));
                zip.closeEntry();
            }
        }

        // Unpacking may finish off the main thread, so the started activity is polled for rather
        // than read once.
        UnzipOBBActivity obbScreen = Robolectric.buildActivity(UnzipOBBActivity.class).setup().get();
        Intent next = null;
        // At most 500 rounds of idling and 10 ms sleeps, about five seconds plus idle time, before
        // the null check fails.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(obbScreen).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("the OBB screen opened no activity", next);
        System.out.println("Activity started: " + next.getComponent().getClassName());
        assertEquals(AppMainUI.class.getName(), next.getComponent().getClassName());
        List<String> unpacked = new ArrayList<>();
        collect(new File(app.getFilesDir(), "update"), "", unpacked);
        System.out.println("Unpacked into files/update: " + unpacked);
        // Three files are expected, one per zip entry, counted recursively.
        assertEquals(3, unpacked.size());

        Robolectric.buildActivity(AppMainUI.class, next).setup();
        // Command 9 runs init, and the idle lets its main-thread result arrive before the login
        // command follows.
        NativeHelper.invoke(9, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        NativeHelper.invoke(1001, "{}");
        NativeHelper.invoke(1010, "{\"serverId\":\"1\"}");
        NativeHelper.invoke(1012);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("System info: " + NativeHelper.getSystemInfo().replace("\n", " | ") + "; icon's id: "
                + NativeHelper.getResId("com.pridetra", "drawable", "icon"));

        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        System.out.println("Scripts that reached Cocos2dxJavascriptJavaBridge: " + scripts);
        // The login result reaches the JavaScript bridge as an onLogin call with code 0 and a
        // "standin_" id.
        assertTrue(scripts.toString().contains("RJ.platformManager.onLogin(0,\"standin_"));

        // Waits up to 5000 ms for a record naming login.
        assertNotNull(receiver.await("\"name\":\"login\"", 5000));
        System.out.println("Records the receiver got:");
        for (String record : receiver.records()) {
            System.out.println("  " + record);
        }
        assertFalse(receiver.records().isEmpty());
        Log.i("AppLaunch", "done");
    }

    /**
     * Walks the tree depth first, adding file paths relative to the starting directory with "/"
     * separators. When listFiles returns null, as for a missing directory, nothing is added and
     * the count check fails cleanly.
     */
    private static void collect(File dir, String prefix, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, prefix + file.getName() + "/", out);
            } else {
                out.add(prefix + file.getName());
            }
        }
    }
}
