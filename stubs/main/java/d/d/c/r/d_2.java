package d.d.c.r;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import d.d.c.r.n.l;

/**
 * Stand-in for Firebase Remote Config (the FirebaseRemoteConfig instance), under the shrunk name
 * the app calls. Its "server" is the class path resource remote_config.properties: b() reads it
 * on this instance's executor, a() makes what was read the active values, d(key) looks a value
 * up. The app sets no in-app defaults, so the defaults source stays empty.
 */
public class d_2 {
    private static final String SERVER_FILE = "/remote_config.properties";

    private static d_2 instance;

    /** One background thread, so work runs in the order it is submitted (settings, then fetch). */
    public final Executor b_3;
    /** The active values (g.a) and the defaults (g.b). */
    public final l g = new l();

    /** Set by c_2 from the settings; 12 hours until then. */
    volatile long minimumFetchIntervalSeconds = 12 * 60 * 60;
    private volatile Map<String, String> fetched;
    private volatile long fetchedAtMillis;

    private d_2() {
        b_3 = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "remote-config");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** The one instance. */
    public static synchronized d_2 c() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /**
     * Fetches on the executor. Values fetched less than the minimum fetch interval ago are kept
     * instead of reading the server again. The task fails when the server file can't be read.
     */
    public Task<Void> b() {
        final TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        b_3.execute(new Runnable() {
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
    public boolean a() {
        Map<String, String> values = fetched;
        if (values == null || values == g.a) {
            return false;
        }
        g.a = values;
        return true;
    }

    /** The active value, else the default, else an empty string. */
    public String d(String key) {
        String value = l.a(g.a, key);
        if (value != null) {
            return value;
        }
        value = l.a(g.b, key);
        if (value != null) {
            return value;
        }
        l.b(key, "String");
        return "";
    }

    private static Map<String, String> readServer() throws IOException {
        InputStream in = d_2.class.getResourceAsStream(SERVER_FILE);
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
