// Stand-in for the PubMatic SDK's class `MYmO` (its own obfuscated name) and its ad unit class
// `MYmO.lQlR`, which the copied files only name as a return type.
package com.pubmatic.sdk.common;

public class MYmO {

    public static class lQlR {
    }
}
