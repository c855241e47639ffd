/** Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: Shiro's DefaultSubjectFactory. */
package com.lanrotro.webbase.common.shiro;

import org.apache.shiro.mgt.DefaultSubjectFactory;

public class MySubjectFactory extends DefaultSubjectFactory {
}
