// Stand-in for Facebook Audience Network (com.facebook.ads): an ad, as its listeners are told of it.
package com.facebook.ads;

public interface Ad {
}
