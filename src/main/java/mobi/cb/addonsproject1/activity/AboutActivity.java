/*
 * Shows the about layout and logs the screen name through sendMetrica, which only writes it to the
 * log.
 */
package mobi.cb.addonsproject1.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;

/**
 * Tells what the app is.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        RootApplicaion.sendMetrica("AboutActivity");
    }
}
