/*
 * Declares an empty public class with no members.
 */
package com.sdk.tornado.network;

public class HttpSessionManager {
}
