/*
 * Adds nothing to FileProvider; all of its behavior is inherited.
 */
package com.cyromex.client.CreditBi.Utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
