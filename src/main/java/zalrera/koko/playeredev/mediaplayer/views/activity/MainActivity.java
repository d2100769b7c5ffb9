/*
 * Starts on an album list fragment in fragcontainer and opens the other screens from the options
 * menu. The theme comes from the saved "theme" preference on each create. The dark theme item
 * saves the other theme's name and recreates the activity, so the next onCreate applies it. The
 * all-videos fragment is added under the tag "FRAGVIEWFILES", which ImageAdapter looks it up by.
 */
package zalrera.koko.playeredev.mediaplayer.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import zalrera.koko.playeredev.mediaplayer.R;
import zalrera.koko.playeredev.mediaplayer.utility.Functions;

//Launcher: hosts the album list and, from its menu, the other screens
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView, or the views are inflated
        // with the manifest's theme.
        if (isDark()) {
            setTheme(R.style.Theme_AppCompat);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a restore the fragment manager brings back the earlier fragment itself; adding here
        // as well would put a second album list on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragcontainer, new MainAlbumActivity())
                    .commit();
        }
    }

    private boolean isDark() {
        return Functions.getThemePreferance(this).equalsIgnoreCase(getString(R.string.dark));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menu.findItem(R.id.action_dark_theme).setChecked(isDark());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_all_videos:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragcontainer, new ViewFiles(), "FRAGVIEWFILES")
                        .addToBackStack(null)
                        .commit();
                return true;
            case R.id.action_dark_theme:
                // The checked state still shows the current theme (set from isDark when the menu
                // was built): checked, meaning dark, saves the light name, and unchecked saves the
                // dark name.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString(Functions.THEME_KEY, getString(item.isChecked() ? R.string.light : R.string.dark))
                        .apply();
                recreate();
                return true;
            case R.id.action_privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
