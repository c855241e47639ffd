/** Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: platform users and their tokens. */
package com.lanrotro.webbase.module.platform.user.logic;

import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;

public interface IPlatformUserLogic {

    /** The user the token was issued to, with that token set; null for a null or unknown token. */
    PlatformUserEntity getUserByToken(String token);

    /** The user with this sign-in name, or null. */
    PlatformUserEntity getUserByName(String name);

    /** Records a token issued to the user. */
    void createToken(String token, Long userId);
}
