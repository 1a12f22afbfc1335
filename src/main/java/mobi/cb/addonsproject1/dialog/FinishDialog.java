/*
 * Shows the last step after an addon is loaded: a message with a storage path and two buttons. Run
 * sends the selected addon's file to the external game app if its extension is one of four pack
 * types, and otherwise opens GuideActivity. Both buttons then dismiss the dialog. The file name
 * comes from RootApplicaion.addons at RootApplicaion.getIndex, so that index must point at a valid
 * entry when Run is tapped.
 */
package mobi.cb.addonsproject1.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;
import mobi.cb.addonsproject1.activity.GuideActivity;
import mobi.cb.addonsproject1.utils.Util;

public class FinishDialog extends DialogFragment implements View.OnClickListener {

    private TextView tv;
    private Button btnRun;
    private Button btnBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_finish, container);

        tv= v.findViewById(R.id.tv);
        // The title is followed by a path built from the folder_mod string, e.g.
        // "<title>/sdcard/<folder_mod>/".
        tv.setText(getText(R.string.dialog_finish_title) + "/sdcard/"+getText(R.string.folder_mod)+"/");

        btnRun = v.findViewById(R.id.btnRun);
        btnRun.setOnClickListener(this);

        btnBack = v.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        // requestFeature only works before the window's content is set, and onCreateView runs
        // early enough for it to take effect.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        RootApplicaion.sendMetrica("FinishDialog");

        return v;
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRun) {
            runMCPE();
            RootApplicaion.sendMetrica("FinishDialog:RunMcpe");
        }

        // Runs for both buttons, so Back only closes the dialog. The state-loss variant avoids an
        // exception if the activity has already saved its state.
        dismissAllowingStateLoss();
    }

    private void runMCPE() {
        String fileName = RootApplicaion.addons.get(RootApplicaion.getIndex(getContext())).mFile;
        String extension = getFileExtension(fileName);
        Intent intent;

        // MimeTypeMap returns the extension without the dot, e.g. "x.mcworld" gives "mcworld". An
        // empty or other result falls through to the guide screen.
        if(extension.equals("mcpack") || extension.equals("mcworld") || extension.equals("mcaddon")  || extension.equals("mctemplate")) {
            intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");

            intent.setAction(Intent.ACTION_VIEW);

            File f = new File(Util.getPhoneSdCardMcpePath(getContext()).getPath(), fileName);
            // The file is shared through this app's FileProvider under the authority "<package
            // name>.provider". The read-permission flag below lets the receiving app open that
            // URI.
            intent.setData(FileProvider.getUriForFile(getActivity(), getContext().getPackageName() + ".provider", f));

            // setFlags replaces any flags the launch intent already carried.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(getActivity(), GuideActivity.class);
        }

        startActivity(intent);
    }

    private String getFileExtension(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }
}
