/*
 * Shows a list of support answers in a RecyclerView, one row per ListSupportAnswerModel with the
 * answer text and its author's employee id. Rows are inflated from
 * uniqueanswer_recycler_view_content and filled by position from the list handed to the
 * constructor.
 */
package galmevio.pi.pielmodule.ui.supportcenter.viewyourquestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galmevio.pi.R;

public class UniqueAnsAdapter extends RecyclerView.Adapter<UniqueAnsAdapter.ViewHolder>{

    /**
     * Both fields point at the caller's list itself, not a copy, so the caller must call
     * notifyDataSetChanged after changing it.
     */
    private List<ListSupportAnswerModel> pjpdataList, pjpdataListFiltered;



    private final Context context;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView question;
        public TextView empId;
        public LinearLayout mainlayout;
        public ViewHolder(View view) {
            super(view);
            empId = (TextView) itemView.findViewById(R.id.empId);
            question = (TextView) itemView.findViewById(R.id.question);
        }
    }

    public UniqueAnsAdapter(List<ListSupportAnswerModel> pjpdataList, Context context) {
        this.pjpdataList = pjpdataList;
        this.pjpdataListFiltered = pjpdataList;
        this.context = context;
    }

    @Override
    public UniqueAnsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.uniqueanswer_recycler_view_content, viewGroup, false);
       UniqueAnsAdapter.ViewHolder vh = new UniqueAnsAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final UniqueAnsAdapter.ViewHolder viewHolder, final int position) {
        // The view named question receives the answer: for answer "Restart the app" and empId 42
        // the row reads "Ans: Restart the app" and "EmpId 42".
        final ListSupportAnswerModel listKCModel = pjpdataListFiltered.get(position);
        viewHolder.question.setText("Ans: "+listKCModel.getAnswer());
        viewHolder.empId.setText("EmpId "+listKCModel.getEmpId());

    }

    @Override
    public int getItemCount() {
        return  pjpdataListFiltered.size();
    }

}
