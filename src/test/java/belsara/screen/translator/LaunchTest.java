/*
 * Checks the start-up path and the app open ad under AppRunner, which installs the manifest's
 * providers so ProcessLifecycleOwner reports foreground changes to MyApplication. loadAd fills the
 * application's AppOpenAdManager before each check. When a shown ad closes, adClosed drops it and
 * loads another, so a different appOpenAd object means the ad was shown and the same object means
 * it was not. launch starts whatever activity the launcher intent names, and the checks follow its
 * next started activity to the main screen.
 */
package belsara.screen.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launch from the manifest's launcher, and the app open ad on return. */
@RunWith(AppRunner.class)
public class LaunchTest {

    /**
     * The application is the one MyApplication that Robolectric created for this test, so its
     * AppOpenAdManager is the one the screens use.
     */
    final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    ActivityController<? extends Activity> splash, main;

    // ProcessLifecycleOwner outlives a test: each stops what it started.
    @After
    public void stop() {
        if (splash != null) {
            splash.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private AppOpenAd loadAd() {
        app.appOpenAdManager.loadAd(app);
        // Idling delivers the load callback, so onAdLoaded has stored the ad before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return app.appOpenAdManager.appOpenAd;
    }

    /** Starts what the launcher starts. */
    private Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry, so the test follows whichever screen
        // starts first without naming it.
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        splash = Robolectric.buildActivity(first, launcher).setup();
        return splash.get();
    }

    @Test
    public void splashShowsTheReadyAdThenOpensTheMainScreen() throws Exception {
        AppOpenAd ad = loadAd();
        Activity splash = launch();
        ImageView gif = splash.findViewById(R.id.gif);
        // The loading image arrives off the main thread, so the loop sleeps and idles until it
        // appears, for at most about five seconds.
        for (int i = 0; i < 250 && gif.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("Glide shows the loading image", gif.getDrawable());
        assertNotSame("the ready ad was shown and a new one loaded", ad, app.appOpenAdManager.appOpenAd);
        // Showing the ad is followed by the splash finishing itself and starting the main screen,
        // built next from that very intent.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BELSARA_MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(BELSARA_MainActivity.class, next).setup();
        assertTrue("the main screen shows", main.get().findViewById(R.id.pick).isShown());
    }

    @Test
    public void withNoNetworkTheMainScreenOpensAtTheFirstTick() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network, the splash goes on after one idle, leaving the loaded ad
        // unshown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppOpenAd ad = loadAd();
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("no ad is shown", ad, app.appOpenAdManager.appOpenAd);
        assertEquals(BELSARA_MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashStopsItsTimer() {
        // Back, then a full teardown, then six seconds of looper time: nothing starting and the ad
        // still loaded show that leaving cancelled the pending step.
        splash = Robolectric.buildActivity(Splash.class).create().start().resume();
        Activity left = splash.get();
        left.onBackPressed();
        splash.pause().stop().destroy();
        // Cleared so stop does not tear the splash down a second time.
        splash = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull("nothing opens after the user left", shadowOf(left).getNextStartedActivity());
        assertTrue("the ad stays for later", app.appOpenAdManager.isAdAvailable());
    }

    @Test
    public void returningToTheForegroundShowsTheAdOnlyWhenNeeded() {
        AppOpenAd ad = loadAd();
        main = Robolectric.buildActivity(BELSARA_MainActivity.class).setup();

        MyApplication.needToShow = false;
        main.pause().stop();
        // ProcessLifecycleOwner reports the app stopped only after a short delay, so a second of
        // looper time makes the restart count as a return to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart().resume();
        assertSame("not shown while needToShow is clear", ad, app.appOpenAdManager.appOpenAd);

        MyApplication.needToShow = true;
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart().resume();
        assertNotSame("shown on return to the foreground", ad, app.appOpenAdManager.appOpenAd);
        // needToShow is static and outlives the test, so it is cleared for the next one.
        MyApplication.needToShow = false;
    }
}
