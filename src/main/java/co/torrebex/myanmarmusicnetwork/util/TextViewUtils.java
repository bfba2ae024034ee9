package co.torrebex.myanmarmusicnetwork.util;

import android.widget.TextView;

import java.util.Locale;

public class TextViewUtils {

    /**
     * Groups the digits of the whole number the view shows, so "1234567" becomes "1,234,567".
     * Text that is not a whole number is left as it is.
     */
    public static void separateGroups(TextView textView) {
        try {
            long number = Long.parseLong(textView.getText().toString().trim());
            textView.setText(String.format(Locale.US, "%,d", number));
        } catch (NumberFormatException e) {
            // Not a whole number: nothing to group.
        }
    }
}
