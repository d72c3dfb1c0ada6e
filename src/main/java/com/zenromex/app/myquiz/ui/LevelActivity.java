/*
 * Shows the levels of one quiz sub category. It sends two POST requests on a shared Volley queue,
 * one for the level list and one for the total question count, both keyed by the sub category id
 * of the saved exercise model. For every level with no local progress row it inserts one. The list
 * is then built only when the stored rows match the level count. Tapping a level saves the chosen
 * level into the exercise model and opens QuizActivity. A banner ad is requested on resume when
 * the ads setting allows it. Back and up both go to MainActivity.
 */
package com.zenromex.app.myquiz.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenromex.app.myquiz.MainActivity;
import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.adapter.LevelAdapter;
import com.zenromex.app.myquiz.database.DatabaseAccess;
import com.zenromex.app.myquiz.model.ExerciseModel;
import com.zenromex.app.myquiz.model.LevelsModel;
import com.zenromex.app.myquiz.model.ProgressModel;
import com.zenromex.app.myquiz.model.TotalQuestionModel;
import com.zenromex.app.myquiz.util.Constant;
import com.zenromex.app.myquiz.util.ConstantDialog;
import com.zenromex.app.myquiz.util.URLData;
import com.zenromex.app.myquiz.view.CenteredToolbar;
import com.google.gson.Gson;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelActivity extends AppCompatActivity implements LevelAdapter.ItemClick {

    /**
     * Starts as "1" and is replaced by the saved model's value in init. Inside getAllLevels it is
     * overwritten again with each level's subCategoryId, so setAdapter reads the last level's sub
     * category.
     */
    String sub_cat_id = "1";
    RecyclerView recyclerView;
    ImageView btn_drawer, btn_practice;
    DatabaseAccess databaseAccess;
    RelativeLayout layout_cell;
    TextView text_header;
    ExerciseModel exerciseModel;
    ProgressDialog progressDialog;
    TextView tv_total_set, tv_total_question;
    View view;
    String category_id = "1";

    /**
     * Reassigned in the seeding loop and again in setAdapter; the list passed to LevelAdapter is
     * the one read in setAdapter.
     */
    List<ProgressModel> progressModelList = new ArrayList<>();
    String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private AdColonyAdViewListener listener;
    private AdColonyAdOptions adOptions;
    private AdColonyAdView adView;
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID"; //AdColony Banner
    private final String TAG = "AdColonyBannerDemo";
    private RelativeLayout adContainer;
    /**
     * Created lazily by whichever request runs first and reused by the other, so both requests
     * share one queue; it is stopped in onDestroy.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setDefaultLanguage(this);
        setContentView(R.layout.activity_level);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every return to the foreground, including right after onCreate, and only
        // when the ADS_VISIBILITY string is "YES"; it is the only place that requests the banner.
        if (getString(R.string.ADS_VISIBILITY).equals("YES"))
        {
            adview();
        }

    }

    /**
     * Configures AdColony with a GDPR consent string and then requests a banner for the zone.
     * Because onResume calls this on every resume, both the configuration and a new request happen
     * each time.
     */
    private void adview() {
        adContainer = findViewById(R.id.adView);
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setPrivacyFrameworkRequired("GDPR", true)
                .setPrivacyConsentString("GDPR", "1")
                .setKeepScreenOn(true);
        AdColony.configure(this, appOptions, APP_ID, ZONE_ID);

        listener = new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                Log.d(TAG, "onRequestFilled");
                // Each filled banner replaces the one shown before, which is destroyed, and is kept
                // in adView.
                if (adView != null) {
                    adContainer.removeView(adView);
                    adView.destroy();
                }
                adContainer.addView(ad);
                adView = ad;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                Log.d(TAG, "onRequestNotFilled");
            }

            @Override
            public void onOpened(AdColonyAdView ad) {
                super.onOpened(ad);
                Log.d(TAG, "onOpened");
            }

            @Override
            public void onClosed(AdColonyAdView ad) {
                super.onClosed(ad);
                Log.d(TAG, "onClosed");
            }

            @Override
            public void onClicked(AdColonyAdView ad) {
                super.onClicked(ad);
                Log.d(TAG, "onClicked");
            }

            @Override
            public void onLeftApplication(AdColonyAdView ad) {
                super.onLeftApplication(ad);
                Log.d(TAG, "onLeftApplication");
            }

        };

        // Default options are used; replies arrive through the listener above, which places the
        // banner in adContainer.
        adOptions = new AdColonyAdOptions();
        AdColony.requestAdView(ZONE_ID, listener, AdColonyAdSize.BANNER, adOptions);
    }

    /**
     * Destroys the banner on screen and stops the request queue, so requests still queued are no
     * longer dispatched.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (queue != null) {
            queue.stop();
        }
    }

    /**
     * Reads the saved exercise model first, because the ids it holds are the request parameters.
     * The layout manager is set before loadData, so the adapter can attach when the reply arrives.
     */
    private void init() {

        databaseAccess = DatabaseAccess.getInstance(this);
        exerciseModel = Constant.getExerciseModel(this);
        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> backIntent());
        getSupportActionBar().setTitle(null);
        progressDialog = new ProgressDialog(this);

        btn_drawer = findViewById(R.id.btn_drawer);
        text_header = findViewById(R.id.text_header);
        layout_cell = findViewById(R.id.layout_cell);
        tv_total_set = findViewById(R.id.tv_total_set);
        btn_practice = findViewById(R.id.btn_practice);
        tv_total_question = findViewById(R.id.tv_total_question);
        view = findViewById(R.id.view);


        // Without a saved exercise model the ids keep their default "1" and the toolbar title
        // stays empty; a model holding those ids stands in for the requests and the level taps.
        if (exerciseModel != null) {
            sub_cat_id = exerciseModel.sub_cat_id;
            category_id = exerciseModel.category_id;
            getSupportActionBar().setTitle(exerciseModel.title);
            text_header.setText(exerciseModel.subTitle);
        } else {
            exerciseModel = new ExerciseModel();
            exerciseModel.sub_cat_id = sub_cat_id;
            exerciseModel.category_id = category_id;
        }

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        if (URLData.isInternetAvailable(getApplicationContext())) {
            loadData();
        } else {
            // The callback dismisses the dialog and loads only if a connection is found by then;
            // otherwise it does nothing.
            ConstantDialog.showConnectionDialog(LevelActivity.this, dialog -> {
                if (URLData.isInternetAvailable(getApplicationContext())) {
                    dialog.dismiss();
                    loadData();
                }
            });
        }

        btn_practice.setOnClickListener(v -> {
            startActivity(new Intent(LevelActivity.this, PracticeActivity.class));
        });

        // Press animation: scales to 0.89, taking 50 ms on push and 125 ms on release.
        PushDownAnim.setPushDownAnimTo(btn_practice).setScale(PushDownAnim.MODE_SCALE, 0.89f).setDurationPush(50L).setDurationRelease(125);
    }

    /**
     * Both calls only queue requests. The catch covers failures while building or queueing them,
     * not exceptions thrown later inside the response callbacks.
     */
    private void loadData() {
        try {
            getAllLevels();
            getAllQuestion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is first read as JSON to check data.success. Only when it is 1 is the whole reply
     * parsed with Gson and data.totalquestion shown; any other value shows 0. Invalid JSON is
     * logged and leaves the text unchanged, and an empty reply does nothing.
     */
    public void getAllQuestion() {
        Log.e("sub_cat_id----", "" + exerciseModel.sub_cat_id);
        StringRequest reqModel = new StringRequest(Request.Method.POST, URLData.TOTAL_QUESTION_URL,
                response -> {
                    if (!TextUtils.isEmpty(response)) {
                        if (response != null) {
                            Log.e("tv_total_question-----", "" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject json = jsonObject.getJSONObject("data");
                                int success = json.getInt("success");
                                if (success == 1) {
                                    Gson gson = new Gson();
                                    TotalQuestionModel totalQuestionModel = gson.fromJson(response, TotalQuestionModel.class);
                                    tv_total_question.setText(String.valueOf(totalQuestionModel.data.totalquestion));
                                } else {
                                    tv_total_question.setText(String.valueOf(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                error -> Log.e("error==", "--ImageByCat" + error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(URLData.PARAM_SUB_CAT_ID, exerciseModel.sub_cat_id);
                return params;
            }
        };
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        queue.add(reqModel);
    }

    /**
     * Posts the sub category id and, on success, seeds local progress before showing the list, so
     * setAdapter finds a row for every level.
     */
    public void getAllLevels() {
        StringRequest reqModel = new StringRequest(Request.Method.POST, URLData.LEVEL_URL,
                response -> {
                    // An empty or unreadable reply, a success flag other than 1, or a missing level
                    // list all end in the empty dialog, which closes this screen; a network error
                    // only logs.
                    if (!TextUtils.isEmpty(response) && response != null) {
                        LevelsModel levelsModel = Constant.fromJson(response, LevelsModel.class);
                        if (levelsModel != null && levelsModel.data != null && levelsModel.data.success == 1) {
                            if (levelsModel.data.levelsList != null) {
                                Log.e("levelData-------", "" + levelsModel.data.levelsList.size());
                                for (int i = 0; i < levelsModel.data.levelsList.size(); i++) {
                                    LevelsModel.Levels levels = levelsModel.data.levelsList.get(i);
                                    // Overwrites the field used later by setAdapter.
                                    sub_cat_id = levels.subCategoryId;
                                    ProgressModel progressModel = databaseAccess.getProgressFromId(exerciseModel.category_id, levels.subCategoryId, levels.level_id);
                                    if (progressModel == null) {
                                        // The new row's ordinal is one more than the rows this
                                        // query returns. With three new levels, and a result that
                                        // grows by one per insert, the rows get ordinals 1, 2 and
                                        // 3, and only the first gets isShow 1.
                                        progressModelList = databaseAccess.getProgressShowLevel(exerciseModel.category_id, sub_cat_id);
                                        // 1 when no progress is stored yet for this sub category
                                        int isShow = 0;
                                        if (progressModelList.size() > 0) {
                                            isShow = 0;
                                        } else {
                                            isShow = 1;
                                        }
                                        Log.e("totalLevel----", "----" + (progressModelList.size() + 1));
                                        ProgressModel progressModelNew = new ProgressModel(exerciseModel.category_id, levels.subCategoryId, levels.level_id, 0, progressModelList.size() + 1);
                                        // Progress starts at 0; the total number of levels in this
                                        // reply is passed along with each row.
                                        databaseAccess.insertProgressData(progressModelNew, isShow, levelsModel.data.levelsList.size());
                                    }
                                }
                                // Runs after seeding, whether or not any row was inserted.
                                setAdapter(levelsModel.data.levelsList);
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(URLData.PARAM_SUB_CAT_ID, exerciseModel.sub_cat_id);
                return params;
            }
        };
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        queue.add(reqModel);
    }

    /**
     * The empty dialog's callback finishes this activity.
     */
    public void setNoDataFound() {
        ConstantDialog.showEmptyDialog(this, dialog -> finish());
    }

    /**
     * Clears the old list, reloads the stored rows for the category and sub category, and shows
     * the level count. The adapter is built only when the stored row count equals the level count.
     * For example, with 5 levels and 4 rows the total shows 5 but no list is set and no dialog
     * appears. An empty list opens the empty dialog instead.
     */
    public void setAdapter(List<LevelsModel.Levels> list) {
        if (list.size() > 0) {
            progressModelList.clear();
            progressModelList = databaseAccess.getProgressShowLevel(exerciseModel.category_id, sub_cat_id);
            tv_total_set.setText(String.valueOf(list.size()));
            if (progressModelList.size() == list.size()) {
                LevelAdapter levelAdapter = new LevelAdapter(LevelActivity.this, list, progressModelList);
                recyclerView.setAdapter(levelAdapter);
                // The click listener is set after the adapter is attached; clicks come back
                // through itemClick and showToast.
                levelAdapter.setClickListener(LevelActivity.this);
            }
        } else {
            setNoDataFound();
        }
    }

    /**
     * Saves the model with the chosen level id and name before starting QuizActivity, so the saved
     * copy carries the selection.
     */
    @Override
    public void itemClick(String level_id, String level_name) {
        exerciseModel.levelId = level_id;
        exerciseModel.levelName = level_name;
        Constant.saveExerciseModel(LevelActivity.this, exerciseModel);
        startActivity(new Intent(LevelActivity.this, QuizActivity.class));
    }

    /**
     * Called by LevelAdapter through the ItemClick interface to show the clear_previous_level
     * message.
     */
    @Override
    public void showToast() {
        Toast.makeText(this, "" + getString(R.string.clear_previous_level), Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts MainActivity with the IsBack extra set to true; this activity is not finished here.
     */
    public void backIntent() {
        Intent intent = new Intent(LevelActivity.this, MainActivity.class);
        intent.putExtra(Constant.IsBack, true);
        startActivity(intent);
    }

    /**
     * Back presses and the toolbar's up button both take this same route instead of the default
     * back behaviour.
     */
    @Override
    public void onBackPressed() {
        backIntent();
    }
}
