// Stand-in for the PubMatic SDK's ad unit class `lQlR` (its own obfuscated name). The copied
// files only hold and pass it on.
package com.pubmatic.sdk.common;

public class lQlR {
}
