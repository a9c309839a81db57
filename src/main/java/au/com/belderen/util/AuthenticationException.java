/*
 * Checked exception with no message or fields of its own.
 */
package au.com.belderen.util;

public class AuthenticationException extends Exception  {
}
