package galmevio.pi.KnowledgeCentreExistingProductNewPackage;

import android.content.Context;

import java.util.ArrayList;

import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.KnowledgeCenterAdapter;
import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.ListKCSearchModel;

/**
 * KnowledgeCenterAdapter with the constructor ExsistingProductNewActivity uses. That screen has no
 * selection callback, so none is passed (the adapter never calls it).
 */
public class ExistingProductRecyclerView extends KnowledgeCenterAdapter {

    public ExistingProductRecyclerView(Context context, ArrayList<ListKCSearchModel> list) {
        super(list, context, null);
    }
}
