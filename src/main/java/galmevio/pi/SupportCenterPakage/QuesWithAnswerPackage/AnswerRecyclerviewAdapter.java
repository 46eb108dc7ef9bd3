/*
 * Shows a list of answers in a RecyclerView, with one row per QuesAnsDataObject and one text view
 * per row, filled from the item's answer. The adapter keeps a reference to the caller's list
 * rather than a copy. Changes to that list appear only after the RecyclerView is told to refresh.
 */
package galmevio.pi.SupportCenterPakage.QuesWithAnswerPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

public class AnswerRecyclerviewAdapter extends RecyclerView.Adapter<AnswerRecyclerviewAdapter.AnswerRecyclerViewHolder>{
    Context context;
    ArrayList<QuesAnsDataObject> arrayList;

    public AnswerRecyclerviewAdapter(Context context, ArrayList<QuesAnsDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public AnswerRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.answer_recycler_view_content,parent,false);
        AnswerRecyclerViewHolder recyclerViewHolder=new AnswerRecyclerViewHolder(v);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerRecyclerViewHolder holder, int position) {
        // The trimmed text only decides whether the placeholder is shown. A non-blank answer is
        // printed untrimmed, so an answer of "  yes " keeps its spaces after the "Answer: "
        // prefix.
        String answer=arrayList.get(position).gethAnswer().trim();
        System.out.println("answer = "+answer);
        if (answer.isEmpty()){
            holder.answerTextview.setText("Answer: No any Answer found");
        }else{
            holder.answerTextview.setText("Answer: "+arrayList.get(position).gethAnswer());
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows rather than a single
        // placeholder row.
        return arrayList.size();
    }

    public static class AnswerRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView answerTextview;

        public AnswerRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            answerTextview=itemView.findViewById(R.id.ques_with_answer_answer_recyclerview);
        }
    }
}
