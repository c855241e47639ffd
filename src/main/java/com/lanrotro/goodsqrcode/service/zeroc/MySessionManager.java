/*
 * Glacier2 session manager whose create returns null for every caller, so no session proxy is
 * produced for any user name or control proxy.
 */
package com.lanrotro.goodsqrcode.service.zeroc;

import com.zeroc.Glacier2.CannotCreateSessionException;
import com.zeroc.Glacier2.SessionControlPrx;
import com.zeroc.Glacier2.SessionManager;
import com.zeroc.Glacier2.SessionPrx;
import com.zeroc.Ice.Current;

public class MySessionManager implements SessionManager {

	@Override
	public SessionPrx create(String userName, SessionControlPrx sessionControlPrx, Current current) throws CannotCreateSessionException {

		return null;
	}

}
