/*
 * Binds the starred entries to rows and opens the addon screen on a tap. Each entry of
 * RootApplicaion.stars is a decimal string holding an index into RootApplicaion.addons. Both
 * binding and clicking parse it with Integer.parseInt, so an entry that is not a number throws.
 * Unlike the full list, a tap here opens AddonActivity directly, with no interstitial.
 */
package mobi.cb.addonsproject1.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.cb.addonsproject1.Addon;
import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;
import mobi.cb.addonsproject1.activity.AddonActivity;
import mobi.cb.addonsproject1.utils.Util;
import mobi.cb.addonsproject1.viewholder.ListViewHolder;

public class StarsListAdapter extends RecyclerView.Adapter<ListViewHolder> implements View.OnClickListener {

   private List<String> mList;
   private Activity mContext;
   private RecyclerView mRecyclerView;

   public StarsListAdapter(Activity context, RecyclerView recyclerView){

       mContext=context;
       mRecyclerView=recyclerView;
       // Same list object as RootApplicaion.stars, so getItemCount follows its size.
       mList= RootApplicaion.stars;
   }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

       View view= LayoutInflater.from(mContext).inflate(R.layout.item,parent,false);
       ListViewHolder holder=new ListViewHolder(view);

       view.setOnClickListener(this);
       return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {

        // The row position picks a star entry, which picks the addon. With stars ["4", "0"], row 0
        // shows addons.get(4) and row 1 shows addons.get(0).
        Addon addon=RootApplicaion.addons.get(Integer.parseInt(mList.get(position)));
        holder.tv.setText(addon.mName);
        Util.setAssetImageToIv(mContext,addon.mImage,holder.iv);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {

        int index=mRecyclerView.getChildLayoutPosition(v);
        // Stores the addon's index, not the row position, so the addon screen opens the starred
        // addon; tapping row 1 in the example above stores 0.
        RootApplicaion.setIndex(mContext,Integer.parseInt(RootApplicaion.stars.get(index)));
        mContext.startActivity(new Intent(mContext, AddonActivity.class));
    }
}
