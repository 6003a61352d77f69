package kr.teltevex.vibration;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The toolbar's drawer button. The options menu is rebuilt whenever the drawer opens or closes.
 */
final class DrawerToggle extends ActionBarDrawerToggle {

    private final Activity owner;

    DrawerToggle( Activity activity, Activity owner, DrawerLayout drawerLayout, Toolbar toolbar ) {
        super( activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close );
        this.owner = owner;
    }

    @Override
    public final void onDrawerOpened( View drawerView ) {
        super.onDrawerOpened( drawerView );
        owner.invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerClosed( View drawerView ) {
        super.onDrawerClosed( drawerView );
        owner.invalidateOptionsMenu();
    }
}
