/*
 * Contract for an encoder that receives frames as files and can be stopped.
 */
package com.jalvano.feature.gif.encoder;

import java.io.File;

public interface GifQueuingEncodable {
    void addFrame(File file);

    void stop();
}
