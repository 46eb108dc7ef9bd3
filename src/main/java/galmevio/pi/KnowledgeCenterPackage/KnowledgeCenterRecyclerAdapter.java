/*
 * Adapts a list of knowledge-center entries into RecyclerView rows. onCreateViewHolder inflates
 * one row layout, the view holder looks up its two text views once, and onBindViewHolder fills
 * them for a position and attaches a click listener.
 */
package galmevio.pi.KnowledgeCenterPackage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

/**
 * Lists the knowledge-center files found by the search, one row each with description and file.
 * Tapping a row opens the file's link through a chooser.
 */
public class KnowledgeCenterRecyclerAdapter extends RecyclerView.Adapter<KnowledgeCenterRecyclerAdapter.KnowledgeCenterViewHolder> {

    Context context;
    /**
     * The list is held by reference, and getItemCount reads its size live, so a caller that
     * changes the list must also call a notify method for the rows to refresh.
     */
    ArrayList<KnowledgeCenterDataObject> arrayList;

    public KnowledgeCenterRecyclerAdapter(Context context, ArrayList<KnowledgeCenterDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public KnowledgeCenterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_knowledge_center, parent, false);
        return new KnowledgeCenterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KnowledgeCenterViewHolder holder, int position) {
        KnowledgeCenterDataObject dataObject = arrayList.get(position);
        holder.descriptionTextview.setText(dataObject.getDescription());
        holder.fileTextview.setText("File : " + dataObject.getFile());
        // A new listener is set on every bind and replaces the old one, so a recycled row always
        // opens the entry currently bound to it.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The same file string is shown after the label and parsed as the URI. A value with no
            // scheme, such as report.pdf, becomes a relative URI that viewer apps may not handle.
            intent.setData(Uri.parse(dataObject.getFile()));
            // If context is not an Activity, startActivity requires FLAG_ACTIVITY_NEW_TASK, which
            // is not set here, so the adapter must be built with an Activity context.
            context.startActivity(Intent.createChooser(intent, "Open with"));
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the two TextViews, so binding a row does not search its view tree again.
     */
    public static class KnowledgeCenterViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionTextview, fileTextview;

        public KnowledgeCenterViewHolder(@NonNull View itemView) {
            super(itemView);
            descriptionTextview = itemView.findViewById(R.id.row_knowledge_center_description_textview);
            fileTextview = itemView.findViewById(R.id.row_knowledge_center_file_textview);
        }
    }
}
