/*
 * Holds one list row's name text and picture views. They are looked up once by id when the row is
 * made, so binding can set them without searching again.
 */
package mobi.cb.addonsproject1.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mobi.cb.addonsproject1.R;

public class ListViewHolder extends RecyclerView.ViewHolder {

    public TextView tv;
    public ImageView iv;

    public ListViewHolder(@NonNull View itemView) {
        super(itemView);
        tv = itemView.findViewById(R.id.tv);
        iv = itemView.findViewById(R.id.iv);
    }
}
