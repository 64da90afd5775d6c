package unnamed;

/**
 * Names of the statistics SDK's threads.
 */
public class ThreadNames {
    public static String getUploadThreadName() {
        return "stat-upload";
    }
}
