package galmevio.pi.FISAttValidiatePkg.FISSetTarget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import galmevio.pi.FISAttValidiatePkg.FISSetTarget.model.Value;
import galmevio.pi.R;

/**
 * Binds each Value to a row showing subcategory, stock, target and price. Stock and target edits
 * are written straight back into the same Value objects held in valueList.
 */
public class SubCategoryTargetAdapter extends RecyclerView.Adapter<SubCategoryTargetAdapter.MyViewHolder> {

    /**
     * Static, so it can be read without an adapter instance. The constructor and both watchers
     * point it at valueList, so it is that same list, not a copy.
     */
    public  static List<Value> afteredit;
    public List<Value> valueList;
    /**
     * Keyed by subcategory name, and every entry holds the whole valueList, not the single row.
     */
    HashMap<String, List<Value>> updateData = new HashMap<>();
    private List<Value> newlist;
    private  final Context context;
    /**
     * Holds only the position of the most recent bind.
     */
    private  int  viewPos;

    public SubCategoryTargetAdapter(List<Value> values, Context context) {
         this.valueList = values;
         this.afteredit=values;
         this.context = context;
    }

    /**
     * This method is to inflater the cardView in this recycler view.
     * @param viewGroup this is grouping of view using viewGroup
     * @param viewType  type of view we used this during grouping
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.fis_target_recycler,viewGroup,false);
        return new MyViewHolder(view);
    }


    /**
     * This method is to select the elements of the cardView and to bind their data.
     * @param  MyViewHolder holding out a particular element of the cardView and to bind/set the data accordingly
     * @param  viewPos to get the position of the item in list and bind the data with reference of position
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder MyViewHolder, int viewPos) {
        this.viewPos = viewPos;
        Value valueClass = valueList.get(viewPos);

        MyViewHolder.textViewTitle.setText(valueClass.getTsubcategory());
        // setText here fires the watchers added in MyViewHolder, so binding also writes the shown
        // text back into this same Value and reruns the checks.
        MyViewHolder.stockEdit.setText(valueClass.getStockqty());
        MyViewHolder.targetEditText.setText(valueClass.getTargetqty());
         MyViewHolder.total.setText(valueClass.getPrice());
        updateData.put(valueClass.getTsubcategory(), valueList);
    }

    /**
     * This method is to handle the count of the cardView and to return the integer type of it.
     */
    @Override
    public int getItemCount() {
        return valueList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only rebound to
        // the same position and its watchers keep editing that row.
        return position;
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewTitle;
        private TextView targetEditText;
        private TextView stockEdit;
        private TextView total;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.subCategory);
            stockEdit = itemView.findViewById(R.id.stock);
            targetEditText = itemView.findViewById(R.id.target);
            total = itemView.findViewById(R.id.total);

            // Watchers are attached once per holder, not per bind, and find their row through
            // getAdapterPosition() at edit time.
            stockEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The model is updated first so the checks below read the new stock together
                    // with the row's current target.
                    valueList.get(getAdapterPosition()).setStockqty(stockEdit.getText().toString());
                    afteredit = valueList;

                    String stockvalue =     valueList.get(getAdapterPosition()).getStockqty().trim();
                    String targetvalue =    valueList.get(getAdapterPosition()).getTargetqty().trim();

                        // Nothing is checked until both fields hold text. Both must then be numbers
                        // (a decimal or a long digit run is read too); anything else is left unchecked.
                        if (!stockvalue.isEmpty() && !targetvalue.isEmpty()){

                            double stockQty, targetQty;
                            try {
                                stockQty= Double.parseDouble(stockvalue);
                                targetQty =  Double.parseDouble(targetvalue);
                            } catch (NumberFormatException e) {
                                return;
                            }

                            // Setting "0" reruns this watcher. For example, stock 600 becomes 0,
                            // and any target above 0 then turns the stock text red.
                            if (stockQty>500){
                                Toast.makeText(context,"Stock value cannot be greater than 500.", Toast.LENGTH_SHORT).show();
                                stockEdit.setText("0");
                            }

                            else{
                                // Red means the target exceeds stock. The second test is the same
                                // as targetQty <= stockQty and resets the colour to black.
                                if (targetQty>stockQty){
                                stockEdit.setTextColor(Color.parseColor("#F52C2C"));
                            }
                            if (targetQty==stockQty || targetQty<stockQty){
                                stockEdit.setTextColor(ContextCompat.getColor(context, R.color.black));
                            }
                            String ProductString =  valueList.get(getAdapterPosition()).getTsubcategory().trim();
                            // Only the stock watcher records into updateData. Target edits change
                            // the Value but not this map.
                            updateData.put(ProductString, valueList);
                            }

                        }
                }
            });

            targetEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    valueList.get(getAdapterPosition()).setTargetqty(targetEditText.getText().toString());
                    afteredit = valueList;

                    String stockvalue =     valueList.get(getAdapterPosition()).getStockqty().trim();
                    String targetvalue =    valueList.get(getAdapterPosition()).getTargetqty().trim();
                    
                        if (!stockvalue.isEmpty() && !targetvalue.isEmpty()){
                            double stockQty, targetQty;
                            try {
                                stockQty= Double.parseDouble(stockvalue);
                                targetQty =  Double.parseDouble(targetvalue);
                            } catch (NumberFormatException e) {
                                return;
                            }

                            // Only the target is capped here. For example, target 700 becomes "0",
                            // the watcher reruns, and with stock 40 the stock text turns black.
                            if (targetQty>500){
                                Toast.makeText(context,"Target value cannot be greater than 500.", Toast.LENGTH_SHORT).show();
                                targetEditText.setText("0");
                            }

                            else {
                                // The colour is always applied to the stock field, so an edit to
                                // either field refreshes the same marker.
                                if (targetQty>stockQty){
                                stockEdit.setTextColor(Color.parseColor("#F52C2C"));
                            }
                            if (targetQty==stockQty || targetQty<stockQty){
                                stockEdit.setTextColor(ContextCompat.getColor(context, R.color.black));
                            }
                            }
                        }

                }
            });



        }
    }
}
