/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.lordalix.hinotes.been.netbeen;

public class ActivationBeen {
}
