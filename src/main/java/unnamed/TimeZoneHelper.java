package unnamed;

import java.util.TimeZone;

/**
 * Time zones as the cloud wants them: an id becomes its current offset, "+08:00".
 */
public class TimeZoneHelper {
    public static String convert(String timeZoneId) {
        int minutes = TimeZone.getTimeZone(timeZoneId).getOffset(System.currentTimeMillis()) / 60000;
        return String.format(java.util.Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
