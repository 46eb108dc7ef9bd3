/*
 * Shows a list of main categories as cards, each with its target quantity and value, a nested list
 * of sub-category rows built by SubTargetAdapter, and a collapsible section. Whether a card is
 * expanded is stored in the isExpanded flag of its item in the shared data list. Clicks flip that
 * flag, onBindViewHolder restores it when a row is rebound, and the expand listener collapses the
 * card that was opened before. Tapping a card's header opens a dialog with that category's target
 * and achieved totals.
 */
package galmevio.pi.FISAttValidiatePkg.TargetVsAchived.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galmevio.pi.FISAttValidiatePkg.FISSetTarget.adapter.ExpandListener;
import galmevio.pi.FISAttValidiatePkg.FISSetTarget.adapter.ExpandableLinearLayout;
import galmevio.pi.FISAttValidiatePkg.FISSetTarget.model.Listfistargetallocation;
import galmevio.pi.R;

public class MainRecyclerAdapter extends RecyclerView.Adapter<MainRecyclerAdapter.HomeViewHolder> {
    /**
     * One pool is shared by every card's nested list, so sub-category row views can be reused from
     * one card to another.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Static so the holders and listeners read and update the same items the adapter binds; each
     * item's isExpanded flag holds its card's expansion state.
     */
    public static List<Listfistargetallocation> data;
    public SubTargetAdapter horizontalAdapter;
    private final Context context;
    ImageView cancle_dialog;
    /**
     * Adapter position of the card that last finished expanding; it starts at 0 until a card
     * expands.
     */
    private int lastExpandedCardPosition;
    Dialog skuDailog;

    RecyclerView recyclerView;
    TextView mainCate,maintargetqty,maintargetValue,mainachiveqty,mainachiveValue;

    public MainRecyclerAdapter(RecyclerView recyclerView, List<Listfistargetallocation> data, Context context) {
        MainRecyclerAdapter.data = data;
        this.context = context;
        // The pool is created once per adapter and then attached to each nested RecyclerView in
        // onBindViewHolder.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        this.recyclerView=recyclerView;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.set_targetacheved_layout, parent, false);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        holder.category.setText((data.get(position).getMainCategory()));

        //------------ for subCategory adapter----------
        horizontalAdapter = new SubTargetAdapter(data.get(position).getValueAchivement(),context);
        holder.recyclerViewHorizontal.setAdapter(horizontalAdapter);
        // The shared pool is attached on every bind because holders are recycled across positions.
        holder.recyclerViewHorizontal.setRecycledViewPool(recycledViewPool);
        holder.targetqty.setText(data.get(position).getTarget());
        // The target value is shown with a fixed ".00" suffix, so a value of "150" is displayed as
        // "150.00".
        holder.targetValue.setText(data.get(position).getTargetval()+".00");
        holder.save_home.setVisibility(View.GONE);

        holder.ledHead.setOnClickListener(view -> {
            // The position is read when the click happens rather than captured from the bind, so
            // the dialog shows the row's current item even if the list has shifted since binding.
            int pos = holder.getAdapterPosition();
            String area = data.get(pos).getMainCategory();
            String targetqty = data.get(pos).getTarget();
            String targetValue = data.get(pos).getTargetval();
            String mainachiveqty = data.get(pos).getAchiv();
            String mainachiveValue = data.get(pos).getAchivvalue();


            skuDialogbox(area,targetqty,targetValue,mainachiveqty,mainachiveValue);
        });

        // Recycled holders keep the expansion state of whatever row they showed last, so the state
        // is reset from the model on every bind.
        if (data.get(position).isExpanded()) {
            holder.expandableView.setVisibility(View.VISIBLE);
            holder.expandableView.setExpanded(true);
        } else {
            holder.expandableView.setVisibility(View.GONE);
            holder.expandableView.setExpanded(false);
        }
    }



    @Override
    public int getItemCount() {
        return data.size();
    }


    public class HomeViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerViewHorizontal;
        private TextView category;
        ExpandableLinearLayout expandableView;
        Button save_home;
        LinearLayout sublayout;

