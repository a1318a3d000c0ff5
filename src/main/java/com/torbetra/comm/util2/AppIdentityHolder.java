package com.torbetra.comm.util2;

/**
 * AppIdentity 싱글톤 보관.
 * 
 *
 */
class AppIdentityHolder {
	/**
	 * The single shared AppIdentity, created on first use of this holder.
	 */
	static AppIdentity instance = new AppIdentity();
}
