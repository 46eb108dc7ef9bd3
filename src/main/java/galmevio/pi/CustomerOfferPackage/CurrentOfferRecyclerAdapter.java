/*
 * Turns a list of offer objects into rows of the offer layout. onCreateViewHolder inflates a row,
 * the holder looks up its views once, and onBindViewHolder copies the title, description and
 * trimmed start and end values for one position. The list is held by reference from the
 * constructor, so its size at each getItemCount call decides the row count.
 */
package galmevio.pi.CustomerOfferPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

public class CurrentOfferRecyclerAdapter extends RecyclerView.Adapter<CurrentOfferRecyclerAdapter.CurrentOfferRecyclerViewHolder> {

    Context context;
    ArrayList<CustomerOfferDataObject> arrayList;

    public CurrentOfferRecyclerAdapter(Context context, ArrayList<CustomerOfferDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public CurrentOfferRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.customer_offer_recycler_content,parent,false);
        return new CurrentOfferRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CurrentOfferRecyclerViewHolder holder, final int position)
    {
        String offerTitle = arrayList.get(position).getOffername();
        String offerDescription = arrayList.get(position).getOfferdescription();
        String offerStartDate = arrayList.get(position).getFromdate();
        String offerEndDate = arrayList.get(position).getTodate();

        // Only the text before the first space is kept, so a value like "ab cd" shows as "ab"; a
        // value with no space is shown whole.
        String[] offerStart = offerStartDate.split(" ");
        offerStartDate = offerStart[0];
        String[] offerEnd = offerEndDate.split(" ");
        offerEndDate = offerEnd[0];

        holder.titleTextview.setText(offerTitle);
        holder.descriptionTextview.setText(offerDescription);
        holder.dateTextview.setText("Start : "+offerStartDate+" to "+offerEndDate);

    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so rows added to it after setAdapter appear only
        // once the adapter is notified of the change or reset.
        return arrayList.size();
    }

    public static class CurrentOfferRecyclerViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once in the constructor, so binding does not search the view
         * tree for every row.
         */
        TextView titleTextview,descriptionTextview,dateTextview;
        LinearLayout mainLayout;

        public CurrentOfferRecyclerViewHolder(View itemView)
        {
            super(itemView);

            mainLayout = (LinearLayout)itemView.findViewById(R.id.current_offer_recycler_main_layout);
            titleTextview = (TextView)itemView.findViewById(R.id.current_offer_recycler_title_textview);
            descriptionTextview = (TextView) itemView.findViewById(R.id.current_offer_recycler_desfription_textview);
            dateTextview = (TextView)itemView.findViewById(R.id.current_offer_recycler_offer_date_textview);

        }
    }

}
