/*
 * Loads the selected addon in two phases. First a background thread fills a progress bar over
 * roughly three seconds. Then LoadService is started with the file name and a ResultReceiver. On
 * STATUS_OK the dialog opens FinishDialog if the game package is installed, or NoMcpeDialog if
 * not; any other code shows a storage error toast. The dialog cannot be cancelled, and each step
 * checks that the fragment is still attached before using the activity.
 */
package mobi.cb.addonsproject1.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import mobi.cb.addonsproject1.LoadService;
import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;

public class LoadDialog extends DialogFragment {

    /**
     * Length of the simulated phase in milliseconds. With 10 ms steps this gives 300 progress
     * updates.
     */
    private final static int LOAD_TIME = 3000;
    private ProgressBar pb;
    /**
     * Milliseconds counted so far by the background thread. UI-thread runnables copy it into the
     * bar.
     */
    private int thisLoad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_load, container);

        pb = v.findViewById(R.id.pb);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        startLoad();

        RootApplicaion.sendMetrica("LoadDialog");

        return v;
    }

    private void startRealLoad() {
        Intent intent = new Intent(getContext(), LoadService.class);

        intent.putExtra(LoadService.FILE_NAME, RootApplicaion.addons.get(RootApplicaion.getIndex(getContext())).mFile);
        // The Handler is created on the thread that calls startRealLoad, which is the UI thread
        // here. onReceiveResult therefore runs there and can touch views and fragments.
        intent.putExtra(LoadService.RECEIVER, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // The service may answer after the dialog has gone; in that case the result is
                // dropped.
                if(!isAdded()) return;
                if(resultCode == LoadService.STATUS_OK) {
                    finishLoad();
                } else {
                    showError(getString(R.string.dialog_load_error_storage));
                }
            }
        });

        getContext().startService(intent);
    }

    private void startLoad() {
        pb.setMax(LOAD_TIME);
        thisLoad = 0;
        pb.setProgress(thisLoad);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs 300 iterations of 10 ms each. Sleep and scheduling overhead make the real
                // wait somewhat longer than 3 s.
                while(thisLoad < LOAD_TIME) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {

                    }

                    thisLoad += 10;

                    // getActivity() is null once the fragment is detached; the load then stops.
                    Activity activity = getActivity();
                    if(activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb.setProgress(thisLoad);
                        }
                    });
                }

                Activity activity = getActivity();
                if(activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The real load starts only once the bar is full, and only if the fragment
                        // is still added.
                        if(isAdded()) startRealLoad();
                    }
                });
            }
        }).start();
    }

    private void finishLoad() {
        if(isExistMcpe()) {
            DialogFragment d = new FinishDialog();
            // The next dialog is shown before this one dismisses itself, using the activity's
            // fragment manager.
            d.show(getActivity().getSupportFragmentManager(), "FinishDialog");
        } else {
            DialogFragment d = new NoMcpeDialog();
            d.show(getActivity().getSupportFragmentManager(), "NoMcpeDialog");
        }

        dismissAllowingStateLoss();
    }

    private void showError(String errorString) {
        RootApplicaion.sendMetrica("LoadDialog:Error");

        Toast.makeText(getActivity(), errorString, Toast.LENGTH_LONG).show();
        dismissAllowingStateLoss();
    }

    private boolean isExistMcpe() {
        PackageManager pm = getContext().getPackageManager();
        boolean isExists = false;

        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed.
            // Reaching the next line therefore means the package exists.
            pm.getPackageInfo("com.mojang.minecraftpe", 0);
            isExists = true;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return isExists;
    }
}
