/*
 * Binds a list of model-name and serial-number pairs to rows of a RecyclerView shown inside the
 * purchase dialog. The constructor keeps the caller's list and reads the stored login record. The
 * RecyclerView then calls onCreateViewHolder, onBindViewHolder and getItemCount to inflate and
 * fill one row per list entry.
 */
package galmevio.pi.DIFISPurchasePkg.PurchaseDialogPkg;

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

public class DRecyclerAdpt extends RecyclerView.Adapter<DRecyclerAdpt.RcycViewHolder>
{
    Context context;
    /**
     * Held by reference, not copied. The caller fills it before the adapter is set, so its size at
     * each layout is what getItemCount reports.
     */
    ArrayList<DListDataObject> serialNoList ;
    Database db = new Database();
    UserTable userTable= new UserTable();
    LoginData loginData= new LoginData();
    LoginDataMapper loginDataMapper= new LoginDataMapper();
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;
    public DRecyclerAdpt(Context context, ArrayList<DListDataObject> serialNoList)
    {
        this.context = context;
        this.serialNoList= serialNoList;
        SSLClass.handleSSLHandshake();

        // The login fields are read only when a UserLogin record exists; otherwise they remain
        // null.
        if (db.data_exists("UserLogin"))
        {
            loginData= loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;

            System.out.println("XXXX emp id = "+ empIdDb);
        }
    }

    @NonNull
    @Override
    public RcycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflating with the parent but with attachToRoot false lets the row take its layout
        // params from the RecyclerView and leaves attaching it to the RecyclerView.
        LayoutInflater inflater = LayoutInflater.from(context);
        View listItem = inflater.inflate(R.layout.disfis_purchase_dialog_recycler_content, parent, false);
        RcycViewHolder viewHolder = new RcycViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RcycViewHolder holder, int position)
    {
        String modelName= serialNoList.get(position).getModelName();
        String serialNo = serialNoList.get(position).getSerialNo();

        // Both branches call setText, so a recycled row never keeps text from the entry it showed
        // before; an empty value ends as blank text.
        if (!modelName.isEmpty())
        {
            holder.modelName.setText(modelName);
        }
        else
        {
            holder.modelName.setText("");
        }
        if (!serialNo.isEmpty())
        {
            holder.modelSerial.setText(serialNo);
        }
        else
        {
            holder.modelSerial.setText("");
        }
    }

    @Override
    public int getItemCount()
    {
        return serialNoList.size();
    }

    public static class RcycViewHolder extends RecyclerView.ViewHolder
    {
        TextView modelName,modelSerial;


        /**
         * Both TextViews are looked up once per inflated row, so binding does not search the view
         * tree again.
         */
        public RcycViewHolder(View itemView)
        {
            super(itemView);
            modelName = itemView.findViewById(R.id.purchase_dialog_model_no_id1);
            modelSerial = itemView.findViewById(R.id.purchase_dialog_serial_no_id1);
        }
    }
}
