// Stand-in for the PubMatic SDK's ad unit class, under the name `lQlR` that the copied files use.
// The copied files only hold and pass it on.
package com.pubmatic.sdk.common;

public class lQlR {
}
