package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Part of the Google Mobile Ads stand-in, not of the real SDK: its ad server. A unit id fills when
 * the class path resource ads_inventory.properties has "<unit id>.headline"; ".body" and
 * ".callToAction" are optional. Load results are delivered on the main thread, as the SDK does.
 */
public final class AdInventory {
    /** The SDK's error code for "no fill". */
    static final int ERROR_CODE_NO_FILL = 3;
    private static final String FILE = "/ads_inventory.properties";

    private static Properties inventory;

    private AdInventory() {
    }

    /** {headline, body, callToAction} of the unit, body and call to action may be null; null when it does not fill. */
    public static String[] find(String unitId) {
        Properties p = inventory();
        if (unitId == null || p.getProperty(unitId + ".headline") == null) {
            return null;
        }
        return new String[]{p.getProperty(unitId + ".headline"), p.getProperty(unitId + ".body"),
                p.getProperty(unitId + ".callToAction")};
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static synchronized Properties inventory() {
        if (inventory == null) {
            InputStream in = AdInventory.class.getResourceAsStream(FILE);
            if (in == null) {
                throw new IllegalStateException(FILE + " is not on the class path");
            }
            Properties p = new Properties();
            try {
                try {
                    p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("can't read " + FILE, e);
            }
            inventory = p;
        }
        return inventory;
    }
}
