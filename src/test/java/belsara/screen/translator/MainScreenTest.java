/*
 * Tests the main screen's picture pick and the exit screen that its Back opens, under AppRunner.
 * Started intents are read from Robolectric's shadows rather than launched, except the exit
 * intent, which builds ExitActivity. The rating panel appears only once the main looper is
 * advanced. Rate now then opens a market: link, or the store's web page where only that resolves,
 * and Not now finishes the exit screen.
 */
package belsara.screen.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen, and the exit screen that its Back opens. */
@RunWith(AppRunner.class)
public class MainScreenTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up main screen,
     * which stop tears down.
     */
    final ActivityController<BELSARA_MainActivity> main = Robolectric.buildActivity(BELSARA_MainActivity.class).setup();

    // ProcessLifecycleOwner outlives a test: each stops what it started.
    @After
    public void stop() {
        main.pause().stop().destroy();
    }

    @Test
    public void aPickedPictureOpensTheCropScreen() {
        ShadowActivity shadow = shadowOf(main.get());
        main.get().findViewById(R.id.pick).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled result with no data starts nothing, and onActivityResult leaves
        // BELSARA_Utils.uri untouched.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull("a cancelled pick stays here", shadow.getNextStartedActivity());

        // The Uri is only carried, never opened, because the crop screen's intent is checked
        // without launching it.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, BELSARA_Utils.uri);
        assertEquals(BELSARA_Image_Crop.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theExitScreenAsksForARating() {
        // onBackPressed is called directly, and the ExitActivity intent it starts is what builds
        // the exit screen.
        main.get().onBackPressed();
        Intent exitIntent = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup();
        ExitActivity exit = controller.get();
        View rating = exit.findViewById(R.id.linear_rate);
        assertEquals(View.GONE, rating.getVisibility());
        // 2600 ms of looper time runs the delayed step that shows the rating panel and hides the
        // gif.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.mygif).getVisibility());

        // With no star chosen, Rate now only shows a toast and starts nothing.
        exit.findViewById(R.id.ratenow).performClick();
        assertEquals("Please choose proper rating before rate now", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exit).getNextStartedActivity());

        // Tapping the third star marks stars one to three pressed and the rest unpressed. The loop
        // checks this by the resource each drawable was created from.
        exit.findViewById(R.id.star3).performClick();
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = exit.findViewById(stars[i]);
            assertEquals(i < 3 ? R.drawable.exit_star_pressed : R.drawable.exit_star_unpressed,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }

        exit.findViewById(R.id.ratenow).performClick();
        assertEquals(Uri.parse("market://details?id=belsara.screen.translator"),
                shadowOf(exit).getNextStartedActivity().getData());

        // Where nothing takes market: links, the store's web page opens.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=belsara.screen.translator");
        // checkActivities makes starts fail for intents that nothing resolves. Only the web Uri
        // gets a resolver, so the market intent fails and the web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(exit.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        exit.findViewById(R.id.ratenow).performClick();
        assertEquals(web, shadowOf(exit).getNextStartedActivity().getData());

        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.notnow).performClick();
        assertTrue("Not now leaves the app", exit.isFinishing());
        controller.pause().stop().destroy();
        // needToShow is static and outlives the test, so it is cleared before the next one.
        MyApplication.needToShow = false;
    }
}
