/*
 * Lists the settings an environment provides: name, URL, API key, secret and token.
 */
package com.obtevex.lol.utils;

public interface EnvProperties {

    String getEnvName();

    String getUrl();

    String getApiKey();

    String getApiSecret();

    String getToken();
}
