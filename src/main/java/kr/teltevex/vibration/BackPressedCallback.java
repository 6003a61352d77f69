/*
 * Handles the back gesture for a screen with a navigation drawer. An open start drawer is closed.
 * Otherwise the callback turns itself off and sends back to the owner's dispatcher, so the next
 * handler or the default action runs.
 */
package kr.teltevex.vibration;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Back closes an open drawer; otherwise it steps aside and lets the owner leave the screen.
 */
final class BackPressedCallback extends OnBackPressedCallback {

    private final Activity activity;
    private final OnBackPressedDispatcherOwner owner;

    BackPressedCallback( Activity activity, OnBackPressedDispatcherOwner owner ) {
        // Enabled from creation, so it catches back as soon as it is registered.
        super( true );
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        DrawerLayout drawerLayout = activity.findViewById( R.id.drawer_layout );
        if ( drawerLayout.isDrawerOpen( GravityCompat.START ) ) {
            drawerLayout.closeDrawer( GravityCompat.START );
        } else {
            // Turned off first so the dispatcher does not call this callback again, which would
            // loop; nothing here turns it back on.
            setEnabled( false );
            owner.getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
