/*
 * Reads and writes quiz level progress in progress_table and daily reminders in tbl_reminder,
 * using one shared SQLite database. Callers get the single instance from getInstance. Each public
 * method calls open() to put a writable handle in the shared db field, runs one query or
 * statement, and calls close() before returning, so callers never manage the connection. Reads
 * copy cursor rows into ProgressModel or ReminderModel fields. Progress updates match rows on the
 * three ids categoryId, levelId and subCategoryId.
 */
package com.zenromex.app.myquiz.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenromex.app.myquiz.model.ProgressModel;
import com.zenromex.app.myquiz.model.ReminderModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccess {

    /**
     * Built once in the constructor and reused; db, by contrast, is replaced on every open().
     */
    private final SQLiteOpenHelper openHelper;
    private SQLiteDatabase db;
    /**
     * Created on the first getInstance call, so the Context passed then is the one the helper
     * keeps for the rest of the process.
     */
    private static DatabaseAccess instance;
    //progress tbl
    private final String ID = "id";
    private final String PROGRESS = "progress";
    private final String CATEGORY_ID = "categoryId";
    private final String LEVEL_NO = "level_no";
    private final String IsShow = "isShow";
    private final String SUB_CATEGORY_ID = "subCategoryId";
    private final String SCORE = "score";
    private final String HIGH_SCORE = "high_score";
    /**
     * Column names used in queries; the levelId and totalLevel columns are written as string
     * literals instead of constants.
     */
    private final String PROGRESS_TABLE = "progress_table";

    /**
     * Private so that getInstance is the only way to build one.
     */
    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * A second call returns the same object whatever Context it is given.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Called at the start of each public method, which lets checkReminder rely on db already being
     * open.
     */
    public void open() {
        this.db = openHelper.getWritableDatabase();
    }

    /**
     * Closes the handle held in db, which the next open() replaces.
     */
    public void close() {
        if (openHelper.getReadableDatabase() != null) {
            db.close();
        }
    }

    /**
     * Returns every row for the category and sub-category pair, or an empty list when none match.
     * A null id becomes the text "null" through String.valueOf, so it only matches rows storing
     * that text.
     */
    public List<ProgressModel> getProgressShowLevel(String categoryId, String subCategoryId) {
        open();
        String query = "select * from " + PROGRESS_TABLE + " where " + SUB_CATEGORY_ID + " = ? and " + CATEGORY_ID + " = ?;";
        // Arguments are bound in placeholder order, sub-category first and category second, which
        // is the reverse of the parameter order.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(subCategoryId), String.valueOf(categoryId)});
        List<ProgressModel> dataList = new ArrayList<>();
        // An empty result skips the loop, so dataList stays empty.
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ProgressModel progressModel = new ProgressModel();

                    // Each named column must exist in the table; the mapping is repeated
                    // identically in getProgressFromId and getScore.
                    progressModel.id = cursor.getInt(cursor.getColumnIndex(ID));
                    progressModel.progress = cursor.getInt(cursor.getColumnIndex(PROGRESS));
                    progressModel.categoryId = cursor.getString(cursor.getColumnIndex(CATEGORY_ID));
                    progressModel.subCategoryId = cursor.getString(cursor.getColumnIndex(SUB_CATEGORY_ID));
                    progressModel.totalLevel = cursor.getInt(cursor.getColumnIndex("totalLevel"));
                    progressModel.levelId = cursor.getString(cursor.getColumnIndex("levelId"));
                    progressModel.level_no = cursor.getInt(cursor.getColumnIndex(LEVEL_NO));
                    progressModel.score = cursor.getInt(cursor.getColumnIndex(SCORE));
                    progressModel.highScore = cursor.getInt(cursor.getColumnIndex(HIGH_SCORE));
                    progressModel.isShow = cursor.getInt(cursor.getColumnIndex(IsShow));

                    dataList.add(progressModel);
                } while (cursor.moveToNext());
            }
        }
        // The cursor is closed before the database handle it reads from.
        cursor.close();
        close();

        return dataList;

    }

    /**
     * Looks up a single level and returns null when no row matches, unlike getScore.
     */
    public ProgressModel getProgressFromId(String categoryId, String subCategoryId, String levelId) {

        open();
        String query = "select * from progress_table where categoryId = ? and subCategoryId = ? and levelId = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(categoryId), String.valueOf(subCategoryId), String.valueOf(levelId)});
        List<ProgressModel> dataList = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ProgressModel progressModel = new ProgressModel();

                    progressModel.id = cursor.getInt(cursor.getColumnIndex(ID));
                    progressModel.progress = cursor.getInt(cursor.getColumnIndex(PROGRESS));
                    progressModel.categoryId = cursor.getString(cursor.getColumnIndex(CATEGORY_ID));
                    progressModel.subCategoryId = cursor.getString(cursor.getColumnIndex(SUB_CATEGORY_ID));
                    progressModel.level_no = cursor.getInt(cursor.getColumnIndex(LEVEL_NO));
                    progressModel.score = cursor.getInt(cursor.getColumnIndex(SCORE));
                    progressModel.totalLevel = cursor.getInt(cursor.getColumnIndex("totalLevel"));
                    progressModel.levelId = cursor.getString(cursor.getColumnIndex("levelId"));
                    progressModel.highScore = cursor.getInt(cursor.getColumnIndex(HIGH_SCORE));
                    progressModel.isShow = cursor.getInt(cursor.getColumnIndex(IsShow));

                    dataList.add(progressModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        close();

        // When several rows share the same three ids, only the first one the query returns is
        // used.
        if (dataList.size() > 0)
            return dataList.get(0);

        return null;
    }

    /**
     * Inserts a new progress row without checking for an existing one. The score and high_score
     * columns are not set, so they take the table's defaults. Show and totalLevel come from the
     * parameters, not from the model.
     */
    public void insertProgressData(ProgressModel model, int Show, int totalLevel) {
        open();
        ContentValues value = new ContentValues();
        value.put(PROGRESS, model.progress);
        value.put(CATEGORY_ID, model.categoryId);
        value.put("levelId", model.levelId);
        value.put("totalLevel", totalLevel);
        // Debug log of the level number and the level count.
        Log.e("level_no===", "" + model.level_no + "---" + totalLevel);
        value.put(IsShow, Show);
        value.put(LEVEL_NO, model.level_no);
        value.put(SUB_CATEGORY_ID, model.subCategoryId);
        db.insert(PROGRESS_TABLE, null, value);

        close();
    }

    /**
     * Same lookup as getProgressFromId, but when no row matches it returns a fresh ProgressModel
     * holding default field values instead of null, so callers can read its score fields without a
     * null check.
     */
    public ProgressModel getScore(String categoryId, String subCategoryId, String levelId) {
        List<ProgressModel> dataList = new ArrayList<>();
        String query = "select * from progress_table where categoryId = ? and subCategoryId = ? and levelId = ?";

        open();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(categoryId), String.valueOf(subCategoryId), String.valueOf(levelId)});
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ProgressModel progressModel = new ProgressModel();
                    progressModel.id = cursor.getInt(cursor.getColumnIndex(ID));
                    progressModel.progress = cursor.getInt(cursor.getColumnIndex(PROGRESS));
                    progressModel.categoryId = cursor.getString(cursor.getColumnIndex(CATEGORY_ID));
                    progressModel.subCategoryId = cursor.getString(cursor.getColumnIndex(SUB_CATEGORY_ID));
                    progressModel.level_no = cursor.getInt(cursor.getColumnIndex(LEVEL_NO));
                    progressModel.score = cursor.getInt(cursor.getColumnIndex(SCORE));
                    progressModel.highScore = cursor.getInt(cursor.getColumnIndex(HIGH_SCORE));
                    progressModel.totalLevel = cursor.getInt(cursor.getColumnIndex("totalLevel"));
                    progressModel.levelId = cursor.getString(cursor.getColumnIndex("levelId"));
                    progressModel.isShow = cursor.getInt(cursor.getColumnIndex(IsShow));

                    dataList.add(progressModel);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        close();
        // Logs how many rows matched, normally 0 or 1.
        Log.e("item_data", "" + dataList.size());
        if (dataList.size() > 0)
            return dataList.get(0);

        return new ProgressModel();
    }

    /**
     * Changes only the progress column of rows that match all three ids. When nothing matches, it
     * does nothing and inserts no row.
     */
    public void updateProgress(String levelId, String subCategoryId, String categoryId, int progress) {
        open();
        try {

            // progress is an int, so concatenating it puts a plain number into the SQL, e.g.
            // progress 40 gives "SET progress=40".
            String queryAdd = "UPDATE " + PROGRESS_TABLE + " SET " + PROGRESS + "="
                    + progress + " WHERE " + CATEGORY_ID + " = ? and "
                    + "levelId" + "= ? and " + SUB_CATEGORY_ID + " = ?";
            // The bind array follows the placeholder order category, level, sub-category, not the
            // parameter order.
            db.execSQL(queryAdd, new Object[]{String.valueOf(categoryId), String.valueOf(levelId), String.valueOf(subCategoryId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        close();
    }

    /**
     * Parameter order is subCategoryId, levelId, categoryId, which differs from updateProgress.
     * Both score and high_score are overwritten with the given values, so the caller decides the
     * high score.
     */
    public void updateScore(String subCategoryId, String levelId, String categoryId, int score, int high_score) {
        open();
        try {

            String queryAdd = "UPDATE " + PROGRESS_TABLE + " SET " + SCORE + " = " + score + "," + HIGH_SCORE + " = " + high_score +
                    " WHERE " + CATEGORY_ID + " = ? and " + "levelId" + "= ? and "
                    + SUB_CATEGORY_ID + " = ?";
            db.execSQL(queryAdd, new Object[]{String.valueOf(categoryId), String.valueOf(levelId), String.valueOf(subCategoryId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        close();
    }

    /**
     * Sets isShow on the matching level; with Show = 1 the statement becomes "SET isShow = 1 WHERE
     * ...".
     */
    public void updateLevel(String subCategoryId, String levelId, String categoryId, int Show) {
        open();
        try {

            String queryAdd = "UPDATE " + PROGRESS_TABLE + " SET " + IsShow + " = " + Show + " WHERE " + CATEGORY_ID + " = ? and "
                    + "levelId" + "= ? and " + SUB_CATEGORY_ID + " = ?";

            db.execSQL(queryAdd, new Object[]{String.valueOf(categoryId), String.valueOf(levelId), String.valueOf(subCategoryId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        close();
    }

    /**
     * Adds a reminder only when no row has exactly the same time text, so a duplicate time is
     * skipped without notice. The boolean isON is stored by SQLite as 1 or 0.
     */
    public void insertReminder(String times, String repeat_list, boolean isON) {
        open();
        // checkReminder uses db directly, so it has to run after open() and before close().
        if (checkReminder(times) == 0) {
            ContentValues values = new ContentValues();
            values.put("time", times);
            values.put("repeat", repeat_list);
            values.put("ison", isON);
            db.insert("tbl_reminder", null, values);
        }
        close();
    }

    /**
     * Counts rows whose time equals the given text exactly; a result of 0 means the time is free.
     */
    private int checkReminder(String times) {
        String query = "SELECT * FROM tbl_reminder WHERE time = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(times)});
        int code = cursor.getCount();
        cursor.close();
        return code;
    }

    /**
     * onOrNot is placed straight into the SQL, so it has to be a valid SQL value such as "1" or
     * "0".
     */
    public void updateIsON(int id, String onOrNot) {
        open();

        try {
            String queryAdd = "UPDATE tbl_reminder SET ison=" + onOrNot + " WHERE id="
                    + 0 + id;
            db.execSQL(queryAdd);

        } catch (SQLException e) {

            e.printStackTrace();
            // The message is logged with "" appended, so a null message prints as "null".
            Log.e("db_err==", e.getMessage() + "");

        }
        close();

    }

    /**
     * Returns every reminder in table order. ison is read as a string, so a stored 1 comes back as
     * "1".
     */
    public List<ReminderModel> getReminderData() {
        open();
        String query = "SELECT * FROM tbl_reminder";
        Cursor cursor = db.rawQuery(query, null);
        List<ReminderModel> list = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {

                    ReminderModel reminder_data = new ReminderModel();
                    reminder_data.id = cursor.getInt(cursor.getColumnIndex("id"));
                    reminder_data.time = cursor.getString(cursor.getColumnIndex("time"));
                    reminder_data.repeat = cursor.getString(cursor.getColumnIndex("repeat"));
                    reminder_data.ison = cursor.getString(cursor.getColumnIndex("ison"));
                    list.add(reminder_data);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Returns only the time column of every reminder, e.g. for checking which times are already
     * taken.
     */
    public List<String> getReminderTimeList() {
        open();
        String query = "SELECT time FROM tbl_reminder";
        Cursor cursor = db.rawQuery(query, null);
        List<String> list = new ArrayList<>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(cursor.getColumnIndex("time")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        close();
        return list;
    }


    /**
     * Deletes the reminder with this id; an unknown id deletes nothing and raises no error.
     */
    public void deleteReminder(int id) {
        open();

        try {
            String queryAdd = "DELETE  FROM tbl_reminder WHERE id" + " =" + id;

            db.execSQL(queryAdd);

        } catch (SQLException e) {

            e.printStackTrace();
            Log.e("db_err==", e.getMessage() + "");

        }

        close();

    }

}