        TextView mainCate,maintargetqty,maintargetValue,mainachiveqty,mainachiveValue;
        LinearLayout ledHead,showFinalData;
        private TextView targetValue,targetqty;
        /**
         * Each holder builds its own vertical LayoutManager, because a LayoutManager can serve
         * only one RecyclerView.
         */
        private LinearLayoutManager verticaleManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        public HomeViewHolder(View view) {
            super(view);
            //------------ for subcategory item layout---------
            recyclerViewHorizontal = view.findViewById(R.id.subCategory);
            recyclerViewHorizontal.setHasFixedSize(true);
            recyclerViewHorizontal.setNestedScrollingEnabled(true);
            recyclerViewHorizontal.setLayoutManager(verticaleManager);
            recyclerViewHorizontal.setItemAnimator(new DefaultItemAnimator());

            //------------for maincategory item layout---------
            category = view.findViewById(R.id.category);
            save_home = view.findViewById(R.id.save_home);
            ledHead = view.findViewById(R.id.ledHead);


            mainCate = view.findViewById(R.id.mainCate);
            maintargetqty = view.findViewById(R.id.maintargetqty);
            maintargetValue = view.findViewById(R.id.maintargetValue);
            mainachiveqty = view.findViewById(R.id.mainachiveqty);
            mainachiveValue = view.findViewById(R.id.mainachiveValue);
            showFinalData = view.findViewById(R.id.showFinalData);

            expandableView = view.findViewById(R.id.expandableView);
            targetValue = view.findViewById(R.id.targetValue);
            targetqty = view.findViewById(R.id.targetqty);
            // The listener is attached once per holder and reads the holder's current adapter
            // position each time it fires.
            expandableView.setExpandListener(expandListener);

            initializeClicks();
        }

        private void initializeClicks() {
            itemView.setOnClickListener(view -> {
                // The view is toggled and the model flag is set in the same click, so a later
                // rebind shows the same state the user left.
                if (expandableView.isExpanded()) {
                    expandableView.setExpanded(false);
                    expandableView.toggle();
                    data.get(getAdapterPosition()).setExpanded(false);

                } else {
                    expandableView.setExpanded(true);
                    data.get(getAdapterPosition()).setExpanded(true);
                    expandableView.toggle();
                }
            });
        }


        // Collapses the previously expanded card once another one has expanded
        ExpandListener expandListener = new ExpandListener() {
            @Override
            public void onExpandComplete() {
                // Runs after this card expands. Example: card 0 was opened last and card 3 now
                // expands. If card 0's holder is still attached, its view is collapsed and its
                // flag cleared. Otherwise only the flag is cleared, so card 0 binds collapsed when
                // it scrolls back.
                if (lastExpandedCardPosition != getAdapterPosition() && recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition)!=null) {
                    ((ExpandableLinearLayout) recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition).itemView.findViewById(R.id.expandableView)).setExpanded(false);
                    // The model flag is cleared between setExpanded(false) and toggle() so it
                    // already matches when the view animates closed.
                    data.get(lastExpandedCardPosition).setExpanded(false);
                    ((ExpandableLinearLayout) recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition).itemView.findViewById(R.id.expandableView)).toggle();
                } else if (lastExpandedCardPosition != getAdapterPosition() && recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition)==null){
                    // Card is off screen, so there is no view to collapse; clearing the flag is
                    // enough, because onBindViewHolder applies it on rebind.
                    data.get(lastExpandedCardPosition).setExpanded(false);
                }
                // Recorded after the check so the next expansion compares against this card.
                lastExpandedCardPosition = getAdapterPosition();
            }

            @Override
            public void onCollapseComplete() {
            }
        };
    }


    /**
     * Each call builds a new Dialog and points the field and the TextView fields at that dialog's
     * views, replacing whatever an earlier call stored.
     */
    public void skuDialogbox(String area, String targetqty, String targetValue, String mainachiveqty, String mainachiveValue) {
        skuDailog = new Dialog(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View v1 = inflate.inflate(R.layout.show_total_list_target_achive, null);
        skuDailog.setContentView(v1);
        final Window window = skuDailog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Clears only the dim-behind bit and keeps the window's other flags, so the screen behind
        // the dialog is not darkened.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        skuDailog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Touching outside the dialog does not close it; the close icon set below dismisses it.
        skuDailog.setCanceledOnTouchOutside(false);
        skuDailog.show();
        // The views are looked up after setContentView, which makes them reachable through the
        // dialog.
        mainCate=(TextView) skuDailog.findViewById(R.id.mainCate);
        cancle_dialog = (ImageView) skuDailog.findViewById(R.id.cancle_dialog);

        maintargetqty=(TextView) skuDailog.findViewById(R.id.maintargetqty);
        maintargetValue=(TextView) skuDailog.findViewById(R.id.maintargetValue);
        this.mainachiveqty=(TextView) skuDailog.findViewById(R.id.mainachiveqty);
        this.mainachiveValue=(TextView) skuDailog.findViewById(R.id.mainachiveValue);

        mainCate.setText(area);
        maintargetqty.setText("Tar Qyt: "+targetqty);
        maintargetValue.setText("Tar Val: "+targetValue+".00");
        this.mainachiveqty.setText("Achi Qty: "+mainachiveqty);
        // As on the card, the values get a fixed ".00" suffix.
        this.mainachiveValue.setText("Achi Val: "+mainachiveValue+".00");
        cancle_dialog.setOnClickListener(view -> skuDailog.dismiss());


    }


}
