/*
 * Turns a list of MyQuestionDataObject items into rows that each show one question, and opens
 * QuesWithAnsScreen for the tapped row with the extras "from" set to "MyTab", "uniID" and "ques".
 * The adapter reads the list it was handed directly, so the item count and each binding follow
 * whatever that list holds at the time, and the caller must notify the adapter after changing it.
 */
package galmevio.pi.SupportCenterPakage.MyTab;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;
import galmevio.pi.SupportCenterPakage.QuesWithAnswerPackage.QuesWithAnsScreen;

public class MyQuesAnsTabRecyclerAdapter extends RecyclerView.Adapter<MyQuesAnsTabRecyclerAdapter.MyQuesAnsTabRecyclerViewHolder>{

    Context context;
    /**
     * Held by reference: the fragment keeps filling this same list object after handing it over.
     */
    ArrayList<MyQuestionDataObject> arrayList;

    public MyQuesAnsTabRecyclerAdapter(Context context, ArrayList<MyQuestionDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyQuesAnsTabRecyclerAdapter.MyQuesAnsTabRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.support_center_questionlist_recycler_content,viewGroup,false);
        MyQuesAnsTabRecyclerAdapter.MyQuesAnsTabRecyclerViewHolder viewHolder = new MyQuesAnsTabRecyclerAdapter.MyQuesAnsTabRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyQuesAnsTabRecyclerAdapter.MyQuesAnsTabRecyclerViewHolder myQuesAnsTabRecyclerViewHolder, int pos) {

        final String question = arrayList.get(pos).getQuestion();
        myQuesAnsTabRecyclerViewHolder.questionTextview.setText(question);

        final  String uniqueId = arrayList.get(pos).getUniqueId();

        // The listener is replaced on every bind, so a reused holder opens the question it now
        // shows and not one bound earlier.
        myQuesAnsTabRecyclerViewHolder.mainLayout.setOnClickListener(view -> {

            Intent intent = new Intent(context, QuesWithAnsScreen.class);
            intent.putExtra("from","MyTab");
            intent.putExtra("uniID", uniqueId);
            intent.putExtra("ques", question);
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, e.g. the row at position 3 has id 3.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Using the position as the view type gives every row its own type, e.g. a holder made for
        // position 5 is only ever reused at position 5, and onCreateViewHolder receives that
        // position as i.
        return i;
    }

    public static class MyQuesAnsTabRecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView questionTextview;

        public MyQuesAnsTabRecyclerViewHolder(View viewitem){
            super(viewitem);

            mainLayout = viewitem.findViewById(R.id.my_tab_question_main_layout);
            questionTextview = viewitem.findViewById(R.id.my_tab_question_question_textview);
        }
    }
}
