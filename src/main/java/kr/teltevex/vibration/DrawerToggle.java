/*
 * Drawer button on the toolbar; it opens and closes the start drawer of the given layout.
 */
package kr.teltevex.vibration;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The toolbar's drawer button.
 */
final class DrawerToggle extends ActionBarDrawerToggle {

    DrawerToggle( Activity activity, Activity owner, DrawerLayout drawerLayout, Toolbar toolbar ) {
        // The two strings describe the open and close actions to accessibility services.
        super( activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close );
    }
}
