// Stand-in for the PubMatic SDK's class `MYmO` and its ad unit class `MYmO.lQlR`, under the names
// that the copied files use; they only name it as a return type.
package com.pubmatic.sdk.common;

public class MYmO {

    public static class lQlR {
    }
}
