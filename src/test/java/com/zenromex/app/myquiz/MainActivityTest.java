/*
 * Drives MainActivity under Robolectric against the data that TestHost serves. It covers the
 * category list, the offline, empty and partial data paths, receiver cleanup, the navigation
 * drawer, the language, rating and feedback dialogs, and back handling. Loading finishes
 * asynchronously, so tests poll with TestHost.waitFor before asserting and call TestHost.layout so
 * RecyclerView rows exist. Tests that change URLData's static URLs restore them in finally blocks,
 * because those fields outlive a single test.
 */
package com.zenromex.app.myquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.app.myquiz.receiver.TickReceiver;
import com.zenromex.app.myquiz.ui.ActivityCoin;
import com.zenromex.app.myquiz.ui.ActivityReminder;
import com.zenromex.app.myquiz.ui.ActivitySetting;
import com.zenromex.app.myquiz.ui.LevelActivity;
import com.zenromex.app.myquiz.util.Constant;
import com.zenromex.app.myquiz.util.URLData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /**
     * Waits until the adapter is set and the second category holds its two sub categories. Tests
     * that tap sub rows need both the list and the nested data in place.
     */
    private MainActivity loaded() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestHost.waitFor(() -> activity.recyclerView.getAdapter() != null && activity.mainModels.get(1).subModelList.size() == 2);
        return activity;
    }

    /**
     * Reads the text of the dialog's standard message view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void categoriesExpandToSubCategoriesThatOpenTheirLevels() throws Exception {
        MainActivity activity = loaded();
        RecyclerView list = activity.recyclerView;
        // Two category rows are expected from the served data.
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView has no child views until it is laid out, so getChildAt needs this layout
        // pass first.
        TestHost.layout(list);
        // Tapping the second title goes through expandClick, which must set isExpand and hand the
        // list back for a rebind.
        list.getChildAt(1).findViewById(R.id.tv_title).performClick();
        // A second layout pass picks up the rebind so the sub rows exist as views.
        TestHost.layout(list);
        assertTrue(activity.mainModels.get(1).isExpand);
        // The first view in layout_sub is the first sub category of the expanded row.
        TextView physics = (TextView) ((android.view.ViewGroup) list.getChildAt(1).findViewById(R.id.layout_sub)).getChildAt(0);
        assertEquals("Physics", physics.getText().toString());

        // Picking a sub category must store the exercise model before LevelActivity starts.
        // sub_cat_id 3 and the title Science are read back from that stored model.
        physics.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", Constant.getExerciseModel(activity).sub_cat_id);
        assertEquals("Science", Constant.getExerciseModel(activity).title);
    }

    @Test
    public void offlineShowsTheConnectionDialogAndRetryLoadsOnceConnected() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back mid-test, which is how a later retry
        // is made to succeed.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, ConnectionDetector reports offline and the connection dialog
        // appears as the activity starts.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_internet), message(dialog));

        // A retry while still offline must leave the dialog open, since show never dismisses on
        // its own.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        shadowOf(manager).setActiveNetworkInfo(online);
        // Once online, retry must close the dialog and start the load that fills the list.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        TestHost.waitFor(() -> activity.recyclerView.getAdapter() != null);
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
    }

    /**
     * Shared by the empty-data cases. The empty dialog can appear only after background loading,
     * so the helper waits for any AlertDialog before reading it, and OK must finish the activity.
     */
    private static void showsTheEmptyDialogAndCloses() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_data), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServerWithoutCategoriesOrWithoutAnswersShowsTheEmptyDialog() throws Exception {
        // The original URLs are saved because URLData's fields are static and later tests depend
        // on them.
        String categoryUrl = URLData.CATEGORY_URL, subCategoryUrl = URLData.SUB_CATEGORY_URL;
        try {
            // Three cases must each end in the empty dialog: a category source launched on
            // /dev/null, an unreachable category URL, and a working category URL paired with an
            // unreachable sub category URL.
            URLData.CATEGORY_URL = TestHost.launch("/dev/null") + "api/category.php";
            showsTheEmptyDialogAndCloses();
            URLData.CATEGORY_URL = TestHost.deadUrl() + "api/category.php";
            showsTheEmptyDialogAndCloses();
            // Category loading is put back so only the sub category request fails in the third
            // case.
            URLData.CATEGORY_URL = categoryUrl;
            URLData.SUB_CATEGORY_URL = TestHost.deadUrl() + "api/subcategory.php";
            showsTheEmptyDialogAndCloses();
        } finally {
            URLData.CATEGORY_URL = categoryUrl;
            URLData.SUB_CATEGORY_URL = subCategoryUrl;
        }
    }

    @Test
    public void aCategoryWithoutSubCategoriesStaysInTheListBesideTheOthers() throws Exception {
        Path data = Files.createTempFile("quiz", ".tsv");
        // Tab-separated lines: category Empty gets no subcategory line, while Science is followed
        // by Physics.
        Files.write(data, "category\t1\tEmpty\ncategory\t2\tScience\nsubcategory\t3\t2\tPhysics\n".getBytes());
        String categoryUrl = URLData.CATEGORY_URL, subCategoryUrl = URLData.SUB_CATEGORY_URL;
        String server = TestHost.launch(data.toString());
        URLData.CATEGORY_URL = server + "api/category.php";
        URLData.SUB_CATEGORY_URL = server + "api/subcategory.php";
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // Waits for emptyCategories to count the one category without sub categories, as well
            // as for the adapter.
            TestHost.waitFor(() -> activity.emptyCategories == 1 && activity.recyclerView.getAdapter() != null);
            // Both categories stay listed, no AlertDialog appears and the activity keeps running,
            // so a single empty category does not trigger the empty path.
            assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
            assertEquals("Physics", activity.mainModels.get(1).subModelList.get(0).name);
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertFalse(activity.isFinishing());
        } finally {
            URLData.CATEGORY_URL = categoryUrl;
            URLData.SUB_CATEGORY_URL = subCategoryUrl;
        }
    }

    @Test
    public void aClosedMainScreenNoLongerListensForTheClock() {
        // Creating and destroying the activity must unregister TickReceiver, or the clock
        // broadcasts would keep reaching a screen that is gone.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver instanceof TickReceiver);
        }
    }

    @Test
    public void drawerShowsTheCoinsAndOpensEachScreenAndLink() throws Exception {
        // Coins are stored before the activity starts so the drawer title reads them when it is
        // created.
        Constant.setCoins(RuntimeEnvironment.getApplication(), 40);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Coins 40", activity.nav_coin.getTitle().toString());
        // The language title shows the stored code, here en.
        assertEquals("Language : en", activity.nav_language.getTitle().toString());

        // Each drawer item is fired directly and the next started intent is checked: the setting
        // and reminder screens by class, share as a chooser, and privacy as a view of
        // PRIVACY_POLICY_LINK.
        activity.onNavigationItemSelected(activity.menu.findItem(R.id.nav_setting));
        assertEquals(ActivitySetting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onNavigationItemSelected(activity.menu.findItem(R.id.nav_reminder));
        assertEquals(ActivityReminder.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onNavigationItemSelected(activity.menu.findItem(R.id.nav_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onNavigationItemSelected(activity.menu.findItem(R.id.nav_privacy_policy));
        assertEquals(Constant.PRIVACY_POLICY_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        // The coin button opens ActivityCoin.
        activity.btnCoin.performClick();
        assertEquals(ActivityCoin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingALanguageStoresItsCodeAndReopensTheScreen() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onNavigationItemSelected(activity.menu.findItem(R.id.nav_language));
        // The language dialog holds its names in a RecyclerView; the first row, English, carries
        // the current-language check.
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        TestHost.layout(languages);
        assertEquals("✓ English", ((TextView) languages.getChildAt(0)).getText().toString());

        // Tapping the third row must store de and start MainActivity again so the new language
        // applies.
        languages.getChildAt(2).performClick();
        assertEquals("de", Constant.getLanguageCode(activity));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingAndFeedbackDialogsCheckTheirInput() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onNavigationItemSelected(activity.menu.findItem(R.id.nav_rate_us));
        Dialog rating = ShadowDialog.getLatestDialog();
        // Submitting without a rating is refused with rating_error. After a rating of 4, the store
        // page is opened and the dialog closes.
        rating.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.rating_error), ShadowToast.getTextOfLatestToast());
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        rating.findViewById(R.id.btn_submit).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=com.zenromex.app.myquiz"));
        assertFalse(rating.isShowing());

        activity.onNavigationItemSelected(activity.menu.findItem(R.id.nav_feedback));
        Dialog feedback = ShadowDialog.getLatestDialog();
        // Empty feedback is refused with a toast, while non-empty text goes out as a SENDTO intent
        // whose text carries it.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.empty_feedback), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("Nice quiz");
        feedback.findViewById(R.id.btn_submit).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Nice quiz"));

        // checkActivities(true) makes Robolectric fail intents that no activity resolves, so the
        // mail intent now fails and no_mail_app is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onNavigationItemSelected(activity.menu.findItem(R.id.nav_feedback));
        feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("Nice quiz");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.no_mail_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The drawer is opened without animation so its state changes at once.
        activity.drawer.openDrawer(GravityCompat.START, false);
        // The latest dialog is recorded so the test can confirm that back with the drawer open
        // only closes the drawer and shows no new dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        assertSame(loading, ShadowDialog.getLatestDialog());
        activity.drawer.closeDrawer(GravityCompat.START, false);

        // With the drawer closed, back shows the exit dialog. No dismisses it and keeps the
        // activity, while yes finishes it.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
