/*
 * Shows the available tests as rows with a name and a date, and starts MonthlyTestActivity for the
 * tapped test. The list passed in is held by reference and read by position in onBindViewHolder
 * and getItemCount.
 */
package galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galmevio.pi.R;
import galmevio.pi.pielmodule.ui.assessmenttest.MonthlyTestActivity;
import galmevio.pi.pielmodule.ui.knowledgecenter.TestListModel;

public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.ViewHolder> {

    private List<TestListModel> pjpdataList;
    private final Context context;

    public TestListAdapter(List<TestListModel> pjpdataList, Context context) {

        this.pjpdataList = pjpdataList;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date, name;
        public LinearLayout mainlayout;

        public ViewHolder(View v) {
            super(v);
            date = v.findViewById(R.id.date);
            name = v.findViewById(R.id.testname);
            mainlayout = v.findViewById(R.id.mainLayout);
        }
    }

    @Override
    public TestListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_list_recycler, parent, false);
        TestListAdapter.ViewHolder vh = new TestListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TestListAdapter.ViewHolder holder, final int position) {
        TestListModel pjpModel = pjpdataList.get(position);
        holder.name.setText(pjpModel.getTestName());
        holder.date.setText(pjpModel.getTestDate());

        // The extras carry the test id and the fixed type "byid". They also carry the name exactly
        // as displayed, including any label the caller built into it, such as the "Test Name : "
        // prefix added in KnowledgeCenterFragment. Starting an activity from the stored context
        // needs a context that can launch activities, such as the hosting activity.
        holder.mainlayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, MonthlyTestActivity.class);
            intent.putExtra("testID", pjpModel.getTestId());
            intent.putExtra("testName", pjpModel.getTestName());
            intent.putExtra("type", "byid");
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return pjpdataList.size();
    }

}
