/*
 * Shows a pager of 60 bundled photos, lets the user step through them with buttons or swipes, sets
 * the current photo as the device wallpaper, and shows banner and interstitial ads. photonum is
 * the shared position. Each navigation path updates it, refreshes the label and saves it, so the
 * next launch reopens on the same photo. The wallpaper, navigation and pager gesture handlers all
 * call interstitial_repeat, which counts actions and shows an interstitial at a fixed interval.
 * onCreate must set up the ads and restore the saved values before any handler can run.
 */
package com.belvorix.messiwallpapersnew;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class MainActivity extends AppCompatActivity
{
    /**
     * tv holds the position label, the three buttons are only targets of the click animation here,
     * and vpadapter feeds the photo array to vp.
     */
    AdView adView; AlertDialog.Builder alert; ImageButton btnback, btnnext, btnset; TextView tv; ViewPager vp; ViewPagerAdapter vpadapter;
    /**
     * show_inter counts handled actions since the last interstitial and is persisted across
     * launches. repeat_inter is the threshold, so with 10 an ad is attempted on every tenth
     * action.
     */
    int show_inter = 0, repeat_inter = 10; String app_name = "Messi Wallpapers HD", app_link = "https://play.google.com/store/apps/details?id=com.example.wallpapers", app_code = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX", inter_code = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Ads must be set up first because interstitial_repeat reads interstitialAd.
        // resume_inter_count reloads the saved action count so the ad interval carries over
        // between launches.
        setContentView(R.layout.activity_main); google_ads_this_app(); resume_inter_count();
        tv = findViewById(R.id.tv);
        btnback = findViewById(R.id.btnback); btnnext = findViewById(R.id.btnnext); btnset = findViewById(R.id.btnset);
        vp = findViewById(R.id.vp);
        // photos and photonum are declared at the end of the class, but field initializers run
        // before onCreate, so the array is already filled here.
        vpadapter = new ViewPagerAdapter(this, photos);
        vp.setAdapter(vpadapter);
        alert = new AlertDialog.Builder(this);
        // Restores photonum from the "photos" file before the label and pager position are set;
        // with nothing saved it stays 0.
        shrd_prf_restore("photos", "photo");
        // Label rule used throughout: index 0 reads First Photo, the last index (59) reads Last
        // Photo, and any other index shows its 1-based number, so index 4 shows Photo: 5.
        if (photonum == 0) { tv.setText("First Photo"); }
        else if (photonum == photos.length - 1) { tv.setText("Last Photo"); }
        else { tv.setText("Photo: " + String.valueOf(photonum + 1)); }
        vp.setCurrentItem(photonum);
        // Every gesture on the pager counts toward the interstitial, but only horizontal swipes
        // also move photonum, play the click feedback and save the position.
        vp.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this)
        {
            @Override
            public void onClick() { super.onClick(); interstitial_repeat(repeat_inter); }
            @Override
            public void onDoubleClick() { super.onDoubleClick(); interstitial_repeat(repeat_inter); }
            @Override
            public void onLongClick() { super.onLongClick(); interstitial_repeat(repeat_inter); }
            @Override
            public void onSwipeUp() { super.onSwipeUp(); interstitial_repeat(repeat_inter); }
            @Override
            public void onSwipeDown() { super.onSwipeDown(); interstitial_repeat(repeat_inter); }
            @Override
            public void onSwipeLeft()
            {
                super.onSwipeLeft();
                // Tests the pager's current item rather than photonum. At the last photo the index
                // is pinned to 59 instead of wrapping, unlike next().
                if (vp.getCurrentItem() != photos.length - 1)
                { photonum++; tv.setText(photonum == photos.length - 1 ? "Last Photo" : "Photo: " + String.valueOf(photonum + 1)); }
                else { photonum = photos.length - 1; tv.setText("Last Photo"); }
                animation_set(btnnext, R.anim.image_click); sound_play(R.raw.back_next); interstitial_repeat(repeat_inter); shrd_prf_save("photos", "photo", photonum);
            }
            @Override
            public void onSwipeRight()
            {
                super.onSwipeRight();
                // Mirrors onSwipeLeft: at the first photo the index stays 0 instead of wrapping to
                // the end.
                if (vp.getCurrentItem() != 0)
                { photonum--; tv.setText(photonum == 0 ? "First Photo" : "Photo: " + String.valueOf(photonum + 1)); }
                else { photonum = 0; tv.setText("First Photo"); }
                animation_set(btnback, R.anim.image_click); sound_play(R.raw.back_next); interstitial_repeat(repeat_inter); shrd_prf_save("photos", "photo", photonum);
            }
        });
    }
    /**
     * Decodes the current photo and stretches it to exactly the display's pixel width and height.
     * A 1080 by 1920 screen gets a 1080 by 1920 bitmap, whatever the photo's aspect ratio.
     */
    public void set(View view)
    {
        // Each drawable id names a bundled image file, so it can be opened as a raw stream; the
        // stream is closed right after decoding.
        InputStream stream = getResources().openRawResource(photos[photonum]);
        Bitmap original = BitmapFactory.decodeStream(stream);
        try { stream.close(); } catch (IOException e) { e.printStackTrace(); }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(original, metrics.widthPixels, metrics.heightPixels, true);
        WallpaperManager wpm = WallpaperManager.getInstance(this);
        // If setBitmap throws, the error is printed and toasted. The animation, sound and ad
        // count still run.
        try
        { wpm.setBitmap(scaledBitmap); toast_short("Wallpaper Set"); }
        catch (IOException e) { e.printStackTrace(); toast_short("Wallpaper not set"); }
        animation_set(btnset, R.anim.image_click); sound_play(R.raw.set); interstitial_repeat(repeat_inter);
    }
    public void next(View view)
    {
        // Wraps around: from index 59 the next photo is index 0.
        if (photonum < photos.length - 1) { photonum++; }
        else { photonum = 0; }
        vp.setCurrentItem(photonum);
        if (photonum == 0) { tv.setText("First Photo"); }
        else if (photonum == photos.length - 1) { tv.setText("Last Photo"); }
        else { tv.setText("Photo: " + String.valueOf(photonum + 1)); }
        animation_set(btnnext, R.anim.image_click); sound_play(R.raw.back_next); interstitial_repeat(repeat_inter); shrd_prf_save("photos", "photo", photonum);
    }
    public void back(View view)
    {
        // Wraps the other way: from index 0, back goes to index 59.
        if (photonum > 0) { photonum--; }
        else { photonum = photos.length - 1; }
        vp.setCurrentItem(photonum);
        if (photonum == 0) { tv.setText("First Photo"); }
        else if (photonum == photos.length - 1) { tv.setText("Last Photo"); }
        else { tv.setText("Photo: " + String.valueOf(photonum + 1)); }
        animation_set(btnback, R.anim.image_click); sound_play(R.raw.back_next); interstitial_repeat(repeat_inter); shrd_prf_save("photos", "photo", photonum); setLocale("en");
    }
    /**
     * Makes the given language the process default and applies it to the base context's resources,
     * so resource lookups after this call use that locale.
     */
    private void setLocale(String lang)
    {
        Locale locale = new Locale(lang); Locale.setDefault(locale);
        Configuration config = new Configuration(); config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
    private void sound_play(int source)
    {
        // Each call creates a new player, which lets itself go once the sound has played. If
        // create returns null, the exception from using it is caught and printed, so a missing
        // sound never stops the caller.
        MediaPlayer mediaPlayer = MediaPlayer.create(this, source);
        try { if (mediaPlayer.isPlaying()) { mediaPlayer.stop(); mediaPlayer.release(); mediaPlayer = MediaPlayer.create(this, source); } mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer player) { player.release(); } }); mediaPlayer.start(); } catch (Exception e) { e.printStackTrace(); }
    }
    private void animation_set(View view, int anim)
    {
        Animation animation = AnimationUtils.loadAnimation(this, anim);
        view.startAnimation(animation);
    }
    /**
     * Increments the action count and shows the interstitial when the count reaches repeat. With
     * repeat 10, calls 1 to 9 only count and call 10 resets to 0. If no ad is loaded yet, the
     * count is set to 100, so the next call reaches 101, passes the threshold and tries again at
     * once. The count is saved after every call.
     */
    private void interstitial_repeat(int repeat)
    {
        show_inter++;
        if (show_inter >= repeat) { show_inter = 0; if (interstitialAd.isLoaded()) { interstitialAd.show(); } else { show_inter = 100; } }
        SharedPreferences pref = getSharedPreferences("inter_file", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("inter_line", show_inter);
        editor.apply();
    }
    /**
     * Reads back the count written by interstitial_repeat, or 0 on first launch.
     */
    private void resume_inter_count()
    {
        SharedPreferences pref = getSharedPreferences("inter_file", MODE_PRIVATE);
        show_inter = pref.getInt("inter_line", 0);
    }
    private void shrd_prf_save(String file, String key, int value)
    {
        SharedPreferences pref = getSharedPreferences(file, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    /**
     * Writes straight into photonum instead of returning the value; a missing key gives 0.
     */
    private void shrd_prf_restore(String file, String key)
    {
        SharedPreferences pref = getSharedPreferences(file, MODE_PRIVATE);
        photonum = pref.getInt(key, 0);
    }
    /**
     * Loads the banner and the first interstitial. The listener requests a new interstitial after
     * each one is closed and after each failed load, so one is normally pending for the next show.
     */
    private void google_ads_this_app()
    {
        MobileAds.initialize(this, app_code);
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(inter_code);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            { interstitialAd.loadAd(new AdRequest.Builder().build()); }
            @Override
            public void onAdFailedToLoad(int errorCode)
            { interstitialAd.loadAd(new AdRequest.Builder().build()); }
        });
    }
    private void google_ads_default()
    {
        MobileAds.initialize(this, app_code);
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            { interstitialAd.loadAd(new AdRequest.Builder().build()); }
            @Override
            public void onAdFailedToLoad(int errorCode)
            { interstitialAd.loadAd(new AdRequest.Builder().build()); }
        });
    }
    private void toast_short(String str)
    { Toast.makeText(MainActivity.this, str, Toast.LENGTH_SHORT).show(); }
    private void toast_long(String str)
    { Toast.makeText(MainActivity.this, str, Toast.LENGTH_LONG).show(); }
    /**
     * Reuses the builder made in onCreate. The three buttons open the developer page, share the
     * app link as plain text, or open the app's own store page.
     */
    private void alert_dialog_fayedapps()
    {
        alert.setIcon(R.drawable.icon)
            .setTitle(app_name)
            .setMessage("Discover my other apps")
            .setPositiveButton("More Apps", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                    startActivity(intent);
                }
            })
            .setNegativeButton("Share", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, "Download (" + app_name + "):" + "\n" + app_link + "\n\n" + "Discover more apps:" + "\n" + "https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                    intent.setType("text/plain");
                    startActivity(intent);
                }
            })
            .setNeutralButton("Rate", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(app_link));
                    startActivity(intent);
                }
            }).show();
    }
    /**
     * Does not call super, so the back key shows the dialog instead of closing the activity.
     */
    @Override
    public void onBackPressed()
    { alert_dialog_fayedapps(); }
    public void more_apps(View view)
    {
        Intent i = new Intent(Intent.ACTION_VIEW); i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")); startActivity(i);
    }
    public void share_app(View view)
    {
        // Sends the same plain-text message as the dialog's Share button.
        Intent intent = new Intent(Intent.ACTION_SEND); intent.putExtra(Intent.EXTRA_TEXT, "Download (" + app_name + "):" + "\n" + app_link + "\n\n" + "Discover more apps:" + "\n" + "https://play.google.com/store/apps/developer?id=ExampleDeveloper"); intent.setType("text/plain"); startActivity(intent);
    }
    ////////-ARRAYS-////////
    int photonum = 0;
    /**
     * The 60 drawable ids in page order. photonum, declared above, indexes this array, and the
     * navigation methods keep it within 0 to 59.
     */
    int[] photos = new int[] 
    { R.drawable.photo_01, R.drawable.photo_02, R.drawable.photo_03, R.drawable.photo_04, R.drawable.photo_05, R.drawable.photo_06, R.drawable.photo_07, R.drawable.photo_08, R.drawable.photo_09, R.drawable.photo_10,
                R.drawable.photo_11, R.drawable.photo_12, R.drawable.photo_13, R.drawable.photo_14, R.drawable.photo_15, R.drawable.photo_16, R.drawable.photo_17, R.drawable.photo_18, R.drawable.photo_19, R.drawable.photo_20,
                R.drawable.photo_21, R.drawable.photo_22, R.drawable.photo_23, R.drawable.photo_24, R.drawable.photo_25, R.drawable.photo_26, R.drawable.photo_27, R.drawable.photo_28, R.drawable.photo_29, R.drawable.photo_30,
                R.drawable.photo_31, R.drawable.photo_32, R.drawable.photo_33, R.drawable.photo_34, R.drawable.photo_35, R.drawable.photo_36, R.drawable.photo_37, R.drawable.photo_38, R.drawable.photo_39, R.drawable.photo_40,
                R.drawable.photo_41, R.drawable.photo_42, R.drawable.photo_43, R.drawable.photo_44, R.drawable.photo_45, R.drawable.photo_46, R.drawable.photo_47, R.drawable.photo_48, R.drawable.photo_49, R.drawable.photo_50,
                R.drawable.photo_51, R.drawable.photo_52, R.drawable.photo_53, R.drawable.photo_54, R.drawable.photo_55, R.drawable.photo_56, R.drawable.photo_57, R.drawable.photo_58, R.drawable.photo_59, R.drawable.photo_60
    };
}
