package mobi.cb.addonsproject1.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;

/**
 * Tells how to install by hand an addon file that the game does not import.
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Reported from onCreate, so each new instance of the screen sends it once.
        RootApplicaion.sendMetrica("GuideActivity");
    }
}
