package galmevio.pi.DisplayTrendPcs;

import android.content.Context;

import java.util.ArrayList;

/**
 * The store-data list of DisplayTrendPcsActivity: StoreDataDisplayRecyclerView with its header row
 * and no footer (it has no footer view).
 */
public class StoreDataRecyclerviewAdapter extends StoreDataDisplayRecyclerView {

    public StoreDataRecyclerviewAdapter(Context context, ArrayList<StoreDisplayDataObject> storeDisplayDataObjects) {
        super(storeDisplayDataObjects, true, false);
    }
}
