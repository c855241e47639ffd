/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): the client address of a request, taken from the proxy headers
 * X-Forwarded-For (first address) or X-Real-IP; null when neither is there (RESTEasy's HttpRequest gives no remote address).
 */
package com.lanrotro.webbase.common.utils;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;

public class IpAddressUtil {

    private IpAddressUtil() {
    }

    public static String getIpAddr(HttpRequest request) {
        String forwarded = request.getHttpHeaders().getHeaderString("X-Forwarded-For");
        if (StringUtils.isNotBlank(forwarded)) {
            for (String ip : forwarded.split(",")) {
                ip = ip.trim();
                if (!ip.isEmpty() && !"unknown".equalsIgnoreCase(ip)) {
                    return ip;
                }
            }
        }
        String realIp = request.getHttpHeaders().getHeaderString("X-Real-IP");
        if (StringUtils.isNotBlank(realIp) && !"unknown".equalsIgnoreCase(realIp.trim())) {
            return realIp.trim();
        }
        return null;
    }
}
