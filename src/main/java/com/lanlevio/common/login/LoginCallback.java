/*
 * Receives a login's outcome: account details on success, a message on failure.
 */
package com.lanlevio.common.login;

public interface LoginCallback {
    void succ(String accessToken, String nickName, String phoneNumber,
              String accountType);

    void failed(String message);
}
