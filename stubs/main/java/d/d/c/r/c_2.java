package d.d.c.r;

import java.util.concurrent.Callable;

/**
 * Stand-in for Firebase Remote Config's "set config settings" job, under the shrunk name the app
 * calls: run on the instance's executor, it applies the given settings to the instance.
 */
public class c_2 implements Callable<Void> {
    private final d_2 remoteConfig;
    private final i_2 settings;

    public c_2(d_2 remoteConfig, i_2 settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.minimumFetchIntervalSeconds = settings.minimumFetchIntervalSeconds;
        return null;
    }
}
