/*
 * Shows an exit screen that asks for a rating before the app closes. onCreate sizes the views
 * against a 1080-wide design, plays an animation for 2.6 seconds and then swaps in the rating row.
 * Star taps go through PressClick, which stores the choice in fields that the rate-now listener
 * reads later, and rate now is refused until a star has been tapped. The ok text and not now both
 * close the whole task, and onCreate also sets MyApplication.needToShow to true.
 */
package belsara.screen.translator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExitActivity extends Activity {


    public static final int RESULT_FROM_PIP_CAMERA = 1;
    public static final int RESULT_FROM_PIP_GALLERY = 2;
    public static final int RESULT_FROM_INSTA_CAMERA = 3;
    public static final int RESULT_FROM_INSTA_GALLERY = 4;
    public static File mFileTemp;
    ImageView my_pip;
    LinearLayout llEditor;
    LinearLayout btm;
    ImageView Gallery;
    ImageView camera;
    TextView text;
    Uri selectedImageUri;
    Bitmap OrientationImage;
    List<String> bglist;
    ArrayList<String> imgList;

    /**
     * Drawable ids that PressClick swaps onto the five star views.
     */
    int starUnpressed = R.drawable.exit_star_unpressed;
    int starPressed = R.drawable.exit_star_pressed;
    ImageView star1, star2, star3, star4, star5;
    /**
     * Stays 0 until a star is tapped, and the rate-now listener checks it before it acts.
     */
    int ratingSelected = 0;
    int RatePriority;

    /**
     * Shared by all five star listeners. ratingSelected becomes 1 on the first tap and never goes
     * back to 0, so any star counts as a choice. Every listener passes 1 for priority, so
     * RatePriority is always 1 after a tap.
     */
    public void PressClick(int s1, int s2, int s3, int s4, int s5, int priority) {
        ratingSelected = 1;
        RatePriority = priority;
        star1.setImageResource(s1);
        star2.setImageResource(s2);
        star3.setImageResource(s3);
        star4.setImageResource(s4);
        star5.setImageResource(s5);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novabit_activity_exit);
        text = findViewById(R.id.ivok);
        Help.FS(this);
        // Help's static screen size is refreshed from this device before the Help sizing and
        // margin calls below run.
        Help.width = this.getResources().getDisplayMetrics().widthPixels;
        Help.height = this.getResources().getDisplayMetrics().heightPixels;
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and every activity below it in the task
                // that shares its affinity, so the app closes instead of going back to earlier
                // screens.
                finishAffinity();
            }
        });
        Help.setSize(text, 560, 110, true);
        MyApplication.needToShow = true;
        LinearLayout popuplay = findViewById(R.id.popuplay);
        LinearLayout title = findViewById(R.id.title);
        ImageView notnow = findViewById(R.id.notnow);
        ImageView ratenow = findViewById(R.id.ratenow);
        ImageView mygif = findViewById(R.id.mygif);
        View starlayout = findViewById(R.id.starlayout);
        btm = findViewById(R.id.btm);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);

        // The Vivo variant also scales height by screen width, which keeps the design's aspect
        // ratio: on a 720-pixel-wide screen, 1080 by 850 becomes 720 by 566.
        ResizeUtils.SetUILinearVivo(this, popuplay, 1080, 850);
        ResizeUtils.SetUILinearVivo(this, title, 534, 425);
        ResizeUtils.SetUILinear(this, notnow, 320, 110);
        ResizeUtils.SetUILinear(this, ratenow, 320, 110);
        // Here width scales against 1080 and height against 1920, so on a 720 by 1280 screen each
        // star becomes 71 by 68 pixels.
        ResizeUtils.SetUILinear(this, star1, 107, 102);
        ResizeUtils.SetUILinear(this, star2, 107, 102);
        ResizeUtils.SetUILinear(this, star3, 107, 102);
        ResizeUtils.SetUILinear(this, star4, 107, 102);
        ResizeUtils.SetUILinear(this, star5, 107, 102);

        Help.setMargin(ratenow, 0, 0, 30, 0, true);
        Help.setMargin(notnow, 30, 0, 0, 0, true);
        Help.setMargin(btm, 0, 0, 0, 0, false);
        Help.setMargin(popuplay, 0, 100, 0, 30, false);

        ResizeUtils.SetUILinear(this, starlayout, 640, 140);
        Glide.with(this).load(R.drawable.raterate).into(mygif);
        // The Handler is created on the main thread here, so the runnable runs on the UI thread
        // 2600 ms later, hiding the animation and showing the rating row.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                mygif.setVisibility(View.GONE);
                findViewById(R.id.linear_rate).setVisibility(View.VISIBLE);
            }
        }, 2600);


        notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingSelected == 1) {

                    if (RatePriority == 1) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }

                    } else {

                        Toast.makeText(ExitActivity.this, "Thank you for your Feedback !", Toast.LENGTH_SHORT).show();

                    }


                } else {
                    // Reached when rate now is tapped before any star.
                    Toast.makeText(ExitActivity.this, "Please choose proper rating before rate now", Toast.LENGTH_SHORT).show();
                }
            }
        });


        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each star passes the pressed drawable for itself and for every star to its left,
                // so tapping star two lights stars one and two.
                PressClick(starPressed, starUnpressed, starUnpressed, starUnpressed, starUnpressed, 1);
            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starPressed, starPressed, starUnpressed, starUnpressed, starUnpressed, 1);

            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starPressed, starPressed, starPressed, starUnpressed, starUnpressed, 1);
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starPressed, starPressed, starPressed, starPressed, starUnpressed, 1);
            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starPressed, starPressed, starPressed, starPressed, starPressed, 1);
            }
        });

    }


}
