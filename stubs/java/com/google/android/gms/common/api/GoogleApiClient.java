// Stand-in for Play services' GoogleApiClient (Play Games can't be had here): the client that
// GameHelper.getApiClient hands to Games; the project calls nothing on it.
package com.google.android.gms.common.api;

/**
 * Holds nothing; the real class is abstract.
 */
public class GoogleApiClient {
}
