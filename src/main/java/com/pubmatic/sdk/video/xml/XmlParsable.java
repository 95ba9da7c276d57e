/*
 * Contract for classes filled from an XmlNode after no-argument construction.
 */
package com.pubmatic.sdk.video.xml;

import androidx.annotation.NonNull;

public interface XmlParsable {

    void parse(@NonNull XmlNode node);
}
