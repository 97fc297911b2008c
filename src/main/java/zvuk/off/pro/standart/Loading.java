/*
 * Shows one modal progress dialog at a time, with a transparent background and a custom layout
 * showing the given text. The dialog sits in a static field, so a new Loading or a call to
 * destroy() cancels the one currently shown.
 */
package zvuk.off.pro.standart;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zvuk.off.pro.R;

public class Loading{

    private static ProgressDialog progressDialog;

    public Loading(Context context, String text) {
        // Cancelling first keeps only one dialog on screen when Loading is constructed again
        // before destroy().
        if (progressDialog != null)progressDialog.cancel();
        progressDialog = ProgressDialog.show(context,null, text);
        Window window = progressDialog.getWindow();
        // Without a window, the stock dialog stays shown with its default look and plain message.
        if (window == null)return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.progress_loading, null);
        ((TextView)view.findViewById(R.id.message)).setText(text);
        progressDialog.setContentView(view);
    }

    public static void destroy() {
        if (progressDialog != null){
            progressDialog.cancel();
        }
    }
}
