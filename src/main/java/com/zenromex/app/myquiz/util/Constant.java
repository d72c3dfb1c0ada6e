/*
 * Static helpers that keep the app's settings and progress in one private SharedPreferences file,
 * with history, coin and exercise models stored as Gson JSON strings. They apply the saved night
 * mode, colour theme and language to an activity, open feedback and rating dialogs, and launch
 * mail, store and share intents. A check-out countdown is built from stored times:
 * setCheckOut(false) stamps the current time, getTimeString measures the time elapsed since that
 * stamp through printDifference, and getPrintTime subtracts it from a fixed length.
 * printDifference can also turn the check-out flag back to true. setDefaultLanguage ends by
 * calling setDefaultTheme, so one call applies both the locale and the theme.
 */
package com.zenromex.app.myquiz.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.model.CoinListModel;
import com.zenromex.app.myquiz.model.ExerciseModel;
import com.zenromex.app.myquiz.model.HistoryData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Has only static members, so it is never instantiated for state; every preference helper below
 * opens the same file named by MyPref.
 */
public class Constant {
    public static final String IMAGE_PATH = "images/";
    public static final String IsBack = "IsBack";
    public static final int TIMER = 30;
    public static final int DELAY_SECOND = 1000;
    public static final int DEFAULT_QUESTION = 10;
    /**
     * Name of the single preferences file that every getter and setter here opens; changing it
     * would make all previously stored values unreachable.
     */
    public static final String MyPref = "MyPrefCCC";
    public static final String EXERCISE_MODEL = "EXERCISE_MODEL";
    public static final String COIN_MODEL = "COIN_MODEL";
    public static final String FONT_SIZE = "FONT_SIZE";
    public static final String SOUND = "SOUND";
    public static final String VIBRATE = "VIBRATE";
    public static final String THEME_POSITION = "THEME_POSITION";
    private static final String EXPANDED_POSITION = "EXPANDED_POSITION";
    private static final String LANGUAGE_CODE = "LANGUAGE_CODE";
    public static final int VIDEO_COIN = 10;
    public static final int HINT_COIN = 10;
    public static final int ADD_VIDEO_COIN = 50;
    /**
     * Returned by getFontSize until setFontSize has stored a value.
     */
    public static final int DEFAULT_FONT_SIZE = 15;
    private static final String NIGHT_MODE = "Night_mode";

