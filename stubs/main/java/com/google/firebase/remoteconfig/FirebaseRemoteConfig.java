package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig instance, which is not served here.
 * Its "server" is the class path resource remote_config.properties: fetch() reads it on this
 * instance's executor, activateFetched() makes what was read the active values, getString(key)
 * looks a value up. The app sets no in-app defaults, so the defaults source stays empty.
 */
public class FirebaseRemoteConfig {
    private static final String SERVER_FILE = "/remote_config.properties";

    private static FirebaseRemoteConfig instance;

    /** One background thread, so work runs in the order it is submitted (settings, then fetch). */
    public final Executor executor;
    /** The active values and the defaults. */
    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler();

    /** Set by setConfigSettingsAsync; 12 hours until then. */
    volatile long minimumFetchIntervalSeconds = 12 * 60 * 60;
    private volatile Map<String, String> fetched;
    private volatile long fetchedAtMillis;

    private FirebaseRemoteConfig() {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "remote-config");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** The one instance. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Applies the settings on the executor, so a fetch asked for after this sees them. */
    public Task<Void> setConfigSettingsAsync(final FirebaseRemoteConfigSettings settings) {
        return Tasks.call(executor, new Callable<Void>() {
            @Override
            public Void call() {
                minimumFetchIntervalSeconds = settings.minimumFetchIntervalSeconds;
                return null;
            }
        });
    }

    /**
     * Fetches on the executor. Values fetched less than the minimum fetch interval ago are kept
     * instead of reading the server again. The task fails when the server file can't be read.
     */
    public Task<Void> fetch() {
        final TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long now = System.currentTimeMillis();
                    if (fetched == null || now - fetchedAtMillis >= minimumFetchIntervalSeconds * 1000L) {
                        fetched = readServer();
                        fetchedAtMillis = now;
                    }
                    result.setResult(null);
                } catch (IOException e) {
                    result.setException(e);
                }
            }
        });
        return result.getTask();
    }

    /** Makes the last fetched values the active ones; false when there was nothing new. */
    public boolean activateFetched() {
        Map<String, String> values = fetched;
        if (values == null || values == getHandler.activatedConfigs) {
            return false;
        }
        getHandler.activatedConfigs = values;
        return true;
    }

    /** The active value, else the default, else an empty string. */
    public String getString(String key) {
        String value = ConfigGetParameterHandler.getStringFromCache(getHandler.activatedConfigs, key);
        if (value != null) {
            return value;
        }
        value = ConfigGetParameterHandler.getStringFromCache(getHandler.defaultConfigs, key);
        if (value != null) {
            return value;
        }
        ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "String");
        return "";
    }

    private static Map<String, String> readServer() throws IOException {
        InputStream in = FirebaseRemoteConfig.class.getResourceAsStream(SERVER_FILE);
        if (in == null) {
            throw new IOException(SERVER_FILE + " is not on the class path");
        }
        Properties properties = new Properties();
        try {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        Map<String, String> values = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
        return Collections.unmodifiableMap(values);
    }
}
