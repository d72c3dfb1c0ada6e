/*
 * Runs one timed multiple-choice quiz session for the level held in the stored exercise model. It
 * posts the level id to the question endpoint, shuffles each question's four options on a
 * background thread, and then shows one question at a time with a countdown whose remaining
 * seconds set the bonus for a right answer. Option taps come back through the option view's
 * callback. That callback records a history entry, compares the tapped text with the answer, and
 * updates counts, score, stored coins and lives before posting a delayed advance. The countdown,
 * the time-up dialog and the pending advance share isTimer, countTime, isDialogOpen and the single
 * nextQuestion runnable, so each path cancels the timer before it starts something new. The
 * session ends by saving results and history and opening the score screen.
 */
package com.zenromex.app.myquiz.ui;

import static com.thekhaeng.pushdownanim.PushDownAnim.MODE_SCALE;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.model.ExerciseModel;
import com.zenromex.app.myquiz.model.HistoryData;
import com.zenromex.app.myquiz.model.QuizsModel;
import com.zenromex.app.myquiz.model.TextModel;
import com.zenromex.app.myquiz.util.AdVideoInterface;
import com.zenromex.app.myquiz.util.ConnectionDetector;
import com.zenromex.app.myquiz.util.Constant;
import com.zenromex.app.myquiz.util.ConstantDialog;
import com.zenromex.app.myquiz.util.ExitInterface;
import com.zenromex.app.myquiz.util.NotificationScheduler;
import com.zenromex.app.myquiz.util.URLData;
import com.zenromex.app.myquiz.view.MyView;
import com.zenromex.app.myquiz.view.OptionView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class QuizActivity extends AppCompatActivity implements AdVideoInterface, ExitInterface,
        OptionView.GetTextFromOptionLayout, TextToSpeech.OnInitListener {
    Toolbar toolbar;
    TextView toolbar_textView, txt_question, tv_right_count, tv_wrong_count, tv_score, tv_question_count, tv_total_count, tv_plus_score, tv_timer, tv_coin;
    LinearLayout bottomLayout, helpLineView;
    ImageView img_back, btn_skip, btn_audience, btn_fifty, btn_timer, imageView;
    OptionView optionView;
    /**
     * helpLineCount counts wrong answers, which are the lives lost; position indexes the current
     * question in dataModels; countTime holds the seconds left as of the last tick, so a paused or
     * interrupted timer can resume from it.
     */
    int helpLineCount = 0, position = 0, countTime;
    CountDownTimer countDownTimer;
    ConnectionDetector cd;
    /**
     * plusScore is the bonus a right answer adds. It is reset to 500 for each question and then
     * recomputed on every tick from the seconds left.
     */
    int right_count = 0, wrong_count = 0, score = 0, plusScore, primaryColor;
    ExerciseModel exerciseModel;
    /**
     * isHelpLine allows one lifeline per question. isDialogOpen keeps the time-up dialog and
     * onRestart from acting while a dialog owns the flow. isVideoComplete becomes true once lives
     * were granted by the rewarded ad, so running out of lives again ends the session.
     */
    boolean isHelpLine, isDialogOpen = false, isHint, isTimer, isVideoComplete = false;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    ProgressBar progress_bar;
    Handler handler = new Handler();
    /**
     * Incremented once per answered question to number the history entries.
     */
    int history_id;
    List<HistoryData.HistoryModel> historyModels = new ArrayList<>();
    /**
     * Both flags are set in setData and cleared on first use, so a question is scored once and
     * recorded in history once.
     */
    boolean isAddCount, isHistoryAdd = true;
    String levelId = "1", category_id = "1";
    Bitmap bitmap;

    RewardedInterstitialAd rewardedVideoAd;
    /**
     * Set by the ad's reward callback and read when the ad closes, to decide whether closing it
     * ends the session.
     */
    boolean isRewarded = false;
    /**
     * Cached coin balance, refreshed from storage by setCoins. The coin updates in addCoins and
     * setFalseAction are computed from this cached value.
     */
    int coin;
    Vibrator vibe;
    String sub_cat_id = "1";

    List<QuizsModel.QuizData> dataModels = new ArrayList<>();
    /**
     * Points at the question on screen once setData runs. GetSuffleData also reassigns it while it
     * walks the list.
     */
    QuizsModel.QuizData dataModel;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes from the seconds left when the activity was paused, unless a dialog is open and
        // owns the flow, or no question shows yet.
        if (!isDialogOpen && optionView != null) {
            startTimer(countTime);
        }
    }

    /**
     * Moves to the next question, or ends the session after the last one. With 10 questions,
     * position 9 leads to passIntent instead of setData(10).
     */
    public void setNextData() {
        if (position < dataModels.size() - 1) {
            setData(++position);
        } else {
            passIntent();
        }
    }

    /**
     * Held as one instance so that handler.removeCallbacks in cancelTimer can drop every delayed
     * advance posted with it.
     */
    final Runnable nextQuestion = this::setNextData;

    @Override
    protected void onResume() {
        super.onResume();
        cd = new ConnectionDetector(this);
        // A fresh rewarded ad is requested on every resume, but only when the visibility resource
        // reads exactly "YES".
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            setAddViews();
        }
    }

    public void setAddViews() {
        // On success the ad is kept in rewardedVideoAd, which showVideoClick checks. On failure
        // the field keeps its previous value, and a null value makes the video offer show an error
        // toast.
        RewardedInterstitialAd.load(this, getString(R.string.video_reward_ads),
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        rewardedVideoAd = rewardedInterstitialAd;
                    }


                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    }
                });


    }

    public void cancelTimer() {
        // Clearing isTimer also makes a tick that is already queued cancel its timer.
        isTimer = false;
        // Stops the countdown at once, so its onFinish cannot open the time-up dialog later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            // nextQuestion is a single shared Runnable, so this removes any pending delayed
            // advance.
            handler.removeCallbacks(nextQuestion);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setDefaultLanguage(this);
        setContentView(R.layout.activity_quiz);
        init();
    }

    /**
     * Stops the timer and opens the level screen. This activity is not finished here.
     */
    public void backIntent() {
        cancelTimer();
        startActivity(new Intent(QuizActivity.this, LevelActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // countTime keeps the last tick's value after this cancel, which is what onRestart and
        // onNo resume from.
        cancelTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the text-to-speech engine and stops the request queue if one was ever created.
        tts.shutdown();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Counts down the given seconds, ticking once a second; for example, 30 becomes 30000 ms. Each
     * tick stores the seconds left, updates the label and the progress bar (whose maximum setData
     * sets), and recomputes the bonus through Constant.getPlusScore.
     */
    public void startTimer(int time) {
        isTimer = true;
        // A timer that still runs is stopped first, so two timers never drive the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                // A tick that arrives after cancelTimer cleared the flag stops this timer.
                if (!isTimer) {
                    cancel();
                }

                isTimer = true;
                // The cast applies before the division, and integer division truncates, so 29400
                // ms left gives 29.
                countTime = (int) millisUntilFinished / 1000;
                tv_timer.setText(String.valueOf(millisUntilFinished / 1000));
                progress_bar.setProgress(countTime);
                plusScore = Constant.getPlusScore(countTime);
                tv_plus_score.setText(getString(R.string.addition_sign) + plusScore);
            }

            public void onFinish() {
                // When time runs out, the time-up dialog opens unless another dialog already owns
                // the flow.
                isTimer = false;
                if (!isDialogOpen) {
                    showTimeOutDialog(QuizActivity.this);
                }
            }
        }.start();
    }

    /**
     * Shows a non-cancelable dialog that either ends the session or moves on after the standard
     * delay. A time-out costs no life, coins or score and adds no history entry, because
     * getTextFRomOption never runs for that question.
     */
    public void showTimeOutDialog(Activity activity) {
        // Set first so that onRestart does not restart the countdown behind the dialog.
        isDialogOpen = true;
        Constant.setDefaultLanguage(activity);
        TextView btn_next_quiz, btn_game_over;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_time_up, null);
        builder.setView(v);
        btn_next_quiz = v.findViewById(R.id.btn_next_quiz);
        btn_game_over = v.findViewById(R.id.btn_game_over);


        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        btn_game_over.setOnClickListener(v1 -> {
            dialog.dismiss();
            isDialogOpen = false;
            passIntent();
        });

        btn_next_quiz.setOnClickListener(v12 -> {
            dialog.dismiss();
            isDialogOpen = false;
            handler.postDelayed(nextQuestion, Constant.DELAY_SECOND);
        });
    }

    @Override
    public void onBackPressed() {
        // Stops the timer while the exit dialog is open. super is not called, so back never
        // finishes the screen directly; onExit leaves and onNo resumes.
        cancelTimer();
        ConstantDialog.showExitDialog(this, this);
    }

    /**
     * Views are looked up before setClick, setCoins and setHelpLineView, which write to them. The
     * progress dialog exists before loadData, whose task shows it.
     */
    private void init() {
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        exerciseModel = Constant.getExerciseModel(this);
        primaryColor = Constant.getPrimaryColor(this, R.attr.colorPrimary);
        tts = new TextToSpeech(this, this);
        Log.e("level_no", "" + levelId);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> {
            cancelTimer();
            ConstantDialog.showExitDialog(QuizActivity.this, this);
        });


        btn_skip = findViewById(R.id.btn_skip);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        MyView myView = new MyView(this, this);
        myView.setLayoutParams(layoutParams);


        RelativeLayout viewGroup = findViewById(R.id.layout);
        viewGroup.addView(myView);
        toolbar_textView = findViewById(R.id.toolbar_textView);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(view -> {

            cancelTimer();
            ConstantDialog.showExitDialog(QuizActivity.this, this);
        });

        // Without a stored exercise model, the ids stay at their default "1" and the title is left
        // unset.
        if (exerciseModel != null) {

            sub_cat_id = exerciseModel.sub_cat_id;
            category_id = exerciseModel.category_id;
            levelId = exerciseModel.levelId;
            Objects.requireNonNull(getSupportActionBar()).setTitle(exerciseModel.subTitle);
            toolbar_textView.setText(exerciseModel.subTitle);
        }
        progressDialog = new ProgressDialog(this);
        btn_audience = findViewById(R.id.btn_audience);
        btn_timer = findViewById(R.id.btn_timer);
        btn_fifty = findViewById(R.id.btn_fifty);
        tv_plus_score = findViewById(R.id.tv_plus_score);
        imageView = findViewById(R.id.imageView);
        helpLineView = findViewById(R.id.helpLineView);
        tv_right_count = findViewById(R.id.tv_right_count);
        tv_wrong_count = findViewById(R.id.tv_wrong_count);
        tv_question_count = findViewById(R.id.tv_question_count);
        tv_total_count = findViewById(R.id.tv_total_count);
        txt_question = findViewById(R.id.txt_question);
        tv_score = findViewById(R.id.tv_score);
        tv_timer = findViewById(R.id.tv_timer);
        progress_bar = findViewById(R.id.progress_bar);
        bottomLayout = findViewById(R.id.bottomLayout);
        tv_coin = findViewById(R.id.tv_coin);

        Log.e("formula_i===", "" + sub_cat_id);
        setClick();
        setCoins();
        setHelpLineView();
        if (URLData.isInternetAvailable(getApplicationContext())) {
            loadData();
        } else {
            // The dialog's action checks connectivity again and dismisses the dialog only when a
            // connection is present; otherwise the dialog stays open.
            ConstantDialog.showConnectionDialog(QuizActivity.this, dialog -> {
                if (URLData.isInternetAvailable(getApplicationContext())) {
                    dialog.dismiss();
                    loadData();
                }
            });
        }
        // Gives the lifeline and skip buttons a press animation that scales them to 0.89, with a
        // 50 ms press and a 125 ms release.
        PushDownAnim.setPushDownAnimTo(btn_skip, btn_fifty, btn_timer, btn_audience)
                .setScale(MODE_SCALE, 0.89f)
                .setDurationPush(50)
                .setDurationRelease(125);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadData() {
        // getAllQuiz queues the request from inside this task, and the Volley response drives the
        // rest of loading.
        new GetAllData().execute();
    }


    @SuppressLint("SetTextI18n")
    public void setCoins() {
        coin = Constant.getCoins(getApplicationContext());
        tv_coin.setText("" + coin);
        tv_score.setText(String.valueOf(score));
        setScore();
    }

    public void setScore() {
        tv_right_count.setText(String.valueOf(right_count));
        tv_wrong_count.setText(String.valueOf(wrong_count));
    }

    @SuppressLint("SetTextI18n")
    public void addCoins() {
        if (isAddCount) {
            isAddCount = false;
            ++right_count;
            score += plusScore;
            tv_right_count.setText(String.valueOf(right_count));

            Constant.setCoins(getApplicationContext(), coin + 10);
        }
    }

    private void setClick() {
        // Each lifeline needs isHelpLine, so only one is allowed per question, and an undimmed
        // button. The dimmed alpha is never restored in this class, so each lifeline works once
        // per session. The float 0.5f converts to exactly 0.5, so the comparison holds once the
        // button is dimmed.
        btn_audience.setOnClickListener(v -> {
            if (isHelpLine && btn_audience.getAlpha() != 0.5) {
                isHelpLine = false;
                btn_audience.setAlpha(0.5f);
                setPercentage();
            } else {
                Toast.makeText(QuizActivity.this, getString(R.string.lifeline_msg), Toast.LENGTH_SHORT).show();
            }
        });

        btn_skip.setOnClickListener(view -> {
            // Skipping costs 10 coins and needs at least 10 in the balance. For example, 15 coins
            // become 5. Without them the question's timer keeps running.
            if (Constant.getCoins(getApplicationContext()) - 10 >= 0) {
                cancelTimer();
                Constant.setCoins(getApplicationContext(), Constant.getCoins(getApplicationContext()) - 10);
                setCoins();
                // A skip adds no history entry, costs no life and does not count as wrong. It
                // advances after 100 ms rather than the standard delay.
                handler.postDelayed(nextQuestion, 100);
            } else {
                Toast.makeText(QuizActivity.this, "" + getString(R.string.skip_message), Toast.LENGTH_SHORT).show();
            }
        });

        btn_timer.setOnClickListener(v12 -> {
            if (isHelpLine && btn_timer.getAlpha() != 0.5) {
                isHelpLine = false;
                btn_timer.setAlpha(0.5f);
                setTimerAnswer();
            } else {
                Toast.makeText(QuizActivity.this, getString(R.string.lifeline_msg), Toast.LENGTH_SHORT).show();
            }
        });

        btn_fifty.setOnClickListener(v1 -> {
            if (isHelpLine && btn_fifty.getAlpha() != 0.5) {
                isHelpLine = false;
                btn_fifty.setAlpha(0.5f);
                helpLineMethod();
            } else {
                Toast.makeText(QuizActivity.this, getString(R.string.lifeline_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fifty-fifty: keeps the answer card and one other card, chosen at random, and hides the rest.
     * If no card's text equals the answer, index 0 stands in as the answer card.
     */
    public void helpLineMethod() {
        int randomNumber, counter;
        Random random = new Random();
        List<TextModel> textModelList = optionView.getTextModelList();
        String answer = String.valueOf(dataModel.answer);
        counter = 0;
        for (int i = 0; i < textModelList.size(); i++) {
            if (textModelList.get(i).textView.getText().toString().equals(answer)) {
                counter = i;
            }
        }

        // Draws again until the extra option is another card than the answer, so two cards stay
        // visible.
        randomNumber = random.nextInt(textModelList.size());
        // The redraw loop needs at least two cards to end. GetSuffleData always builds four
        // options.
        while (randomNumber == counter) {
            randomNumber = random.nextInt(textModelList.size());
        }

        for (int i = 0; i < textModelList.size(); i++) {
            textModelList.get(i).cardView.setVisibility(View.GONE);
        }
        textModelList.get(randomNumber).cardView.setVisibility(View.VISIBLE);
        textModelList.get(counter).cardView.setVisibility(View.VISIBLE);

    }

    /**
     * Hides every option card and then shows only the one whose text equals the answer. The last
     * match wins, and card 0 is shown if nothing matches.
     */
    public void setTimerAnswer() {
        String answer = dataModel.answer;
        List<TextModel> textModelList = optionView.getTextModelList();
        for (int i = 0; i < textModelList.size(); i++) {
            textModelList.get(i).cardView.setVisibility(View.GONE);
        }

        int counter = 0;
        for (int i = 0; i < textModelList.size(); i++) {
            if (textModelList.get(i).textView.getText().toString().equals(answer)) {
                counter = i;
            }
        }
        textModelList.get(counter).cardView.setVisibility(View.VISIBLE);
    }

    public void setPercentage() {
        // The ranges are 70–100, 45–70, 30–45 and 10–30. The first is never below any other, so
        // the largest value is always question1's, and it goes to the answer card. The four values
        // are drawn independently and are not scaled to total 100.
        int question1 = new Random().nextInt(31) + 70;
        int question2 = new Random().nextInt(26) + 45;
        int question3 = new Random().nextInt(16) + 30;
        int question4 = new Random().nextInt(21) + 10;

        String answer = dataModel.answer;
        List<TextModel> textModelList = optionView.getTextModelList();
        int counter = 0;
        Log.e("getTextModelList", "" + textModelList.size());
        if (!TextUtils.isEmpty(answer)) {
            // Answer cards are found by exact text. If the answer is empty, counter stays 0, and
            // the first card gets the highest figure.
            for (int i = 0; i < textModelList.size(); i++) {
                textModelList.get(i).audienceView.setVisibility(View.VISIBLE);
                if (answer.equals(textModelList.get(i).textView.getText().toString())) {
                    counter = i;
                    break;
                }
            }
        }


        int[] myInts = {question1, question2, question3, question4};
        List<Integer> myList = new ArrayList<Integer>();

        myList.add(question2);
        myList.add(question3);
        myList.add(question4);

        // getLargest sorts myInts in place. myInts is used only here, so the sort affects nothing
        // else.
        textModelList.get(counter).audienceView.setText(getLargest(myInts, 4) + " %");

        // The three lower figures go to the non-answer cards in random order. The count index
        // requires at most three non-answer cards, since myList has three entries.
        Collections.shuffle(myList);
        int count = -1;
        for (int i = 0; i < textModelList.size(); i++) {
            textModelList.get(i).audienceView.setVisibility(View.VISIBLE);
            if (i != counter) {
                ++count;
                Log.e("answerPosition==", counter + "==" + i + "====" + count);
                // For example, with the answer at index 2, cards 0, 1 and 3 receive myList entries
                // 0, 1 and 2.
                textModelList.get(i).audienceView.setText(myList.get(count) + " %");
            }
        }
    }

    // Sorts the first n values ascending in place and returns the largest one
    public static int getLargest(int[] nums, int n) {
        // Each outer pass swaps smaller values forward, so index start ends with the smallest
        // value left and index n-1 with the largest. For example, {88,50,35,20} becomes
        // {20,35,50,88}, and the method returns 88. n must be between 1 and the array length.
        int start = 0;
        while (start < n) {
            for (int j = start + 1; j < n; j++) {
                if (nums[start] > nums[j]) {
                    int max = nums[start];
                    nums[start] = nums[j];
                    nums[j] = max;
                }
            }
            start++;
        }
        return nums[n - 1];
    }
    /*this is for alret option dialog box*/

    @Override
    public void showVideoClick(Dialog dialog) {

        // Called from the lives dialog. The dialog closes only when an ad is loaded; otherwise a
        // toast appears and the dialog stays open.
        if (rewardedVideoAd != null) {
            videoShow();
            dialog.dismiss();
        } else {
            Toast.makeText(QuizActivity.this, "" + getString(R.string.str_video_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getLivesClick() {
        isVideoComplete = true;
        helpLineCount -= 2;
        setHelpLineView();
        setNextData();
    }

    @Override
    public void cancelClick(Dialog dialog) {
        passIntent();
    }

    public void videoShow() {
        // Earning the reward opens the get-lives dialog. Closing the ad without earning it ends
        // the session through the content callback below.
        rewardedVideoAd.show(QuizActivity.this, rewardItem -> {
            isRewarded = true;
            ConstantDialog.showGetLivesDialogs(QuizActivity.this, QuizActivity.this);
        });

        rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                if (!isRewarded) {
                    passIntent();
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void setData(int pos) {

        txt_question.setTextSize(Constant.getFontSize(getApplicationContext()));
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.card_to_left);
        isHint = true;
        isHelpLine = true;
        isHistoryAdd = true;
        plusScore = 500;
        isAddCount = true;
        cancelTimer();

        tv_question_count.setText(String.valueOf(pos + 1));
        tv_total_count.setText(getString(R.string.slash) + dataModels.size());
        countTime = Constant.TIMER;
        progress_bar.setMax(countTime);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        dataModel = dataModels.get(pos);
        startTimer(countTime);
        txt_question.setMovementMethod(new ScrollingMovementMethod());
        // setOptionView later replaces this text with Constant.getTextString's form of the
        // question.
        setQuestion(dataModel.question);

        animation.setDuration(500);
        txt_question.startAnimation(animation);
        Log.e("answer----", "--?" + dataModel.image);
        // The image view is shown at once and loaded in the background. The download task hides
        // the view again if it gets no bitmap.
        if (!TextUtils.isEmpty(dataModel.image)) {
            new QuizActivity.getImageFromUrl().execute();
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dataModel.question)) {
            txt_question.setVisibility(View.VISIBLE);
        } else {
            txt_question.setVisibility(View.GONE);
        }
        setOptionView();

    }

    /**
     * Renders the question as HTML. Android 7.0 and later use the compact mode flag; older
     * releases use the one-argument form.
     */
    public void setQuestion(String question) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt_question.setText(Html.fromHtml(question, Html.FROM_HTML_MODE_COMPACT));
        } else {
            txt_question.setText(Html.fromHtml(question));
        }
    }

    /**
     * Builds a new option view for each question from the shuffled options and registers this
     * activity as its listener, so taps arrive in getTextFRomOption. The lifelines read the cards
     * of the view that is current at the time.
     */
    public void setOptionView() {
        bottomLayout.removeAllViews();
        setQuestion(Constant.getTextString(dataModel.question));


        optionView = new OptionView(QuizActivity.this, dataModel.allOptionList, primaryColor, false);
        optionView.setOptionClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        optionView.setLayoutParams(layoutParams);
        bottomLayout.addView(optionView);
    }

    @SuppressLint("SetTextI18n")
    public void setFalseAction(LinearLayout selectedOption) {
        if (isAddCount) {
            isAddCount = false;
            ++wrong_count;
            tv_wrong_count.setText(String.valueOf(wrong_count));
            score -= 100;
            if (score < 0) {
                score = 0;
            }
            Constant.setCoins(getApplicationContext(), Math.max(coin - 5, 0));
            setCoins();

        }

        selectedOption.setBackgroundResource(R.drawable.option_wrong_bg);
        if (Constant.getVibration(getApplicationContext())) {
            // If vibration is enabled in settings, Android 8.0 and later vibrate with a 500 ms
            // one-shot effect and older releases vibrate for 400 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibe.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibe.vibrate(400);
            }
        }

        // The life count rises on every call, outside the isAddCount guard.
        ++helpLineCount;
        setHelpLineView();
        // The third wrong answer empties all three hearts, but play goes on. The fourth either
        // offers the rewarded video, the first time, or ends the session.
        if (helpLineCount > 3) {
            if (!isVideoComplete) {
                cancelTimer();
                ConstantDialog.showVideoDialogs(QuizActivity.this, QuizActivity.this);
            } else {
                passIntent();
            }
        } else {
            handler.postDelayed(nextQuestion, Constant.DELAY_SECOND);

        }

    }

    public void setTrueAction(LinearLayout selectedOption) {
        // The advance is posted before the card is marked, and both the card and the coins update
        // during the delay.
        handler.postDelayed(nextQuestion, Constant.DELAY_SECOND);

        selectedOption.setBackgroundResource(R.drawable.option_right_with_coin);
        addCoins();
        setCoins();
    }

    /**
     * Redraws three hearts. The first helpLineCount of them show as borders, meaning lost; with a
     * count of 1, the first is a border and the other two are filled.
     */
    public void setHelpLineView() {
        helpLineView.removeAllViews();
        Log.e("helpLineCount", "" + helpLineCount);
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(QuizActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(3, 3, 3, 3);
            imageView.setLayoutParams(params);
            if (helpLineCount > i) {
                imageView.setBackgroundResource(R.drawable.im_ic_favorite_border);
            } else {
                imageView.setBackgroundResource(R.drawable.im_ic_favorite);
            }
            helpLineView.addView(imageView);
        }
    }

    /**
     * Ends the session. It needs a non-null exerciseModel and a non-empty question list, since it
     * divides by the list's size. The percentage uses integer math: 7 right out of 12 gives 700 /
     * 12 = 58. The activity is not finished after ScoreActivity opens.
     */
    public void passIntent() {
        NotificationScheduler.showNotification(getApplicationContext(), exerciseModel.levelName);
        cancelTimer();
        exerciseModel.right_count = right_count;
        exerciseModel.wrong_count = wrong_count;
        exerciseModel.score = score;
        exerciseModel.percentage = exerciseModel.right_count * 100 / dataModels.size();
        Constant.saveExerciseModel(QuizActivity.this, exerciseModel);
        Constant.addModel(QuizActivity.this, historyModels);
        Intent intent = new Intent(QuizActivity.this, ScoreActivity.class);
        startActivity(intent);

    }

    /**
     * Created in init, given its language in onInit, and released in onDestroy.
     */
    private TextToSpeech tts;

    @Override
    public void onInit(int status) {
        // On success it selects US English; if the engine fails to start, it shows a toast.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
                tts.setLanguage(Locale.US);
            }
        } else {
            Toast.makeText(getBaseContext(), "TTS Engine Initilization Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes every '[' and ']' and capitalizes the first character, so "[paris]" becomes "Paris".
     * The input must be non-null and keep at least one character after the brackets are removed.
     */
    public String getCString(String string) {
        String trimmedString = string.replace("[", "").replace("]", "");
        return trimmedString.substring(0, 1).toUpperCase() + trimmedString.substring(1);
    }

    /*this is for alret widget dialog box*/
    @Override
    public void onExit() {
        backIntent();
    }

    @Override
    public void onNo() {

        // The exit dialog was declined, so the timer resumes from the remaining seconds once a
        // question shows.
        if (optionView != null) {
            startTimer(countTime);
        }
    }

    @Override
    public void getTextFRomOption(String optionText, LinearLayout linearLayout) {
        optionView.setClickDisabled(false);
        cancelTimer();
        if (dataModel != null) {
            if (isHistoryAdd) {
                isHistoryAdd = false;
                ++history_id;
                HistoryData.HistoryModel historyModel = new HistoryData.HistoryModel(history_id, dataModel.question,
                        dataModel.answer, optionText, dataModel.allOptionList);
                if (!TextUtils.isEmpty(dataModel.image)) {
                    historyModel.image = dataModel.image;
                }
                historyModels.add(historyModel);
            }
            if (!TextUtils.isEmpty(dataModel.answer)) {
                if (optionText.trim().equals(dataModel.answer.trim()) || optionText.trim().toLowerCase().equals(dataModel.answer.trim().toLowerCase())) {
                    setTrueAction(linearLayout);
                } else {
                    setFalseAction(linearLayout);
                }
            }
        }
    }

    @Override
    public void getTextPractice(String s, CardView cardView, TextView textView) {

    }

    /**
     * Posts the level id to the question endpoint. Volley delivers the response on the main
     * thread, where the list is stored and then shuffled.
     */
    public void getAllQuiz() {
        Log.e("level_no212", "" + URLData.QUESTION_URL);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLData.QUESTION_URL, s -> {
            if (!TextUtils.isEmpty(s) && s != null) {
                Log.e("quizDataresponse-------", "" + s);
                QuizsModel quizsModel = Constant.fromJson(s, QuizsModel.class);
                // Questions are shown only when success is 1 and the list is non-empty. Any other
                // response, or none, shows the empty dialog, which finishes the activity.
                if (quizsModel != null && quizsModel.data != null && quizsModel.data.success == 1) {
                    if (quizsModel.data.quizDataList != null) {
                        Log.e("quizData-------", "" + quizsModel.data.quizDataList.size());
                        // Replaces the question list with the one from the server, which
                        // GetSuffleData then fills with shuffled options.
                        dataModels = quizsModel.data.quizDataList;
                        if (dataModels.size() > 0) {
                            new  GetSuffleData().execute();
                        } else {
                            setNoDataFound();
                        }
                    } else {
                        setNoDataFound();
                    }
                } else {
                    setNoDataFound();
                }
            } else {
                setNoDataFound();
            }

        }, volleyError -> {
            // A network failure closes the wait dialog and shows the empty dialog, which finishes
            // the screen.
            Log.e("error==", "--ImageByCat" + volleyError);
            progressDialog.dismiss();
            setNoDataFound();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put(URLData.PARAM_LEVEL_ID, exerciseModel.levelId);
                return map;
            }
        };
        // The queue is created once, reused for later requests and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }

    public void setNoDataFound() {
        // Leaving the empty dialog finishes the activity.
        ConstantDialog.showEmptyDialog(QuizActivity.this, dialog -> finish());
    }

    @SuppressLint("StaticFieldLeak")
    public class GetAllData extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            getAllQuiz();
            return null;
        }

        @TargetApi(Build.VERSION_CODES.O)
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This can run before the Volley response arrives, because getAllQuiz only queues the
            // request. The response handler then starts its own GetSuffleData, which calls setData
            // and closes "Please wait" once the options are shuffled. The response can also be
            // handled after this task has shuffled an empty list but before its onPostExecute,
            // which then leaves both to the response's task.
            new GetSuffleData().execute();

        }
    }

    @SuppressLint("StaticFieldLeak")
    public class GetSuffleData extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            for (int i = 0; i < dataModels.size(); i++) {
                dataModel = dataModels.get(i);

                List<String> shuffleList = new ArrayList<>();
                shuffleList.add(getCString(dataModel.option1));
                shuffleList.add(getCString(dataModel.option2));
                shuffleList.add(getCString(dataModel.option3));
                shuffleList.add(getCString(dataModel.option4));
                Collections.shuffle(shuffleList);
                dataModels.get(i).allOptionList = shuffleList;
                Log.e("dataModels---", "" + dataModels.get(i).allOptionList.size());
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Starts at the current position, which is 0 on the first load, once it is shuffled.
            if (dataModels.size() > 0 && !dataModels.get(position).allOptionList.isEmpty()) {
                progressDialog.dismiss();
                setData(position);
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class getImageFromUrl extends AsyncTask<String, String, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String url = URLData.UPLOAD_URL + dataModel.image;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.connect();
                // The stream closes automatically, and the connection is disconnected even when
                // reading fails.
                try (InputStream input = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Returns null on an IO error. BitmapFactory also returns null for data it cannot
                // decode, and in both cases onPostExecute hides the image view.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            progressDialog.dismiss();
            if (bitmap != null) {
                QuizActivity.this.bitmap = bitmap;
                imageView.setImageBitmap(QuizActivity.this.bitmap);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }


}
