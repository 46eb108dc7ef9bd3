/*
 * Shows a screen whose only work is to inflate its layout; it loads no data and holds no state.
 */
package galmevio.pi.pielmodule.ui.trainingfeedback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import galmevio.pi.R;

public class TrainingFeedBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_feed_back);
    }
}
