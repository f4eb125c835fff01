package d.d.c.r;

/**
 * Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings) and their
 * builder, under the shrunk names the app calls. The only setting is the minimum fetch interval.
 */
public class i_2 {
    final long minimumFetchIntervalSeconds;

    /** The second argument is unused; the app passes null. */
    public i_2(b builder, Object unused) {
        this.minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
    }

    public static class b {
        long minimumFetchIntervalSeconds = 12 * 60 * 60;

        /** Sets the minimum fetch interval, in seconds. */
        public b a(long seconds) {
            this.minimumFetchIntervalSeconds = seconds;
            return this;
        }
    }
}
