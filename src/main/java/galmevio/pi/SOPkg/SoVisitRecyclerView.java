/*
 * Adapter that lists SoVisitDataModel rows, each showing category, model number and price, with a
 * cancel icon that deletes the row. It shares state with SoVisit through static fields. A cancel
 * removes the row from SoVisit.aList as well as from this adapter's list, and getItemCount toggles
 * SoVisit's summary layout, empty prompt and item-count text as a side effect each time
 * RecyclerView calls it.
 */
package galmevio.pi.SOPkg;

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

public class SoVisitRecyclerView extends RecyclerView.Adapter<SoVisitRecyclerView.SoVisitRecyclerViewHolder> {

    public static final int MULTIPLE_PERMISSIONS = 99;
    Context context;
    /**
     * Static, so every instance shares one list and each constructor call replaces it with the
     * list passed in.
     */
    public static ArrayList<SoVisitDataModel> arrayList = new ArrayList<>();

    //Database Variable Initialization
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    //Variable Declaration
    String empIdDb,NDWDCodeParam,appidParam,branchIdParam;


    public SoVisitRecyclerView(Context context1, ArrayList<SoVisitDataModel> arrayList1) {
        context = context1;
        arrayList = arrayList1;
        


        SSLClass.handleSSLHandshake();

        // Shows the summary layout straight away; getItemCount hides it again when the list is
        // empty.
        SoVisit.salesDetailMainLayout.setVisibility(View.VISIBLE);


        //database Data
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            NDWDCodeParam = loginData.NDWDCode_code;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }

    }



    public static class SoVisitRecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView categoryTextview, modelNoTextview, quantityTextview;
        ImageView cancelImageview;


        public SoVisitRecyclerViewHolder(View view) {
            super(view);
            
            mainLayout = itemView.findViewById(R.id.visit_recycler_content_main_layout);

            modelNoTextview = view.findViewById(R.id.visit_recycler_content_model_number_textview);
            categoryTextview = view.findViewById(R.id.visit_recycler_content_category_textview);
            quantityTextview = view.findViewById(R.id.visit_recycler_content_quantity_textview);
            cancelImageview = view.findViewById(R.id.visit_recycler_content_cancel_imageview);


            
        }

        
    }

    @NonNull
    @Override
    public SoVisitRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.visit_recycler_content, parent, false);
        return new SoVisitRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SoVisitRecyclerViewHolder holder, int position) {

        try {

            String categoryStringGetPS = arrayList.get(position).getCategoryStringGetPS();
            String modelStringGetPS = arrayList.get(position).getModelStringGetPS();
            String price = arrayList.get(position).getPrice();

            holder.categoryTextview.setText("Category :- " + categoryStringGetPS);
            holder.modelNoTextview.setText("Model Number :- " + modelStringGetPS);
            // The price value is shown in the view named for quantity.
            holder.quantityTextview.setText(price);


            holder.cancelImageview.setOnClickListener(view1 -> {
                // Reads the holder's current position at click time rather than the bound
                // position, which goes stale once earlier rows are removed; NO_POSITION means the
                // row is already being removed.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) return;
                // Removes the same index from both lists, which assumes SoVisit.aList and
                // arrayList hold the rows in the same order. Example: with 3 rows, cancelling
                // index 1 rebinds the rows after it, and the count text reads "2 items".
                SoVisit.aList.remove(currentPosition);
                arrayList.remove(currentPosition);
                notifyItemRemoved(currentPosition);
                notifyItemRangeChanged(currentPosition, getItemCount());

            });

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Worked example: 0 rows hides the summary and shows the add prompt; 4 rows shows the
        // summary with "4 items".
        if(arrayList.size() == 0){
            SoVisit.salesDetailMainLayout.setVisibility(View.GONE);
            SoVisit.addSalesTextview.setVisibility(View.VISIBLE);
        }
        else {
            SoVisit.salesDetailMainLayout.setVisibility(View.VISIBLE);
            SoVisit.addSalesTextview.setVisibility(View.GONE);
            for (int i = 0; i < arrayList.size(); i++) {
                SoVisit.totalquanitityTextview.setText(arrayList.size() + " items");
            }
        }

        
        return arrayList.size();
    }



}
