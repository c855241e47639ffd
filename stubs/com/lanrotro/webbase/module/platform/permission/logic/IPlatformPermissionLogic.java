/** Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: the permissions the program declares. */
package com.lanrotro.webbase.module.platform.permission.logic;

public interface IPlatformPermissionLogic {

    /** Collects the @RequiresPermissions names declared by the classes under the package. */
    void initPermissions(String basePackage);
}
