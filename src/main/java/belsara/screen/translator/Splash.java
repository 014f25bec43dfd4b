/*
 * Hands off from the launch screen to BELSARA_MainActivity and coordinates with MyApplication's
 * app open ad manager. onCreate requests an ad only if none is cached, then starts a 5-second
 * countdown whose ticks choose the route: go straight on when offline, or show the ad as soon as
 * one is available. If no tick shows an ad, onFinish makes one final showAdIfAvailable call. Every
 * route sets MyApplication.needToShow to false just before it starts the main screen, either
 * directly or from the ad's completion listener, and then finishes the splash.
 */
package belsara.screen.translator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Launch screen. It starts loading an app open ad and waits up to 5 seconds before opening
 * BELSARA_MainActivity, showing the ad first if one is ready.
 */
public class Splash extends Activity {

    ImageView logo, text;
    ImageView gif;

    Context context;

    private long secondsRemaining;
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        context = Splash.this;
        Help.FS(this);
        Help.width = this.getResources().getDisplayMetrics().widthPixels;
        Help.height = this.getResources().getDisplayMetrics().heightPixels;

        logo = findViewById(R.id.logo);
        text = findViewById(R.id.text);
        gif = findViewById(R.id.gif);
        Glide.with(this).load(R.drawable.sloading).into(gif);
        Help.setSize(logo, 1080, 1250, true);
        Help.setSize(gif, 192, 192, true);

        secondsRemaining = 0;

        // A new load starts only when no ad is cached, so an ad loaded earlier in the app's life
        // is kept rather than replaced.
        if (!(((MyApplication) getApplication()).appOpenAdManager.isAdAvailable())) {
            ((MyApplication) getApplication()).appOpenAdManager.loadAd(Splash.this);
        }
        createTimer(5);


    }

    private void createTimer(long seconds) {
        countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {


                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Rounds the remaining time up to whole seconds: with the 5-second timer
                        // the first tick gets about 5000 ms, which gives 5 or 6, so every tick
                        // passes the under-7 tests below.
                        secondsRemaining = (millisUntilFinished) / 1000 + 1;
                        // Offline there is no ad to wait for, so the first tick goes straight to
                        // the main screen, and cancel stops later ticks and onFinish from opening
                        // it again.
                        if (secondsRemaining < 7 && !isNetworkAvailable()) {
                            MyApplication.needToShow = false;
                            Intent intent = new Intent(Splash.this, BELSARA_MainActivity.class);
                            startActivity(intent);
                            Splash.this.finish();
                            cancel();
                        } else if (secondsRemaining < 7) {
                            // Online, each tick polls the manager, and ticks with no ad ready do
                            // nothing, which leaves later ticks or onFinish to try again.
                            if (((MyApplication) getApplication())
                                    .appOpenAdManager.isAdAvailable()) {
                                Application application = getApplication();
                                if (!(application instanceof MyApplication)) {
                                    MyApplication.needToShow = false;
                                    Intent intent = new Intent(Splash.this, BELSARA_MainActivity.class);
                                    startActivity(intent);
                                    Splash.this.finish();

                                    cancel();
                                    return;
                                }

                                // Show the app open ad.
                                ((MyApplication) application)
                                        .showAdIfAvailable(
                                                Splash.this,
                                                new MyApplication.OnShowAdCompleteListener() {
                                                    @Override
                                                    public void onShowAdComplete() {
                                                        MyApplication.needToShow = false;
                                                        Intent intent = new Intent(Splash.this, BELSARA_MainActivity.class);
                                                        startActivity(intent);
                                                        Splash.this.finish();
                                                    }
                                                });
                                // Cancelled right after handing off to the ad so that onFinish
                                // does not call showAdIfAvailable a second time; the main screen
                                // then opens from the completion listener.
                                cancel();
                            }
                        }


                    }

                    @Override
                    public void onFinish() {
                        // Reached only when no tick cancelled the timer, that is, online with no
                        // ad ready during the 5 seconds, and only while the activity has not been
                        // destroyed.
                        secondsRemaining = 0;

                        Application application = getApplication();
                        if (!(application instanceof MyApplication)) {
                            MyApplication.needToShow = false;
                            Intent intent = new Intent(Splash.this, BELSARA_MainActivity.class);
                            startActivity(intent);
                            Splash.this.finish();

                            return;
                        }
                        ((MyApplication) application)
                                .showAdIfAvailable(
                                        Splash.this,
                                        new MyApplication.OnShowAdCompleteListener() {
                                            @Override
                                            public void onShowAdComplete() {
                                                MyApplication.needToShow = false;
                                                Intent intent = new Intent(Splash.this, BELSARA_MainActivity.class);
                                                startActivity(intent);
                                                Splash.this.finish();
                                            }
                                        });
                    }
                };
        countDownTimer.start();
    }

    // The timer stops with the screen, so nothing opens after the user has left the splash.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }


    // Returns true if a network is connected, else false.
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public static boolean packageisLoad2 = false;
    public static ArrayList<String> packArr2;

}
