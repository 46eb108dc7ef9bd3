/*
 * Feeds a RecyclerView with one row per CloseServiceIssueDataModel in the given list.
 * onCreateViewHolder inflates the service-issue row layout, and RcycViewHolder finds that row's
 * views once. onBindViewHolder copies the invoice number, date, description, model, category and
 * status of the item at that position into those views. Each bound row shows its status in green
 * with the edit icon hidden, and the row count is the list's size.
 */
package galmevio.pi.IssuesPackage.ShowIssuePackage.ShowServiceIssue;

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

public class CloseIssueRcycAdpt extends RecyclerView.Adapter<CloseIssueRcycAdpt.RcycViewHolder>{
    Context context;
    /**
     * The list given to the constructor is stored as the same object, so later changes to it
     * change the row count and contents the adapter reports.
     */
    ArrayList<CloseServiceIssueDataModel> arrayList;

    public CloseIssueRcycAdpt(Context context, ArrayList<CloseServiceIssueDataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        SSLClass.handleSSLHandshake();
    }

    @NonNull
    @Override
    public RcycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.service_issue_description_recycler_content, parent, false);
        RcycViewHolder rcycViewHolder = new RcycViewHolder(view);
        return rcycViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RcycViewHolder holder, int position) {
        try{
            // position runs from 0 to getItemCount minus 1, so each getter reads the item shown in
            // this row.
            String invoiceNo = arrayList.get(position).getInvoiceNo();
            String issueDate = arrayList.get(position).getIssueDate();
            String issueDescription = arrayList.get(position).getDescription();
            String modelno = arrayList.get(position).getModelNumber();
            String category = arrayList.get(position).getProductCategory();
            String status = arrayList.get(position).getIssueStatus();


            holder.invoiceNo.setText(invoiceNo);
            // The invoice number and status are shown bare, while the other fields get a label; a
            // null date appears as "Issue Date : null".
            holder.issueDate.setText("Issue Date : " + issueDate);
            holder.issueDescription.setText("Issue : " + issueDescription);
            holder.modelNo.setText("Model No :" + modelno);
            holder.category.setText("Category : " + category);
            holder.issuestatus.setText(status);
            // Hiding the edit icon and setting green on every bind means a reused row always ends
            // up in this state, whatever it showed before.
            holder.issueEditImageview.setVisibility(View.GONE);
            holder.issuestatus.setTextColor(Color.GREEN);


        }catch (Exception e){
            // If any getter or setText throws, the trace is printed and the row keeps the partly
            // updated content from an earlier bind.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, so no rows are drawn.
        return arrayList.size();
    }



    public static class RcycViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView invoiceNo,
                issueDate,
                issueDescription,
                modelNo,
                category,
                issuestatus;
        ImageView issueEditImageview;

        /**
         * Views are found once per inflated row, so each later bind reuses these references
         * instead of searching the row again.
         */
        public RcycViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.show_service_issue_status_main_layout);
            invoiceNo = itemView.findViewById(R.id.show_service_issue_status_invoice_textview);
            issueDate = itemView.findViewById(R.id.show_service_issue_status_issue_date_textview);
            issueDescription = itemView.findViewById(R.id.show_service_issue_status_issue_description);
            modelNo = itemView.findViewById(R.id.show_service_issue_status_model_no_textview);
            category = itemView.findViewById(R.id.show_service_issue_status_category_textview);
            issuestatus = itemView.findViewById(R.id.show_service_issue_status_status_textview);
            issueEditImageview = itemView.findViewById(R.id.show_service_issue_status_edit_imageview);



        }

    }

}
