// Stand-in for Facebook Audience Network's Ad (the SDK can't be had here): only what the project calls.
package com.facebook.ads;

public interface Ad {
}
