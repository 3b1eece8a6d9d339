package com.veldafen.guardcloud.config

import com.orhanobut.logger.PrettyFormatStrategy
import com.orhanobut.logger.a_2

/**
 * Log adapter that prints with the given format strategy.
 */
class PrettyLogger(formatStrategy: PrettyFormatStrategy) : a_2(formatStrategy)
