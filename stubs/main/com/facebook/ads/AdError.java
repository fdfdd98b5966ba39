// Stand-in for the Facebook Audience Network SDK, which Maven Central does not serve; ad services are not rebuilt.
package com.facebook.ads;

public class AdError {
}
