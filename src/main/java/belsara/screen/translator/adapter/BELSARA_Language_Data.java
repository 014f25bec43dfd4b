package belsara.screen.translator.adapter;

/**
 * One line of the language list: the name shown and the code the translation service takes.
 */
public class BELSARA_Language_Data {

    /**
     * Package-visible so the adapter's filter can match on it. toString gives the list row the
     * same text.
     */
    final String language_name;
    private final String language_code;

    public BELSARA_Language_Data(String language_name, String language_code) {
        this.language_name = language_name;
        this.language_code = language_code;
    }

    /**
     * The code the translation service takes for the source or target language.
     */
    public String get_Language_code() {
        return language_code;
    }

    /** The list row shows the name. */
    @Override
    public String toString() {
        return language_name;
    }
}
