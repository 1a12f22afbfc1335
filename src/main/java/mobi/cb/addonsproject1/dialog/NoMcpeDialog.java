/*
 * Tells the user the game app is missing and offers to get it. Run opens the store page for the
 * game's package. It tries the market: scheme first and falls back to the web URL when no app
 * handles that scheme. Back dismisses the dialog, while Run leaves it open.
 */
package mobi.cb.addonsproject1.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;

public class NoMcpeDialog extends DialogFragment implements View.OnClickListener {

    private Button btnRun;
    private Button btnBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_no_mcpe, container);

        btnRun = v.findViewById(R.id.btnRun);
        btnRun.setOnClickListener(this);

        btnBack = v.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        RootApplicaion.sendMetrica("NoMcpeDialog");

        return v;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnRun) {
            loadMCPE();
        } else {
            // Any view other than Run, which in this layout means Back, closes the dialog.
            dismissAllowingStateLoss();
        }
    }

    private void loadMCPE() {
        RootApplicaion.sendMetrica("NoMcpeDialog:LoadMcpe");

        try {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.mojang.minecraftpe")));
        } catch (ActivityNotFoundException anfe) {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mojang.minecraftpe")));
        }
    }
}
