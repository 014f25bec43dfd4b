/*
 * Turns sizes drawn for a 1080 by 1920 reference screen into pixel LayoutParams for the current
 * display, and saves and reads int values in the private preferences file named sp. Each sizing
 * method builds fresh params, so margins or rules already set on the view are replaced, and the
 * Linear or Relative params type has to match the view's parent layout. Integer division
 * truncates, so sizes round down.
 */
package belsara.screen.translator;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ResizeUtils {


    /**
     * Works like the four-argument SetUILinear but adds a top margin scaled by height: a top of
     * 100 becomes 66 pixels on a 1280-high screen, and the other margins are zero.
     */
    public static void SetUILinear(Context context, View view, int dw, int dh, int top) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (((context.getResources().getDisplayMetrics().widthPixels * dw) / 1080)),
                (((context.getResources().getDisplayMetrics().heightPixels * dh) / 1920)));
        layoutParams.setMargins(0, ((context.getResources().getDisplayMetrics().heightPixels * top) / 1920), 0, 0);
        view.setLayoutParams(layoutParams);
    }


    public static void SetUIRelative(Context context, View view, int dw, int dh) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (((context.getResources().getDisplayMetrics().widthPixels * dw) / 1080)),
                (((context.getResources().getDisplayMetrics().heightPixels * dh) / 1920)));
        view.setLayoutParams(layoutParams);
    }

    public static void SetUILinear(Context context, View view, int dw, int dh) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (((context.getResources().getDisplayMetrics().widthPixels * dw) / 1080)),
                (((context.getResources().getDisplayMetrics().heightPixels * dh) / 1920)));
        view.setLayoutParams(layoutParams);
    }

    /**
     * Both sides scale by width, so the shape stays as designed whatever the screen height: 107 by
     * 102 on a 720-wide screen gives 71 by 68.
     */
    public static void SetUILinearVivo(Context context, View view, int dw, int dh) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (((context.getResources().getDisplayMetrics().widthPixels * dw) / 1080)),
                ((context.getResources().getDisplayMetrics().widthPixels * dh) / 1080));
        view.setLayoutParams(layoutParams);
    }

    /**
     * RelativeLayout counterpart of SetUILinearVivo, with both sides scaled by width.
     */
    public static void SetUIRelativeVivo(Context context, View view, int dw, int dh) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (((context.getResources().getDisplayMetrics().widthPixels * dw) / 1080)),
                ((context.getResources().getDisplayMetrics().widthPixels * dh) / 1080));
        view.setLayoutParams(layoutParams);
    }


    public static void SetUIRelativeTopMargin(Context context, View view, int dw, int dh, int top) {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        (((context.getResources().getDisplayMetrics().widthPixels * dw) / 1080)),
                        (((context.getResources().getDisplayMetrics().heightPixels * dh) / 1920))
                );
        // The top margin scales with height, as in SetUILinear.
        layoutParams.topMargin = (((context.getResources().getDisplayMetrics().heightPixels * top) / 1920));
        view.setLayoutParams(layoutParams);
    }


    /**
     * commit writes synchronously and returns false if the write fails, so callers can check the
     * result.
     */
    public static boolean save_INT(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int get_INT(Context context, String key, int def_value) {
        SharedPreferences sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Returns def_value when the key is absent; a key stored as a non-int type makes getInt
        // throw ClassCastException.
        return sp.getInt(key, def_value);
    }

}
