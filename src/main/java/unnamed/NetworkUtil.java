/*
 * Static helpers. isConnected asks ConnectivityManager for the active network, and showDialog
 * builds and shows a one-button alert. checkScroll combines the two, and remembers the last
 * offline dialog so repeated checks do not stack dialogs. init runs the same check.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network check and the dialogs that tell the user about it.
 */
public class NetworkUtil {
    static final String NO_NETWORK = "No network connection. Please check your connection and try again.";
    /**
     * Kept across calls and activities; only its isShowing state is consulted.
     */
    private static AlertDialog offlineDialog;

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network counts as offline.
        return info != null && info.isConnected();
    }

    public static AlertDialog showDialog(Activity activity, String message, boolean cancelable, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
        // Shown before it is returned, so callers receive a dialog already on screen and may
        // dismiss it.
        dialog.show();
        return dialog;
    }

    /** The check a screen makes as it starts: offline, the user is told. */
    public static void init(Activity activity) {
        checkScroll(activity);
    }

    /** The check made while the user scrolls a list that loads from the network. */
    public static void checkScroll(Activity activity) {
        // One dialog at a time: a scroll reports several state changes.
        if (!isConnected(activity) && (offlineDialog == null || !offlineDialog.isShowing())) {
            // Cancelable with a null listener, so OK or Back just closes it. The next check after
            // that can show a new dialog.
            offlineDialog = showDialog(activity, NO_NETWORK, true, null);
        }
    }
}
