/*
 * Holds one LiveData string, set once in the constructor to a fixed title and exposed to observers
 * through getText as read-only.
 */
package galmevio.pi.pielmodule.ui.knowledgecenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class KnowledgeCenterViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public KnowledgeCenterViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Knowledge Center");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
