/*
 * Subclasses FileProvider unchanged, giving it a class name of its own.
 */
package com.brilatia.discovery.utils.io

import androidx.core.content.FileProvider

class CustomFileProvider : FileProvider()
