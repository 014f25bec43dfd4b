/*
 * Tests BELSARA_Image_Crop under AppRunner, with a local HTTP server answering the translation
 * requests. open sets BELSARA_Utils.uri to a file under src/test/data the way the main screen
 * does, then polls until the picture shows. done taps Done and waits until the screen either
 * creates a translation task or shows a toast. After that, the result popup in crop.mDialog and
 * the language dialog are driven by clicks. The last test calls bitmapResize on an activity
 * created with new, setting only its w and h fields.
 */
package belsara.screen.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import belsara.screen.translator.sevice.BELSARA_TranslateTask;
import belsara.screen.translator.viewmodel.BELSARA_AppPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import translation.TranslationServer;

/** The crop screen: crop, read and translate a picture; the result popup; the language dialog. */
@RunWith(AppRunner.class)
public class CropTest {

    HttpServer server;
    ActivityController<BELSARA_Image_Crop> controller;
    BELSARA_Image_Crop crop;

    @Before
    public void startTranslationServer() throws Exception {
        // Each test gets its own server, and the port it really got is read back from getAddress.
        server = TranslationServer.start(0);
        // serviceUrl is static, so repointing it here sends every BELSARA_TranslateTask in the
        // test to this server.
        BELSARA_TranslateTask.serviceUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
        // The controller stays null when a test never opens the screen, as in
        // bitmapResizeFitsTheScreenBothWays.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the crop screen on the picture, as the main screen does, and waits for it to show. */
    private void open(String picture) throws Exception {
        BELSARA_Utils.uri = Uri.fromFile(new File("src/test/data", picture));
        controller = Robolectric.buildActivity(BELSARA_Image_Crop.class).setup();
        crop = controller.get();
        // Sleeping lets other threads run, and idleFor runs what they posted to the main looper.
        // The loop ends once the image has a drawable, or after 250 rounds of 20 ms, about five
        // seconds.
        for (int i = 0; i < 250 && crop.img.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps Done, waits for the recognizer's answer (a translation task or a toast), then the translation. */
    private void done() throws Exception {
        // With task cleared first, a non-null task can only come from this tap. The toast count
        // taken next does the same job for a toast.
        crop.task = null;
        int toasts = ShadowToast.shownToastCount();
        crop.done.performClick();
        // Waits up to 1500 rounds of 20 ms, about 30 seconds, for either answer.
        for (int i = 0; i < 1500 && crop.task == null && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        waitForTranslation();
    }

    private void waitForTranslation() throws Exception {
        if (crop.task != null) {
            // get blocks until doInBackground returns. onPostExecute is only queued on the main
            // looper, so the idle that follows delivers the translation to the popup.
            crop.task.get(30, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String translation() {
        return ((TextView) crop.mDialog.findViewById(R.id.trans_text)).getText().toString();
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are 0. The coordinates are view pixels, which is
        // why callers map picture points through the image matrix first.
        crop.img.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void theFramedTextIsTranslatedAndCopied() throws Exception {
        // The target language is saved before the screen opens, so the first Done translates into
        // it.
        new BELSARA_AppPreferences(RuntimeEnvironment.getApplication()).set_TRANS_LANG("es");
        open("hello_world.png");
        // The bottom edge of the frame, dragged up to the middle, leaves the first line only.
        RectF frame = new RectF(0, 0, 800, 400);
        // Mapping turns the picture-pixel rectangle into where it is drawn in the view, so the
        // touches land on it whatever the fit scale is.
        crop.img.getImageMatrix().mapRect(frame);
        touch(MotionEvent.ACTION_DOWN, frame.centerX(), frame.bottom);
        touch(MotionEvent.ACTION_MOVE, frame.centerX(), frame.centerY());
        touch(MotionEvent.ACTION_UP, frame.centerX(), frame.centerY());
        done();
        assertEquals("HOLA", translation());

        // The copy click also has to close the popup, as the last assert checks.
        crop.mDialog.findViewById(R.id.lay2).performClick();
        ClipboardManager clipboard = crop.getSystemService(ClipboardManager.class);
        assertEquals("HOLA", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(crop.mDialog.isShowing());
    }

    @Test
    public void doneReportsNoTextAndNoNetwork() throws Exception {
        open("blank.png");
        done();
        assertEquals("No Text Found", ShadowToast.getTextOfLatestToast());

        // With no active network info, the same Done ends in a toast instead, and done's loop
        // takes that toast as the answer.
        shadowOf(crop.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        done();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedLanguageTranslatesTheSameTextAgain() throws Exception {
        open("hello_world.png");
        done();
        assertEquals("the default language, hi, is not installed", "HELLO\nWORLD", translation());
        // Kept so this popup can be checked after the language pick, since crop.mDialog is read
        // afresh there.
        Dialog popup = crop.mDialog;

        popup.findViewById(R.id.change_lang).performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        ListView list = languages.findViewById(R.id.list);
        EditText search = languages.findViewById(R.id.search);
        // Runs what the dialog posted before the first visible row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the saved language is selected", "Hindi", list.getItemAtPosition(list.getFirstVisiblePosition()).toString());
        int all = list.getCount();
        // Each setText refilters at once, with no idle: "zzz" matches no name, and "" brings back
        // the full count.
        search.setText("zzz");
        assertEquals(0, list.getCount());
        search.setText("");
        assertEquals(all, list.getCount());

        search.setText("Pa");
        int spanish = 0;
        // Spanish is found by walking the filtered rows, because its position depends on what "Pa"
        // keeps.
        while (!list.getItemAtPosition(spanish).toString().equals("Spanish")) {
            spanish++;
        }
        assertTrue(list.getCount() < 10);
        // The position doubles as the id. The click saves the language, closes both dialogs and
        // starts a new task, which waitForTranslation then waits for.
        list.performItemClick(null, spanish, spanish);
        assertEquals("es", new BELSARA_AppPreferences(crop).get_TRANS_LANG());
        assertFalse(popup.isShowing());
        assertFalse(languages.isShowing());
        waitForTranslation();
        assertEquals("HOLA\nMundo", translation());

        crop.mDialog.findViewById(R.id.close).performClick();
        assertFalse(crop.mDialog.isShowing());
    }

    @Test
    public void bitmapResizeFitsTheScreenBothWays() {
        // bitmapResize scales the picture to fit inside w by h, keeping its ratio, upward as well.
        // For 1000x3000 the factor is min(1080/1000, 1920/3000) = 0.64, giving 640x1920. For
        // 900x1000 it is 1.2, giving 1080x1200.
        BELSARA_Image_Crop screen = new BELSARA_Image_Crop();
        screen.w = 1080;
        screen.h = 1920;
        Bitmap portrait = screen.bitmapResize(Bitmap.createBitmap(1000, 3000, Bitmap.Config.ARGB_8888));
        assertEquals(640, portrait.getWidth());
        assertEquals(1920, portrait.getHeight());
        Bitmap widePortrait = screen.bitmapResize(Bitmap.createBitmap(900, 1000, Bitmap.Config.ARGB_8888));
        assertEquals(1080, widePortrait.getWidth());
        assertEquals(1200, widePortrait.getHeight());
        Bitmap landscape = screen.bitmapResize(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888));
        assertEquals(1080, landscape.getWidth());
        assertEquals(540, landscape.getHeight());

        screen.w = 1920;
        screen.h = 1080;
        // On a 1920x1080 screen the factor is min(1920/1000, 1080/900) = 1.2, giving 1200x1080.
        Bitmap tallLandscape = screen.bitmapResize(Bitmap.createBitmap(1000, 900, Bitmap.Config.ARGB_8888));
        assertEquals(1200, tallLandscape.getWidth());
        assertEquals(1080, tallLandscape.getHeight());
    }
}
