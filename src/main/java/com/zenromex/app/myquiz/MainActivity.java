/*
 * Main screen of a quiz app: it loads categories from a server, then loads each category's sub
 * categories, and shows them as expandable rows; tapping a sub category saves its ids and opens
 * the level screen. onCreate applies the language, builds the views in init, and loads data either
 * at once or when the connection dialog sees the network again. It then wires clicks, schedules a
 * repeating alarm, registers a time receiver and starts a service. getAllCategory fills mainModels
 * and categoryList, then sends one sub category request per category. Each reply fills its row by
 * index, while empty or failed replies are counted in emptyCategories. Picking a language from the
 * drawer restarts the activity.
 */
package com.zenromex.app.myquiz;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenromex.app.myquiz.adapter.LanguageAdapter;
import com.zenromex.app.myquiz.adapter.MainAdapter;
import com.zenromex.app.myquiz.model.CategoryModel;
import com.zenromex.app.myquiz.model.ExerciseModel;
import com.zenromex.app.myquiz.model.MainModel;
import com.zenromex.app.myquiz.model.SubCategoryModel;
import com.zenromex.app.myquiz.receiver.AlarmReceiver;
import com.zenromex.app.myquiz.receiver.AlarmService;
import com.zenromex.app.myquiz.receiver.TickReceiver;
import com.zenromex.app.myquiz.ui.ActivityCoin;
import com.zenromex.app.myquiz.ui.ActivityReminder;
import com.zenromex.app.myquiz.ui.ActivitySetting;
import com.zenromex.app.myquiz.ui.LevelActivity;
import com.zenromex.app.myquiz.util.Constant;
import com.zenromex.app.myquiz.util.ConstantDialog;
import com.zenromex.app.myquiz.util.URLData;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serves as both the navigation drawer's item listener and the row click listener that MainAdapter
 * calls back into.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MainAdapter.MainItemClick {

    DrawerLayout drawer;
    Menu menu;
    ImageView btn_drawer, btnCoin;
    RecyclerView recyclerView;
    MainAdapter mainAdapter;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    ExpandableListView expandableListView;
    /**
     * Holds one row per category in server order, so index i here matches index i in categoryList;
     * sub category replies rely on this to find their row.
     */
    List<MainModel> mainModels = new ArrayList<>();
    List<CategoryModel.Category> categoryList = new ArrayList<>();
    /**
     * Holds only the most recent sub category reply; each reply replaces it before its list is
     * stored in its row.
     */
    List<SubCategoryModel.SubCategory> subCategoryList = new ArrayList<>();
    /**
     * Maps a category name to its sub categories. It is recreated in onPreExecute on each load,
     * and gets entries only for categories with at least one sub category. A repeated name
     * overwrites the earlier entry.
     */
    HashMap<String, List<SubCategoryModel.SubCategory>> listDataChild;
    /**
     * Category names are added in the order replies arrive, which need not match the category
     * order.
     */
    List<String> headerList = new ArrayList<>();
    MenuItem nav_coin, nav_language;
    LanguageAdapter languageAdapter;
    TickReceiver receiver;
    /** Categories that answered with no sub categories, or did not answer. */
    int emptyCategories;

    /**
     * Loads the drawable and tints it with the theme's text colour using SRC_IN, so its shape and
     * alpha stay but every visible pixel takes that colour.
     */
    public Drawable getThemeDrawable(int drawable) {
        Drawable img = ContextCompat.getDrawable(getApplicationContext(), drawable);
        img.setColorFilter(Constant.getThemeColor(this, R.attr.theme_text_color), PorterDuff.Mode.SRC_IN);
        return img;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any locale it applies is in place when the layout's
        // strings are resolved.
        Constant.setDefaultLanguage(this);
        setContentView(R.layout.activity_main);
        init();
        if (URLData.isInternetAvailable(getApplicationContext())) {
            loadData();
        } else {
            // While offline, the dialog's callback checks again and loads only once the network is
            // back. If the check fails, the dialog is left open.
            ConstantDialog.showConnectionDialog(this, dialog -> {
                if (URLData.isInternetAvailable(getApplicationContext())) {
                    dialog.dismiss();
                    loadData();
                }
            });
        }
        // Runs after init because it uses the buttons init looks up, and runs whether or not data
        // loading has started.
        setClick();
        setNotification();
        // Registered here and unregistered in onDestroy. The two calls must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        receiver = new TickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(receiver, filter);

        Intent intent = new Intent(this, AlarmService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // The queue is only created when the first request is sent, so it is still null if loading
        // never began, for example while the connection dialog is up.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    public void setNotification() {
        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, so
        // each onCreate replaces the existing alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first trigger is the current time, so the alarm is due at once and then repeats.
        long timeToRefresh = System.currentTimeMillis();

        // Fires the alarm receiver roughly every minute, starting now
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP, timeToRefresh,
                60 * 1000, pendingIntent);
    }


    /**
     * onPreExecute runs on the main thread and resets state before any reply can arrive.
     * doInBackground only queues the category request. Results come later through Volley's
     * callbacks, so onPostExecute runs once the request is queued, not answered, and may log sizes
     * of zero.
     */
    public class GetAllCategoriesData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown here; only a sub category reply with at least one item dismisses it, in
            // getAllSubCategory.
            progressDialog.show();
            mainModels.clear();
            listDataChild = new HashMap<>();
        }

        @Override
        protected String doInBackground(Void... strings) {
            try {
                getAllCategory();
            } catch (Error e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);

            Log.e("mainModels12-------", mainModels.size() + "----" + categoryList.size());
        }
    }


    public void loadData() {
        try {
            new GetAllCategoriesData().execute();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void getAllCategory() {
        Log.e("url-------", URLData.CATEGORY_URL + "");
        // GET request; an empty body, bad JSON, success other than 1, no categories or a network
        // error all end in setNoDataFound.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URLData.CATEGORY_URL, response -> {
            Log.e("response--12-----", response + "");
            if (!TextUtils.isEmpty(response) && response != null) {
                CategoryModel categoryModel = Constant.fromJson(response, CategoryModel.class);
                if (categoryModel != null && categoryModel.data != null && categoryModel.data.success == 1) {
                    Log.e("response-------", response + "----" + categoryModel.data.success);
                    categoryList = categoryModel.data.category;
                    if (categoryList == null || categoryList.size() <= 0) {
                        setNoDataFound();
                        return;
                    }
                    // This loop finishes before any sub category request is sent. Volley delivers
                    // replies on the main thread after this callback returns, so
                    // mainModels.get(pos) in a reply always finds its row.
                    for (int i = 0; i < categoryList.size(); i++) {
                        MainModel mainModel = new MainModel(categoryList.get(i).name, categoryList.get(i).categoryId);
                        mainModels.add(mainModel);
                    }
                    // Passes the index so each reply updates the matching row. For example,
                    // categories A, B and C send requests with pos 0, 1 and 2.
                    for (int i = 0; i < categoryList.size(); i++) {
                        getAllSubCategory(categoryList.get(i).categoryId, i);
                    }
                } else
                    setNoDataFound();
            } else
                setNoDataFound();
        }, error -> setNoDataFound());
        // The queue is created on first use and shared by the category and sub category requests.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }

    public void getAllSubCategory(String categoryId, int pos) {
        Log.e("url-------", URLData.CATEGORY_URL + "");
        // POST request that sends the category id as a form parameter built in getParams below.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URLData.SUB_CATEGORY_URL, response -> {

            if (!TextUtils.isEmpty(response) && response != null) {
                Log.e("responseSub-------", response + "");
                SubCategoryModel subCategoryModel = Constant.fromJson(response, SubCategoryModel.class);
                if (subCategoryModel != null && subCategoryModel.data != null && subCategoryModel.data.success == 1) {
                    subCategoryList = subCategoryModel.data.subCategories;
                    // A null list counts as an empty category toward emptyCategories, the same as
                    // an empty list.
                    if (subCategoryList == null) {
                        setNoSubCategories();
                        return;
                    }

                    // A category with no subcategories keeps its row without them; the empty
                    // dialog shows only when no category has any.
                    if (subCategoryList.size() > 0) {
                        // Mutates the row in place; the set call stores the same object back at
                        // the same index.
                        listDataChild.put(categoryList.get(pos).name, subCategoryList);
                        headerList.add(categoryList.get(pos).name);
                        MainModel mainModel = mainModels.get(pos);
                        mainModel.subModelList = subCategoryList;
                        mainModels.set(pos, mainModel);
                        // Every successful reply rebuilds the adapter over the whole mainModels
                        // list, so rows whose replies have not come yet are shown too. The list
                        // then scrolls to the position saved by mainItemClick.
                        progressDialog.dismiss();
                        mainAdapter = new MainAdapter(this, mainModels);
                        recyclerView.setAdapter(mainAdapter);
                        mainAdapter.setMainClickListener(this);
                        recyclerView.scrollToPosition(Constant.getExpandPosition(this));
                    } else
                        setNoSubCategories();

                    Log.e("mainModels-------", mainModels.size() + "----" + categoryList.size());
                } else
                    setNoSubCategories();
            } else
                setNoSubCategories();

        }, error -> {
            Log.e("error==", "--ImageByCat" + error);
            setNoSubCategories();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(URLData.PARAM_CAT_ID, categoryId);
                return params;
            }

        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);

    }

    /**
     * Counts a category without sub categories; once every category is such, the list is empty.
     */
    public void setNoSubCategories() {
        // With three categories, one failing reply brings the count to 1 of 3 and no dialog
        // appears. Only when the third category also fails does the count equal 3 and
        // setNoDataFound run.
        if (++emptyCategories == categoryList.size()) {
            setNoDataFound();
        }
    }

    public void setNoDataFound() {
        // The dialog's callback calls finishAffinity, which finishes this activity and those below
        // it in the task.
        ConstantDialog.showEmptyDialog(MainActivity.this, dialog -> finishAffinity());
    }

    private void setClick() {
        btn_drawer.setOnClickListener(view -> drawer.openDrawer(GravityCompat.START));
        btnCoin.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, ActivityCoin.class)));

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it ask whether to
        // exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            showExitDialog();
    }

    /**
     * Shows a custom yes/no dialog. Yes finishes the whole task through finishAffinity, and No
     * only dismisses the dialog.
     */
    public void showExitDialog() {
        Constant.setDefaultLanguage(this);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_exit_app, null);
        dialogBuilder.setView(dialogView);
        TextView btn_yes = dialogView.findViewById(R.id.btn_yes);
        TextView btn_no = dialogView.findViewById(R.id.btn_no);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // Not cancelable, so Back or a touch outside cannot dismiss it; only the two buttons can.
        alertDialog.setCancelable(false);
        // The transparent window background lets the layout's own background and shape show.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        btn_yes.setOnClickListener(v -> {
            alertDialog.dismiss();
            finishAffinity();
        });
        btn_no.setOnClickListener(v -> alertDialog.dismiss());
    }


    /**
     * Must run before setClick and loadData, which use the buttons, progressDialog and
     * recyclerView it creates.
     */
    private void init() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        menu = navigationView.getMenu();
        nav_coin = menu.findItem(R.id.nav_coin);
        nav_language = menu.findItem(R.id.nav_language);
        // The coin count is read once here, with its digits passed through
        // Constant.getAllTranslatedDigit. The language item shows the stored language code.
        nav_coin.setTitle(getString(R.string.coins) + getString(R.string.space) + Constant.getAllTranslatedDigit(String.valueOf(Constant.getCoins(getApplicationContext()))));
        nav_language.setTitle(getString(R.string.language) + getString(R.string.space) + ":" + getString(R.string.space) + Constant.getLanguageCode(getApplicationContext()));
        btnCoin = findViewById(R.id.btnCoin);
        btn_drawer = findViewById(R.id.btn_drawer);
        expandableListView = findViewById(R.id.expandableListView);
        Constant.setDefaultLanguage(this);
        btn_drawer.setImageDrawable(getThemeDrawable(R.drawable.im_ic_dehaze_black));
        // The coin button blinks: alpha fades from 0 to 1, then reverses back to 0, repeating
        // without end.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        btnCoin.startAnimation(anim);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each known item id opens its target. Any item, known or not, then closes the drawer, and
        // returning true shows the item as selected.
        int id = item.getItemId();
        if (id == R.id.nav_language) {
            showLanguageDialog();
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(this, ActivitySetting.class));
        } else if (id == R.id.nav_reminder) {
            startActivity(new Intent(this, ActivityReminder.class));
        } else if (id == R.id.nav_share) {
            Constant.share(this);
        } else if (id == R.id.nav_rate_us) {
            Constant.showRatingDialog(this);
        } else if (id == R.id.nav_feedback) {
            Constant.showFeedbackDialog(this);
        } else if (id == R.id.nav_privacy_policy) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PRIVACY_POLICY_LINK));
            startActivity(intent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens a fresh MainActivity so the new language applies, and finishes this one. The zero
     * transition hides the swap.
     */
    public void refreshAcitivity() {
        // Starts the new instance before finishing this one, so the task is never left without an
        // activity.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Lists the languages in a three-column grid. A tap stores the chosen language code, updates
     * the drawer title, dismisses the dialog and restarts the activity.
     */
    public void showLanguageDialog() {
        Constant.setDefaultLanguage(this);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_language, null);
        dialogBuilder.setView(dialogView);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // The lambda refers to the languageAdapter field. This works because it runs only on a
        // later tap, after the assignment has finished.
        languageAdapter = new LanguageAdapter(this, Constant.getLanguageList(getApplicationContext()), s -> {
            Log.e("s2----", Constant.getLanguageCodeFromLanguage(getApplicationContext(), s) + "");
            Constant.setLanguageCode(getApplicationContext(), Constant.getLanguageCodeFromLanguage(getApplicationContext(), s));
            languageAdapter.notifyDataSetChanged();
            nav_language.setTitle(getString(R.string.language) + getString(R.string.space) + ":" + getString(R.string.space) + Constant.getLanguageCode(getApplicationContext()));
            alertDialog.dismiss();
            refreshAcitivity();
        });
        recyclerView.setAdapter(languageAdapter);
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Saves the row position so the next load scrolls back to it. It copies the category and sub
     * category ids and titles into an ExerciseModel saved through Constant. The intent carries no
     * extras, so the saved model is the only thing passed to LevelActivity.
     */
    @Override
    public void mainItemClick(int position, int index, SubCategoryModel.SubCategory subCategory, MainModel mainModel) {
        Constant.setExpandPosition(this, position);
        ExerciseModel exerciseModel = new ExerciseModel();
        exerciseModel.category_id = mainModel.categoryId;
        exerciseModel.sub_cat_id = subCategory.subCategoryId;
        exerciseModel.title = mainModel.title;
        exerciseModel.subTitle = subCategory.name;
        Constant.saveExerciseModel(this, exerciseModel);
        startActivity(new Intent(this, LevelActivity.class));
    }

    @Override
    public void expandClick(int position) {
        // Toggles the tapped row and collapses every other row, so at most one row is open. For
        // example, with row 0 open, tapping 2 opens 2 and closes 0; tapping 2 again leaves none
        // open.
        mainModels.get(position).isExpand = !mainModels.get(position).isExpand;
        for (int i = 0; i < mainModels.size(); i++) {
            if (i != position)
                mainModels.get(i).isExpand = false;
        }
        // mainAdapter exists here because this callback comes from the adapter that a sub category
        // reply set on the list.
        mainAdapter.setExpandArray(mainModels);
        recyclerView.smoothScrollToPosition(position);
    }
}
