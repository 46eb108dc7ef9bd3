/*
 * Renders each IMEI entry in the purchase dialog as a model line plus up to two IMEI lines, hiding
 * an IMEI line whose value is null or blank after trimming. The constructor also loads the
 * logged-in user's fields from the local database when a UserLogin record exists.
 */
package galmevio.pi.MobilePurchasePackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class PurchaseDialogPIMRecyclerAdapter  extends RecyclerView.Adapter<PurchaseDialogPIMRecyclerAdapter.PurchaseDialogPIMRecyclerViewHolder> {

    Context context;

    ArrayList<PurchaseDialogIMEIDataObject> imeiList;

    Database db = new Database();

    UserTable userTable = new UserTable();

    LoginData loginData = new LoginData();

    LoginDataMapper loginDataMapper = new LoginDataMapper();

    String empIdDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;

    /**
     * The login fields are read from row "1" and stay null when no UserLogin record exists.
     */
    public PurchaseDialogPIMRecyclerAdapter(Context context, ArrayList<PurchaseDialogIMEIDataObject> imeiList) {

        this.context = context;

        this.imeiList = imeiList;

        SSLClass.handleSSLHandshake();

        if (db.data_exists("UserLogin")) {

            loginData = loginDataMapper.getInfo("1");

            empIdDb = loginData.user_id;

            appidParam = loginData.app_id ;

            branchIdParam = loginData.branchid;

            NDWDCodeParam = loginData.NDWDCode_code;

            dealeridParam = loginData.dealer_id;

            System.out.println("XXXX emp id = " + empIdDb);

        }

    }

    @NonNull
    @Override
    public PurchaseDialogPIMRecyclerAdapter.PurchaseDialogPIMRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.pim_imei_list, parent, false);

        PurchaseDialogPIMRecyclerViewHolder revolution = new PurchaseDialogPIMRecyclerViewHolder(view);

        return revolution;

    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseDialogPIMRecyclerViewHolder holder, int position) {

        // The value from getModelNo fills the model line as it is, with no label.
        String modelName = imeiList.get(position).getModelNo();

        // Null becomes empty and other values are trimmed, e.g. "  3567 " shows as "IMEI1 : 3567",
        // while "   " hides the line.
        String imei1 = imeiList.get(position).getImei1() == null ? "" : imeiList.get(position).getImei1().trim();

        String imei2 = imeiList.get(position).getImei2() == null ? "" : imeiList.get(position).getImei2().trim();

        holder.modelTextview.setText(modelName);

        if (imei1.isEmpty()) {

            holder.imei1Textview.setVisibility(View.GONE);

        } else {

            // Visibility is set in both branches because a recycled holder may still be GONE from
            // an earlier row.
            holder.imei1Textview.setVisibility(View.VISIBLE);

            holder.imei1Textview.setText("IMEI1 : " + imei1);

        }

        if (imei2.isEmpty()) {

            holder.imei2Textview.setVisibility(View.GONE);

        } else {

            holder.imei2Textview.setVisibility(View.VISIBLE);

            holder.imei2Textview.setText("IMEI2 : " + imei2);

        }

    }

    @Override
    public int getItemCount() {
        return imeiList.size();
    }

    /**
     * Holds the model and two IMEI text views from pim_imei_list, looked up once per holder.
     */
    public static class PurchaseDialogPIMRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView modelTextview, imei1Textview, imei2Textview;

        public PurchaseDialogPIMRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            modelTextview = (TextView) itemView.findViewById(R.id.purchase_dialog_model_no_id1);

            imei1Textview = (TextView) itemView.findViewById(R.id.purchase_dialog_imei1);

            imei2Textview = (TextView) itemView.findViewById(R.id.purchase_dialog_imei2);

        }
    }
}
