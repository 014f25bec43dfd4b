package belsara.screen.translator.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the language names. filter narrows the very list it was given, so positions in the list
 * view stay the caller's list positions.
 */
public class BELSARA_LanguageAdapter extends ArrayAdapter<BELSARA_Language_Data> {

    private final ArrayList<BELSARA_Language_Data> languages;
    private final ArrayList<BELSARA_Language_Data> allLanguages;

    public BELSARA_LanguageAdapter(Context context, ArrayList<BELSARA_Language_Data> languages) {
        super(context, android.R.layout.simple_list_item_1, languages);
        this.languages = languages;
        // A copy. filter clears languages, which is the adapter's own list, so only this copy
        // keeps every language.
        this.allLanguages = new ArrayList<>(languages);
    }

    /** Keeps the languages whose name holds the text; "" brings them all back. */
    public void filter(String text) {
        // This also clears the caller's list, since the adapter shows that same list.
        languages.clear();
        for (BELSARA_Language_Data language : allLanguages) {
            // Only the names are lowered, so the text must be lower-case already to match.
            if (language.language_name.toLowerCase(Locale.getDefault()).contains(text)) {
                languages.add(language);
            }
        }
        notifyDataSetChanged();
    }
}
