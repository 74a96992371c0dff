/*
 * Holds client settings: an API key, a base URL, a timeout, and whether SSL certificates are
 * verified. The no-argument and key-only constructors fill in defaults, while the four-argument
 * constructor takes every value as given. toString hides the key.
 */
package ai.syvoria.wsap.models;

public class WSAPConfig {
    
    private String apiKey;
    private String baseUrl;
    private int timeout;
    private boolean verifySSL;
    
    // Default constructor
    public WSAPConfig() {
        this.baseUrl = "https://api.service.example";
        // Default timeout of 30 with SSL verification on; the key stays null until it is set.
        this.timeout = 30;
        this.verifySSL = true;
    }
    
    public WSAPConfig(String apiKey) {
        this();
        this.apiKey = apiKey;
    }
    
    /**
     * Does not chain to this(), so no defaults apply: a null baseUrl or a zero timeout passed here
     * is kept.
     */
    public WSAPConfig(String apiKey, String baseUrl, int timeout, boolean verifySSL) {
        this.apiKey = apiKey;
        this.baseUrl = baseUrl;
        this.timeout = timeout;
        this.verifySSL = verifySSL;
    }
    
    // Getters
    public String getApiKey() {
        return apiKey;
    }
    
    public String getBaseUrl() {
        return baseUrl;
    }
    
    public int getTimeout() {
        return timeout;
    }
    
    public boolean isVerifySSL() {
        return verifySSL;
    }
    
    // Setters
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
    
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
    
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    
    public void setVerifySSL(boolean verifySSL) {
        this.verifySSL = verifySSL;
    }
    
    @Override
    public String toString() {
        // Prints "[REDACTED]" for any non-null key, so the output shows only whether a key is
        // present.
        return "WSAPConfig{" +
                "apiKey='" + (apiKey != null ? "[REDACTED]" : "null") + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", timeout=" + timeout +
                ", verifySSL=" + verifySSL +
                '}';
    }
}
