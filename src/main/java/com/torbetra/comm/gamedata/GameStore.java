/*
 * Reads and writes the game and question tables through the shared GameDbHelper. Rows are copied
 * to and from positional bean fields: game columns into ParamBean param1 to param15, and question
 * columns into ExtraBean extra1 to extra6. Each method checks HelperApplication.appContext and its
 * key arguments first, and returns an empty list, null or false, or does nothing, when they are
 * missing. SQL and field-read exceptions are logged and swallowed rather than thrown. Saves are
 * upserts: an existence query decides between update and insert. initGameSoInfo seeds default
 * plugin rows once per marker value on a background thread through InitSoListTask.
 */
package com.torbetra.comm.gamedata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.base.lib.util.AppConfig;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.bean.ExtraBean;
import com.torbetra.comm.bean.ParamBean;
import com.torbetra.comm.util2.AppIdentity;
import com.torbetra.comm.util2.Logger;

import java.util.ArrayList;
import java.util.List;

public class GameStore {

	/**
	 * Returns one ExtraBean for each question row of gameId whose pingyin contains the given text.
	 * questionReduce (extra4) is not copied into the beans.
	 */
	public static List queryQuestions(String gameId,String pingyin){
		
		List questionList = new ArrayList();
		
		if(HelperApplication.appContext==null){
			Logger.logWarningWithTag("Wind", "get questions error", "context is null");
			return questionList;
		}
        
		if(TextUtils.isEmpty(gameId)||TextUtils.isEmpty(pingyin)){
        	Logger.logWarningWithTag("Wind", "get questions error", "method params error");
			return questionList;
		}
		
		SQLiteDatabase gameDb = GameDbHelper.getInstance(HelperApplication.appContext).getReadableDatabase();
		
		Cursor cursor = null;
		
		String sql = "select * from game_question_list where gameId = ? "
                +"and pingyin like ?;";
		
		try{
			// The text is wrapped as "%text%", so "ab" matches a stored "xaby". SQLite LIKE
			// ignores ASCII case, and % or _ inside the text act as wildcards. If rawQuery throws,
			// cursor stays null and the empty list is returned.
			cursor = gameDb.rawQuery(sql, new String[]{gameId, "%"+pingyin+"%"});
		}catch(Exception e){
        	Logger.logError("Wind", "get questions error", "excute SQLite3 statement error");
        	e.printStackTrace();
		}
		
		if(cursor!=null){
		
			while(cursor.moveToNext()){
				
				ExtraBean bean = new ExtraBean();
				
				// The try is per row, so a row whose fields fail to read is logged and left out
				// while the loop goes on.
				try{
					// getString on an INTEGER column returns the number as text; a stored
					// questionId of 42 becomes "42".
					bean.setExtra1(cursor.getString(cursor.getColumnIndex("gameId")));
					bean.setExtra2(cursor.getString(cursor.getColumnIndex("questionId")));
					bean.setExtra3(cursor.getString(cursor.getColumnIndex("question")));
					bean.setExtra5(cursor.getString(cursor.getColumnIndex("answer")));
					bean.setExtra6(cursor.getString(cursor.getColumnIndex("pingyin")));
					questionList.add(bean);
				}catch(Exception e){
		        	Logger.logError("Wind", "get questions error", "get question fields error");
		        	e.printStackTrace();
				}
			
			}
			
			cursor.close();
			
		}

		return questionList;
		
	}
	
