/*
 * Runs a practice quiz screen. It fetches the question list for one sub category with a Volley
 * POST, shuffles each question's four options off the main thread, then shows one question at a
 * time with its options in an OptionView and an optional image fetched over HTTP. A tapped option
 * is checked against the answer, and only the first tap on each question changes the right or
 * wrong tally. A right answer schedules the move to the next question after a delay. That single
 * pending advance, nextDataRunnable on the shared handler, is cancelled when the screen pauses or
 * an exit dialog opens, and is posted again on resume or when the user declines to exit.
 */
package com.zenromex.app.myquiz.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.model.ExerciseModel;
import com.zenromex.app.myquiz.model.QuizsModel;
import com.zenromex.app.myquiz.util.Constant;
import com.zenromex.app.myquiz.util.ConstantDialog;
import com.zenromex.app.myquiz.util.ExitInterface;
import com.zenromex.app.myquiz.util.URLData;
import com.zenromex.app.myquiz.view.MyView;
import com.zenromex.app.myquiz.view.OptionView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives option taps through OptionView's callback and the exit dialog's answers through
 * ExitInterface.
 */
public class PracticeActivity extends AppCompatActivity implements ExitInterface, OptionView.GetTextFromOptionLayout {

    TextView tv_question_count, tv_total_count;
    TextView tv_timer, txt_question;
    TextView tv_wrong_count, tv_right_count;
    Toolbar toolbar;
    /**
     * Created with the activity on the main thread, so posted advances run on the main thread and
     * can update views.
     */
    Handler handler = new Handler();
    ImageView img_back;
    ImageView imageView;
    ProgressBar progress_bar;
    int countTime;
    boolean isAddCount;
    Bitmap bitmap;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    RelativeLayout bottomLayout;
    int right_count, wrong_count;
    TextView toolbar_textView;
    int level_no = 1;
    String category_id = "1", sub_cat_id = "1";
    int primaryColor;
    /**
     * Empty until a successful response replaces it with the parsed list; position indexes into
     * it.
     */
    List<QuizsModel.QuizData> dataModels = new ArrayList<>();
    QuizsModel.QuizData dataModel;
    /**
     * Index of the question on screen; it starts at 0 and only setNextData increments it.
     */
    int position;
    /**
     * Held in one field so that removeCallbacks in cancelTimer matches the same instance that
     * setTrueAction and resumeNextData post; a new method reference at each call would not be
     * removed.
     */
    final Runnable nextDataRunnable = this::setNextData;
    /**
     * isAnswered is true only between a right answer and the next setData, and resumeNextData
     * reposts the advance only then.
     */
    boolean isHint, isAnswered;
    ExerciseModel exerciseModel;
    Vibrator vibe;
    OptionView optionView;

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * With 5 questions, position 3 moves to 4 and shows it; at position 4 the condition 4 < 4
     * fails and the done dialog opens instead.
     */
    public void setNextData() {

        if (position < dataModels.size() - 1) {
            position++;
            setData(position);
        } else {
            passIntent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeNextData();
    }

    /**
     * Removes only a pending advance; it does not affect image or data tasks already running.
     */
    public void cancelTimer() {
        if (handler != null) {
            handler.removeCallbacks(nextDataRunnable);
        }

    }

    /**
     * After a right answer, posts the advance again that onBackPressed or onPause dropped; the
     * removal first keeps it to one pending advance.
     */
    public void resumeNextData() {
        if (isAnswered) {
            cancelTimer();
            handler.postDelayed(nextDataRunnable, Constant.DELAY_SECOND);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setDefaultLanguage(PracticeActivity.this);
        setContentView(R.layout.activity_practice_quiz);
        init();
    }

    public void backIntent() {
        cancelTimer();
        Intent i = new Intent(PracticeActivity.this, LevelActivity.class);
        startActivity(i);
    }

    /**
     * A pending advance is dropped when the screen leaves the foreground; onResume posts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // The pending advance is cancelled before the dialog opens. If the user declines (onNo),
        // it is posted again.
        cancelTimer();
        ConstantDialog.showExitDialog(PracticeActivity.this, this);
    }

    private void init() {
        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        exerciseModel = Constant.getExerciseModel(PracticeActivity.this);
        primaryColor = Constant.getPrimaryColor(this, R.attr.colorPrimary);
        Log.e("level_no", "" + level_no);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's navigation and img_back open the same exit dialog as the back key, each
        // cancelling the pending advance first so it cannot fire behind the dialog.
        toolbar.setNavigationOnClickListener(view -> {
            cancelTimer();
            ConstantDialog.showExitDialog(PracticeActivity.this, PracticeActivity.this);
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MyView view = new MyView(PracticeActivity.this, this);
        view.setLayoutParams(params);
        RelativeLayout layout = findViewById(R.id.layout);
        layout.addView(view);

        toolbar_textView = findViewById(R.id.toolbar_textView);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(v -> {
            cancelTimer();
            ConstantDialog.showExitDialog(PracticeActivity.this, PracticeActivity.this);
        });

        // Without a saved exercise model, the request is sent with the default sub category "1"
        // and the title is left as it is.
        if (exerciseModel != null) {
            sub_cat_id = exerciseModel.sub_cat_id;
            category_id = exerciseModel.category_id;

            getSupportActionBar().setTitle(exerciseModel.subTitle);
            toolbar_textView.setText(exerciseModel.subTitle);
        }

        progressDialog = new ProgressDialog(PracticeActivity.this);
        imageView = findViewById(R.id.imageView);
        tv_right_count = findViewById(R.id.tv_right_count);
        tv_wrong_count = findViewById(R.id.tv_wrong_count);
        tv_question_count = findViewById(R.id.tv_question_count);
        tv_total_count = findViewById(R.id.tv_total_count);
        txt_question = findViewById(R.id.txt_question);
        tv_timer = findViewById(R.id.tv_timer);
        progress_bar = findViewById(R.id.progress_bar);
        bottomLayout = findViewById(R.id.bottomLayout);

        Log.e("formula_i===", "" + sub_cat_id);

        setCoins();

        // The retry callback dismisses the dialog and loads only once a connection is present;
        // otherwise the dialog stays open.
        if (URLData.isInternetAvailable(getApplicationContext())) {
            loadData();
        } else {
            ConstantDialog.showConnectionDialog(PracticeActivity.this, d -> {
                if (URLData.isInternetAvailable(getApplicationContext())) {
                    d.dismiss();
                    loadData();
                }
            });
        }

    }

    private void loadData() {
        new GetAllData().execute();
    }

    public void setCoins() {
        setScore();
    }

    public void setScore() {
        tv_right_count.setText(String.valueOf(right_count));
        tv_wrong_count.setText(String.valueOf(wrong_count));
    }

    /**
     * isAddCount is cleared here, so a second right tap on the same question adds nothing.
     */
    public void addCoins() {
        if (isAddCount) {
            isAddCount = false;
            right_count = right_count + 1;
            tv_right_count.setText(String.valueOf(right_count));

        }
    }


    /**
     * Resets the per-question flags, shows the question and its counter, and rebuilds the options
     * for the question at pos.
     */
    public void setData(final int pos) {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.card_to_left);
        isHint = true;
        isAddCount = true;
        isAnswered = false;
        // Clears any advance left pending from the previous question so it cannot skip the one
        // being shown.
        cancelTimer();
        tv_question_count.setText(String.valueOf(pos + 1));
        // The slash string resource followed by the question count, shown next to the current
        // number.
        tv_total_count.setText(getString(R.string.slash) + dataModels.size());
        countTime = Constant.TIMER;
        progress_bar.setMax(countTime);
        dataModel = dataModels.get(pos);
        txt_question.setMovementMethod(new ScrollingMovementMethod());
        setQuestion(dataModel.question);

        anim.setDuration(500);
        txt_question.startAnimation(anim);
        Log.e("answer----", "" + dataModel.answer);
        // The image is fetched only when the question names one; otherwise the view is hidden so
        // it does not show the previous question's bitmap.
        if (!TextUtils.isEmpty(dataModel.image)) {
            imageView.setVisibility(View.VISIBLE);
            new getImageFromUrl().execute();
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

    @Override
    public void getTextFRomOption(String option, LinearLayout optionLayout) {

    }

    public void setQuestion(String question) {
        txt_question.setText(Constant.getTrimString(question));
    }


    public void setOptionView() {
        // The previous question's OptionView is removed before the new one is added, so only one
        // set of options is ever in the layout.
        bottomLayout.removeAllViews();
        // This sets the question text again through getTextString and replaces the text setData
        // set through getTrimString.
        setQuestion(Constant.getTextString(dataModel.question));
        Log.e("dataModel---", "" + dataModel.allOptionList.size());
        optionView = new OptionView(PracticeActivity.this, dataModel.allOptionList, primaryColor, true);
        optionView.setOptionClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        optionView.setLayoutParams(layoutParams);
        bottomLayout.addView(optionView);
        optionView.setIsPractice(true);

    }

    /**
     * Counts a wrong answer only if no answer has yet been counted for this question. For example,
     * a wrong tap and then a right tap leave right_count unchanged and add 1 to wrong_count. The
     * device vibrates on every wrong tap, whether or not it was counted.
     */
    public void setFalseAction() {
        if (isAddCount) {
            isAddCount = false;
            wrong_count = wrong_count + 1;
            tv_wrong_count.setText(String.valueOf(wrong_count));
            setCoins();
        }
        if (Constant.getVibration(getApplicationContext())) {
            // VibrationEffect exists only from API 26; older devices use the deprecated
            // duration-only call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibe.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibe.vibrate(400);
            }
        }
    }

    /**
     * The advance is posted before the score update, and isAnswered is set first so a pause during
     * the delay can repost it.
     */
    public void setTrueAction() {
        isAnswered = true;
        handler.postDelayed(nextDataRunnable, Constant.DELAY_SECOND);
        addCoins();
        setCoins();
    }


    public void passIntent() {
        cancelTimer();
        ConstantDialog.showDoneDialog(PracticeActivity.this);
    }

    /**
     * Shows a non-cancelable progress dialog. Its onPostExecute leaves the dialog open;
     * GetSuffleData or the request's error listener dismisses it later.
     */
    public class GetAllData extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // getAllQuiz only enqueues the request, so this returns before any response arrives.
            if (URLData.isInternetAvailable(getApplicationContext())) {
                getAllQuiz();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Strips all square brackets and upper-cases the first character, so "[apple]" becomes
     * "Apple". An empty string, or one made only of brackets, makes substring throw, and a null
     * option throws as well.
     */
    public String getCString(String str) {
        str = str.replace("[", "");
        str = str.replace("]", "");
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    // Builds a shuffled option list for every question, then shows the current one
    public class GetSuffleData extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            for (int i = 0; i < dataModels.size(); i++) {
                // The loop leaves dataModel at the last question; setData assigns it again for the
                // shown position before it is read.
                dataModel = dataModels.get(i);
                List<String> list = new ArrayList<String>();
                list.add(getCString(dataModel.option1));
                list.add(getCString(dataModel.option2));
                list.add(getCString(dataModel.option3));
                list.add(getCString(dataModel.option4));
                // Shuffled once per load, so the option order stays fixed while the user moves
                // through the questions.
                Collections.shuffle(list);
                dataModels.get(i).allOptionList = list;
                Log.e("dataModels---", "" + dataModels.get(i).allOptionList.size());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // position is still 0 on the first load, so the first question is shown.
            if (dataModels.size() > 0) {
                setData(position);
            }
        }
    }

    /**
     * Volley delivers its listeners on the main thread, so the response handler can start
     * GetSuffleData and open dialogs even though this method is called from doInBackground.
     */
    public void getAllQuiz() {
        Log.e("level_no212", "" + URLData.QUESTION_URL);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLData.PRACTICE_URL, response -> {
            // Any reply other than success == 1 with a non-null, non-empty list, or none, opens
            // the empty dialog, which closes this screen.
            if (!TextUtils.isEmpty(response) && response != null) {
                Log.e("quizDataresponse-------", "" + response);
                QuizsModel quizsModel = Constant.fromJson(response, QuizsModel.class);
                if (quizsModel != null && quizsModel.data != null && quizsModel.data.success == 1) {
                    if (quizsModel.data.quizDataList != null) {
                        Log.e("quizData-------", "" + quizsModel.data.quizDataList.size());
                        dataModels = quizsModel.data.quizDataList;
                        if (dataModels.size() > 0) {
                            new GetSuffleData().execute();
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

        }, error -> {
            Log.e("error==", "--ImageByCat" + error);
            progressDialog.dismiss();
            setNoDataFound();
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // The saved model's sub category, or the default "1" when none is saved.
                params.put(URLData.PARAM_SUB_CAT_ID, sub_cat_id);
                return params;

            }
        };
        // The queue is created on first use and reused, and onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Closing the empty dialog finishes the activity, so the screen never stays open without
     * questions.
     */
    public void setNoDataFound() {
        ConstantDialog.showEmptyDialog(PracticeActivity.this, dialog -> {
            finish();
        });
    }

    @Override
    public void onExit() {
        backIntent();
    }

    @Override
    public void onNo() {
        resumeNextData();
    }

    @Override
    public void getTextPractice(String answer, CardView card, TextView textView) {
        // The match is exact string equality with dataModel.answer, while the options passed
        // through getCString, so a match needs the answer stored in that same capitalised,
        // bracket-free form. Every tap recolours its card, including repeated taps after the
        // first.
        if (dataModel != null) {
            if (answer.equals(dataModel.answer)) {
                optionView.setClickDisabled(false);
                card.setCardBackgroundColor(ContextCompat.getColor(PracticeActivity.this, R.color.green));
                textView.setTextColor(Color.WHITE);
                setTrueAction();
            } else {
                card.setCardBackgroundColor(ContextCompat.getColor(PracticeActivity.this, R.color.red));
                textView.setTextColor(Color.WHITE);
                setFalseAction();
            }
        }

    }

    public class getImageFromUrl extends AsyncTask<String, String, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            try {
                // Reads the dataModel field when the task runs, so the image URL is the upload
                // base plus the image name of the question current at that moment.
                URL url = new URL(URLData.UPLOAD_URL + dataModel.image);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                // try-with-resources closes the stream, and the finally block disconnects after
                // it, whether decoding returns a bitmap or null.
                try (InputStream input = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            super.onPostExecute(b);
            // The dialog is dismissed whether or not a bitmap was decoded.
            progressDialog.dismiss();
            // A failed or undecodable download leaves the view's earlier bitmap in place while the
            // view stays visible.
            if (b != null) {
                bitmap = b;
                imageView.setImageBitmap(bitmap);
            }

        }
    }
}
