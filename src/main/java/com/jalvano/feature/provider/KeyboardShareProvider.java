/*
 * Adds nothing to FileProvider; as a distinct class it can be declared as its own provider.
 */
package com.jalvano.feature.provider;

import androidx.core.content.FileProvider;

public class KeyboardShareProvider extends FileProvider {
}
