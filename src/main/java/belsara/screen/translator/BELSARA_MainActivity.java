/*
 * Lets the user pick an image through the system content picker; on a successful result it stores
 * the image's Uri in the static BELSARA_Utils.uri and starts BELSARA_Image_Crop, which reads it
 * from there. Back starts ExitActivity instead.
 */
package belsara.screen.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main screen: asks for a picture and hands it to the crop screen. Back opens the exit screen.
 */
public class BELSARA_MainActivity extends Activity {

    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belsara_activity_main);

        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request's result falls through, so data is only read after
        // RESULT_OK and nothing starts.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            // The Uri travels through the static field, not the intent, so it has to be set before
            // the crop screen starts.
            BELSARA_Utils.uri = data.getData();
            startActivity(new Intent(this, BELSARA_Image_Crop.class));
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this screen.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
