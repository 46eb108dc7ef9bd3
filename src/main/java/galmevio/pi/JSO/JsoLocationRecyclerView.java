/*
 * Adapter that always reports a single row, inflated from jso_location_recycler_content.
 * onCreateViewHolder looks up the date layouts, plus and minus icons and location text views and
 * stores them in adapter fields, not in the holder. Each new holder therefore overwrites the
 * previous references. onBindViewHolder writes nothing, so the row shows the layout as inflated.
 */
package galmevio.pi.JSO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galmevio.pi.R;
import galmevio.pi.Utils.ComingSoonDialigClass;

public class JsoLocationRecyclerView extends RecyclerView.Adapter<JsoLocationRecyclerView.JsoLocationRecyclerViewHolder> {

    Context context;
    ComingSoonDialigClass comingSoonDialigClass = new ComingSoonDialigClass();
    public JsoLocationRecyclerView(Context context) {
        this.context = context;
    }

    /**
     * These live on the adapter, so they refer to the views of whichever row was created last.
     */
    LinearLayout date1, date2, location_details, location_details2;
    ImageView plus26, minus26, plus27, minus27;
    TextView location1, location2, location3, location4, locationA, locationB, locationC, locationD;
    @NonNull
    @Override
    public JsoLocationRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.jso_location_recycler_content, viewGroup, false);

        date1 = view.findViewById(R.id.jso_location_date26_textv);
        date2 = view.findViewById(R.id.jso_location_date27_textv);
        location_details = view.findViewById(R.id.jsolocation_id1);
        location_details2 = view.findViewById(R.id.jsolocation_id2);
        plus26 = view.findViewById(R.id.att_plus_id26);
        minus26 = view.findViewById(R.id.att_minus_id26);
        location1 = view.findViewById(R.id.jso_location_new_date_textview1);
        location2 = view.findViewById(R.id.jso_location_new_date_textview2);
        location3 = view.findViewById(R.id.jso_location_new_date_textview3);
        location4 = view.findViewById(R.id.jso_location_date_textview4);

        // The ids ending in 27 mirror the 26 block: a plus and minus icon and four location text
        // views.
        plus27 = view.findViewById(R.id.att_plus_id27);
        minus27 = view.findViewById(R.id.att_minus_id27);
        locationA = view.findViewById(R.id.jso_location_new_source_location_textviewA);
        locationB = view.findViewById(R.id.jso_location_new_destination_location_textviewB);
        locationC = view.findViewById(R.id.jso_location_new_destination_location_textviewC);
        locationD = view.findViewById(R.id.jso_location_destination_location_textviewD);
        return new JsoLocationRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final JsoLocationRecyclerViewHolder jsoLocationRecyclerViewHolder, int i) {



    }

    @Override
    public int getItemCount() {
        // The count is fixed at 1, so only position 0 is ever bound.
        return 1;
    }

    /**
     * The holder keeps only itemView; the looked-up views are reached through the adapter's
     * fields.
     */
    public class JsoLocationRecyclerViewHolder extends RecyclerView.ViewHolder{


        public JsoLocationRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
