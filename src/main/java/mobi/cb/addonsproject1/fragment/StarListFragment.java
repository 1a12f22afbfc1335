/*
 * Uses the same vertical list setup as ItemListFragment, but is filled by StarsListAdapter, which
 * also receives the activity and the list. Each time the fragment resumes, it rebinds every row
 * from the adapter's current data.
 */
package mobi.cb.addonsproject1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.adapter.StarsListAdapter;

public class StarListFragment extends Fragment {

    private RecyclerView rv;
    private StarsListAdapter starsListAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        rv = v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rv.setHasFixedSize(true);

        // The adapter is kept in a field so onResume can refresh it later.
        starsListAdapter = new StarsListAdapter(getActivity(), rv);
        rv.setAdapter(starsListAdapter);

        return v;
    }

    @Override
    public void onResume() {
        // onResume always follows onCreateView, so the adapter is set by this point.
        // notifyDataSetChanged rebinds every visible row.
        starsListAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
