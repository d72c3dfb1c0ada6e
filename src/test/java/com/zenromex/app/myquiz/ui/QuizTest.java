/*
 * Plays level 1 of sub-category 1/1 through the real screens: the level list opens QuizActivity,
 * and a finished round opens ScoreActivity and then the review. Helpers pick options by comparing
 * their text with the current answer, and play() mirrors the score rule so it can check the shown
 * score after each tap. Timers and animations run on Robolectric's paused main looper, so every
 * step is followed by idling a set amount of virtual time. Two tests replace the AsyncTask
 * executor to control when background work runs.
 */
package com.zenromex.app.myquiz.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.TestHost;
import com.zenromex.app.myquiz.model.TextModel;
import com.zenromex.app.myquiz.util.Constant;
import com.zenromex.app.myquiz.view.OptionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        TestHost.chooseSubCategory("1", "1");
    }

    /** Opens level 1 from the level list, as a player does. */
    static QuizActivity startLevelOne() throws Exception {
        // optionView appears only once the questions have arrived from the server.
        QuizActivity quiz = openLevelOne().get();
        TestHost.waitFor(() -> quiz.optionView != null);
        return quiz;
    }

    private static ActivityController<QuizActivity> openLevelOne() throws Exception {
        LevelActivity levels = LevelPracticeTest.levels();
        // Tapping the row makes LevelActivity build the intent, so QuizActivity receives the same
        // intent that a player's tap produces.
        levels.recyclerView.getChildAt(0).performClick();
        return Robolectric.buildActivity(QuizActivity.class, shadowOf(levels).getNextStartedActivity()).setup();
    }

    /**
     * Returns the first option whose text equals the answer when right is true, or the first that
     * differs when it is false, so the same wrong option is picked each time for a given question.
     */
    private static TextModel option(QuizActivity quiz, boolean right) {
        for (TextModel model : quiz.optionView.getTextModelList()) {
            if (model.textView.getText().toString().equals(quiz.dataModel.answer) == right) {
                return model;
            }
        }
        throw new AssertionError("no such option");
    }

    /**
     * Counts the options still shown after a lifeline has hidden some.
     */
    private static int visibleCards(QuizActivity quiz) {
        int visible = 0;
        for (TextModel model : quiz.optionView.getTextModelList()) {
            visible += model.cardView.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return visible;
    }

    private static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Plays level 1 with the given answers and opens the score screen that the quiz starts. */
    private static ScoreActivity play(QuizActivity quiz, boolean... answers) throws Exception {
        int score = 0;
        for (boolean right : answers) {
            // A question with an image is answered only after the image has arrived.
            if (!quiz.dataModel.image.isEmpty()) {
                TestHost.waitFor(() -> quiz.imageView.getDrawable() != null);
            }
            idle(2);
            // The bonus text loses its first character, so a text such as "+500" gives 500.
            int plusScore = Integer.parseInt(quiz.tv_plus_score.getText().toString().substring(1));
            option(quiz, right).textView.performClick();
            // Score rule: a right answer adds the bonus, and a wrong one subtracts 100 but never
            // goes below 0; for right, right, wrong with a bonus of 500 the score runs 500, 1000,
            // 900.
            score = right ? score + plusScore : Math.max(score - 100, 0);
            assertEquals(String.valueOf(score), quiz.tv_score.getText().toString());
            idle(1);
        }
        // After the last answer the quiz has started the score screen, and building it from that
        // intent shows the round's result.
        Intent next = shadowOf(quiz).getNextStartedActivity();
        return Robolectric.buildActivity(ScoreActivity.class, next).setup().get();
    }

    /** Four wrong answers: the three hearts and one more, which brings the video offer. */
    private static void loseAllHearts(QuizActivity quiz) {
        for (int i = 0; i < 4; i++) {
            option(quiz, false).textView.performClick();
            idle(1);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRoundShowsItsResultStoresItAndOpensTheNextLevel() throws Exception {
        QuizActivity quiz = startLevelOne();
        assertEquals(5, quiz.dataModels.size());
        ScoreActivity score = play(quiz, true, true, false, true, true);

        // Coins go up 10 per right answer and down 5 per wrong one, giving 35 for this round.
        assertEquals(10 + 10 - 5 + 10 + 10, Constant.getCoins(quiz));
        int points = Constant.getExerciseModel(quiz).score;
        // The expected 4 × 500 − 100 = 1900 means each right answer was worth 500 and the one
        // wrong answer cost 100.
        assertEquals(4 * 500 - 100, points);
        // 4 right out of 5 makes 80%, which earns two of three stars.
        assertEquals("Right: 4\nWrong: 1\nScore: " + points + "\nPercentage: 80%", text(score, R.id.tv_result));
        assertEquals("★★☆", text(score, R.id.tv_stars));
        NotificationManager notifications = (NotificationManager) quiz.getSystemService(Context.NOTIFICATION_SERVICE);
        // The round posts a notification whose text names the completed level.
        assertEquals("Level 1 level complete", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));

        LevelActivity levels = LevelPracticeTest.levels();
        View first = levels.recyclerView.getChildAt(0);
        // Back on the list, level 1 shows the round's stars and high score, and level 2 is open
        // with empty stars rather than locked.
        assertEquals("★★☆", ((TextView) first.findViewById(R.id.tv_stars)).getText().toString());
        assertEquals("High score " + points, ((TextView) first.findViewById(R.id.tv_high_score)).getText().toString());
        assertEquals("☆☆☆", ((TextView) levels.recyclerView.getChildAt(1).findViewById(R.id.tv_stars)).getText().toString());
    }

    @Test
    public void aPoorRoundWhoseVideoOfferIsDeclinedOpensNothing() throws Exception {
        QuizActivity quiz = startLevelOne();
        loseAllHearts(quiz);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(quiz.getString(R.string.video_lives_message), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Declining the offer ends the round with no stars, and level 2 stays locked.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, shadowOf(quiz).getNextStartedActivity()).setup().get();
        assertEquals("☆☆☆", text(score, R.id.tv_stars));

        LevelActivity levels = LevelPracticeTest.levels();
        assertEquals(levels.getString(R.string.locked), ((TextView) levels.recyclerView.getChildAt(1).findViewById(R.id.tv_stars)).getText().toString());
    }

    @Test
    public void aWatchedVideoGivesTwoLivesBackAndTheRoundGoesOn() throws Exception {
        QuizActivity quiz = startLevelOne();
        loseAllHearts(quiz);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the video offer leads to the lives dialog; confirming it resumes the round on
        // question 5, the one after the four wrong answers.
        AlertDialog lives = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(quiz.getString(R.string.lives_message), ((TextView) lives.findViewById(android.R.id.message)).getText().toString());
        lives.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("5", quiz.tv_question_count.getText().toString());
        assertEquals(2, quiz.helpLineCount);
        // The heart view at index 2 must show im_ic_favorite again.
        assertTrue(shadowOf(quiz.helpLineView.getChildAt(2).getBackground()).getCreatedFromResId() == R.drawable.im_ic_favorite);
    }

    @Test
    public void eachLifelineWorksOncePerQuestionAndSkipCostsTenCoins() throws Exception {
        QuizActivity quiz = startLevelOne();
        int seconds = Integer.parseInt(quiz.tv_timer.getText().toString());
        // With no coins yet, skip only shows skip_message and the timer keeps running, so two
        // seconds later it shows two less.
        quiz.btn_skip.performClick();
        assertEquals(quiz.getString(R.string.skip_message), ShadowToast.getTextOfLatestToast());
        idle(2);
        assertEquals(String.valueOf(seconds - 2), quiz.tv_timer.getText().toString());

        quiz.btn_audience.performClick();
        TextModel answer = option(quiz, true);
        assertEquals(View.VISIBLE, answer.audienceView.getVisibility());
        for (TextModel model : quiz.optionView.getTextModelList()) {
            // The audience poll gives the right answer at least the share of every other option,
            // with percentages read from texts like "40 %".
            assertTrue(Integer.parseInt(answer.audienceView.getText().toString().replace(" %", ""))
                    >= Integer.parseInt(model.audienceView.getText().toString().replace(" %", "")));
        }
        quiz.btn_fifty.performClick();
        // A second lifeline on the same question is refused with lifeline_msg.
        assertEquals(quiz.getString(R.string.lifeline_msg), ShadowToast.getTextOfLatestToast());
        answer.textView.performClick();
        idle(1);

        quiz.btn_fifty.performClick();
        assertEquals(View.VISIBLE, option(quiz, true).cardView.getVisibility());
        // On the next question, fifty-fifty keeps the answer and hides all but at most one other
        // option.
        assertTrue(visibleCards(quiz) <= 2);
        option(quiz, true).textView.performClick();
        idle(1);

        quiz.btn_timer.performClick();
        assertEquals(View.VISIBLE, option(quiz, true).cardView.getVisibility());
        // The timer lifeline on question 3 leaves only the answer visible, and the audience poll
        // is then refused.
        assertEquals(1, visibleCards(quiz));
        quiz.btn_audience.performClick();
        assertEquals(quiz.getString(R.string.lifeline_msg), ShadowToast.getTextOfLatestToast());
        option(quiz, true).textView.performClick();
        idle(1);

        // Three right answers at 10 coins each give 30; a skip now costs 10, updates the coin
        // label and jumps from question 4 to question 5.
        assertEquals(30, Constant.getCoins(quiz));
        quiz.btn_skip.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(20, Constant.getCoins(quiz));
        assertEquals("20", quiz.tv_coin.getText().toString());
        assertEquals("5", quiz.tv_question_count.getText().toString());
    }

    @Test
    public void timeUpOffersTheNextQuestionAndTheExitDialogLeadsBackToTheLevels() throws Exception {
        QuizActivity quiz = startLevelOne();
        // Thirty-one virtual seconds run past the question's countdown, so the time-up dialog
        // opens; its next button moves on to question 2.
        idle(31);
        Dialog timeUp = ShadowDialog.getLatestDialog();
        timeUp.findViewById(R.id.btn_next_quiz).performClick();
        idle(1);
        assertEquals("2", quiz.tv_question_count.getText().toString());

        // Confirming the exit dialog returns to the level list.
        quiz.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LevelActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void questionsHandledBetweenTheFirstEmptyShuffleAndItsEndStillOpenQuestionOne() throws Exception {
        List<Runnable> backgroundParts = new ArrayList<>();
        // The background halves of AsyncTasks are collected instead of run, so their order
        // relative to the main looper can be set by hand.
        ShadowPausedAsyncTask.overrideExecutor(backgroundParts::add);
        QuizActivity quiz = openLevelOne().get();
        backgroundParts.get(0).run(); // GetAllData queues the request
        // Runs main looper tasks one by one until a second background part, the first shuffle, has
        // been submitted.
        while (backgroundParts.size() < 2) {
            shadowOf(getMainLooper()).runOneTask();
        }
        long deadline = System.currentTimeMillis() + 15000; // until the response is queued
        // Real time is needed here because the response arrives on another thread; an idle looper
        // means it has not come yet.
        while (shadowOf(getMainLooper()).isIdle()) {
            assertTrue("no response", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        backgroundParts.get(1).run(); // the first shuffle finds no questions
        shadowOf(getMainLooper()).idle(); // the response starts the second, then the first ends
        backgroundParts.get(2).run();
        shadowOf(getMainLooper()).idle();

        // Although the empty first shuffle ends last, the screen shows question 1 with four
        // options and no loading dialog.
        assertEquals("1", quiz.tv_question_count.getText().toString());
        assertEquals(4, visibleCards(quiz));
        assertFalse(quiz.progressDialog.isShowing());
    }

    @Test
    public void anAnswerInTheLastSecondStopsItsCountdownAndDecliningTheExitResumesTheNext() throws Exception {
        QuizActivity quiz = startLevelOne();
        // The answer lands in the last second of the countdown, and idling past its end must not
        // open the time-up dialog.
        idle(29);
        option(quiz, true).textView.performClick();
        idle(2);
        assertFalse(quiz.isDialogOpen);
        assertEquals("2", quiz.tv_question_count.getText().toString());

        quiz.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the exit dialog is declined the countdown runs again, so two seconds later the
        // timer shows two less.
        int seconds = Integer.parseInt(quiz.tv_timer.getText().toString());
        idle(2);
        assertEquals(String.valueOf(seconds - 2), quiz.tv_timer.getText().toString());
    }

    @Test
    public void aRestartStartsNoTimerBeforeTheQuestionsAndLeavesOneBehindADeclinedExit() throws Exception {
        // Dropping every background task keeps the questions from loading; a restart then must not
        // start a countdown, so no time-up dialog appears.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the questions never load
        ActivityController<QuizActivity> waiting = openLevelOne();
        waiting.pause().stop().restart().start().resume();
        idle(1);
        assertFalse(waiting.get().isDialogOpen);
        // null restores Robolectric's own executor for the second screen.
        ShadowPausedAsyncTask.overrideExecutor(null);

        ActivityController<QuizActivity> controller = openLevelOne();
        QuizActivity quiz = controller.get();
        TestHost.waitFor(() -> quiz.optionView != null);
        quiz.onBackPressed();
        // The restart happens while the exit dialog is open, and that dialog is declined only
        // afterwards.
        controller.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles in 100 ms steps for up to 31 seconds until a time-up dialog opens; choosing next
        // must then leave no dialog open and show question 2.
        for (int tenths = 0; tenths < 310 && !quiz.isDialogOpen; tenths++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next_quiz).performClick();
        idle(1);
        assertFalse(quiz.isDialogOpen);
        assertEquals("2", quiz.tv_question_count.getText().toString());
    }

    @Test
    public void reviewShowsEachAnsweredQuestionWithTheWrongChoiceRedAndTheAnswerGreen() throws Exception {
        QuizActivity quiz = startLevelOne();
        // These are recorded before playing, since play answers question 1 wrong with this same
        // first wrong option.
        String wrongQuestion = quiz.dataModels.get(0).question;
        String wrongChoice = option(quiz, false).textView.getText().toString();
        ScoreActivity score = play(quiz, false, true, true, true, true);
        score.findViewById(R.id.btn_review).performClick();
        ReviewAnswerActivity review = Robolectric.buildActivity(ReviewAnswerActivity.class, shadowOf(score).getNextStartedActivity()).setup().get();
        assertEquals(5, review.viewPager.getAdapter().getCount());
        // The review holds one page per answered question: 5 pages and a total of "/5".
        assertEquals("/5", review.tv_total_count.getText().toString());
        // The ViewPager needs a layout pass before its first page exists as a child.
        TestHost.layout(review.viewPager);

        ViewGroup page = (ViewGroup) review.viewPager.getChildAt(0);
        assertEquals(wrongQuestion, ((TextView) page.findViewById(R.id.txt_question)).getText().toString());
        // A page's options are the first child of its bottom layout.
        OptionView options = (OptionView) ((ViewGroup) page.findViewById(R.id.bottomLayout)).getChildAt(0);
        for (TextModel model : options.getTextModelList()) {
            String option = model.textView.getText().toString();
            int color = model.cardView.getCardBackgroundColor().getDefaultColor();
            // The chosen wrong option must be red and the answer green; other options are not
            // checked.
            if (option.equals(wrongChoice)) {
                assertEquals(ContextCompat.getColor(review, R.color.red), color);
            } else if (option.equals(quiz.dataModels.get(0).answer)) {
                assertEquals(ContextCompat.getColor(review, R.color.green), color);
            }
        }
        // Next moves the review on to question 2.
        review.btn_next.performClick();
        assertEquals("2", review.tv_question_count.getText().toString());
    }
}
