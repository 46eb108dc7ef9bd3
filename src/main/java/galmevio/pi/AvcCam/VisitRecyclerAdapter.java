/*
 * RecyclerView adapter that shows a list of AvcVisitDataObject items, one per row, using the
 * hot_lead_recycler_content row layout. The constructor keeps the context and a reference to the
 * caller's list, and loads login fields when a login record exists. onBindViewHolder tags each row
 * view with its item and copies visit type, agenda, address and visit date into the row's
 * TextViews. getItemCount returns the list size, so the list must be non-null and later changes to
 * it need a notify call to appear. The holder looks up its views once and hides the call, DSR and
 * model views.
 */
package galmevio.pi.AvcCam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class VisitRecyclerAdapter extends RecyclerView.Adapter<VisitRecyclerAdapter.VisitRecyclerViewHolder> {
    Context context;
    ArrayList<AvcVisitDataObject> arrayList;
    public static final int MULTIPLE_PERMISSIONS = 99;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * visitType, dateVisit, address and agenda are shared by all rows and hold the values of
     * whichever position was bound last. The login-derived fields stay null unless the
     * constructor's check succeeds.
     */
    String  appidParam, empIdDb, branchIdParam, NDWDCodeParam,dealeridParam,visitType,dateVisit,address,agenda;


    public VisitRecyclerAdapter(Context context, ArrayList<AvcVisitDataObject> arrayList) {
        this.context = context;
        // Stores the caller's list reference, so additions or removals made by the caller change
        // what getItemCount and onBindViewHolder see.
        this.arrayList = arrayList;
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        SSLClass.handleSSLHandshake();
    }

    @NonNull
    @Override
    public VisitRecyclerAdapter.VisitRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.hot_lead_recycler_content, parent, false);
        return new VisitRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VisitRecyclerAdapter.VisitRecyclerViewHolder holder, int position) {
        // The tag is set before the try block, so the row carries its item even if a getter below
        // throws.
        holder.itemView.setTag(arrayList.get(position));
        // All four getters run before any setText. For example, if a holder recycled from position
        // 0 is bound to position 3 and getAgenda throws, no TextView is updated and the row still
        // shows position 0's text; the exception is only printed.
        try {
            visitType = arrayList.get(position).getVisitType();
            dateVisit = arrayList.get(position).getDateVisit();
            agenda = arrayList.get(position).getAgenda();
            address = arrayList.get(position).getAddress();
            holder.nameTextview.setText(visitType);
            // The agenda goes to modelnoTextview, which the holder constructor sets to GONE, so it
            // is not visible on screen.
            holder.modelnoTextview.setText(agenda);
            holder.adressTextview.setText(address);
            holder.followdateTextview.setText(dateVisit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's child views so binding avoids repeated findViewById calls; the view ids
     * come from the shared hot-lead row layout.
     */
    public static class VisitRecyclerViewHolder extends RecyclerView.ViewHolder  {

        LinearLayout callText, detailsofLead, recyclerLayout;
        TextView nameTextview, contactTextview, modelnoTextview, statusTextview, adressTextview, followdateTextview, goTodsr;
        ImageView pendingDoneImagview;

        public VisitRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerLayout = itemView.findViewById(R.id.recycler_main_layout_hot1);
            nameTextview = itemView.findViewById(R.id.customer_name_id);
            modelnoTextview = itemView.findViewById(R.id.intrest_model);
            adressTextview = itemView.findViewById(R.id.cus_address_id);
            followdateTextview = itemView.findViewById(R.id.followup_id);
            contactTextview = itemView.findViewById(R.id.contact_id);
            detailsofLead = itemView.findViewById(R.id.detail_of_lead);
            statusTextview = itemView.findViewById(R.id.status_id);
            callText = itemView.findViewById(R.id.call_textview);
            goTodsr = itemView.findViewById(R.id.dsr_id);
            pendingDoneImagview = itemView.findViewById(R.id.pjp_pending_done_imageview);
            // These three views are hidden once per holder, and binding never shows them again, so
            // every recycled row keeps them hidden.
            goTodsr.setVisibility(View.GONE);
            callText.setVisibility(View.GONE);
            modelnoTextview.setVisibility(View.GONE);
        }
    }
}
