package a.i.a;

import android.app.ProgressDialog;
import android.content.Context;

/** The "Please wait" progress HUD shown while a request runs. */
public class e_2 {

    public enum c_2 { SPIN_INDETERMINATE }

    private final ProgressDialog dialog;

    public e_2(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
    }

    public e_2 a(c_2 style) {
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return this;
    }

    public e_2 a(String label) {
        dialog.setMessage(label);
        return this;
    }

    public e_2 a(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public e_2 a(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public void b() {
        dialog.show();
    }

    public void a() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
