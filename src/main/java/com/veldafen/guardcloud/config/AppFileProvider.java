/*
 * Subclass of androidx FileProvider that adds no behaviour; everything is inherited.
 */
package com.veldafen.guardcloud.config;

import androidx.core.content.FileProvider;

public final class AppFileProvider extends FileProvider {
}
