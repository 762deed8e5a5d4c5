package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a simple message dialog with an OK button.
 */
public class AlertDialogManager {

    /**
     * status picks the icon: true a check mark, false an alert sign, null no icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        if (status != null) {
            builder.setIcon(status ? R.drawable.check_blue : R.drawable.alert);
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only closes the dialog; callers get no callback for the user's answer.
                dialog.dismiss();
            }
        });
        // Returns at once without waiting for the user.
        builder.show();
    }
}
