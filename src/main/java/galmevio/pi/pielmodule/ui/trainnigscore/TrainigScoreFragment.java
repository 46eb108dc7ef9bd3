/*
 * Fragment that only inflates its training-score layout into the given container, passing false so
 * the fragment manager attaches the view itself.
 */
package galmevio.pi.pielmodule.ui.trainnigscore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class TrainigScoreFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(galmevio.pi.R.layout.fragment_trainig_score, container, false);
    }
}
