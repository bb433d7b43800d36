/*
 * Declares ImageUtils, an empty public class with no fields or methods.
 */
package renbeno.com.wha.customtab;

public class ImageUtils {
}
