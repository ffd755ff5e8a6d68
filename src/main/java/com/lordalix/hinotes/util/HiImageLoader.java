/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.lordalix.hinotes.util;

public class HiImageLoader {
}
