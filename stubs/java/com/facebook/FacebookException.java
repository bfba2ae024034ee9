// Stand-in for the Facebook SDK's FacebookException: the sign-in stand-in raises none.
package com.facebook;

public class FacebookException extends RuntimeException {
}
