/*
 * Starts MainActivity and finishes at once, so it shows nothing of its own and Back from the main
 * screen does not return here.
 */
package manga.comicreader.mangareader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opened by the splash for the captcha routes, whose state and type it has stored; it leads on to
 * the main screen.
 */
public class CaptchaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
