package mobi.cb.addonsproject1.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import mobi.cb.addonsproject1.R;

public class Util {

    /**
     * Decodes the picture at the asset path into the view; a missing asset leaves the view empty.
     */
    public static void setAssetImageToIv(Context context, String path, ImageView iv) {
        try (InputStream in = context.getAssets().open(path)) {
            iv.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // Clears whatever the view showed before, so no earlier picture stays on a missing
            // asset.
            iv.setImageDrawable(null);
        }
    }

    /**
     * The folder on the phone's storage that addon files are copied to: /sdcard/folder_mod.
     */
    public static File getPhoneSdCardMcpePath(Context context) {
        // The folder name comes from the folder_mod string resource, under the external storage
        // root. LoadService creates the folder when it is absent.
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.folder_mod));
    }
}
