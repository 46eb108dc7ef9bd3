/*
 * Shows the new launches screen by inflating its layout in onCreate, and holds no state of its
 * own.
 */
package galmevio.pi.pielmodule.ui.knowledgecenter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import galmevio.pi.R;

public class NewLaunchesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_launches);
    }
}