    private static final String COINS = "Coins";
    private static final String HISTORY = "HISTORY";
    private static final String ISReminder = "IsReminder";
    private static final String IsCheckOut = "IsCheckOut";
    private static final String CheckOutTime = "CheckOutTime";
    /**
     * SimpleDateFormat is not synchronized, so these shared static formatters are meant to be used
     * from one thread at a time.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
    /**
     * "hh" is the 12-hour field and the pattern has no am/pm marker, so 13:05:07 formats as
     * "01:05:07"; check-out stamps are written and parsed with this one pattern.
     */
    public static DateFormat REMINDER_FORMAT = new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH);
    /**
     * Day first, then month, then four-digit year, with the English locale fixed so digits do not
     * follow the default locale set by setDefaultLanguage.
     */
    public static DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

    public static final String PRIVACY_POLICY_LINK = "https://www.quizapp.example/p/privacy-policy.html";


    /**
     * Defaults to true when nothing was stored; only setCheckOut(false) makes it false.
     */
    public static Boolean getCheckOut(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getBoolean(IsCheckOut, true);
    }

    /**
     * Defaults to true, so reminders count as on until setIsReminder(false) is called.
     */
    public static boolean getIsReminder(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getBoolean(ISReminder, true);
    }

    /**
     * Decodes HTML twice, so entity-escaped markup is first turned into tags and then into text.
     * For example, "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then "Hi". The regex then
     * removes every line that is empty or holds only spaces and tabs.
     */
    public static String getTrimString(String text) {
        return HtmlCompat.fromHtml(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().replaceAll("(?m)^[ \t]*\r?\n", "");
    }

    /**
     * apply() writes to disk in the background, but the new value is visible at once to
     * getExpandPosition through the same in-memory preferences.
     */
    public static void setExpandPosition(Context context, int position) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(EXPANDED_POSITION, position);
        editor.apply();
    }

    /**
     * Only a false value records a new timestamp; passing true leaves the old CheckOutTime in
     * place, so getTimeString can still find and measure it afterwards.
     */
    public static void setCheckOut(Context context, boolean isCheckOut) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IsCheckOut, isCheckOut);
        editor.apply();
        // The stamp is taken after the flag is written, and it is the start point that
        // getTimeString measures from.
        if (!isCheckOut) {
            setCheckOutTime(context);
        }
    }


    /**
     * Stores the time of day as text in REMINDER_FORMAT, for example "02:40:15", and replaces any
     * earlier stamp.
     */
    private static void setCheckOutTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CheckOutTime, getCurrentTime());
        editor.apply();
    }

    /**
     * Keeps only the time of day with no date, so it can be compared with a check-out stamp in the
     * same pattern.
     */
    private static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        Date currentLocalTime = calendar.getTime();
        return REMINDER_FORMAT.format(currentLocalTime);
    }

    /**
     * Formats today's date with the shared DATE_FORMAT, day first.
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Date currentLocalTime = calendar.getTime();
        return DATE_FORMAT.format(currentLocalTime);
    }

    /**
     * Replaces the whole stored history with the given list, wrapped in HistoryData, so callers
     * must pass the full list and not only the new entries.
     */
    public static void addModel(Context context, final List<HistoryData.HistoryModel> historyModelList) {
        // get json for list
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json;
        HistoryData models = new HistoryData();
        models.historyModelList = historyModelList;
        json = gson.toJson(models);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(HISTORY, json);
        editor.apply();

    }

    /**
     * Returns null when no history was ever saved, because Gson turns a null JSON string into a
     * null object; callers must check for null.
     */
    public static List<HistoryData.HistoryModel> getHistoryModel(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        HistoryData response;
        String json = mPrefs.getString(HISTORY, null);
        response = gson.fromJson(json, HistoryData.class);
        if (response != null) {
            return response.historyModelList;
        }
        return null;
    }

    /**
     * Reads a quiz server reply into its model; a reply that is not such JSON gives null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // A new Gson is made on each call; only malformed JSON is caught here, and any other
            // runtime error from parsing reaches the caller.
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Defaults to 0 when no position was stored.
     */
    public static int getExpandPosition(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getInt(Constant.EXPANDED_POSITION, 0);
    }

    public static void setIsReminder(Context context, boolean reminder) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(ISReminder, reminder);
        editor.apply();
    }

    /**
     * Builds a new list on each call, Monday first, with fixed English short names that do not
     * follow the selected language.
     */
    public static List<String> getReminderDaysList() {
        List<String> list = new ArrayList<>();
        list.add("Mon");
        list.add("Tue");
        list.add("Wed");
        list.add("Thu");
        list.add("Fri");
        list.add("Sat");
        list.add("Sun");
        return list;
    }

    /**
     * Looks up the attribute in the activity's current theme, following references to the final
     * value; for a colour attribute, data holds the ARGB int. If the attribute is not found, the
     * fresh TypedValue's data is returned unchanged.
     */
    public static int getThemeColor(Activity activity, int id) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(id, typedValue, true);
        return typedValue.data;
    }

    /**
     * Takes effect only when setDefaultTheme next runs, since getNightMode is read there.
     */
    public static void setNightMode(Context context, boolean isNightModeOn) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(NIGHT_MODE, isNightModeOn);
        editor.apply();
    }

    /**
     * Builds a new drawable on each call, filled with the given colour int (not a resource id), so
     * separate views never share one shape.
     */
    public static GradientDrawable customViewOval(int color) {
        GradientDrawable shape = new GradientDrawable();

        shape.setColor(color);
        shape.setShape(GradientDrawable.OVAL);
        return shape;
    }

    /**
     * Serializes the whole model under COIN_MODEL, overwriting any previous value.
     */
    public static void saveCoinModel(Activity activity, CoinListModel coinModel) {
        SharedPreferences pref = activity.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        Gson gson = new Gson();
        String json;

        json = gson.toJson(coinModel);
        editor.putString(COIN_MODEL, json);
        editor.apply();
    }

    /**
     * Never returns null: with nothing stored, Gson parses the null string to null and an empty
     * CoinListModel is returned. The JSON is parsed twice when a value exists.
     */
    public static CoinListModel getCoinModel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = pref.getString(COIN_MODEL, null);

        if (gson.fromJson(json, CoinListModel.class) == null)
            return new CoinListModel();
        return gson.fromJson(json, CoinListModel.class);
    }

    /**
     * Serializes the whole model under EXERCISE_MODEL, overwriting any previous value.
     */
    public static void saveExerciseModel(Activity activity, ExerciseModel exerciseModel) {
        SharedPreferences pref = activity.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        Gson gson = new Gson();
        String json;

        json = gson.toJson(exerciseModel);
        editor.putString(EXERCISE_MODEL, json);
        editor.apply();
    }

    /**
     * Unlike getCoinModel, this returns null when nothing was saved.
     */
    public static ExerciseModel getExerciseModel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = pref.getString(EXERCISE_MODEL, null);

        return gson.fromJson(json, ExerciseModel.class);
    }

    /**
     * Stores an index into getParentThemeList and getThemeList. Both lists have seven entries in
     * the same order, so only 0 to 6 can be used by setDefaultTheme.
     */
    public static void setThemeColor(Context context, int position) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(THEME_POSITION, position);
        editor.apply();
    }

    /**
     * Read back by getSound, which defaults to true.
     */
    public static void setSound(Context context, boolean isSound) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(SOUND, isSound);
        editor.apply();
    }

    /**
     * Read back by getVibration, which defaults to true.
     */
    public static void setVibration(Context context, boolean isVibrate) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(VIBRATE, isVibrate);
        editor.apply();
    }

    public static void setFontSize(Context context, int fontSize) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(FONT_SIZE, fontSize);
        editor.apply();
    }

    public static int getFontSize(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getInt(Constant.FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    /**
     * Defaults to true when never set.
     */
    public static boolean getVibration(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getBoolean(Constant.VIBRATE, true);
    }

    /**
     * Defaults to true when never set.
     */
    public static boolean getSound(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getBoolean(Constant.SOUND, true);
    }

    /**
     * Chooses a dark or light base style, then overlays the saved colour style with force set to
     * true, so its attributes override the base. A theme has to be set before the activity
     * inflates its content. A stored position outside 0 to 6 makes get throw
     * IndexOutOfBoundsException.
     */
    public static void setDefaultTheme(Activity activity) {
        if (getNightMode(activity))
            activity.setTheme(R.style.DarkFullScreenWindow);
        else
            activity.setTheme(R.style.LightFullScreenWindow);
        Log.e("getThemePosition", "---" + getThemePosition(activity));
        activity.getTheme().applyStyle(getParentThemeList().get(getThemePosition(activity)), true);
    }

    /**
     * On API 24 and above both update paths run; in every case the legacy path changes the
     * activity's own resources in place. The theme is applied last.
     */
    public static void setDefaultLanguage(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            updateResources(activity, getLanguageCode(activity));
        updateResourcesLegacy(activity, getLanguageCode(activity));
        setDefaultTheme(activity);
    }

    @SuppressWarnings("deprecation")
    private static void updateResourcesLegacy(Context context, String language) {
        // Locale.setDefault changes the default locale for the whole process. The formatters above
        // pass an explicit locale, so they are not affected.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // Lets right-to-left languages mirror the layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        // Pushes the changed configuration into this Resources object at once, so strings loaded
        // later come from the chosen language.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

    }

    @TargetApi(Build.VERSION_CODES.N)
    private static void updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        context.createConfigurationContext(configuration);
    }

    /**
     * Defaults to false, so the light style is used until night mode is turned on.
     */
    public static boolean getNightMode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getBoolean(Constant.NIGHT_MODE, false);
    }

    /**
     * Style overlays indexed by the stored theme position; the order must match getThemeList.
     */
    public static ArrayList<Integer> getParentThemeList() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.style.PrimaryTheme);
        list.add(R.style.DeepPurplePrimaryTheme);
        list.add(R.style.BluePrimaryTheme);
        list.add(R.style.PinkPrimaryTheme);
        list.add(R.style.OrangePrimaryTheme);
        list.add(R.style.GreenPrimaryTheme);
        list.add(R.style.GrayPrimaryTheme);
        return list;
    }

    /**
     * Colour resources for the same seven positions as getParentThemeList, in the same order.
     */
    public static List<Integer> getThemeList() {
        List<Integer> list = new ArrayList<>();
        list.add(R.color.colorPrimary);
        list.add(R.color.deepPurpleColorPrimary);
        list.add(R.color.blueColorPrimary);
        list.add(R.color.pinkColorPrimary);
        list.add(R.color.orangeColorPrimary);
        list.add(R.color.greenColorPrimary);
        list.add(R.color.grayColorPrimary);
        return list;
    }

    /**
     * Defaults to 0, the first entry in both theme lists.
     */
    public static int getThemePosition(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getInt(Constant.THEME_POSITION, 0);
    }

    public static String getTextString(String text) {
        return text;
    }

    /**
     * With nothing stored, falls back to the en_code string resource.
     */
    public static String getLanguageCode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getString(Constant.LANGUAGE_CODE, context.getString(R.string.en_code));
    }

    public static void setLanguageCode(Context context, String language) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LANGUAGE_CODE, language);
        editor.apply();
    }

    /**
     * Overwrites the balance; callers read getCoins and add or subtract the amount themselves.
     */
    public static void setCoins(Context context, int coins) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(COINS, coins);
        editor.apply();
    }

    public static int getPrimaryColor(Activity activity, int id) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(id, typedValue, true);
        return typedValue.data;
    }

    /**
     * Defaults to 0 coins.
     */
    public static int getCoins(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getInt(Constant.COINS, 0);
    }

    /**
     * Reads from assets under "images/", with surrounding whitespace trimmed from the name, and
     * closes the asset. A missing asset is only logged.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(IMAGE_PATH + strName.trim());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If open failed, istr is null and decodeStream returns null, so the caller gets null for
        // a missing or unreadable image.
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static String getAllTranslatedDigit(String value) {
        return value;
    }

    /**
     * Compares without regard to case against the display names loaded from the current resources,
     * so the match uses the names of the language that is active now. Any other text returns null.
     */
    public static String getLanguageCodeFromLanguage(Context context, String language) {
        if (language.equalsIgnoreCase(context.getString(R.string.english)))
            return context.getString(R.string.en_code);
        if (language.equalsIgnoreCase(context.getString(R.string.hebrew)))
            return context.getString(R.string.iw_code);
        if (language.equalsIgnoreCase(context.getString(R.string.french)))
            return context.getString(R.string.fr_code);
        if (language.equalsIgnoreCase(context.getString(R.string.spanish)))
            return context.getString(R.string.es_code);
        if (language.equalsIgnoreCase(context.getString(R.string.german)))
            return context.getString(R.string.de_code);
        if (language.equalsIgnoreCase(context.getString(R.string.russian)))
            return context.getString(R.string.ru_code);
        if (language.equalsIgnoreCase(context.getString(R.string.italian)))
            return context.getString(R.string.it_code);
        if (language.equalsIgnoreCase(context.getString(R.string.ukrain)))
            return context.getString(R.string.uk_code);
        if (language.equalsIgnoreCase(context.getString(R.string.polish)))
            return context.getString(R.string.pl_code);
        if (language.equalsIgnoreCase(context.getString(R.string.hungarian)))
            return context.getString(R.string.hu_code);
        if (language.equalsIgnoreCase(context.getString(R.string.bangla)))
            return context.getString(R.string.bn_code);
        if (language.equalsIgnoreCase(context.getString(R.string.dutch)))
            return context.getString(R.string.nl_code);
        return null;
    }

    /**
     * The display order differs from the order of checks in getLanguageCodeFromLanguage; each
     * entry here maps to a code there.
     */
    public static List<String> getLanguageList(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.english));
        list.add(context.getString(R.string.spanish));
        list.add(context.getString(R.string.german));
        list.add(context.getString(R.string.italian));
        list.add(context.getString(R.string.french));
        list.add(context.getString(R.string.russian));
        list.add(context.getString(R.string.ukrain));
        list.add(context.getString(R.string.polish));
        list.add(context.getString(R.string.hungarian));
        list.add(context.getString(R.string.bangla));
        list.add(context.getString(R.string.hebrew));
        list.add(context.getString(R.string.dutch));
        return list;
    }

    public static void showFeedbackDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null parent is allowed because the view is handed to the dialog builder and not
        // attached here.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback, null);
        builder.setView(dialogView);
        EditText edt_feedback = dialogView.findViewById(R.id.edt_feedback);
        TextView btn_submit = dialogView.findViewById(R.id.btn_submit);
        TextView btn_cancel = dialogView.findViewById(R.id.btn_cancel);

        AlertDialog alertDialog = builder.create();
        // requireNonNull throws if the dialog has no window; the custom enter and exit animation
        // is set before show.
        Objects.requireNonNull(alertDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimationTheme;
        // For Push Down Animation
        PushDownAnim.setPushDownAnimTo(btn_submit)
                .setScale(PushDownAnim.MODE_SCALE, .89f)
                .setDurationPush(50)
                .setDurationRelease(125);
        // A transparent window background lets the layout's own shape and corners show.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        // Cancel only closes the dialog; typed text is discarded.
        btn_cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        btn_submit.setOnClickListener(v -> {
            // Empty text keeps the dialog open and shows a toast; non-empty text closes the dialog
            // first and then starts the mail intent.
            if (!TextUtils.isEmpty(edt_feedback.getText().toString())) {
                alertDialog.dismiss();
                sendFeedback(activity, edt_feedback.getText().toString());
            } else {
                Toast.makeText(activity, "" + activity.getString(R.string.empty_feedback), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Tries the store app's market scheme first; if no app handles it, opens the web store page
     * for the same package name.
     */
    public static void rate(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Builds a mail body with the device OS version, brand, model and manufacturer after a dashed
     * separator, followed by the feedback when it is not empty.
     */
    public static void sendFeedback(Activity activity, String feedback) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + activity.getResources().getString(R.string.feedback_mail))); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, activity.getResources().getString(R.string.feedback_mail));
            if (!TextUtils.isEmpty(feedback))
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n----------------------------------\n " +
                        "Device OS: Android " + "" +
                        "\n Device OS version: " + Build.VERSION.RELEASE +
                        "\n App Version: " +
                        "\n Device Brand: " + Build.BRAND +
                        "\n Device Model: " + Build.MODEL +
                        "\n Device Manufacturer: " + Build.MANUFACTURER +
                        "\nfeedback : " + feedback);
            else
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n----------------------------------\n " +
                        "Device OS: Android " + "" +
                        "\n Device OS version: " + Build.VERSION.RELEASE +
                        "\n App Version: " +
                        "\n Device Brand: " + Build.BRAND +
                        "\n Device Model: " + Build.MODEL +
                        "\n Device Manufacturer: " + Build.MANUFACTURER);
            activity.startActivity(intent);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "" + activity.getString(R.string.no_mail_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the platform AlertDialog, not the AppCompat one used in showFeedbackDialog.
     */
    public static void showRatingDialog(Activity activity) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rating, null);
        builder.setView(dialogView);
        RatingBar rat_bar = dialogView.findViewById(R.id.rating_bar);
        TextView btn_submit = dialogView.findViewById(R.id.btn_submit);
        TextView btn_no = dialogView.findViewById(R.id.tv_no);
        // For Push Down Animation
        PushDownAnim.setPushDownAnimTo(btn_submit)
                .setScale(PushDownAnim.MODE_SCALE, .89f)
                .setDurationPush(50)
                .setDurationRelease(125);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;
        alertDialog.show();
        btn_submit.setOnClickListener(v -> {
            // Three stars or more opens the store and closes the dialog, and zero shows an error
            // toast. A rating above 0 and below 3, such as 2.5, does nothing and the dialog stays
            // open.
            if (rat_bar.getRating() >= 3) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                alertDialog.dismiss();
            } else if (rat_bar.getRating() <= 0) {
                Toast.makeText(activity, "" + activity.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
            }
        });

        btn_no.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Shares plain text holding the store page link for this package, followed by the system line
     * separator, through a chooser titled "Share via".
     */
    public static void share(Context context) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName() + System.getProperty("line.separator"));
        context.startActivity(Intent.createChooser(i, "Share via"));
    }

    /**
     * Subtracts the elapsed time from getTimeString from the length in R.string.time_text. For
     * example, a length of "03:00:00" and an elapsed "01:15:30" give "01:44:30". Both strings are
     * parsed with the same "hh:mm:ss" pattern as REMINDER_FORMAT. Without a readable check-out
     * time nothing has elapsed, and the whole length is returned.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getPrintTime(Activity activity) {
        // A local formatter with the same pattern as REMINDER_FORMAT, so parsing here does not
        // touch the shared instance.
        DateFormat format = new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH);
        Date date1 = null, date2 = null;
        String elapsed = Constant.getTimeString(activity);
        try {
            date1 = elapsed != null ? format.parse(elapsed) : null;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = format.parse(activity.getString(R.string.time_text));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1 == null) {
            return activity.getString(R.string.time_text);
        }

        // Both Dates are times on the same day, so their difference is the remaining time in
        // milliseconds.
        long difference = date2.getTime() - date1.getTime();

        // Splits the milliseconds into hours, the minutes left over and the seconds left over;
        // 6270000 ms gives 1 h, 44 min and 30 s.
        long hours = difference / (1000 * 60 * 60);
        long minutes = (difference % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (difference % (1000 * 60)) / 1000;
        String strhours = String.valueOf(hours);
        String strmin = String.valueOf(minutes);
        String strsec = String.valueOf(seconds);
        // Pads single digits to two, so 1 h, 4 min and 5 s becomes "01:04:05"; a negative part
        // such as "-5" is already two characters long and is not padded.
        if (strhours.length() <= 1) {
            strhours = "0" + strhours;
        }
        if (strmin.length() <= 1) {
            strmin = "0" + strmin;
        }
        if (strsec.length() <= 1) {
            strsec = "0" + strsec;
        }
        return strhours + ":" + strmin + ":" + strsec;
    }

    /**
     * Returns the time elapsed since the stored check-out stamp as "hh:mm:ss", or null when no
     * stamp exists or it cannot be parsed. Through printDifference, it can also set the check-out
     * flag back to true.
     */
    public static String getTimeString(Context context) {
        Log.e("Constant--", Constant.getCheckOutTime(context) + "=-==" + Constant.getCurrentTime());
        if ((Constant.getCheckOutTime(context) != null) && !TextUtils.isEmpty(Constant.getCheckOutTime(context))) {
            Log.e("Constant12--", Constant.getCheckOutTime(context) + "=-==" + Constant.getCurrentTime());
            try {
                // The stamp and the current time both go through REMINDER_FORMAT, so they are
                // compared as clock times of day.
                return printDifference(Constant.REMINDER_FORMAT.parse(Constant.getCheckOutTime(context)), Constant.REMINDER_FORMAT.parse(Constant.getCurrentTime()), context);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getCheckOutTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getString(CheckOutTime, null);
    }

    /**
     * Turns the gap between two times into padded "hh:mm:ss" text and, as a side effect, may reset
     * the check-out flag.
     */
    private static String printDifference(Date startDate, Date endDate, Context context) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;

        // For example, start 02:10:00 and end 03:25:30 give 4530000 ms, which is 1 hour; the
        // 930000 ms left is 15 minutes, and the 30000 ms left is 30 seconds, giving "01:15:30".
        long elapsedHours = different / hoursInMilli;
        // Java's % keeps the sign of the dividend, so a negative difference makes every part
        // negative, which the checks below detect.
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Reset the check-out after three hours or when the clock went backwards
        if (elapsedHours >= 3) {
            // setCheckOut(true) only changes the flag; the stored stamp stays, so later calls keep
            // measuring from it.
            setCheckOut(context, true);
        }
        if (elapsedHours < 0) {
            setCheckOut(context, true);
        }

        if (elapsedMinutes < 0) {
            setCheckOut(context, true);
        }
        if (elapsedSeconds < 0) {
            setCheckOut(context, true);
        }
        // Same two-digit padding as getPrintTime; negative parts keep their minus sign.
        String strhours = String.valueOf(elapsedHours);
        String strmin = String.valueOf(elapsedMinutes);
        String strsec = String.valueOf(elapsedSeconds);
        if (strhours.length() <= 1) {
            strhours = "0" + strhours;
        }
        if (strmin.length() <= 1) {
            strmin = "0" + strmin;
        }
        if (strsec.length() <= 1) {
            strsec = "0" + strsec;
        }
        return strhours + ":" + strmin + ":" + strsec;
    }

    /**
     * Bands: 25 to 29 gives 500, 15 to 24 gives 400, 5 to 14 gives 250. Every other value,
     * including 30 and above, below 5 and negatives, gives 100; for example 20 gives 400 and 30
     * gives 100.
     */
    public static int getPlusScore(int correctPer) {
        if (correctPer < 30 && correctPer >= 25) {
            return 500;
        } else if (correctPer < 25 && correctPer >= 15) {
            return 400;
        } else if (correctPer < 15 && correctPer >= 5) {
            return 250;
        } else {
            return 100;
        }
    }

    /**
     * 21 to 49 gives one star, 50 to 89 gives two, and 90 or more gives three. Zero, 1 to 20 and
     * negatives all give none; for example 20 gives 0 and 21 gives 1.
     */
    public static int getStarCount(int score) {
        if (score == 0) {
            return 0;
        } else if (score < 50 && score > 20) {
            return 1;
        } else if (score < 90 && score >= 50) {
            return 2;
        } else if (score >= 90) {
            return 3;
        } else {
            return 0;
        }
    }
}
