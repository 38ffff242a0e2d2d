/*
 * Declares an empty class with no fields or methods.
 */
package com.zalbeza.shiyenet.common;

public class UserTools {

}
