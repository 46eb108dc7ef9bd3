/*
 * Shows the activity_custom_camera layout when the activity is created and adds no further
 * behaviour of its own.
 */
package galmevio.pi.TestingPackage;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import galmevio.pi.R;

public class CustomCameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera);
    }
}
