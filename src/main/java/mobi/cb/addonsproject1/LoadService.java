/*
 * Runs in the background to copy one bundled asset, named by the FILE_NAME extra, into the folder
 * from Util.getPhoneSdCardMcpePath. It then sends one result code to the ResultReceiver in the
 * RECEIVER extra, with no data bundle. An IOException while opening the asset, making the folder
 * or copying turns the result into STATUS_ERROR.
 */
package mobi.cb.addonsproject1;

import android.app.IntentService;
import android.content.Intent;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.cb.addonsproject1.utils.Util;

/**
 * Copies the asset FILE_NAME into the addons folder on the phone's storage and answers STATUS_OK
 * or STATUS_ERROR through the RECEIVER.
 */
public class LoadService extends IntentService {

    public static final String FILE_NAME = "fileName";
    public static final String RECEIVER = "receiver";
    public static final int STATUS_OK = 1;
    public static final int STATUS_ERROR = 0;

    public LoadService() {
        super("LoadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String fileName = intent.getStringExtra(FILE_NAME);
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        int status = STATUS_OK;

        File dir = Util.getPhoneSdCardMcpePath(this);
        try (InputStream in = getAssets().open(fileName)) {
            // The folder is made only when absent. A plain file at that path makes mkdirs fail, so
            // the copy reports an error.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Can't make " + dir);
            }
            // FileOutputStream truncates an existing copy of the same name, so a second install
            // overwrites it.
            try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            status = STATUS_ERROR;
        }

        receiver.send(status, null);
    }
}
