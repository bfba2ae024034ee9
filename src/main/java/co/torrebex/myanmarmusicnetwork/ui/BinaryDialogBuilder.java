package co.torrebex.myanmarmusicnetwork.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;

/**
 * A modal dialog with a title, a message and a positive and a negative button (only the positive
 * one in single-button mode). Each button calls the listener and closes the dialog.
 */
public class BinaryDialogBuilder {

    public enum DIALOG_VIEW_TYPE {
        DEFAULT
    }

    private final Context context;
    private final OnDialogClickListener listener;
    private String title;
    private String message;
    private String positiveBtnText = "OK";
    private String negativeBtnText = "Cancel";
    private boolean singleBtn = false;

    /**
     * DEFAULT, the only view type, is the plain title, message and buttons.
     */
    public BinaryDialogBuilder(Context context, DIALOG_VIEW_TYPE type, OnDialogClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public BinaryDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public BinaryDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public BinaryDialogBuilder setPositiveBtnText(String text) {
        positiveBtnText = text;
        return this;
    }

    public BinaryDialogBuilder setNegativeBtnText(String text) {
        negativeBtnText = text;
        return this;
    }

    public BinaryDialogBuilder setSingleBtn(boolean singleBtn) {
        this.singleBtn = singleBtn;
        return this;
    }

    /**
     * A dialog needs a screen to stand on: with any other context (App's download callbacks hold
     * the Application) or a closing screen, the title and message are shown as a toast instead and
     * null is returned.
     */
    public AlertDialog show() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Toast.makeText(context, title + "\n" + message, Toast.LENGTH_LONG).show();
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveButtonClick();
                    }
                });
        if (!singleBtn) {
            builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegativeButtonClick();
                }
            });
        }
        return builder.show();
    }
}
