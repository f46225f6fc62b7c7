/*
 * Chooses the screen that follows the splash from a remote value. onCreate shows the read button
 * only when offline and subscribes to the update node in Firebase. Each child value sends the user
 * to the captcha screen after storing a read mode and source type, to the demo screen, or to an
 * update prompt. The offline button leads to downloads instead.
 */
package manga.comicreader.mangareader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import manga.comicreader.mangareader.R;

import unnamed.Constants;
import unnamed.NetworkUtil;

public class SplashActivity extends AppCompatActivity {

    @Bind(R.id.btnReadComic)
    TextView btnReadComic;
    /**
     * Kept so that onDestroy removes the listener from the same node it was added to.
     */
    private Firebase firebase;

    /**
     * ChildEvent listener to monitor changes in data
     */
    private ChildEventListener childListener = new ChildEventListener() {
        @Override
        public void onChildAdded(final DataSnapshot snapshot, String previousChildKey) {
            // Values are tested as strings in the order 0, 2, 3, 4, 1 using contains, so the first
            // match wins. A value holding both "1" and "0" goes to the captcha screen, not the
            // demo. Each branch stores its captcha state and type before leaving. Types "3" and
            // "4" make MainActivity use ALT_URL. Once the splash is leaving, later children are
            // ignored.
            if (isFinishing()) {
                return;
            }
            if (snapshot.getValue().toString().contains("0")) {
                // Each put opens its own editor and commits synchronously, so both values are
                // stored before CaptchaActivity starts.
                getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).edit().putString(Constants.KEY_READ_MODE, "0").commit();
                getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).edit().putString(Constants.KEY_SOURCE, "0").commit();
                startActivity(new Intent(SplashActivity.this, CaptchaActivity.class));
                finish();
            } else if (snapshot.getValue().toString().contains("2")) {
                getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).edit().putString(Constants.KEY_READ_MODE, "1").commit();
                getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).edit().putString(Constants.KEY_SOURCE, "0").commit();
                startActivity(new Intent(SplashActivity.this, CaptchaActivity.class));
                finish();
            } else if (snapshot.getValue().toString().contains("3")) {
                getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).edit().putString(Constants.KEY_READ_MODE, "0").commit();
                getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).edit().putString(Constants.KEY_SOURCE, "3").commit();
                startActivity(new Intent(SplashActivity.this, CaptchaActivity.class));
                finish();

            } else if (snapshot.getValue().toString().contains("4")) {
                getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).edit().putString(Constants.KEY_READ_MODE, "1").commit();
                getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).edit().putString(Constants.KEY_SOURCE, "4").commit();
                startActivity(new Intent(SplashActivity.this, CaptchaActivity.class));
                finish();
            } else if (snapshot.getValue().toString().contains("1")) {
                startActivity(new Intent(SplashActivity.this, DemoActivity.class));
                finish();

            } else {
                // Reached when the value contains none of 0 to 4. The dialog's button opens a
                // store listing whose id is the value text with "{key=" and "}" removed, so a
                // value printed as {key=a.b.c} opens a.b.c.
                NetworkUtil.showDialog(SplashActivity.this, "Please update app", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + snapshot.getValue().toString().replace("{key=", "").replace("}", ""))));
                    }
                });
            }
        }

        // Changed, removed and moved children are ignored; only additions steer the splash.
        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {

        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {

        }

        @Override
        public void onCancelled(FirebaseError firebaseError) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The read button shows only when offline. The Firebase listener is registered either way.
        if (NetworkUtil.isConnected(this)) {
            btnReadComic.setVisibility(View.GONE);
        } else {
            btnReadComic.setVisibility(View.VISIBLE);
        }
        // onChildAdded fires once for each existing child and again for each later one, until
        // onDestroy removes the listener.
        firebase = new Firebase(Constants.FIREBASE_URL).child("update");
        firebase.addChildEventListener(childListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firebase.removeEventListener(childListener);
    }

    /**
     * finish removes the splash, so pressing back in downloads does not return here.
     */
    @OnClick(R.id.btnReadComic)
    void setbtnReadComic() {
        startActivity(new Intent(this, DownloadActivity.class));
        finish();

    }
}
