/*
 * Puts the androidx process state back to a never-started form, then delegates to
 * MyApplication.onCreate. The get and set helpers reach the private fields involved through
 * reflection. The reset must come before the startup provider is attached, because attaching it
 * runs androidx startup's initializers.
 */
package com.cyvonix.triviaquizzes;

import android.content.pm.ProviderInfo;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.moreappslibrary.FeedServer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The host's part of a process start, which Robolectric leaves out: each test is a new process,
 * so the process singletons and the app's statics start fresh; the manifest's provider runs
 * before Application.onCreate; the sounds get media info, as a device decodes them; and the
 * more-apps feed is served from stubs/ on this machine.
 */
public class TestMyApplication extends MyApplication {
    /**
     * Static, so the server is started once and reused by later onCreate calls while this class
     * stays loaded.
     */
    private static FeedServer feedServer;

    @Override
    public void onCreate() {
        try {
            if (feedServer == null) {
                feedServer = FeedServer.start(new File("stubs/moreapps-feed"));
                System.setProperty("moreapps.server", feedServer.url());
            }
            set(AppInitializer.class, null, "sInstance", null);
            ((AtomicBoolean) get(LifecycleDispatcher.class, null, "initialized")).set(false);
            // Zero counters and both sent flags true match a process in which no activity has
            // started yet. The new registry drops the previous test's lifecycle state and
            // observers.
            ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
            set(ProcessLifecycleOwner.class, owner, "startedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "resumedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "pauseSent", true);
            set(ProcessLifecycleOwner.class, owner, "stopSent", true);
            set(ProcessLifecycleOwner.class, owner, "registry", new LifecycleRegistry(owner));
        } catch (Exception e) {
            // A missing field (NoSuchFieldException) or an access failure fails the test at
            // application start.
            throw new AssertionError(e);
        }
        // Static fields outlive a test's application, so each flag, timer and ad is set back to
        // its default here.
        SplashActivity.applaunched = false;
        MainActivity.startbool = MainActivity.showbool = MainActivity.stopbool = false;
        MainActivity.exitbool = MainActivity.s_popupads = MainActivity.interstitial2Closeparser = false;
        MainActivity.timerStep = MainActivity.interstitialTimer = 0;
        MainActivity.interstitial = MainActivity.interstitial2 = null;
        // MediaInfo(500, 0): every data source reports a 500 ms duration and prepares with no
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));

        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".androidx-startup";
        info.name = InitializationProvider.class.getName();
        info.packageName = getPackageName();
        // attachInfo calls the provider's onCreate, which runs the startup initializers against
        // this application.
        new InitializationProvider().attachInfo(this, info);
        super.onCreate();
    }

    private static Object get(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
