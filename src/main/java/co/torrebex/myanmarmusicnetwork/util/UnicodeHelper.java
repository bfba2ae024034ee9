package co.torrebex.myanmarmusicnetwork.util;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.google.myanmartools.TransliterateU2Z;
import com.google.myanmartools.TransliterateZ2U;

/**
 * Myanmar text comes in two encodings: Unicode (what the server holds) and Zawgyi (what many
 * devices' fonts render). The conversions are done by Google's myanmar-tools.
 */
public class UnicodeHelper {

    private static final TransliterateU2Z UNICODE_TO_ZAWGYI = new TransliterateU2Z("Unicode to Zawgyi");
    private static final TransliterateZ2U ZAWGYI_TO_UNICODE = new TransliterateZ2U("Zawgyi to Unicode");

    private final Context context;

    public UnicodeHelper(Context context) {
        this.context = context;
    }

    /**
     * Whether the device's font renders Myanmar Unicode: there "\u1000\u1039\u1000" is one
     * stacked syllable as wide as "\u1000", while a Zawgyi font draws both consonants.
     */
    public boolean isRootUnicode() {
        Paint paint = new TextView(context).getPaint();
        return paint.measureText("\u1000\u1039\u1000") == paint.measureText("\u1000");
    }

    /**
     * Unicode text converted to Zawgyi, for display where the device does not render Unicode.
     */
    public static String getZawgyiString(String unicode) {
        return unicode == null ? null : UNICODE_TO_ZAWGYI.convert(unicode);
    }

    /**
     * Zawgyi input converted to Unicode, the encoding the server searches in.
     */
    public static String getUnicodeSearchString(String zawgyi) {
        return zawgyi == null ? null : ZAWGYI_TO_UNICODE.convert(zawgyi);
    }
}
