/*
 * Replacement for the crypto core library's SecureRNGCoreAPI, which can't be had here.
 * This project only creates it, so it holds nothing.
 */
package org.ixsalio.crypto.coreapi;

public class SecureRNGCoreAPI {
}
