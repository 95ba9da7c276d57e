// Stand-in for the PubMatic SDK's ad request class `mATcP` (its own obfuscated name), which the
// copied files only name as a return type.
package com.pubmatic.sdk.openwrap.core;

public class mATcP {
}
