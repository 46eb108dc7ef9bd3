/*
 * Shows a review list of answered questions, one row per MonthlyTestModelNew in the list given to
 * the constructor. Each bound row shows the question, the correct answer letter with its text, and
 * the option text the user picked. The picked text is found by matching the user's letter A to D
 * against options 1 to 4. The row background is green when the user's letter equals the correct
 * letter and red otherwise.
 */
package galmevio.pi.pielmodule.ui.assessmenttest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galmevio.pi.R;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> {

    private List<MonthlyTestModelNew> pjpdataListFiltered;
    private final Context context;

    public PreviewAdapter(List<MonthlyTestModelNew> pjpdataListFiltered, Context context) {
        this.pjpdataListFiltered = pjpdataListFiltered;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView question, serverAns, selectedAns;
        private LinearLayout layout;

        public ViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            question = v.findViewById(R.id.question);
            serverAns = v.findViewById(R.id.serverAns);
            selectedAns = v.findViewById(R.id.selectedAns);

        }
    }

    @Override
    public PreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_recyclerview, parent, false);
        PreviewAdapter.ViewHolder vh = new PreviewAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(PreviewAdapter.ViewHolder holder, final int position) {
        MonthlyTestModelNew pjpModel = pjpdataListFiltered.get(position);
        holder.question.setText(pjpModel.getQuestion());
        // The letter from getAnswer goes inside the brackets and getRightAns is appended right
        // after them, so answer "B" with right text "Paris" reads "Right Ans: ( B )Paris".
        holder.serverAns.setText("Right Ans: ( " + pjpModel.getAnswer() + " )" + pjpModel.getRightAns());

        // Four separate checks map A, B, C and D to options 1 to 4. A user answer outside these
        // letters sets no text, so selectedAns keeps whatever it held before this bind. getUserAns
        // and getAnswer must not return null here, because both are dereferenced.
        if (pjpModel.getUserAns().equalsIgnoreCase("A")) {
            holder.selectedAns.setText("Your Ans: ( " + pjpModel.getUserAns() + " ) " + pjpModel.getOption1());
        }
        if (pjpModel.getUserAns().equalsIgnoreCase("B")) {
            holder.selectedAns.setText("Your Ans: ( " + pjpModel.getUserAns() + " ) " + pjpModel.getOption2());
        }
        if (pjpModel.getUserAns().equalsIgnoreCase("C")) {
            holder.selectedAns.setText("Your Ans: ( " + pjpModel.getUserAns() + " ) " + pjpModel.getOption3());
        }
        if (pjpModel.getUserAns().equalsIgnoreCase("D")) {
            holder.selectedAns.setText("Your Ans: ( " + pjpModel.getUserAns() + " ) " + pjpModel.getOption4());
        }
        // This check ignores case, like the letter checks above. A user answer of
        // "a" against "A" shows option 1 and colours the row green.
        if (pjpModel.getAnswer().equalsIgnoreCase(pjpModel.getUserAns())) {
            holder.layout.setBackgroundResource(R.color.green_save);
        } else {
            holder.layout.setBackgroundResource(R.color.red);
        }
    }

    @Override
    public int getItemCount() {
        return pjpdataListFiltered.size();
    }

}
