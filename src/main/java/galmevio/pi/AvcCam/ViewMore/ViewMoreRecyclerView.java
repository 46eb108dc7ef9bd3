/*
 * Binds the list built by More to rows inflated from view_more_recycler_content, each showing an
 * entry's remarks and its date with dashes turned into slashes. The adapter keeps the caller's
 * list itself rather than a copy, so getItemCount follows whatever that list holds. The
 * constructor also calls SSLClass.handleSSLHandshake.
 */
package galmevio.pi.AvcCam.ViewMore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class ViewMoreRecyclerView extends RecyclerView.Adapter<ViewMoreRecyclerView.ViewMoreRecyclerViewHolder>
{
    Context context;
    ArrayList<ViewMoreMutlilistDataObject> arrayList;

    public ViewMoreRecyclerView(Context context, ArrayList<ViewMoreMutlilistDataObject> arrayList)
    {
        this.context = context;
        this.arrayList = arrayList;
        SSLClass.handleSSLHandshake();
    }

    @NonNull
    @Override
    public ViewMoreRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.view_more_recycler_content,parent,false);
        ViewMoreRecyclerViewHolder viewMoreRecyclerViewHolder = new ViewMoreRecyclerViewHolder(view);
        return  viewMoreRecyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewMoreRecyclerViewHolder holder, int position)
    {
        try
        {


            String remarks = arrayList.get(position).getPjpRemarks();
            // replaceAll takes "-" as a regex that matches each hyphen, so "a-b-c" becomes
            // "a/b/c".
            String date = arrayList.get(position).getPjpMeetingDate().replaceAll("-","/");

            // A null remarks or date makes a method call throw; the catch below handles it and the
            // rest of the text for that row is not set.
            if (!remarks.isEmpty())
            {
                holder.remarks.setText(remarks);
            }
            else
            {
                holder.remarks.setText("");
            }

            if (!date.isEmpty())
            {
                holder.date.setText(date);
            }
            else
            {
                holder.date.setText("");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }


    /**
     * Looks up the row's views once when the row is inflated, so binding does not have to search
     * the layout again.
     */
    public static class ViewMoreRecyclerViewHolder extends RecyclerView.ViewHolder
    {
        TextView date , remarks;
        LinearLayout layoutOfMore;

        public ViewMoreRecyclerViewHolder(@NonNull View itemView)
        {
            super(itemView);

            date = itemView.findViewById(R.id.view_more_date);
            remarks = itemView.findViewById(R.id.view_more_remarks);
            layoutOfMore = itemView.findViewById(R.id.more_layout_id);
        }
    }
}
