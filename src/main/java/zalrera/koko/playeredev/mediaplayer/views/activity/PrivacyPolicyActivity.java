/*
 * Shows a screen whose only content is the privacy policy layout.
 */
package zalrera.koko.playeredev.mediaplayer.views.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import zalrera.koko.playeredev.mediaplayer.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
