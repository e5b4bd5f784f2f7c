package com.xd.properties;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

    /**
     * the named file of the app's assets, null when it can't be read
     */
    public static Properties loadProperties(Context context, String name) {
        // A missing or unreadable asset gives null, not an empty Properties; the stream is closed
        // either way.
        try (InputStream in = context.getAssets().open(name)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            return null;
        }
    }
}
