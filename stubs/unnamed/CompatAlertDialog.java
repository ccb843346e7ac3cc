package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** Stand-in for the support library's alert dialog: its builder is the framework's. */
public class CompatAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
