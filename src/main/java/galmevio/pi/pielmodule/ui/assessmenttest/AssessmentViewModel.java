/*
 * Holds one LiveData string, set once in the constructor to a fixed title, which observers read
 * through getText without being able to change it.
 */
package galmevio.pi.pielmodule.ui.assessmenttest;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AssessmentViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public AssessmentViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Assessment Center");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
