/*
 * Shared helpers that every UI test calls. setUp must run before any activity is built, because it
 * fixes the server base URL once per JVM and clears the database singleton so the next getInstance
 * opens fresh files. waitFor bridges real network threads and Robolectric's paused main looper by
 * sleeping and idling in turns. layout and chooseSubCategory prepare the view and stored state
 * that the screens read.
 */
package com.zenromex.app.myquiz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zenromex.app.myquiz.database.DatabaseAccess;
import com.zenromex.app.myquiz.model.ExerciseModel;
import com.zenromex.app.myquiz.util.Constant;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: the quiz server stand-in (stubs/QuizServer.java), started once per
 * test JVM and set as quiz.base_url before URLData loads, and the main looper.
 */
public class TestHost {

    /** Call before each test: the server runs, and the database singleton opens this test's files. */
    public static synchronized void setUp() throws Exception {
        // The property is set only once, so later tests in the same JVM reuse the first server;
        // synchronized keeps two callers from launching two servers.
        if (System.getProperty("quiz.base_url") == null) {
            System.setProperty("quiz.base_url", launch("stubs/quiz-data.tsv"));
        }
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes DatabaseAccess.getInstance build a new instance
        // for the next context.
        instance.set(null, null);
    }

    /** Starts a server on a free port with the given data file and returns its base URL. */
    public static String launch(String dataFile) throws IOException {
        // The port argument 0 lets the server take any free port, and stderr is merged so all of
        // its output arrives on the one stream read below.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/QuizServer.java", "0", dataFile).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Blocks until the server prints its first line, and keeps the text from "http" onward as
        // the base URL.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        return line.substring(line.indexOf("http"));
    }

    /** A base URL where nothing listens, so that every request to it fails. */
    public static String deadUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket closes on return, so the port it reserved is released and nothing listens
            // there.
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Runs the main looper until the network answers have made the condition true. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 15 seconds of wall time; each round sleeps 20 ms so background threads can
        // progress, then runs whatever they posted to the main looper.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Saves the exercise model that MainActivity saves for a chosen sub-category. */
    public static void chooseSubCategory(String categoryId, String subCategoryId) {
        ExerciseModel exerciseModel = new ExerciseModel();
        exerciseModel.category_id = categoryId;
        exerciseModel.sub_cat_id = subCategoryId;
        exerciseModel.title = "Category " + categoryId;
        exerciseModel.subTitle = "Sub-category " + subCategoryId;
        Constant.saveExerciseModel(Robolectric.setupActivity(Activity.class), exerciseModel);
    }

    /** Lets the view's window lay it out, so that lists bind their rows. */
    public static void layout(View view) {
        view.requestLayout();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
