package belsara.screen.translator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app open ad ready and shows it when the app comes back to the foreground while
 * needToShow is set. The process lifecycle reaches onMoveToForeground through
 * MyApplication_LifecycleAdapter.
 */
public class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    // Google's published sample ad unit id for app open ads.
    static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";

    /**
     * Read on every return to the foreground. While it is false, a ready ad stays held for later.
     */
    public static boolean needToShow = false;

    AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START once for the whole app as it comes to the
        // foreground, not for each screen.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        if (needToShow) {
            // The listener does nothing, so the screen behind the ad simply stays.
            appOpenAdManager.showAdIfAvailable(currentActivity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
            });
        }
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The screen in front is the one the ad is shown on, unless an ad is on screen already.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /** Loads one app open ad at a time and shows it once. */
    class AppOpenAdManager {

        AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        boolean isShowingAd = false;

        void loadAd(Context context) {
            // At most one load runs and at most one ad is held. A call while loading, or while an
            // ad is held, does nothing.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            AppOpenAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves appOpenAd null, so the next show attempt starts
                            // another load.
                            isLoadingAd = false;
                        }
                    });
        }

        boolean isAdAvailable() {
            return appOpenAd != null;
        }

        /**
         * Shows the ad if one is ready and calls the listener once it is gone; without one it
         * calls the listener at once and loads the next ad.
         */
        void showAdIfAvailable(final Activity activity, final OnShowAdCompleteListener listener) {
            // A second show while one ad is on screen returns without calling the listener.
            if (isShowingAd) {
                return;
            }
            if (!isAdAvailable()) {
                // The listener runs before the load starts, so the caller never waits for an ad to
                // arrive.
                listener.onShowAdComplete();
                loadAd(activity);
                return;
            }
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    adClosed(activity, listener);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    adClosed(activity, listener);
                }
            });
            // This is set before show so that onActivityStarted, which also runs for the ad's own
            // screen, leaves currentActivity on the app's screen.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        private void adClosed(Activity activity, OnShowAdCompleteListener listener) {
            // The ad is dropped whether it was dismissed or failed to show. Each ad shows at most
            // once, and the next load starts at once.
            appOpenAd = null;
            isShowingAd = false;
            listener.onShowAdComplete();
            loadAd(activity);
        }
    }
}
