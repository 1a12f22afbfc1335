/*
 * Reads the chosen index from RootApplicaion and shows that addon's name and picture. The Star
 * button toggles the index string in the shared stars list and saves it at once. The Install
 * button opens LoadDialog, which takes the install from there.
 */
package mobi.cb.addonsproject1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mobi.cb.addonsproject1.Addon;
import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;
import mobi.cb.addonsproject1.dialog.LoadDialog;
import mobi.cb.addonsproject1.utils.Util;

/**
 * Shows the chosen addon, stars or unstars it, and installs it through LoadDialog.
 */
public class AddonActivity extends AppCompatActivity implements View.OnClickListener {

    private String star;
    private Button btnStar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addon);

        int index = RootApplicaion.getIndex(this);
        // Stars are kept as index strings, so addon 1 is stored as "1" and matched with equals in
        // remove and contains.
        star = String.valueOf(index);
        Addon addon = RootApplicaion.addons.get(index);

        ((TextView) findViewById(R.id.tv)).setText(addon.mName);
        Util.setAssetImageToIv(this, addon.mImage, findViewById(R.id.iv));

        btnStar = findViewById(R.id.btnStar);
        btnStar.setOnClickListener(this);
        findViewById(R.id.btnInstall).setOnClickListener(this);
        showStar();

        RootApplicaion.sendMetrica("AddonActivity");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnStar) {
            // The shared list is changed in place, so the starred list shows it at once.
            if (!RootApplicaion.stars.remove(star)) {
                RootApplicaion.stars.add(star);
            }
            RootApplicaion.saveStars(this);
            showStar();
            RootApplicaion.sendMetrica("AddonActivity:Star");
        } else {
            // Only btnStar and btnInstall have this listener, so this branch is the install
            // button.
            new LoadDialog().show(getSupportFragmentManager(), "LoadDialog");
            RootApplicaion.sendMetrica("AddonActivity:Install");
        }
    }

    private void showStar() {
        btnStar.setText(RootApplicaion.stars.contains(star) ? R.string.btn_unstar : R.string.btn_star);
    }
}
