/*
 * Shows a list of locations as consecutive legs, with each row pairing one location as its source
 * and the next one as its destination. getItemCount and onBindViewHolder work together on this
 * pairing: n locations give n-1 rows, and row i reads items i and i+1. The constructor also reads
 * login fields from the local database when a UserLogin entry exists and keeps them in fields.
 */
package galmevio.pi.JSO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.R;

public class JsoLocationNewAdapter extends RecyclerView.Adapter<JsoLocationNewAdapter.JsoLocationNewViewHolder> {

    Context context;
    ArrayList<JsoLocationDataObject> list = new ArrayList<>();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * These are set only when the UserLogin check in the constructor passes; otherwise they stay
     * null.
     */
    String appIddb, empIdDb, branchIddb, NDWD_code;
    public JsoLocationNewAdapter(Context context, ArrayList<JsoLocationDataObject> list) {
        this.context = context;
        this.list = list;
        //TODO getALl The data From Database
        if (db.data_exists("UserLogin")) {
            // Fetches login info by passing "1" to getInfo, then copies the app, user, branch and
            // code values out of it.
            loginData = loginDataMapper.getInfo("1");
            appIddb = loginData.app_id;
            empIdDb = loginData.user_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            //TODO for Testing
            System.out.println("XXXX emp id = "+empIdDb);
        }
    }

    @NonNull
    @Override
    public JsoLocationNewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.out_office_new_recycler_content, viewGroup, false);
        return new JsoLocationNewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JsoLocationNewViewHolder jsoLocationNewViewHolder, int i) {
        //TODO Receive Location
        String loc = list.get(i).getLocation();
        String loc2;
        //TODO Check recived Location(loc) Empty or Not
        if (loc.isEmpty()) {
            jsoLocationNewViewHolder.sourceLocation.setText("");
        } else {
            jsoLocationNewViewHolder.sourceLocation.setText(loc);
        }

        //TODO Receive Location
        if (list.size() == 1) {
            loc2 = list.get(i).getLocation();
        } else {
            loc2 = list.get(i + 1).getLocation();
        }
        //TODO Check recived Location2(loc2) Empty or Not
        if (loc2.isEmpty()) {
            jsoLocationNewViewHolder.destinationTextview.setText("");
        } else {
            jsoLocationNewViewHolder.destinationTextview.setText(loc2);
        }
    }

    @Override
    public int getItemCount() {
        // For example, three locations A, B and C give two rows, A to B and B to C, so i+1 never
        // passes the last index; zero or one location gives that many rows.
        if (list.size() <= 1) {
            return list.size();
        } else {
            return list.size() - 1;
        }
    }


    /**
     * Holds the row's views, but onBindViewHolder writes only the source and destination text
     * views.
     */
    public class JsoLocationNewViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLinearLayout, convenceTypePriceLayout;
        TextView transporttypeTextview, kilometerTextview, amountTextview, sourceLocation,
                destinationTextview;

        public JsoLocationNewViewHolder(@NonNull View itemView) {
            super(itemView);

            //TODO All find IDs
            mainLinearLayout = itemView.findViewById(R.id.out_office_new_main_linear_layout);
            transporttypeTextview = itemView.findViewById(R.id.out_office_new_trnsport_type_textview);
            kilometerTextview = itemView.findViewById(R.id.out_office_new_kilometer_textview);
            amountTextview = itemView.findViewById(R.id.out_office_new_amount_textview);
            sourceLocation = itemView.findViewById(R.id.out_office_new_source_location_textview);
            destinationTextview = itemView.findViewById(R.id.out_office_new_destination_location_textview);
            convenceTypePriceLayout = itemView.findViewById(R.id.out_office_new_transportType_price_main_layout);
        }
    }
}
