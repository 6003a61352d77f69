package kr.teltevex.vibration;

import android.content.DialogInterface;
import android.widget.RadioGroup;

/**
 * OK of the baseline picker: the checked button's id indexes liftCode.
 */
final class BaselinePositiveListener implements DialogInterface.OnClickListener {

    private final DialogVibration dialog;
    private final RadioGroup radioGroup;
    private final int[] liftCode;

    BaselinePositiveListener( DialogVibration dialog, RadioGroup radioGroup, int[] liftCode ) {
        this.dialog = dialog;
        this.radioGroup = radioGroup;
        this.liftCode = liftCode;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface, int which ) {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        // With nothing checked the baseline stays as it was.
        if ( checkedId >= 0 ) {
            SmartVibration.baseline = liftCode[checkedId];
            dialog.showBaseline();
        }
        dialogInterface.dismiss();
    }
}
