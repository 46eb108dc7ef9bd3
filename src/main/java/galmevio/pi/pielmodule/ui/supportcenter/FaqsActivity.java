/*
 * Shows the FAQ layout; the only logic is setting the content view on creation.
 */
package galmevio.pi.pielmodule.ui.supportcenter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import galmevio.pi.R;

public class FaqsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);
    }
}
