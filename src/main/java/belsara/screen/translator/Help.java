package belsara.screen.translator;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales sizes of a 1080x1920 design onto the screen, as ResizeUtils does, from the width and
 * height that each screen stores here. With sameRatio the vertical sizes scale by width too, so
 * the design's proportions stay.
 */
public class Help {

    /**
     * The screen size in pixels. Each screen stores it before calling setSize or setMargin; until
     * then every size scales to 0.
     */
    public static int width, height;

    /** Hides the status and navigation bars. */
    public static void FS(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setSize(View view, int w, int h, boolean sameRatio) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Multiplying before dividing keeps precision, and the division truncates: on a 720-wide
        // screen, w = 100 gives 72000 / 1080 = 66.
        p.width = (width * w) / 1080;
        p.height = scaleHeight(h, sameRatio);
        view.setLayoutParams(p);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom, boolean sameRatio) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        p.setMargins((width * left) / 1080, scaleHeight(top, sameRatio), (width * right) / 1080,
                scaleHeight(bottom, sameRatio));
        view.setLayoutParams(p);
    }

    private static int scaleHeight(int h, boolean sameRatio) {
        // Example on a 720x1600 screen with h = 100: sameRatio gives 100*720/1080 = 66, otherwise
        // 100*1600/1920 = 83.
        return sameRatio ? (width * h) / 1080 : (height * h) / 1920;
    }
}
