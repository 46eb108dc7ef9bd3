/*
 * Shows closed stock issues read-only in a RecyclerView: each CloseStockIssueDataModel in the list
 * becomes one inflated row whose text views are filled with labelled stock, date, model, category
 * and status values. The view holder looks up the row's views once, onBindViewHolder then fills
 * them for each position, and the list given to the constructor is read live, so its current size
 * is the item count.
 */
package galmevio.pi.IssuesPackage.ShowIssuePackage.ShowStockIssue;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class ClStIssueRcycAdpt extends RecyclerView.Adapter<ClStIssueRcycAdpt.RcycViewHolder> {
    Context context;
    ArrayList<CloseStockIssueDataModel>arrayList;

    /**
     * Keeps the caller's list reference, not a copy, so changes to that list appear only after the
     * caller notifies the adapter; SSLClass.handleSSLHandshake runs again each time an adapter is
     * built.
     */
    public ClStIssueRcycAdpt(Context context, ArrayList<CloseStockIssueDataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        SSLClass.handleSSLHandshake();

    }

    @NonNull
    @Override
    public ClStIssueRcycAdpt.RcycViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater= LayoutInflater.from(context);
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while still
        // giving the parent lets the layout's size attributes apply.
        return new ClStIssueRcycAdpt.RcycViewHolder(inflater.inflate(R.layout.stock_issue_description_recycler_content,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClStIssueRcycAdpt.RcycViewHolder holder, final int i) {
        // Any exception while filling a row, such as a null list entry, is printed, and the row
        // may keep text from an item bound to that recycled view earlier.
        try {
            String onDate=this.arrayList.get(i).getOnDate();
            String issueDescription=this.arrayList.get(i).getIssueDescription();
            String model=this.arrayList.get(i).getModel();
            String category=this.arrayList.get(i).getCategory();
            String status=this.arrayList.get(i).getIssuestatus();
            // Values are joined into the labels as they are, so a null field shows as the word
            // null, e.g. Current Stock : null.
            holder.currentStock.setText("Current Stock : "+arrayList.get(i).getCurrStock());
            holder.stockRequired.setText("Stock Required : "+arrayList.get(i).getQtyRequired());
            holder.issueDate.setText("Issue Date : "+onDate);
            holder.issueDescription.setText("Issue : "+issueDescription);
            holder.modelNo.setText("Model No :"+model);
            holder.category.setText("Category : "+category);
            holder.issuestatus.setText(status);
            // The edit icon is set GONE rather than INVISIBLE, so it takes no space, and the
            // status text turns green on every bind; no row of this list offers editing.
            holder.issueEditImageview.setVisibility(View.GONE);
            holder.issuestatus.setTextColor(Color.GREEN);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }

    public static class RcycViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView issueDate, issueDescription, modelNo, category, issuestatus,currentStock,stockRequired;
        ImageView issueEditImageview;

        /**
         * Resolves each row view once by id from stock_issue_description_recycler_content, the
         * same layout the open-issue adapter inflates; an id missing there leaves its field null,
         * and binding that row then fails into the catch above.
         */
        public RcycViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.show_service_issue_status_main_layout);
            issueDate=itemView.findViewById(R.id.show_service_issue_status_issue_date_textview);
            issueDescription=itemView.findViewById(R.id.show_service_issue_status_issue_description);
            modelNo=itemView.findViewById(R.id.show_service_issue_status_model_no_textview);
            category=itemView.findViewById(R.id.show_service_issue_status_category_textview);
            issuestatus=itemView.findViewById(R.id.show_service_issue_status_status_textview);
            issueEditImageview=itemView.findViewById(R.id.show_service_issue_status_edit_imageview);
            currentStock=itemView.findViewById(R.id.show_service_issue_status_current_stock_textview);
            stockRequired=itemView.findViewById(R.id.show_service_issue_status_stock_required_textview);
        }


    }
}
