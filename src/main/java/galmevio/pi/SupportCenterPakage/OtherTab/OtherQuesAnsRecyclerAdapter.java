/*
 * Uses the same row layout and view ids as the MyTab adapter, with one row per OtherQuesDataObject
 * showing its question. A tap opens QuesWithAnsScreen with "from" set to "OtherTab" plus "uniID"
 * and "ques". Unlike that adapter it keeps RecyclerView's default single view type, so row holders
 * are recycled across positions.
 */
package galmevio.pi.SupportCenterPakage.OtherTab;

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

public class OtherQuesAnsRecyclerAdapter extends RecyclerView.Adapter<OtherQuesAnsRecyclerAdapter.OtherQuesAnsRecyclerViewHolder> {

    Context context;
    /**
     * Shared by reference with OtherQuesAnsTab, which clears and refills it; getItemCount always
     * returns its current size.
     */
    ArrayList<OtherQuesDataObject> arrayList;

    public OtherQuesAnsRecyclerAdapter(Context context, ArrayList<OtherQuesDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public OtherQuesAnsRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.support_center_questionlist_recycler_content,viewGroup,false);
        OtherQuesAnsRecyclerAdapter.OtherQuesAnsRecyclerViewHolder viewHolder = new OtherQuesAnsRecyclerAdapter.OtherQuesAnsRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull OtherQuesAnsRecyclerViewHolder otherQuesAnsRecyclerViewHolder, int pos) {

        final String question = arrayList.get(pos).getQuestion();
        otherQuesAnsRecyclerViewHolder.questionTextview.setText(question);

        final  String uniqueId = arrayList.get(pos).getUniqueId();

        // Set again on each bind. Because holders move between positions here, this keeps a tap
        // tied to the question currently shown.
        otherQuesAnsRecyclerViewHolder.mainLayout.setOnClickListener(view -> {

            Intent intent = new Intent(context, QuesWithAnsScreen.class);
            intent.putExtra("from","OtherTab");
            intent.putExtra("uniID", uniqueId);
            intent.putExtra("ques", question);
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class OtherQuesAnsRecyclerViewHolder extends RecyclerView.ViewHolder{

        LinearLayout mainLayout;
        TextView questionTextview;

        public OtherQuesAnsRecyclerViewHolder(View viewitem){
            super(viewitem);

            // These ids come from the shared row layout, whose names carry the MyTab prefix.
            mainLayout = viewitem.findViewById(R.id.my_tab_question_main_layout);
            questionTextview = viewitem.findViewById(R.id.my_tab_question_question_textview);
        }
    }
}
