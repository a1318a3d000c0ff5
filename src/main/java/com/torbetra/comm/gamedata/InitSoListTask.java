/*
 * Saves the given games through GameStore.saveGames, then stores the marker that makes later
 * initGameSoInfo calls skip seeding.
 */
package com.torbetra.comm.gamedata;

import com.base.lib.util.AppConfig;
import com.torbetra.comm.HelperApplication;

import java.util.List;

final class InitSoListTask implements Runnable {
	
	final List games;
	
	InitSoListTask(List games) {
		this.games = games;
    }

    @Override
    public void run() {
    	
    	GameStore.saveGames(games);
    	AppConfig.putString(HelperApplication.appContext, "helper_db_ini_so_info", String.valueOf(137));
    	
    }

}
