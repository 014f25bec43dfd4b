package belsara.screen.translator.sevice;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Asks the translation service for the text off the main thread and hands the translation to
 * processFinish on the main thread; a failed request gives "".
 */
public class BELSARA_TranslateTask extends AsyncTask<Void, Void, String> {

    /** The service's address; -Dtranslator.url or a test points it at the stand-in. */
    public static String serviceUrl =
            System.getProperty("translator.url", "https://translate.googleapis.com/translate_a/single");

    public interface AsyncResponse {
        void processFinish(String output);
    }

    /**
     * Only text is URL-encoded; from and to go into the query as given.
     */
    private final String text, from, to;
    private final AsyncResponse delegate;

    public BELSARA_TranslateTask(Context context, String text, String from, String to, AsyncResponse delegate) {
        this.text = text;
        this.from = from;
        this.to = to;
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + "?client=gtx&sl=" + from
                    + "&tl=" + to + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8")).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // The first item lists the segments, each [translated, original, ...].
                JSONArray segments = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getJSONArray(0);
                // Segments are joined in order, with nothing added between them.
                StringBuilder translation = new StringBuilder();
                for (int i = 0; i < segments.length(); i++) {
                    translation.append(segments.getJSONArray(i).getString(0));
                }
                return translation.toString();
            }
        } catch (Exception e) {
            // Any failure, such as no network, an HTTP error status or unexpected JSON, gives ""
            // instead of an exception.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String translation) {
        // Runs on the main thread once doInBackground returns, with "" after a failure.
        delegate.processFinish(translation);
    }
}
