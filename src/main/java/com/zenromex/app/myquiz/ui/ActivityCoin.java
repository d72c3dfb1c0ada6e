/*
 * Runs a coin screen with a prize wheel and rewarded video ads. A stored check-out flag in
 * Constant decides what is shown: either the wheel, or a countdown that a Handler refreshes until
 * the flag turns true again. A finished spin adds the chosen slice value to the stored coins and
 * clears the flag. Rewarded videos are limited per day by a count kept in a dated CoinListModel
 * list: GetVideoCount loads or seeds today's count, and AddVideoCount writes back a lowered count
 * and then reloads it. onCreate configures AdColony before init, so onResume's ad request already
 * has a listener.
 */
package com.zenromex.app.myquiz.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.zenromex.app.myquiz.MainActivity;
import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.luckyWheelView.LuckyWheelView;
import com.zenromex.app.myquiz.luckyWheelView.model.LuckyItem;
import com.zenromex.app.myquiz.model.CoinListModel;
import com.zenromex.app.myquiz.model.CoinModel;
import com.zenromex.app.myquiz.util.AdVideoInterface;
import com.zenromex.app.myquiz.util.Constant;
import com.zenromex.app.myquiz.util.ConstantDialog;
import com.zenromex.app.myquiz.view.CenteredToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActivityCoin extends AppCompatActivity {

    TextView btn_start;
    TextView btn_count_down;
    TextView textHint;
    TextView btn_watch;
    String[] typedArray;
    LuckyWheelView luckyWheelView;
    LinearLayout main_layout;
    LinearLayout child_layout;
    MediaPlayer roundPlayer;
    /**
     * Rewarded videos left for today. GetVideoCount fills it from storage, the reward dialog
     * lowers it, and it gates the watch button.
     */
    int videoCount;


    // Update with your AdColony AppID and ZoneID
    String APP_ID = "YOUR_ADCOLONY_APP_ID";
    String RWA_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

    // Create ad and listener instances
    AdColonyInterstitial ad;
    AdColonyInterstitialListener listener;
    AdColonyAdOptions adOptions;
    String TAG  = "AdColonyDemo";
    boolean isVideoShow = true;
    /**
     * Scales each RGB channel by factor and caps it at 255, keeping alpha. For example, a red of
     * 200 with factor 0.9 becomes 180; factors above 1 lighten the color until the cap is reached.
     */
    public static int manipulateColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r,255),
                Math.min(g,255),
                Math.min(b,255));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setDefaultTheme(this);
        setContentView(R.layout.activity_coin);
        setAddViews();
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requests a new interstitial when none is loaded yet or the loaded one has expired;
        // onRequestFilled stores the result in ad.
        if ( ad == null || ad.isExpired()) {
            AdColony.requestInterstitial(RWA_ZONE_ID, listener, adOptions);
        }
        // A spin that is still running gets its sound back, which onPause released.
        if (isStart) {
            playRoundPlayer(this);
        }
    }
    public void setAddViews(){
        // Must run before any requestInterstitial call, because AdColony is configured here and
        // adOptions and listener are assigned here.
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setUserID("unique_user_id")
                .setPrivacyFrameworkRequired("GDPR", true)
                .setPrivacyConsentString("GDPR", "1")
                .setKeepScreenOn(true);

        AdColony.configure(this, appOptions, APP_ID, RWA_ZONE_ID);
        adOptions = new AdColonyAdOptions()
                .enableConfirmationDialog(false)
                .enableResultsDialog(false);

        // The reward adds ADD_VIDEO_COIN to the stored coins straight away. The daily video count
        // drops and is saved only when the dialog calls getLivesClick.
        AdColony.setRewardListener(reward -> {
            isVideoShow = false;
            Constant.setCoins(getApplicationContext(),Constant.getCoins(getApplicationContext())+Constant.ADD_VIDEO_COIN);
            ConstantDialog.showGetCoinsDialogs(ActivityCoin.this, Constant.ADD_VIDEO_COIN, new AdVideoInterface() {
                @Override
                public void getLivesClick() {
                    Log.e("videoCount---",""+videoCount);
                    // The lowered value reaches storage through AddVideoCount. That task then runs
                    // GetVideoCount, which refreshes the watch button label.
                    videoCount =  videoCount-1;
                    new AddVideoCount().execute();
                }

                @Override
                public void showVideoClick(Dialog dialog) {

                }

                @Override
                public void cancelClick(Dialog dialog) {

                }
            });

            Log.d(TAG, "onReward");
        });

        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                // Store and use this ad object to show the ad when you're ready, or ignore it if you want to
                ActivityCoin.this.ad = adColonyInterstitial;
                Log.d(TAG, "onRequestFilled");
            }

            @Override
            public void onRequestNotFilled(AdColonyZone adColonyZone) {
                // Ad request was not filled
                Log.d(TAG, "onRequestNotFilled");
            }

            @Override
            public void onOpened(AdColonyInterstitial adColonyInterstitial) {
                Log.d(TAG, "onOpened");
            }

            @Override
            public void onExpiring(AdColonyInterstitial adColonyInterstitial) {
                // Request a new ad when the current one is expiring
                AdColony.requestInterstitial(RWA_ZONE_ID, this, adOptions);
                Log.d(TAG, "onExpiring");
            }
        };

    }
    private void init() {

        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        toolbar.setNavigationOnClickListener(v -> backIntent());

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        getSupportActionBar().setTitle(getString(R.string.coin));
        float density  = getResources().getDisplayMetrics().density;
        // Converts pixel width to dp and adds 100. For example, 1080 px at density 3 gives 360 dp,
        // then 460.
        float dpWidth  = outMetrics.widthPixels / density;
        dpWidth += 100;
        Log.e("dpWidth---",""+dpWidth);
        btn_watch = findViewById(R.id.btn_watch);
        btn_count_down = findViewById(R.id.btn_count_down);
        textHint = findViewById(R.id.textHint);
        btn_start = findViewById(R.id.btn_start);
        luckyWheelView = findViewById(R.id.luckyWheel);
        main_layout = findViewById(R.id.main_layout);
        child_layout = findViewById(R.id.layout);

        int primaryColor = Constant.getPrimaryColor(this,R.attr.colorPrimary);
        int preColor = primaryColor;
        int[] colors = new int[6];
        // Builds six progressively darker shades, each 0.9 of the one before. For example, a
        // channel of 200 becomes 180, 162, 146 and so on.
        for (int n = 0; n < 6; n++){
            preColor = manipulateColor(preColor,.9f);
            colors[n] = preColor;
        }
        typedArray = getResources().getStringArray(R.array.spin_value);
        int[] rainbow = getResources().getIntArray(R.array.rainbow);

        List<LuckyItem> data = new ArrayList<>();
        // The slice colors are read from rainbow at the same index, so that array needs at least
        // as many entries as spin_value.
        for (int i = 0; i < typedArray.length; i++) {
            LuckyItem luckyItem1 = new LuckyItem();
            luckyItem1.topText = typedArray[i];
            luckyItem1.icon = R.drawable.circle;
            luckyItem1.color = rainbow[i];
            data.add(luckyItem1);
        }

        luckyWheelView.setData(data);
        luckyWheelView.setRound(10);

        // Runs when the wheel stops. Clearing the check-out flag makes setCheckViews switch to
        // countdown mode. Each spin_value entry must parse as an integer, because it is added to
        // the coins and passed to the dialog.
        luckyWheelView.setLuckyRoundItemSelectedListener(index -> {
            isStart = false;
            Constant.setCheckOut(this,false);
            Constant.setCoins(getApplicationContext(),Constant.getCoins(getApplicationContext())+Integer.parseInt(typedArray[index]));
            btn_start.setText(getString(R.string.done));
            setCheckViews();
            ConstantDialog.showGetCoinsDialogs(ActivityCoin.this, Integer.parseInt(typedArray[index]), new AdVideoInterface() {
                @Override
                public void getLivesClick() {

                }

                @Override
                public void showVideoClick(Dialog dialog) {

                }

                @Override
                public void cancelClick(Dialog dialog) {

                }
            });

            // The spin sound is released here because the spin is over; onResume recreates it only
            // while isStart is true.
            if (roundPlayer != null){
                roundPlayer.release();
                roundPlayer = null;
            }
        });


        btn_start.setOnClickListener(v -> {
            // Taps during a spin are ignored. When spinning is not allowed, the tap leaves the
            // screen instead of spinning.
            if (!isStart){
                if (Constant.getCheckOut(getApplicationContext())){
                    isStart = true;
                    int index = getRandomIndex();
                    luckyWheelView.startLuckyWheelWithTargetIndex(index);
                    playRoundPlayer(ActivityCoin.this);
                    btn_start.setText(getString(R.string.loading));
                }else {
                    backIntent();
                }
            }
        });

        setClick();
        setCheckViews();
    }

    /**
     * Returns a value from 0 to length-2. For example, with 8 entries it is 0 to 6; the wheel is
     * then spun to stop at that index.
     */
    private int getRandomIndex() {
        Random rand = new Random();
        return rand.nextInt(typedArray.length - 1);
    }


    /**
     * True from spin start until the selection callback. While true, it blocks new spins and back
     * navigation.
     */
    boolean isStart = false;

    public void exitAnimation() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        overridePendingTransition(0, 0);
    }

    /**
     * When spinning is not allowed, it hides the wheel and posts addRunnable after 10 ms to start
     * the countdown text.
     */
    public void setCheckViews(){
        Log.e("Constant----",""+Constant.getCheckOut(getApplicationContext()));
        if (Constant.getCheckOut(getApplicationContext())){
            btn_count_down.setVisibility(View.GONE);
            btn_start.setVisibility(View.VISIBLE);
            luckyWheelView.setVisibility(View.VISIBLE);
            textHint.setVisibility(View.VISIBLE);
        }else {
            addHandler.postDelayed(addRunnable,10);
            btn_count_down.setVisibility(View.VISIBLE);
            btn_start.setVisibility(View.GONE);
            textHint.setVisibility(View.GONE);
            luckyWheelView.setVisibility(View.GONE);
        }
    }
    Handler addHandler = new Handler();
    /**
     * Reschedules itself every DELAY_SECOND while the check-out flag is false, rewriting the
     * countdown label each time. Once the flag is true, it stops and calls setCheckViews, which
     * shows the wheel again.
     */
    Runnable addRunnable = new Runnable() {
        @Override
        public void run() {
            if(!Constant.getCheckOut(getApplicationContext())){
                String key = getString(R.string.check_after)+getString(R.string.space)+Constant.getPrintTime(ActivityCoin.this)+getString(R.string.space)+getString(R.string.time);
                btn_count_down.setText(Constant.getTextString(key));
                addHandler.postDelayed(this,Constant.DELAY_SECOND);
            }else {
                clearRunnable();
                setCheckViews();
            }

        }
    };

    public void clearRunnable(){
        if (addHandler != null){
            addHandler.removeCallbacks(addRunnable);
        }
        if (roundPlayer != null){
            roundPlayer = null;
        }
    }

    private void setClick() {
        new GetVideoCount().execute();
        btn_watch.setOnClickListener(v -> {
            // Does nothing once today's videos are used up; GetVideoCount has then set the label
            // to the check-tomorrow text.
            if (videoCount > 0){

                if (ad != null) {
                    ad.show();
                }else {
                    Toast.makeText(this, ""+getString(R.string.str_video_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Leaving is refused while a spin runs, so the wheel result and coin update are not cut off.
     * Otherwise it stops the countdown and opens MainActivity with no transition animation.
     */
    public void backIntent() {
        if (!isStart){
            if (roundPlayer != null){
                roundPlayer = null;
            }
            clearRunnable();
            exitAnimation();
        }else {
            Toast.makeText(this, ""+getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
        }
    }



    public void playRoundPlayer(Activity context) {
        // Plays only when the sound setting is on. Any earlier player is released first, so at
        // most one instance is held.
        if (Constant.getSound(context)) {
            try {


                if (roundPlayer != null) {
                    roundPlayer.release();

                }
                roundPlayer = MediaPlayer.create(context, R.raw.tack_voice);

                roundPlayer.start();
                Log.e("inSoundOn===", "" + roundPlayer.isPlaying());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        backIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown tick, so it cannot run after the activity is destroyed.
        addHandler.removeCallbacks(addRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releases the spin sound while the screen is hidden; onResume recreates it if a spin is
        // still running.
        if (roundPlayer != null) {
            roundPlayer.release();
            roundPlayer = null;
        }

    }
    /**
     * Saves the current videoCount into the first entry whose date contains today's date string.
     * Nothing is saved when the list is empty.
     */
    public class AddVideoCount extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {


            CoinListModel coinListModel = Constant.getCoinModel(getApplicationContext());
            List<CoinModel> list = coinListModel.coinModels;
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i).date.contains(Constant.getCurrentDate())) {
                        list.get(i).videoCount = videoCount;

                        break;
                    }
                }

                Constant.saveCoinModel(ActivityCoin.this, coinListModel);


            }

            return videoCount;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Reloading keeps the field and the button label in step with what was just stored.
            new GetVideoCount().execute();
        }
    }

    /**
     * Loads today's video count. A null list, an empty list or a list without today's date all
     * seed a new entry with 3 and set videoCount to 3; otherwise the stored count is used. The
     * model is saved in every case.
     */
    public class GetVideoCount extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {

            CoinListModel coinListModel = Constant.getCoinModel(getApplicationContext());
            List<CoinModel> list = coinListModel.coinModels;
            if (list != null){
                if (list.size() > 0) {
                    boolean isMissing = true;
                    for (int i = 0; i < list.size(); i++) {

                        if (list.get(i).date.contains(Constant.getCurrentDate())) {
                            videoCount = list.get(i).videoCount;
                            isMissing = false;
                            break;
                        }
                    }
                    if (isMissing) {
                        videoCount = 3;
                        list.add(new CoinModel(Constant.getCurrentDate(), 3));

                    }

                } else {
                    videoCount = 3;
                    list.add(new CoinModel(Constant.getCurrentDate(), 3));
                }
            }else {
                list = new ArrayList<>();
                videoCount = 3;
                list.add(new CoinModel(Constant.getCurrentDate(), 3));
            }
            coinListModel.coinModels = list;
            Constant.saveCoinModel(ActivityCoin.this, coinListModel);
            return videoCount;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Reads the field rather than the result. For example, a count of 2 shows the watch
            // text followed by "( 2 )", and 0 shows the check-tomorrow text.
            if (videoCount > 0){
                btn_watch.setText(Constant.getTextString(getString(R.string.watch)+" ( "+videoCount+" )"));
            }else {
                btn_watch.setText(Constant.getTextString(getString(R.string.check_tomorrow)));
            }
        }
    }
}
