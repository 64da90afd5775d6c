package unnamed;

/**
 * Keys of the statistics SDK.
 */
public class StatConstants {
    /**
     * The string itself is the key; changing it changes the statistics key.
     */
    public static final String STARTUP_KEY = "stat_startup_time";
}
