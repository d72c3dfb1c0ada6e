package com.zenromex.app.myquiz.util;

import android.content.Context;
import android.widget.Toast;

import com.zenromex.app.myquiz.R;

public class URLData {

    /**
     * Every URL below is built from BASE_URL when the class loads; reassigning BASE_URL later does
     * not change them. The system property quiz.base_url, set before this class loads, points it
     * at another server, such as the stand-in in stubs/.
     */
    public static String BASE_URL = System.getProperty("quiz.base_url", "https://app.quizhost.example/ccc/");
    public static String MAIN_URL = BASE_URL + "api/";
    public static String CATEGORY_URL = MAIN_URL + "category.php";
    public static String SUB_CATEGORY_URL = MAIN_URL + "subcategory.php";
    public static String QUESTION_URL = MAIN_URL + "question.php";
    public static String PRACTICE_URL=MAIN_URL+"practice.php";
    public static String LEVEL_URL=MAIN_URL+"level.php";
    public static String NEXT_LEVEL_URL=MAIN_URL+"nextlevel.php";
    public static String UPLOAD_URL=BASE_URL+"uploads/";
    public static String TOTAL_QUESTION_URL=MAIN_URL+"totalquestionbysubcategory.php";
    public static String PARAM_CAT_ID="category_id";
    public static String PARAM_SUB_CAT_ID="subcategory_id";
    public static String PARAM_LEVEL_ID="level_id";


    /**
     * Shows a toast when offline and returns the state; the detector is asked twice, so both
     * answers can differ if connectivity changes between them.
     */
    public static boolean isInternetAvailable(Context cntx) {
        ConnectionDetector cd = new ConnectionDetector(cntx);
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(cntx, cntx.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return cd.isConnectingToInternet();
    }
}
