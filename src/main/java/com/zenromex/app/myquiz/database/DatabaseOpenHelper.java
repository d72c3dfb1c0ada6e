/*
 * Opens the app's SQLite database named "general_knowledge" at version 1 through
 * SQLiteAssetHelper; DatabaseAccess creates it once.
 */
package com.zenromex.app.myquiz.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

class DatabaseOpenHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "general_knowledge";
    private static final int DATABASE_VERSION = 1;

    DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }
}
