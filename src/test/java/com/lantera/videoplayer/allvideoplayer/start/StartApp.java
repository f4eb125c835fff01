package com.lantera.videoplayer.allvideoplayer.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import host.media.MediaHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric, which is its host here: lays a folder of videos on the
 * device's external storage, opens the launcher activity with the app's own Application, answers
 * the storage permission request as a user who grants it, lets the splash delay pass, and saves a
 * PNG of each screen it reaches. Not a test: run it with the README's start command.
 * Arguments: the folder of videos, then the folder for the PNGs.
 */
public class StartApp {
    public static void main(String[] args) {
        System.setProperty("start.videos", new File(args[0]).getAbsolutePath());
        System.setProperty("start.screens", new File(args[1]).getAbsolutePath());
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        public final File screens = new File(System.getProperty("start.screens"));
        /** The last activity that open started. */
        public ActivityController<Activity> controller;

        @Test
        public void start() throws Exception {
            File videos = new File(System.getProperty("start.videos"));
            copy(videos.toPath(), new File(MediaHost.externalStorage(), videos.getName()).toPath());
            // What a device does before the app runs: its media store, and the providers it starts.
            MediaHost.install();
            // Native graphics look up their JNI classes on first use, and abort the process when that
            // use is on a background thread with a Java exception pending: make it here first.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
            screens.mkdirs();
            System.out.println("Screens are saved in " + screens);

            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Activity splash = open(Class.forName(info.activityInfo.name), launcher, "1-splash");

            // The splash delay, while its remote config fetch runs in the background.
            for (int i = 0; i < 80; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            ShadowActivity shadow = shadowOf(splash);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                // As on a device: the prompt is an activity of its own, so the splash is paused
                // when the result comes, and resumes after it; its recheck follows 2 s later.
                controller.pause();
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                controller.resume();
                shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
                System.out.println("Storage permission granted");
            }
            Intent next = shadow.getNextStartedActivity();
            open(Class.forName(next.getComponent().getClassName()), next, "2-tabs");
        }

        /**
         * Opens the activity, lets its background loads land, and saves a picture of it.
         */
        public Activity open(Class<?> type, Intent intent, String name) throws Exception {
            controller = Robolectric.buildActivity((Class<Activity>) type, intent).setup();
            Activity activity = controller.get();
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(screens, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Opened " + type.getSimpleName() + ": " + png);
            return activity;
        }

        public static void copy(Path from, Path to) throws IOException {
            try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    Path target = to.resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
