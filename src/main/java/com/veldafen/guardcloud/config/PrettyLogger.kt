package com.veldafen.guardcloud.config

import com.orhanobut.logger.PrettyFormatStrategy
import com.orhanobut.logger.AndroidLogAdapter

/**
 * Log adapter that prints with the given format strategy.
 */
class PrettyLogger(formatStrategy: PrettyFormatStrategy) : AndroidLogAdapter(formatStrategy)
