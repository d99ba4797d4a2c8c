/*
 * Wraps one Android ProgressDialog in a chainable builder: each setter changes that dialog and
 * returns this, so calls chain before show(), and dismiss() may be called whether or not the
 * dialog is showing.
 */
package app.yoga.base;

import android.app.ProgressDialog;
import android.content.Context;

/** The "Please wait" progress HUD shown while a request runs. */
public class ProgressHud {

    public enum Style { SPIN_INDETERMINATE }

    private final ProgressDialog dialog;

    public ProgressHud(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
    }

    public ProgressHud setStyle(Style style) {
        // The style argument is not read; the single enum value always gives the spinner style.
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return this;
    }

    public ProgressHud setLabel(String label) {
        dialog.setMessage(label);
        return this;
    }

    public ProgressHud setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public ProgressHud setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes a second dismiss, or one before show, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
