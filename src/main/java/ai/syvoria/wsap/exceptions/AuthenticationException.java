package ai.syvoria.wsap.exceptions;

/**
 * No API key was given; unchecked, since the client constructor declares no exception.
 */
public class AuthenticationException extends RuntimeException {
    
    // Constructors
    public AuthenticationException(String message) {
        super(message);
    }
}
