/*
 * Returns the peer address of an Ice call's connection, or null when the call context is null.
 */
package com.lanrotro.goodsqrcode.common.utils;

import com.zeroc.Ice.Current;

public class IceUtils {
	
	public static String getRemoteIp(Current current){
		if (current == null) {
			return null;
		} else {
			String remoteAddress = "";
			com.zeroc.Ice.ConnectionInfo connectionInfo = current.con.getInfo();
			if(connectionInfo instanceof com.zeroc.Ice.TCPConnectionInfo){
				com.zeroc.Ice.TCPConnectionInfo info = (com.zeroc.Ice.TCPConnectionInfo) connectionInfo;
				remoteAddress = info.remoteAddress;
				return remoteAddress;
			}else if(connectionInfo instanceof com.zeroc.Ice.UDPConnectionInfo){
				com.zeroc.Ice.UDPConnectionInfo info = (com.zeroc.Ice.UDPConnectionInfo) connectionInfo;
				remoteAddress = info.remoteAddress;
				return remoteAddress;
			}
			
			// Reached for any ConnectionInfo type other than TCP or UDP, so callers must also
			// handle null here.
			return null;
		}
	}
}
