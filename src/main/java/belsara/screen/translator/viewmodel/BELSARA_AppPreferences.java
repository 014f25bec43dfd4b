/*
 * Stores two user settings, a translation language code and a floating-icon flag, in a private
 * SharedPreferences file named after the app-name string, committing each write at once and
 * returning defaults when a key is unset.
 */
package belsara.screen.translator.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import belsara.screen.translator.R;

public class BELSARA_AppPreferences {
    private static final String TRANS_LANG = "TRANS_LANG";
    private static final String FLOATING_ICON = "FLOATING_ICON";
    /**
     * Static, so each constructor call overwrites it with the app-name string.
     */
    private static String PREFS_NAME;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    public BELSARA_AppPreferences(Context context){
        PREFS_NAME = context.getResources().getString(R.string.app_name);
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    public void set_TRANS_LANG(String langID){
        editor.putString(TRANS_LANG, langID);
        editor.commit();
    }
    public void set_FLOATING_ICON(boolean state){
        editor.putBoolean(FLOATING_ICON, state);
        editor.commit();
    }
    public String get_TRANS_LANG(){
        // Returns "hi" until a language has been set.
        return preferences.getString(TRANS_LANG, "hi");
    }
    public boolean get_FLOATING_ICON(){
        return preferences.getBoolean(FLOATING_ICON, false);
    }
}
