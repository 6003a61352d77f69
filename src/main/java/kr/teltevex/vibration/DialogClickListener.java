/*
 * Routes one click to one of three actions chosen by the fixed action code: 0 saves through
 * DialogVibration.save, 1 finishes the dialog activity, and any other value builds and shows a
 * baseline picker. The picker puts one radio button per lift choice in a scroll view and
 * pre-checks the button whose code equals SmartVibration.baseline. It then hands the radio group
 * and the code array to BaselinePositiveListener for OK, while DialogCloseListener handles cancel.
 */
package kr.teltevex.vibration;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

final class DialogClickListener implements View.OnClickListener {

    /**
     * Set once at construction, so a given listener instance always runs the same branch of
     * onClick.
     */
    public final int action;
    /**
     * The dialog activity that is saved or finished, and that serves as the context for every
     * picker view.
     */
    final DialogVibration dialog;

    public DialogClickListener( DialogVibration dialog, int action ) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick( View view ) {

        switch ( action ) {

            case 0:      // saveButton
                DialogVibration.save( dialog );
                break;
            case 1:      // closeButton
                dialog.finish();
                break;
            // Any code other than 0 or 1, for example 2, opens the baseline picker.
            default:     // baselineButton

                // The theme is switched before any picker view is created with the dialog as its
                // context.
                dialog.setTheme( R.style.MyTheme_LIGHT );

                TextView dialogText = DialogVibration.textView;
                // Labels and codes pair by index, with code = label × 10, for example "-3.5" and
                // -35. Both arrays must keep the same length, 17.
                final String[] liftChoice = {"0.0", "-0.3", "-0.6", "-0.9", "-1.2", "-1.5", "-1.8",
                        "-2.1", "-2.4", "-2.7", "-3.0", "-3.5", "-4.0", "-4.5", "-5.0", "-5.5", "-6.0" };
                final int[] liftCode = { 0, -3, -6, -9, -12, -15, -18, -21, -24, -27, -30, -35, -40, -45, -50, -55, -60 };
                ScrollView scrollView = new ScrollView( dialog );
                LinearLayout linearLayout = new LinearLayout( dialog );
                scrollView.addView( linearLayout );

                AlertDialog.Builder alert = new AlertDialog.Builder( dialog );

                alert.setView( scrollView );
                alert.setTitle( R.string.pref_baseline );
                alert.setIcon( R.drawable.drawer_calibrate );

                linearLayout.setOrientation( LinearLayout.VERTICAL );
                linearLayout.setPadding( 40, 10, 20, 10 );
                TextView summaryView = new TextView( dialog );
                summaryView.setText( R.string.pref_baseline_summary );
                linearLayout.addView( summaryView );
                final RadioGroup baselineRadioGroup = new RadioGroup( dialog );

                // Each button's id is its index, so a checked id maps straight back into liftCode:
                // id 11 is label "-3.5" and code -35. If the stored baseline matches no code, for
                // example -20, no button starts checked.
                for ( int i = 0; i < liftChoice.length; i++ ) {
                    RadioButton rBtn = new RadioButton( dialog );
                    rBtn.setId( i );
                    rBtn.setText( liftChoice[i] );
                    rBtn.setTextSize( 18 );
                    if ( liftCode[i] == SmartVibration.baseline ) rBtn.setChecked( true );
                    baselineRadioGroup.addView( rBtn );
                }

                linearLayout.addView( baselineRadioGroup );

                // Save button
                alert.setPositiveButton( R.string.ok, new BaselinePositiveListener( dialog, baselineRadioGroup, liftCode ) );

                alert.setNegativeButton( R.string.cancel, new DialogCloseListener( dialog, 0 ) );

                alert.create().show();

                break;
        }
    }

}
