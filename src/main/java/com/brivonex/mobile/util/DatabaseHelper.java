/*
 * SQLite helper that opens a database by name, defaulting to data.db at version 1, and runs raw
 * queries and statements on it. The Context comes from PathManager unless one is passed in. Each
 * call opens the database, does its work and closes it again, so no connection is kept between
 * calls. When the database is first created, onCreate runs the schema looked up for this name,
 * split on semicolons.
 */
package com.brivonex.mobile.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivonex.mobile.base.SchemaHolder;
import com.brivonex.mobile.storage.PathManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class DatabaseHelper  extends SQLiteOpenHelper {
	
	private String dbName;

	public DatabaseHelper() {		 
		super(PathManager.getContext(), "data.db", null, 1);
		dbName = "data.db";
	}
	public DatabaseHelper(String name) {
		super(PathManager.getContext(), name, null, 1);
		dbName = name;
	}
	public DatabaseHelper(Context context) {
		super(context, "data.db", null, 1);
		dbName = "data.db";
	}
	public DatabaseHelper(Context context, String name) {
		super(context, name, null, 1);
		dbName = name;
	}
	
	@SuppressWarnings("rawtypes")
	public List query(String sql , String ... args ){

		@SuppressWarnings("unchecked")
		List list = new ArrayList();
		
		Cursor cursor = null;
		SQLiteDatabase db = null;
		
		try {
			
			// Any failure is printed and the list stays empty, so an error and a query with no
			// rows both return an empty list.
			db = this.getReadableDatabase();
			cursor = db.rawQuery(sql, args);
			list = DataUtils.cursorToList(cursor);
				
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The cursor is closed before the database it reads from.
			if ( cursor != null ){
				cursor.close();
			}
			if( db != null ){
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * Every element of data must be a String[] of bind arguments for sql. All rows share one
	 * transaction, so a failure on any row rolls back all of them and is thrown on.
	 */
	@SuppressWarnings("rawtypes")
	public void executeBatch(String sql , List data ){
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			database.beginTransaction();
			for( final Iterator itr = data.iterator() ; itr.hasNext(); ){
				String[] arr = (String[])itr.next();
				database.execSQL(sql, arr);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}  finally{
			if( database != null ){
				// Runs on both success and failure; it commits only when setTransactionSuccessful
				// was reached.
				database.endTransaction();
				database.close();
			}
		}
	}
	
	/**
	 * Failures are printed and thrown on to the caller.
	 */
	public void execute( String sql , Object ... args ){
		
		SQLiteDatabase database = null;
		
		try{
			database = this.getWritableDatabase();
			database.execSQL(sql, args);
		}catch( Exception e ){
			e.printStackTrace();
			throw e;
		}finally{
			if( database != null ){
				database.close();
			}
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {		
		
		try {
			
			String schema = SchemaHolder.getSchema(dbName);
			
			if( ! DataUtils.isEmpty(schema)){
				// For example, a schema of two CREATE TABLE statements joined by ';' gives two
				// tokens, run in order. StringTokenizer skips empty pieces between consecutive
				// semicolons.
				StringTokenizer tokenizer = new StringTokenizer(schema , ";" );
				int len = tokenizer.countTokens();
				for( int i = 0 ; i < len ; i++ ){
					String sql = tokenizer.nextToken();
					db.execSQL(sql);
				}
			}
			
		} catch ( Exception e ) {
			// If one statement fails, the error is printed and the remaining statements are not
			// run.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				
	}

}
