/*
 * Binds the full addon list to rows and sends a row tap into ListActivity. Row positions match
 * indices in RootApplicaion.addons. A tap stores that position with RootApplicaion.setIndex, then
 * calls ListActivity.startAds, which opens the addon screen, possibly after an interstitial.
 */
package mobi.cb.addonsproject1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.cb.addonsproject1.Addon;
import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;
import mobi.cb.addonsproject1.activity.ListActivity;
import mobi.cb.addonsproject1.utils.Util;
import mobi.cb.addonsproject1.viewholder.ListViewHolder;

public class ItemListAdapter extends RecyclerView.Adapter<ListViewHolder> implements View.OnClickListener {


    private List<Addon> mList;
    private Activity mContext;
    private RecyclerView mRecyclerView;

    public ItemListAdapter(Activity context,RecyclerView recyclerView){
        mContext=context;
        // Holds the same list object as RootApplicaion.addons, so row n shows addons.get(n).
        mList= RootApplicaion.addons;
        mRecyclerView=recyclerView;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item,parent,false);
        ListViewHolder holder=new ListViewHolder(view);

        // One adapter instance listens to every row, and the tapped row is found later from the
        // clicked view.
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        holder.tv.setText(mList.get(position).mName);
        Util.setAssetImageToIv(mContext,mList.get(position).mImage,holder.iv);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // getChildLayoutPosition turns the tapped row view back into its list position; for
        // example, the third row gives 2.
        int index=mRecyclerView.getChildLayoutPosition(v);
        // The index is stored before startAds, because the addon screen opens from that call. The
        // cast that follows requires the adapter's context to be a ListActivity.
        RootApplicaion.setIndex(mContext,index);

        ((ListActivity)mContext).startAds();
    }
}
