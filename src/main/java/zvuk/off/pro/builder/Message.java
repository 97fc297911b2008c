/*
 * Shows a modal dialog with a message and an OK button as soon as it is constructed. The text goes
 * through SetText, so HTML markup in it is rendered, and the button cancels the dialog built by
 * CreateDialog.
 */
package zvuk.off.pro.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zvuk.off.pro.R;

public class Message {
    private Context context;
    private String text;

    public Message(Context context, String text){
        this.context = context;
        this.text = text;

        View view = LayoutInflater.from(context).inflate(R.layout.message, null);

        TextView textView = view.findViewById(R.id.text);
        Button button = view.findViewById(R.id.ok);

        new SetText(textView, text);

        AlertDialog dialog = CreateDialog.get(context, view);

        button.setOnClickListener(v -> {
            dialog.cancel();
        });

        dialog.show();
    }
}
