package com.braleno.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.AdServer;

/**
 * Shared by the tests: the stand-in ad server with a publisher file, an initialised SDK, and
 * waiting for the SDK's background tasks, whose results arrive on the paused main looper.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /**
     * Starts the stand-in ad server on a free port with the given publisher file text and points
     * the SDK at it. Each named test resource (e.g. "creatives/ad.html") is copied beside the
     * publisher file under the same relative name, for body=@ and image=@.
     */
    public static AdServer serve(String publisherText, String... resources) throws IOException {
        ShadowLog.stream = System.out;
        File dir = Files.createTempDirectory("publisher").toFile();
        for (String name : resources) {
            File file = new File(dir, name);
            file.getParentFile().mkdirs();
            try (InputStream in = SdkTestSupport.class.getClassLoader().getResourceAsStream(name)) {
                if (in == null) throw new IOException("no test resource " + name);
                Files.copy(in, file.toPath());
            }
        }
        File publisher = new File(dir, "publisher.txt");
        Files.write(publisher.toPath(), publisherText.getBytes(StandardCharsets.UTF_8));
        AdServer server = AdServer.start(publisher, 0);
        System.setProperty("braleno.api.url", server.baseUrl());
        return server;
    }

    /**
     * Grants the permissions that the manifest asks for, as a device does on install (Robolectric
     * grants none by itself).
     */
    public static void grantManifestPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A started Activity, on which AMSDK.init has run to its end (callbacks included), with the
     * manifest's permissions granted.
     */
    public static Activity initSdk(String appKey) {
        ShadowLog.stream = System.out;
        grantManifestPermissions();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AMSDK.init(activity, appKey);
        waitUntil(AMSDK::isInitFinished);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Runs the main looper's due tasks until the condition holds; AssertionError after about 30 s.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 30 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