	/**
	 * Returns the first row from queryGames, or null when none match. The query has no ORDER BY,
	 * so when several rows match, SQLite decides which one comes first.
	 */
	public static ParamBean queryGame(boolean hasPkgName,String gameId,String visibleStatus){
		
		List<ParamBean> gameList = queryGames(hasPkgName,gameId,visibleStatus);
		
		if(gameList.size()>0){
			return gameList.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * Builds the WHERE clause from up to three optional filters. Each filter is skipped when its
	 * flag is false or its text is empty. Placeholder values are added to args in the same order
	 * as their clauses, which keeps each ? matched to its value.
	 */
	public static List queryGames(boolean hasPkgName,String gameId,String visibleStatus){
		
		List gameList = new ArrayList();
		
		if(HelperApplication.appContext==null){
			Logger.logWarningWithTag("Wind", "get games error", "context is null");
			return gameList;
		}
        
		SQLiteDatabase gameDb = GameDbHelper.getInstance(HelperApplication.appContext).getReadableDatabase();
		
		String sql = "select * from game_list%s%s%s;";
		
		List<String> args = new ArrayList<String>();
		
		String wherePart1 = "";
			
		if(hasPkgName){
			// A != '' test is not true for NULL, so rows whose localPkgName is NULL are excluded
			// as well as empty ones.
			wherePart1 = " where localPkgName != ''";
		}
		
		String wherePart2 = "";
		
		if(!TextUtils.isEmpty(gameId)){
			wherePart2 = (TextUtils.isEmpty(wherePart1)?" where":" and")+" gameId = ?";
			args.add(gameId);
		}
		
		String visibleStatusPart = "";
		
		if(!TextUtils.isEmpty(visibleStatus)){
			// The first clause present opens with " where" and each later one with " and".
			visibleStatusPart = (TextUtils.isEmpty(wherePart1)&&TextUtils.isEmpty(wherePart2)?" where":" and")
					+" visibleStatus = ?";
			args.add(visibleStatus);
		}
		
		// Example: hasPkgName=true, gameId="3", visibleStatus="" gives "select * from game_list
		// where localPkgName != '' and gameId = ?;" with args ["3"]. With no filters, all three
		// parts are empty and every row is read.
		sql = String.format(sql,wherePart1,wherePart2,visibleStatusPart);
		
		Cursor cursor = null;
		
		try{
			cursor = gameDb.rawQuery(sql, args.toArray(new String[args.size()]));
		}catch(Exception e){
        	Logger.logError("Wind", "get games error", "excute SQLite3 statement error");
        	e.printStackTrace();
		}
		
		if(cursor!=null){
		
			while(cursor.moveToNext()){
				
				ParamBean bean = new ParamBean();
				
				try{
					
					// The param positions here must match the ones saveGame reads back; changing
					// one without the other moves values into the wrong columns.
					bean.setParam1(cursor.getString(cursor.getColumnIndex("gameId")));// 第1位存放游戏id
	                
	                bean.setParam2(cursor.getString(cursor.getColumnIndex("iconUrl")));// 第2位存放游戏图标小图的url
	                
	                bean.setParam3(cursor.getString(cursor.getColumnIndex("iconUrlL")));// 第3位存放游戏图标大图的url
	                
	                bean.setParam4(cursor.getString(cursor.getColumnIndex("name")));// 第4位存放游戏名
	                
	                bean.setParam5(cursor.getString(cursor.getColumnIndex("allPkgNames")));// 第5位存放游戏所有可能的包名
	                
	                bean.setParam6(cursor.getString(cursor.getColumnIndex("localPkgName")));// 第6位存放游戏本地安装包名
	                
	                bean.setParam7(cursor.getString(cursor.getColumnIndex("soName")));// 第7位存放该游戏的so名称
	                
	                bean.setParam8(cursor.getString(cursor.getColumnIndex("soUrl")));// 第8位存放游戏插件so的下载url
	                
	                // soLocalVer, soServerVer and hasLoadSo are INTEGER columns and come back as
	                // decimal text, or null for a NULL hasLoadSo.
	                bean.setParam9(cursor.getString(cursor.getColumnIndex("soLocalVer")));
	                
	                bean.setParam10(cursor.getString(cursor.getColumnIndex("soServerVer")));
	                
	                bean.setParam11(cursor.getString(cursor.getColumnIndex("hasLoadSo")));
	                
	                bean.setParam12(cursor.getString(cursor.getColumnIndex("qqGroupAccount")));// 第12位存放QQ群账号
	                
	                bean.setParam13(cursor.getString(cursor.getColumnIndex("qqGroupKey")));// 第13位存放QQ群key
	                
	                bean.setParam14(cursor.getString(cursor.getColumnIndex("shareWords")));// 第14位存放游戏分享文字
	                
	                bean.setParam15(cursor.getString(cursor.getColumnIndex("visibleStatus")));// 第15位存放游戏可见状态码
	                
	                gameList.add(bean);
	
				}catch(Exception e){
		        	Logger.logError("Wind", "get games error", "get game fields error");
		        	e.printStackTrace();
				}
			
			}
			
			cursor.close();
			
		}

		return gameList;
		
	}
	
	/**
	 * Opens the writable database once and hands it to saveGame for each item. Each row is its own
	 * statement with no transaction, so rows written before a failure stay saved. Every item must
	 * be a ParamBean, or the cast throws partway through the loop.
	 */
	public static void saveGames(List gameList){
		
		if(HelperApplication.appContext==null||gameList==null){
			Logger.logWarningWithTag("Wind", "save games error", "method paramaters error");
			return;
		}
		
		SQLiteDatabase gameDb = GameDbHelper.getInstance(HelperApplication.appContext).getWritableDatabase();
		
		for(int i=0;i<gameList.size();i++){
			
			ParamBean game = (ParamBean)gameList.get(i);
			
			saveGame(gameDb,game);
			
		}
		
	}
	
	/**
	 * Upserts one game keyed by gameId (param1). A null gameDb is replaced by the helper's
	 * writable database.
	 */
	public static void saveGame(SQLiteDatabase gameDb,ParamBean game){
		
		if(HelperApplication.appContext==null||game==null){
			Logger.logWarningWithTag("Wind", "save game error", "method paramaters error");
			return;
		}
		
		if(gameDb==null){
			gameDb = GameDbHelper.getInstance(HelperApplication.appContext).getWritableDatabase();
		}
		
		ContentValues values = new ContentValues();

		//必填内容
		values.put("gameId", game.getParam1());
		
		//非必填内容
		if(game.getParam2().length()!=0){
			// Optional fields are written only when non-empty. On update this keeps the stored
			// value; on insert the column default applies.
			values.put("iconUrl", game.getParam2());
		}
		
		if(game.getParam3().length()!=0){
			values.put("iconUrlL", game.getParam3());
		}
		
		if(game.getParam4().length()!=0){
			values.put("name", game.getParam4());
		}
		
		if(game.getParam5().length()!=0){
			values.put("allPkgNames", game.getParam5());
		}
		
		if(game.getParam6().length()!=0){
			values.put("localPkgName", game.getParam6());
		}
		
		// soName, soUrl and soServerVer are written even when empty, so an update can blank them.
		values.put("soName", game.getParam7());
		
		values.put("soUrl", game.getParam8());
		
		if(game.getParam9().length()!=0){
			values.put("soLocalVer", game.getParam9());
		}
		
		values.put("soServerVer", game.getParam10());
		
		if(game.getParam11().length()!=0){
			values.put("hasLoadSo", game.getParam11());
		}
		
		if(game.getParam12().length()!=0){
			values.put("qqGroupAccount", game.getParam12());
		}
		
		if(game.getParam13().length()!=0){
			values.put("qqGroupKey", game.getParam13());
		}
		
		if(game.getParam14().length()!=0){
			values.put("shareWords", game.getParam14());
		}
		
		if(game.getParam15().length()!=0){
			values.put("visibleStatus", game.getParam15());
		}
		
		// isGameExist runs its own query. It returns false for an empty gameId or on a query
		// error, and either case sends the row to insert. A failed update or insert is only
		// logged, and the caller is not told.
		if(isGameExist(game.getParam1())){
			
			try{
			
		        gameDb.update("game_list", values,
		                      "gameId = ?", new String[] { game.getParam1() });
			}catch(Exception e){
	        	Logger.logError("Wind", "save game error", "fail to update game");
	        	e.printStackTrace();
			}
		}else{
			
			try{
			
				gameDb.insert("game_list", null, values);
			
			}catch(Exception e){
	        	Logger.logError("Wind", "save game error", "fail to insert game");
	        	e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * True when at least one game_list row has this gameId. The finally block closes the cursor
	 * whether or not the query throws.
	 */
	public static boolean isGameExist(String gameId){
		
		if(HelperApplication.appContext==null||TextUtils.isEmpty(gameId)){
			Logger.logWarningWithTag("Wind", "check game exist error", "method parameters error");
			return false;
		}
		
		boolean exist = false;
		
		SQLiteDatabase gameDb = GameDbHelper.getInstance(HelperApplication.appContext).getReadableDatabase();
		
		Cursor cursor = null;
		
		try{
			
			cursor = gameDb.rawQuery("select gameId from game_list where gameId = ?;", new String[] { gameId });
			
			exist = cursor.moveToNext();
			
		}catch(Exception e){
			
        	e.printStackTrace();
        	Logger.logError("Wind", "check game exist error", "fail to check game exist");

        }finally{
            if (null != cursor) {
                cursor.close();
            }
        }
		
		return exist;

	}
	
	/**
	 * Looks up the answer by an exact match on gameId and questionReduce. Returns null when
	 * nothing matches, the arguments are empty, or the query fails.
	 */
	public static String queryAnswer(String gameId,String questionReduce){
		
		String answer = null;
		
		if(HelperApplication.appContext==null){
			Logger.logWarningWithTag("Wind", "query answer error", "context is null");
			return answer;
		}
        
		if(TextUtils.isEmpty(gameId)||TextUtils.isEmpty(questionReduce)){
        	Logger.logWarningWithTag("Wind", "query answer error", "gameId or questionReduce is null");
			return answer;
		}
		
		SQLiteDatabase gameDb = GameDbHelper.getInstance(HelperApplication.appContext).getReadableDatabase();
		
		Cursor cursor = null;
		
		String sql = "select answer from game_question_list where gameId = ? "
                +"and questionReduce = ?;";
		
		try{
			cursor = gameDb.rawQuery(sql, new String[]{gameId, questionReduce});
		}catch(Exception e){
        	Logger.logError("Wind", "query answer error", "excute SQLite3 statement error");
        	e.printStackTrace();
		}
		
		if(cursor!=null){
		
			// Each matching row overwrites answer, so with several matches the last row read wins.
			while(cursor.moveToNext()){
				
				try{
					answer = cursor.getString(cursor.getColumnIndex("answer"));
				}catch(Exception e){
		        	Logger.logError("Wind", "query answer error", "get question fields error");
		        	e.printStackTrace();
				}
				
			
			}
			
			cursor.close();
			
		}
		
		return answer;
		
	}
	
	/**
	 * Works like saveGames, but for ExtraBean questions, and with the same cast requirement and
	 * per-row writes.
	 */
	public static void saveQuestions(List questionList){
		
		if(HelperApplication.appContext==null||questionList==null){
			Logger.logWarningWithTag("Wind", "save questions error", "method paramaters error");
			return;
		}
		
		SQLiteDatabase gameDb = GameDbHelper.getInstance(HelperApplication.appContext).getWritableDatabase();
		
		for(int i=0;i<questionList.size();i++){
			
			ExtraBean bean = (ExtraBean)questionList.get(i);
			
			saveQuestion(gameDb,bean);
			
		}
		
	}
	
	/**
	 * Writes all six fields every time, including null ones. Existence and update are keyed by
	 * questionId alone, so a stored row with the same questionId under another gameId is
	 * overwritten, gameId included.
	 */
	public static void saveQuestion(SQLiteDatabase questionDb,ExtraBean question){
		
		if(HelperApplication.appContext==null||question==null){
			Logger.logWarningWithTag("Wind", "save question error", "method paramaters error");
			return;
		}
		
		if(questionDb==null){
			questionDb = GameDbHelper.getInstance(HelperApplication.appContext).getWritableDatabase();
		}
		
		ContentValues values = new ContentValues();

		//必填内容
		values.put("gameId", question.getExtra1());
		values.put("questionId", question.getExtra2());
		
		//非必填内容
		values.put("question", question.getExtra3());
		values.put("questionReduce", question.getExtra4());
		values.put("answer", question.getExtra5());
		values.put("pingyin", question.getExtra6());

		// An empty questionId makes isQuestionExist return false, so the question is inserted.
		if(isQuestionExist(question.getExtra2())){
			
			try{
			
				questionDb.update("game_question_list", values,
		                      		"questionId = ?", new String[] { question.getExtra2() });
			}catch(Exception e){
	        	Logger.logError("Wind", "save question error", "fail to update question");
	        	e.printStackTrace();
			}
			
		}else{
			
			try{
			
				questionDb.insert("game_question_list", null, values);
			
			}catch(Exception e){
	        	Logger.logError("Wind", "save question error", "fail to insert question");
	        	e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Matches on questionId only, across every game. The cursor is closed in finally on every
	 * path.
	 */
	public static boolean isQuestionExist(String questionId){
		
		if(HelperApplication.appContext==null||TextUtils.isEmpty(questionId)){
			Logger.logWarningWithTag("Wind", "check question exist error", "method parameters error");
			return false;
		}
		
		boolean exist = false;
		
		SQLiteDatabase gameDb = GameDbHelper.getInstance(HelperApplication.appContext).getReadableDatabase();
		
		Cursor cursor = null;
		
		try{
			
			cursor = gameDb.rawQuery("select questionId from game_question_list where questionId = ?;",
					new String[] { questionId });
			
			exist = cursor.moveToNext();
			
		}catch(Exception e){
			
        	e.printStackTrace();
        	Logger.logError("Wind", "check question exist error", "fail to check question exist");

        }finally{
            if (null != cursor) {
                cursor.close();
            }
        }
		
		return exist;

	}
	
	/**
	 * Because questionId is an INTEGER column, the sort is numeric and the row with the highest
	 * id is returned.
	 */
	public static ExtraBean queryLastQuestion(String gameId){
		
		// Stays null when the arguments are empty, the query fails or gameId has no questions. The
		// bean is created before its fields are read, so a read failure returns a partly filled
		// bean. extra4 is not set.
		ExtraBean bean = null;
		
		if(HelperApplication.appContext==null||TextUtils.isEmpty(gameId)){
			Logger.logWarningWithTag("Wind", "get last question error", "method params error");
			return bean;
		}
        
		SQLiteDatabase gameDb = GameDbHelper.getInstance(HelperApplication.appContext).getReadableDatabase();
		
		Cursor cursor = null;
		
		try{
			// Sorting by questionId descending with limit 1 keeps at most one row, which the if
			// below reads.
			cursor = gameDb.rawQuery("select * from game_question_list"+
					" where gameId = ? order by questionId desc limit 1;"
			, new String[]{gameId});
		}catch(Exception e){
        	Logger.logError("Wind", "get last question error", "excute SQLite3 statement error");
        	e.printStackTrace();
		}
		
		if(cursor!=null){
		
			if(cursor.moveToNext()){
				
				bean = new ExtraBean();
				
				try{
					bean.setExtra1(cursor.getString(cursor.getColumnIndex("gameId")));
					bean.setExtra2(cursor.getString(cursor.getColumnIndex("questionId")));
					bean.setExtra3(cursor.getString(cursor.getColumnIndex("question")));
					bean.setExtra5(cursor.getString(cursor.getColumnIndex("answer")));
					bean.setExtra6(cursor.getString(cursor.getColumnIndex("pingyin")));
				}catch(Exception e){
		        	Logger.logError("Wind", "get questions error", "get question fields error");
		        	e.printStackTrace();
				}
				
			}
			
			cursor.close();
			
		}
		
		return bean;
		
	}
	
	/**
	 * Seeds plugin rows for game ids 1, 2, 3 and 7 unless the stored marker already equals the
	 * value InitSoListTask writes. Returns before the rows are saved, so a read made straight
	 * after this call may not see them yet.
	 */
	public static void initGameSoInfo(){
		
		if(HelperApplication.appContext==null){
			Logger.logWarningWithTag("Wind", "initialize game so info error", "context is null");
			return;
		}
		
		String hasInit = AppConfig.getString(HelperApplication.appContext, "helper_db_ini_so_info");
		
		// This value must stay equal to the one InitSoListTask stores; if they differ, seeding
		// runs on every call.
		if(hasInit.equals(String.valueOf(137))){
			Logger.logWithTag("Wind", "initialize game so info", "had initialized game so info");
			return;
		}
		
		Logger.logWarningWithTag("Wind", "initialize game so info", "new version first run--->initialize game so info");
		
		List defaultList = new ArrayList();
		
		ParamBean bean = new ParamBean();
		bean.setParam1("1");//游戏id
		bean.setParam7("libwemegametooldhxy.so");//游戏的so名称
		// The download URL is picked by CPU architecture: the ARM build when isArmArch is true,
		// otherwise the x86 build.
		bean.setParam8(AppIdentity.getDeviceInfo().isArmArch()?
				"http://so.download.example/3.1/uploads/gameToolLibSo/1/arm/libwemegametooldhxy.so"
				:"http://so.download.example/3.1/uploads/gameToolLibSo/1/x86/libwemegametool.so");//游戏插件so的下载url
		bean.setParam9("7");//当前插件的本地版本
		// The server version is copied from the local one, so both start equal for each seeded
		// game.
		bean.setParam10(bean.getParam9());//服务端so版本
		bean.setParam11("0");//标记是否经过so下载
		defaultList.add(bean);
		
		bean = new ParamBean();
		bean.setParam1("2");//游戏id
		bean.setParam7("libwemegametoolldxy.so");//游戏的so名称
		bean.setParam8(AppIdentity.getDeviceInfo().isArmArch()?
				"http://so.download.example/3.1/uploads/gameToolLibSo/2/arm/libwemegametoolldxy.so"
				:"http://so.download.example/3.1/uploads/gameToolLibSo/2/x86/libwemegametool.so");//游戏插件so的下载url
		bean.setParam9("7");//当前插件的本地版本
		bean.setParam10(bean.getParam9());//服务端so版本
		bean.setParam11("0");//标记是否经过so下载
		defaultList.add(bean);
		
		bean = new ParamBean();
		bean.setParam1("3");//游戏id
		bean.setParam7("libwemegametoolmhxy.so");//游戏的so名称
		bean.setParam8(AppIdentity.getDeviceInfo().isArmArch()?
				"http://so.download.example/3.1/uploads/gameToolLibSo/3/arm/libwemegametoolmhxy.so"
				:"http://so.download.example/3.1/uploads/gameToolLibSo/3/x86/libwemegametool.so");//游戏插件so的下载url
		bean.setParam9("7");//当前插件的本地版本
		bean.setParam10(bean.getParam9());//服务端so版本
		bean.setParam11("0");//标记是否经过so下载
		defaultList.add(bean);
		
		bean = new ParamBean();
		bean.setParam1("7");//游戏id
		bean.setParam7("libwemegametoolxyxy.so");//游戏的so名称
		bean.setParam8(AppIdentity.getDeviceInfo().isArmArch()?
				"http://so.download.example/3.1/uploads/gameToolLibSo/7/arm/libwemegametoolxyxy.so"
				:"http://so.download.example/3.0/uploads/gameToolLibSo/7/x86/libwemegametoolxyxy.so");//游戏插件so的下载url
		bean.setParam9("7");//当前插件的本地版本
		bean.setParam10(bean.getParam9());//服务端so版本
		bean.setParam11("0");//标记是否经过so下载
		defaultList.add(bean);
		
		// The marker is written only after saveGames finishes on this thread. If the process ends
		// first, the next call seeds again, and the upsert then updates the rows instead of
		// duplicating them. A re-seed resets soLocalVer to "7" and hasLoadSo to "0" for these
		// games.
		new Thread(new InitSoListTask(defaultList)).start();
		
	}

}
