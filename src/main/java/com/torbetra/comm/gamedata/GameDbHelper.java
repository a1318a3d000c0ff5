/*
 * Keeps one SQLite database file with two tables, game_list and game_question_list, and builds or
 * rebuilds them through Android's SQLiteOpenHelper callbacks. Every caller shares one lazily built
 * instance from getInstance. The framework calls onCreate when the file is first opened and
 * onUpgrade when the stored schema version is lower than the one passed to the constructor. Both
 * callbacks go through the same two table builders, so a fresh install and an upgrade end with the
 * same schema, but an upgrade drops the old tables first and their rows are lost.
 */
package com.torbetra.comm.gamedata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbetra.comm.HelperApplication;

/**
 * 游戏信息存储的SQLLite数据库帮助类
 *
 */
public class GameDbHelper extends SQLiteOpenHelper{
	
	/**
	 * Volatile so that any thread passing the unlocked check in getInstance sees a fully built
	 * helper.
	 */
	private static volatile GameDbHelper instance = null;
	
	public static GameDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GameDbHelper.class) {
                // The second check under the lock stops two threads that both saw null from each
                // building a helper.
                if (instance == null) {
                    // The context argument is not used; the helper is always built from
                    // HelperApplication.appContext. Raising the version here makes the framework
                    // run onUpgrade on devices holding a lower stored version.
                    instance = new GameDbHelper(HelperApplication.appContext, "mutong.db", null,
                                                 7);
                }
            }
        }
        return instance;
    }

	private GameDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	private void createTables(SQLiteDatabase mSqLiteDatabase) {
        createGameListTable(mSqLiteDatabase);
        createGameQuestionTable(mSqLiteDatabase);
    }
	
	private void dropTable(SQLiteDatabase sqLiteDatabase, String tablename) {
        // Square brackets quote the name as an SQLite identifier. IF EXISTS turns the drop into a
        // no-op when the table is absent. The name is concatenated into the SQL; the callers here
        // pass only the two fixed table names.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS [" + tablename + "];");
    }
	
	private void upgradeTables(SQLiteDatabase mSqLiteDatabase) {
        upgradeBase(mSqLiteDatabase);
        rebuildTables(mSqLiteDatabase);
    }
	
	private void upgradeBase(SQLiteDatabase mSqLiteDatabase) {}

	private void rebuildTables(SQLiteDatabase mSqLiteDatabase) {

		// Each table is dropped just before it is recreated, because CREATE TABLE without IF NOT
		// EXISTS fails on an existing table. Dropping a table also drops its index, so the CREATE
		// INDEX in each builder does not collide.
		dropTable(mSqLiteDatabase, "game_list");
        createGameListTable(mSqLiteDatabase);
        dropTable(mSqLiteDatabase, "game_question_list");
        createGameQuestionTable(mSqLiteDatabase);
    }
	
    private void createGameQuestionTable(SQLiteDatabase mSqLiteDatabase) {

        // GameStore finds rows by questionId, gameId, pingyin and questionReduce, never by the
        // autoincrement id. adate is filled with the local time on insert.
        mSqLiteDatabase
                .execSQL("CREATE TABLE \t[game_question_list] \t\t\t\t\t("
                        + "[id] \t\t\t\t\t\tINTEGER  \t\tPRIMARY KEY AUTOINCREMENT NOT NULL\t\t\t\t\t"
                        + ",[adate] \t\t\t\t\tDATETIME\t\tDEFAULT (datetime('now','localtime')) NOT NULL\t\t"
                        + ",[gameId]\t\t\t\t\tINTEGER  \t\tDEFAULT 0 NOT NULL\t\t\t\t\t\t\t\t\t"
                        + ",[questionId]\t\t\t\tINTEGER  \t\tDEFAULT 0 NOT NULL\t\t\t\t\t\t\t\t\t"
                        + ",[question]\t\t\t\t\tVARCHAR(200)  \tNULL\t\t\t\t\t\t\t\t\t\t\t\t"
                        + ",[questionReduce]\t\t\tVARCHAR(200)  \tNULL\t\t\t\t\t\t\t\t\t\t\t\t"
                        + ",[answer]\t\t\t\t\tVARCHAR(200)  \tNULL\t\t\t\t\t\t\t\t\t\t\t\t"
                        + ",[pingyin]\t\t\t\t\tVARCHAR(200)  \tNULL\t\t\t\t\t\t\t\t\t\t\t\t );");
        mSqLiteDatabase
                .execSQL("CREATE INDEX [questionId_game_question_list] \t\t\t\ton [game_question_list] ([questionId] asc);");
    }
	
    private void createGameListTable(SQLiteDatabase mSqLiteDatabase) {

        // Columns declared DEFAULT 0 NOT NULL get 0 when an insert leaves them out, which
        // GameStore.saveGame does for empty soLocalVer and visibleStatus values.
        mSqLiteDatabase
                .execSQL("CREATE TABLE \t[game_list] \t\t\t\t\t\t\t("
                        + "[id] \t\t\t\t\t\tINTEGER  \t\tPRIMARY KEY AUTOINCREMENT NOT NULL\t\t\t\t\t"
                        + ",[adate] \t\t\t\t\tDATETIME\t\tDEFAULT (datetime('now','localtime')) NOT NULL\t\t"
                        + ",[gameId]\t\t\t\t\tINTEGER  \t\tDEFAULT 0 NOT NULL\t\t\t\t\t\t\t\t\t"
                        
                        + ",[iconUrl]\t\t\t\t\tVARCHAR(200)  \tNULL\t\t\t\t\t\t\t\t\t\t\t\t"
                        
                        + ",[iconUrlL]\t\t\t\t\tVARCHAR(200)  \tNULL\t\t\t\t\t\t\t\t\t\t\t\t"
                        
                        + ",[name]\t\t\t\t\t\tVARCHAR(50)  \tNULL\t\t\t\t\t\t\t\t\t\t\t\t"
                        
                        + ",[allPkgNames]\t\t\t\tTEXT  \t\t\tNULL\t\t\t\t\t\t\t\t\t\t\t\t"
                        
                        + ",[localPkgName]\t\t\t\tVARCHAR(100)  \tNULL\t\t\t\t\t\t\t\t\t\t\t\t"
                        
                        + ",[soName]\t\t\t\t\tVARCHAR(50)  \tNULL\t\t\t\t\t\t\t\t\t\t\t\t"
                        
                        + ",[soUrl]\t\t\t\t\tVARCHAR(200)  \tNULL\t\t\t\t\t\t\t\t\t\t\t\t"
                        
                        + ",[soLocalVer]\t\t\t\tINTEGER  \t\tDEFAULT 0 NOT NULL\t\t\t\t\t\t\t\t\t"
                        
                        + ",[soServerVer]\t\t\t\tINTEGER  \t\tDEFAULT 0 NOT NULL\t\t\t\t\t\t\t\t\t"
                        
                        + ",[hasLoadSo]\t\t\t\tINTEGER  \t\tNULL\t\t\t\t\t\t\t\t\t \t\t\t"
                        
                        + ",[qqGroupAccount]\t\t\tVARCHAR(20)\t\tNULL\t\t\t\t\t\t\t\t\t \t\t\t"
                        
                        + ",[qqGroupKey]\t\t\t\tVARCHAR(50)  \tNULL\t\t\t\t\t\t\t\t\t \t\t\t"
                        
                        + ",[shareWords]\t\t\t\tVARCHAR(200)  \tNULL\t\t\t\t\t\t\t\t\t \t\t\t"
                        
                        + ",[visibleStatus]\t\t\tINTEGER  \t\tDEFAULT 0 NOT NULL\t\t\t\t\t\t \t\t\t );");
        // Serves the lookups GameStore makes by gameId: existence checks, updates and filtered
        // reads.
        mSqLiteDatabase.execSQL("CREATE INDEX [gameId_game_list] \t\t\t\t\t\t\t\ton [game_list] ([gameId] asc);");
    }
    
    @Override
	public void onCreate(SQLiteDatabase db) {
		// 第一次安装时建表
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 升级时删除并重建所有表
		upgradeTables(db);
	}
    
}
