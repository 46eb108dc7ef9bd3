/*
 * Shows each ListfisStrategictarget as a row with its category, focus and premium text, inflating
 * stretegicadapter_layout with the constructor's context. The list lives in a static field, so it
 * is shared by every instance and by any code reading StretegicRecyclerAdapter.data.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.stretegicadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.strategicmodels.ListfisStrategictarget;
import galmevio.pi.R;

public class StretegicRecyclerAdapter extends RecyclerView.Adapter<StretegicRecyclerAdapter.HomeViewHolder> {
    /**
     * Each constructor call replaces this list for all instances, including adapters already
     * attached to a RecyclerView.
     */
    public static List<ListfisStrategictarget> data;
    private final Context context;
    public StretegicRecyclerAdapter(List<ListfisStrategictarget> data, Context context) {
        StretegicRecyclerAdapter.data = data;//adapter class Constructor
        this.context = context;
    }
    @Override
    public StretegicRecyclerAdapter.HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.stretegicadapter_layout,parent,false);
        return new StretegicRecyclerAdapter.HomeViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull StretegicRecyclerAdapter.HomeViewHolder holder, final int position) {
        holder.camera.setText(data.get(position).getTcategory());
        // getValue() must be set for every element; a null value throws here during binding.
        holder.cameratargetqty.setText(data.get(position).getValue().getFocus());
        holder.cameratargetvalue.setText(data.get(position).getValue().getPremium());
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so it follows whichever list the latest constructor stored.
        return data.size();
    }

    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated row, so binding only sets text.
         */
        private TextView camera,cameratargetqty,cameratargetvalue;
        public HomeViewHolder(View itemView) {
            super(itemView);
            camera=(TextView)itemView.findViewById(R.id.camera);
            cameratargetqty=(TextView)itemView.findViewById(R.id.cameratargetqty);
            cameratargetvalue=(TextView)itemView.findViewById(R.id.cameratargetvalue);
        }
    }
}
