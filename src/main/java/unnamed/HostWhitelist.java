package unnamed;

/**
 * The hosts whose pages may open inside the app and use its JS bridges: Tuya's own domains.
 */
public class HostWhitelist {
    private static final String[] DOMAINS = {"tuya.com", "tuyaus.com", "tuyaeu.com", "tuyacn.com", "wgine.com"};

    public static boolean isWhitelisted(String host) {
        for (String domain : DOMAINS) {
            if (host != null && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }
}
