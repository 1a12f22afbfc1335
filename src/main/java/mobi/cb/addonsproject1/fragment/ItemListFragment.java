/*
 * Hosts a vertical RecyclerView filled by ItemListAdapter, which receives both the activity and
 * the list itself. The fragment keeps no other state and rebuilds the list each time its view is
 * created.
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
import mobi.cb.addonsproject1.adapter.ItemListAdapter;

public class ItemListFragment extends Fragment {

    private RecyclerView rv;
    private ItemListAdapter itemListAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        rv = v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Declares that adapter changes never resize the RecyclerView itself, so it can skip
        // remeasuring on item updates.
        rv.setHasFixedSize(true);

        itemListAdapter = new ItemListAdapter(getActivity(), rv);
        rv.setAdapter(itemListAdapter);

        return v;
    }
}
