/*
 * Lets the user crop an image, reads text from the crop with on-device text recognition, and
 * translates that text into the target language saved in preferences. A tap on done crops and
 * scales the image, then getTextFromBitmap fills writen_text and hands off to apply_translation,
 * which starts a BELSARA_TranslateTask whose result opens trans_popup. From the popup the user can
 * copy the translation or open sel_lang_dialog, which saves a new target language and translates
 * the same writen_text again without scanning. Screen width w scales every custom layout size
 * against a 1080-pixel-wide design, and each dialog's cancel calls onResume to restore immersive
 * mode.
 */
package belsara.screen.translator;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.skyhope.textrecognizerlibrary.TextScanner;
import com.skyhope.textrecognizerlibrary.callback.TextExtractCallback;

import belsara.screen.translator.adapter.BELSARA_LanguageAdapter;
import belsara.screen.translator.adapter.BELSARA_Language_Data;
import belsara.screen.translator.cropper.BELSARA_CropImageView;
import belsara.screen.translator.sevice.BELSARA_TranslateTask;
import belsara.screen.translator.viewmodel.BELSARA_AppPreferences;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BELSARA_Image_Crop extends Activity {

    /**
     * Crop view whose image comes from the shared static BELSARA_Utils.uri; done reads the cropped
     * bitmap from it.
     */
    BELSARA_CropImageView img;
    ImageView back, done;
    Dialog mDialog;
    /**
     * Holds the most recent translation task; each request creates a new one.
     */
    BELSARA_TranslateTask task;
    /**
     * Non-cancelable "Translating..." dialog, dismissed when a translation result arrives or when
     * there is no network.
     */
    ProgressDialog progress;
    TextView title;
    Typeface font;
    /**
     * Screen size in pixels, read in onCreate. It bounds bitmapResize and scales layout sizes as
     * value * w / 1080.
     */
    int w, h;
      BELSARA_AppPreferences preferences;
    /**
     * Recognized text, kept in a field so that picking another language can translate it again
     * without a new scan.
     */
    String writen_text;
    /**
     * Language entries filled from an asset in sel_lang_dialog and shared with the list adapter.
     */
    ArrayList<BELSARA_Language_Data> lang_list = new ArrayList<BELSARA_Language_Data>();

    private   FrameLayout adContainerView;
    private AdView adView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belsara_image_crop);
        // Called after setContentView because it looks up ad_view_container in the inflated
        // layout.
        loadAdaptiveBanner();

        progress = new ProgressDialog(this);
        progress.setMessage("Translating...");
        progress.setCancelable(false);
        preferences = new BELSARA_AppPreferences(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // w and h must be set before setLayout and bitmapResize, which both depend on them.
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        img = findViewById(R.id.img);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        title = findViewById(R.id.title);

        img.setImageUriAsync(BELSARA_Utils.uri);

        // Turning off the fixed aspect ratio lets the crop rectangle take any shape.
        img.setFixedAspectRatio(false);

        // If the font asset fails to load, the error is ignored, the title keeps its default
        // typeface and font stays null for the later setTypeface calls.
        try {
            font = Typeface.createFromAsset(getAssets(), "Verdana.ttf");
            title.setTypeface(font);
        } catch (Exception e) {

        }

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is created on the main thread, so cropping, scaling and scanning run
                // there 100 ms after the tap.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The crop is scaled to fit the screen before recognition, and
                        // getTextFromBitmap then owns the scaled bitmap.
                        getTextFromBitmap(bitmapResize(img.getCroppedImage()));

                    }
                }, 100);

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        setLayout();
    }

    void setLayout() {

        // The back and done icons share one 65 x 45 size at a 1080 design width. For example, w =
        // 720 gives 43 x 30 pixels after integer division.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((65 * w) / 1080, (45 * w) / 1080);
        p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        back.setLayoutParams(p);
        done.setLayoutParams(p);

    }

    /**
     * Scales b to the largest size that fits within w x h while keeping its aspect ratio, which
     * also enlarges small crops. Example with a 1080 x 1920 screen: a 2000 x 1000 crop becomes
     * 1080 x 540, and a 500 x 1500 crop becomes 640 x 1920.
     */
    public Bitmap bitmapResize(Bitmap b) {

        int nw = w;
        int nh = h;
        int bw = b.getWidth();
        int bh = b.getHeight();

        // For a wide or square bitmap, first try full screen width. For a tall bitmap, first try
        // full screen height.
        if (bw >= bh) {

            // If full width would make the height exceed the screen, height is the limit instead.
            // nw is shrunk by the ratio of screen height to that overflowing height.
            if (((bh * nw) / bw) > nh) {
                nw = (nw * nh) / ((bh * nw) / bw);
            } else {
                nh = (nw * bh) / bw;
            }

        } else {
            // This mirrors the wide case with the axes swapped: if full height would make the
            // width exceed the screen, width becomes the limit.
            if (((bw * nh) / bh) > nw) {
                nh = (nh * nw) / ((bw * nh) / bh);
            } else {
                nw = (nh * bw) / bh;
            }
        }

        // Passing true applies bilinear filtering while scaling.
        return Bitmap.createScaledBitmap(b, nw, nh, true);
    }

    /**
     * Runs text recognition on the bitmap and, once the recognizer delivers the text, sends it to
     * translation with the source language set to "auto". The bitmap is recycled after that, so
     * callers must not reuse it.
     */
    void getTextFromBitmap(final Bitmap bitmap) {

        //get text from bitmap
        writen_text = "";
        // writen_text is cleared first so that text from an earlier scan is not prepended.
        TextScanner.getInstance(this)
                .init()
                .load(bitmap)
                .getCallback(new TextExtractCallback() {
                    @Override
                    public void onGetExtractText(List<String> texts) {
                        // Joins the recognized blocks with a newline between them and none after
                        // the last. For example, ["Hello", "World"] gives "Hello\nWorld", and an
                        // empty list leaves "".
                        for (int i = 0; i < texts.size(); i++) {

                            if (i >= texts.size() - 1) {
                                writen_text = writen_text + texts.get(i);
                            } else {
                                writen_text = writen_text + texts.get(i) + "\n";
                            }

                        }

                        // When the first pass yields no text, the same bitmap is scanned exactly
                        // once more. The second result goes on to translation even if it is still
                        // empty.
                        if (writen_text.equals("")) {

                            TextScanner.getInstance(BELSARA_Image_Crop.this)
                                    .init()
                                    .load(bitmap)
                                    .getCallback(new TextExtractCallback() {
                                        @Override
                                        public void onGetExtractText(List<String> texts) {
                                            for (int i = 0; i < texts.size(); i++) {

                                                if (i >= texts.size() - 1) {
                                                    writen_text = writen_text + texts.get(i);
                                                } else {
                                                    writen_text = writen_text + texts.get(i) + "\n";
                                                }

                                            }
                                            apply_translation(bitmap);
                                        }
                                    });
                        } else {
                            apply_translation(bitmap);
                        }
                    }
                });
    }

    void apply_translation(Bitmap bitmap) {

        //apply translation

        if (isNetworkAvailable()) {

            // The source language "auto" is passed to the task together with the saved target
            // language code.
            task = new BELSARA_TranslateTask(this, writen_text, "auto",
                    preferences.get_TRANS_LANG(), new BELSARA_TranslateTask.AsyncResponse() {
                @Override
                public void processFinish(String output) {
                    progress.dismiss();
                    // An empty result from the task is reported as "No Text Found" rather than
                    // opening the popup.
                    if (!output.equals("")) {
                        trans_popup(output);

                    } else {
                        Toast.makeText(BELSARA_Image_Crop.this, "No Text Found", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            task.execute();

        } else {
            progress.dismiss();
            Toast.makeText(BELSARA_Image_Crop.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

        }
        // The bitmap is recycled on both branches once the task is started or skipped. The task
        // only receives the string.
        bitmap.recycle();
    }


    void trans_popup(final String trans_string) {

        // A new dialog is built for each result. mDialog keeps the latest one so that
        // sel_lang_dialog can cancel it.
        mDialog = new Dialog(BELSARA_Image_Crop.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must come before setContentView. The transparent background lets
        // the layout draw its own frame.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.belsara_show_popup);

        LinearLayout main = mDialog.findViewById(R.id.mainlay);
        // The panel size is 800 x 905 on a 1080-wide design, and height is also scaled by width so
        // the shape stays the same on any screen.
        main.setLayoutParams(new LinearLayout.LayoutParams((800 * w) / 1080, (905 * w) / 1080));
        // The empty listener makes the panel clickable, so taps on it are consumed by the panel
        // itself.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView title_txt = mDialog.findViewById(R.id.title);
        TextView text_trans = mDialog.findViewById(R.id.trans_text);

        try {
            title_txt.setTypeface(font);
        } catch (Exception e) {

        }

        text_trans.setText(trans_string);

        ImageView close = mDialog.findViewById(R.id.close);
        ImageView copy_trans = mDialog.findViewById(R.id.copy);
        ImageView change_lang = mDialog.findViewById(R.id.change_lang);

        // The close, copy and change-language icons share one 207 x 48 size.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((207 * w) / 1080, (48 * w) / 1080);
        p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        close.setLayoutParams(p);
        copy_trans.setLayoutParams(p);
        change_lang.setLayoutParams(p);

        // Each row repeats the action of an icon: lay3 and close cancel the dialog, lay2 and
        // copy_trans copy the text, and lay1 and change_lang open the language picker.
        RelativeLayout lay1 = mDialog.findViewById(R.id.lay1);
        RelativeLayout lay2 = mDialog.findViewById(R.id.lay2);
        RelativeLayout lay3 = mDialog.findViewById(R.id.lay3);

        lay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });
        lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // "CopyLink" is only the clipboard label. The translated string itself is the
                // copied content.
                ClipData clip = ClipData.newPlainText("CopyLink", trans_string);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(BELSARA_Image_Crop.this, "Text Copied to ClipBoard", Toast.LENGTH_SHORT).show();
                mDialog.cancel();
            }
        });
        lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sel_lang_dialog();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });

        copy_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("CopyLink", trans_string);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(BELSARA_Image_Crop.this, "Text Copied to ClipBoard", Toast.LENGTH_SHORT).show();
                mDialog.cancel();

            }
        });
        change_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sel_lang_dialog();

            }
        });

        // The cancel listener is attached after show, but it still covers every later cancel,
        // including the one from sel_lang_dialog.
        mDialog.show();

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                // onResume is called directly to reapply the immersive system UI flags once the
                // dialog closes.
                onResume();

            }
        });
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With no active network this is null, so the method returns false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void sel_lang_dialog() {

        try {

            // The list is cleared first, so opening the picker again does not duplicate entries.
            lang_list.clear();

            // The whole asset is read into one buffer sized by available(). Each line is split at
            // '_' and its first two parts go to BELSARA_Language_Data.
            InputStream is = getAssets().open("Google Languages List");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String data = new String(buffer);
            String[] lines = data.split("\n");


            // A missing asset or a line without '_' throws an exception, which the empty catch
            // ignores, so the list keeps the lines added before the failure.
            for (int i = 0; i < lines.length; i++) {

                String[] parts = lines[i].split("_");
                lang_list.add(new BELSARA_Language_Data(parts[0], parts[1]));

            }

        } catch (Exception e) {

        }

        // Stays 0, the first entry, when the saved language code is not in the list.
        int pos = 0;

        for (int i = 0; i < lang_list.size(); i++) {

            if (lang_list.get(i).get_Language_code().equals(preferences.get_TRANS_LANG())) {
                pos = i;
                break;
            }
        }

        final Dialog dialog2 = new Dialog(BELSARA_Image_Crop.this);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.belsara_sel_lang_popup);

        LinearLayout main = dialog2.findViewById(R.id.mainlay);
        main.setLayoutParams(new LinearLayout.LayoutParams((800 * w) / 1080, (905 * w) / 1080));

        ListView list = dialog2.findViewById(R.id.list);

        final EditText search = dialog2.findViewById(R.id.search);

        final BELSARA_LanguageAdapter adapter = new BELSARA_LanguageAdapter(this, lang_list);

        list.setAdapter(adapter);

        ImageView search_icon = dialog2.findViewById(R.id.search_icon);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((40 * w) / 1080, (41 * w) / 1080);
        p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        p.setMargins((30 * w) / 1080, 0, 0, 0);

        search_icon.setLayoutParams(p);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The query is lowercased with the default locale before the adapter filters its
                // entries.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });

        // Cancels any open translation popup, saves the chosen code and translates the stored
        // writen_text again. This follows the same flow as apply_translation, except that no
        // bitmap is involved.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mDialog != null) {
                    mDialog.cancel();
                }

                preferences.set_TRANS_LANG(lang_list.get(position).get_Language_code());

                dialog2.cancel();
                // The progress dialog is shown before the network check, and both branches dismiss
                // it.
                progress.show();
                if (isNetworkAvailable()) {
                    task = new BELSARA_TranslateTask(BELSARA_Image_Crop.this, writen_text, "auto",
                            preferences.get_TRANS_LANG(), new BELSARA_TranslateTask.AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            progress.dismiss();
                            if (!output.equals("")) {
                                trans_popup(output);

                            } else {
                                Toast.makeText(BELSARA_Image_Crop.this, "No Text Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    task.execute();

                } else {
                    progress.dismiss();
                    Toast.makeText(BELSARA_Image_Crop.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Scrolls the list to the currently saved language.
        list.setSelection(pos);

        try {
            search.setTypeface(font);
        } catch (Exception e) {

        }

        dialog2.show();

        dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                onResume();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars. With sticky immersive mode, bars revealed by a
        // swipe hide again by themselves.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

    }
    /**
     * The banner must get its size before loadAd. The request comes from ConsentSDK so that the
     * user's consent choice is applied.
     */
    private void loadAdaptiveBanner() {

        adContainerView = findViewById(R.id.ad_view_container);

        adContainerView.setVisibility(View.VISIBLE);


        adView = new AdView(this);
        // The ad unit id is read from a string resource. The view is added to the container before
        // its size and request are set.
        adView.setAdUnitId(getString(R.string.screenshot_banner_crop));
        adContainerView.addView(adView);

        adView.setAdSize(getAdSize());

        AdRequest adRequest = ConsentSDK.getAdRequest(this);


        adView.loadAd(adRequest);




    }

    private AdSize getAdSize() {

        // Reads the full display metrics to size the banner to the screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units. For example, 1080 px at density 2.625
        // gives 411.
        int adWidth = (int) (widthPixels / density);


        // The adaptive banner height is chosen for the given width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


}
