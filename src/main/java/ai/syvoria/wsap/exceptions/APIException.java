package ai.syvoria.wsap.exceptions;

/**
 * Non-2xx reply from the WSAP API. The message is the raw error body.
 */
public class APIException extends Exception {
    
    private final int statusCode;
    
    // Constructors
    public APIException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
    
    // Getters
    public int getStatusCode() {
        return statusCode;
    }
}
