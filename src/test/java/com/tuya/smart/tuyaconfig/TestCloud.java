package com.tuya.smart.tuyaconfig;

import com.tuya.smart.home.sdk.cloud.Cloud;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Points the cloud stand-in at a test's own small data (single quotes stand for double ones), or back. */
public final class TestCloud {
    /**
     * Read once at class load so reset() can restore it after use() has replaced the property; the
     * property must be set for the test JVM, since System.setProperty rejects a null value.
     */
    private static final String PROJECT_DATA = System.getProperty("tuya.cloud");

    public static void use(String json) {
        try {
            Path file = Files.createTempFile("cloud", ".json");
            // The quote swap means the data cannot hold a literal apostrophe.
            Files.write(file, json.replace('\'', '"').getBytes("UTF-8"));
            System.setProperty("tuya.cloud", file.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The reset comes after the property is set, so the next load reads the new file.
        Cloud.reset();
    }

    public static void reset() {
        System.setProperty("tuya.cloud", PROJECT_DATA);
        Cloud.reset();
    }
}
