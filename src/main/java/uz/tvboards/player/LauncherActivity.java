/*
 * Entry screen that starts MainActivity when CloseUtil.isTelevision reports a television and
 * MobileHomeActivity otherwise. It then finishes at once, so it does not stay in the back stack.
 */
package uz.tvboards.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.CloseUtil;

public final class LauncherActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> activity = CloseUtil.isTelevision(this)
                ? MainActivity.class
                : MobileHomeActivity.class;
        startActivity(new Intent(this, activity));
        finish();
    }
}
