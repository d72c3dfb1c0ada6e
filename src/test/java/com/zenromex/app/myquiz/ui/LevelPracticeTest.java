/*
 * Covers the level list and practice mode for sub-category 1/1, whose server data has two sets and
 * nine questions. Each test gets a fresh database and has that sub-category saved in setUp.
 * levels() is shared with QuizTest and returns a list whose rows are already laid out. Tests that
 * point URLData's static URLs elsewhere restore them in finally, because the values outlive the
 * test within the JVM.
 */
package com.zenromex.app.myquiz.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.TestHost;
import com.zenromex.app.myquiz.database.DatabaseAccess;
import com.zenromex.app.myquiz.model.TextModel;
import com.zenromex.app.myquiz.util.Constant;
import com.zenromex.app.myquiz.util.URLData;
import com.zenromex.app.myquiz.view.CenteredToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LevelPracticeTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // LevelActivity and PracticeActivity read the saved exercise model, so it must exist
        // before either screen is built.
        TestHost.chooseSubCategory("1", "1");
    }

    static LevelActivity levels() throws Exception {
        LevelActivity activity = Robolectric.setupActivity(LevelActivity.class);
        // Both the adapter and the question total arrive from the network; waiting for a total of
        // 9 avoids reading a half-filled screen.
        TestHost.waitFor(() -> activity.recyclerView.getAdapter() != null && "9".contentEquals(activity.tv_total_question.getText()));
        // Without a layout pass the RecyclerView has no row children for getChildAt to return.
        TestHost.layout(activity.recyclerView);
        return activity;
    }

    @Test
    public void levelsShowTheServerCountsAndOnlyTheFirstLevelIsOpen() throws Exception {
        LevelActivity activity = levels();
        assertEquals("2", activity.tv_total_set.getText().toString());
        View first = activity.recyclerView.getChildAt(0);
        View second = activity.recyclerView.getChildAt(1);
        // An open level with no result shows three empty stars, while a locked level shows the
        // locked text.
        assertEquals("☆☆☆", ((TextView) first.findViewById(R.id.tv_stars)).getText().toString());
        assertEquals(activity.getString(R.string.locked), ((TextView) second.findViewById(R.id.tv_stars)).getText().toString());

        // Tapping the locked row only shows a toast; tapping the open row starts QuizActivity and
        // saves level 1 in the exercise model.
        second.performClick();
        assertEquals(activity.getString(R.string.clear_previous_level), ShadowToast.getTextOfLatestToast());
        first.performClick();
        assertEquals(QuizActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Constant.getExerciseModel(activity).levelId);

        levels();
        // Loading the list again leaves two progress entries for sub-category 1/1 in the database.
        assertEquals(2, DatabaseAccess.getInstance(activity).getProgressShowLevel("1", "1").size());
    }

    private static void levelsShowTheEmptyDialogAndClose() throws Exception {
        LevelActivity activity = Robolectric.setupActivity(LevelActivity.class);
        // Polls until an AlertDialog is showing; its positive button must then finish the
        // activity.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSubCategoryWithoutLevelsOrAnUnreadableAnswerShowsTheEmptyDialogAndCloses() throws Exception {
        // Sub-category 99 has no levels on the server.
        TestHost.chooseSubCategory("1", "99");
        levelsShowTheEmptyDialogAndClose();
        String levelUrl = URLData.LEVEL_URL;
        // An image URL answers with bytes that are not level data, which must lead to the same
        // empty dialog.
        URLData.LEVEL_URL = URLData.UPLOAD_URL + "flag.png";
        try {
            levelsShowTheEmptyDialogAndClose();
        } finally {
            URLData.LEVEL_URL = levelUrl;
        }
    }

    @Test
    public void theLevelScreenKeepsOneBannerAndItsToolbarShowsALayoutTitle() throws Exception {
        ActivityController<LevelActivity> controller = Robolectric.buildActivity(LevelActivity.class).setup();
        ViewGroup banners = controller.get().findViewById(R.id.adView);
        // The banner container holds one view after setup, and a pause followed by a resume must
        // not add a second.
        assertEquals(1, banners.getChildCount());
        controller.pause().resume();
        assertEquals(1, banners.getChildCount());

        // Builds the toolbar from an attribute set that carries only a title; its first child is
        // the view showing that title.
        CenteredToolbar toolbar = new CenteredToolbar(controller.get(), Robolectric.buildAttributeSet().addAttribute(R.attr.title, "Levels").build());
        assertEquals("Levels", ((TextView) toolbar.getChildAt(0)).getText().toString());
    }

    @Test
    public void practiceCountsTheFirstTapOfEachQuestionAndEndsWithTheDoneDialog() throws Exception {
        PracticeActivity activity = Robolectric.setupActivity(PracticeActivity.class);
        // optionView is set only once the questions have loaded from the server.
        TestHost.waitFor(() -> activity.optionView != null);
        assertEquals(9, activity.dataModels.size());
        for (int question = 0; question < 9; question++) {
            assertEquals(String.valueOf(question + 1), activity.tv_question_count.getText().toString());
            // right is the option that matches the answer, and wrong ends up as the last of the
            // other options.
            TextModel right = null, wrong = null;
            for (TextModel model : activity.optionView.getTextModelList()) {
                if (model.textView.getText().toString().equals(activity.dataModel.answer)) {
                    right = model;
                } else {
                    wrong = model;
                }
            }
            // Only question 1 is first answered wrong; tapping the wrong option twice must count
            // once and paint its card red.
            if (question == 0) {
                wrong.textView.performClick();
                wrong.textView.performClick();
                assertEquals(ContextCompat.getColor(activity, R.color.red), wrong.cardView.getCardBackgroundColor().getDefaultColor());
            }
            right.textView.performClick();
            assertEquals(ContextCompat.getColor(activity, R.color.green), right.cardView.getCardBackgroundColor().getDefaultColor());
            assertEquals(Color.WHITE, right.textView.getCurrentTextColor());
            // One second of virtual time lets the screen move on to the next question.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Nine questions with one first tapped wrong give 8 right and 1 wrong, even though
        // question 1's right option was tapped afterwards.
        assertEquals("8", activity.tv_right_count.getText().toString());
        assertEquals("1", activity.tv_wrong_count.getText().toString());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.practice_done), ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void practiceClosesItsLoadingDialogWhenTheQuestionsOrAnImageCannotBeHad() throws Exception {
        String practiceUrl = URLData.PRACTICE_URL, uploadUrl = URLData.UPLOAD_URL;
        try {
            // Prefixing the upload URL makes every image request fail.
            URLData.UPLOAD_URL = uploadUrl + "missing-";
            PracticeActivity activity = Robolectric.setupActivity(PracticeActivity.class);
            TestHost.waitFor(() -> activity.optionView != null);
            // Three right answers reach question 4, whose image is flag.png; the loading dialog
            // must close even though that image never loads.
            answerAndIdle(activity, () -> { }, "2");
            answerAndIdle(activity, () -> { }, "3");
            answerAndIdle(activity, () -> { }, "4");
            assertEquals("flag.png", activity.dataModel.image);
            TestHost.waitFor(() -> !activity.progressDialog.isShowing());

            // A port with no listener makes the question request fail, which must close the
            // loading dialog and show no_data.
            URLData.PRACTICE_URL = TestHost.deadUrl() + "api/practice.php";
            PracticeActivity failed = Robolectric.setupActivity(PracticeActivity.class);
            TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertFalse(failed.progressDialog.isShowing());
            assertEquals(failed.getString(R.string.no_data), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            URLData.PRACTICE_URL = practiceUrl;
            URLData.UPLOAD_URL = uploadUrl;
        }
    }

    /**
     * Taps every option whose text equals the answer, runs then, lets one second pass and checks
     * the question counter, for example "2" after the first answer.
     */
    private static void answerAndIdle(PracticeActivity activity, Runnable then, String question) {
        for (TextModel model : activity.optionView.getTextModelList()) {
            if (model.textView.getText().toString().equals(activity.dataModel.answer)) {
                model.textView.performClick();
            }
        }
        then.run();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(question, activity.tv_question_count.getText().toString());
    }

    @Test
    public void aRightAnswerMovesOnAfterTheExitDialogIsDeclinedOrTheScreenComesBack() throws Exception {
        ActivityController<PracticeActivity> controller = Robolectric.buildActivity(PracticeActivity.class).setup();
        PracticeActivity activity = controller.get();
        TestHost.waitFor(() -> activity.optionView != null);
        // Declining the exit dialog moves on, and so does stopping and restarting the screen;
        // accepting the exit leaves the counter at 3 and opens LevelActivity.
        answerAndIdle(activity, () -> exit(activity, AlertDialog.BUTTON_NEGATIVE), "2");
        answerAndIdle(activity, () -> controller.pause().stop().restart().start().resume(), "3");
        answerAndIdle(activity, () -> exit(activity, AlertDialog.BUTTON_POSITIVE), "3");
        assertEquals(LevelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void exit(PracticeActivity activity, int button) {
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }
}
