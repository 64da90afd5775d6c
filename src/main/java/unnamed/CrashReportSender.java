package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.cloud.Cloud;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sends the stored crash logs to the cloud and deletes each one that was sent.
 */
public class CrashReportSender {
    /** @param extra a note sent along with each log */
    public void send(String extra) {
        File[] logs = CrashReporter.crashDir(AppContextProvider.getContext()).listFiles();
        if (logs == null) {
            return;
        }
        for (File log : logs) {
            try {
                String content = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
                Cloud.receive("crash", extra == null || extra.isEmpty() ? content : extra + "\n" + content);
                log.delete();
                L.i("CrashReportSender", "sent " + log.getName());
            } catch (IOException e) {
                L.e("CrashReportSender", "not sent " + log.getName() + ": " + e);
            }
        }
    }
}
