/*
 * Singleton over the account_info table in zeus.db, schema version 1, keyed by accountId. Each
 * call opens the database through a new SQLiteOpenHelper and closes it afterwards with
 * try-with-resources, and onCreate makes the table on first use. query maps one row to
 * AccountInfoModel, or returns null when no row matches. insert writes all four columns and
 * replaces any row with the same id.
 */
package com.zeus.core.impl.internal.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.internal.db.model.AccountInfoModel;

public final class AccountInfoDao {

    private static final AccountInfoDao INSTANCE = new AccountInfoDao();

    public static AccountInfoDao getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase database() {
        return new SQLiteOpenHelper(ZeusSDK.getInstance().getContext(), "zeus.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // accountId as PRIMARY KEY is what lets CONFLICT_REPLACE below swap out an
                // existing row.
                db.execSQL("CREATE TABLE account_info (accountId TEXT PRIMARY KEY, realName INTEGER, name TEXT, idCardNo TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public AccountInfoModel query(String accountId) {
        try (SQLiteDatabase db = database();
             Cursor cursor = db.rawQuery("SELECT realName, name, idCardNo FROM account_info WHERE accountId = ?",
                     new String[]{accountId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            AccountInfoModel model = new AccountInfoModel();
            model.setAccountId(accountId);
            // realName is stored as 1 or 0; only 1 reads as true, so any other number reads false.
            model.setRealName(cursor.getInt(0) == 1);
            model.setName(cursor.getString(1));
            model.setIdCardNo(cursor.getString(2));
            return model;
        }
    }

    public void insert(AccountInfoModel model) {
        ContentValues values = new ContentValues();
        values.put("accountId", model.getAccountId());
        values.put("realName", model.isRealName() ? 1 : 0);
        values.put("name", model.getName());
        values.put("idCardNo", model.getIdCardNo());
        try (SQLiteDatabase db = database()) {
            // A second insert for the same accountId replaces the whole row, nulls included.
            db.insertWithOnConflict("account_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
