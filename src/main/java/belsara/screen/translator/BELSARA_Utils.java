package belsara.screen.translator;

import android.net.Uri;

/**
 * Hands the picture that the main screen picked on to the crop screen.
 */
public class BELSARA_Utils {

    /**
     * Set by the main screen before the crop screen starts; it holds only the latest pick.
     */
    public static Uri uri;
}
