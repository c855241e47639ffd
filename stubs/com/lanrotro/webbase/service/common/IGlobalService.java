/** Stand-in for the in-house framework (com.lanrotro.webbase): the global services of the web base, started once at start-up. */
package com.lanrotro.webbase.service.common;

public interface IGlobalService {

    void init() throws Exception;
}
