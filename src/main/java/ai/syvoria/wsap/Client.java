/*
 * Offers a smaller front door to the WSAP HTTP API by holding one WSAPClient and passing each call
 * straight to it, so requests, timeouts and errors behave exactly as that client decides. Most
 * methods return the lower client's result unchanged, while listEntities and initiateVerification
 * rebuild it as EntityListResponse and VerificationResponse. The WSAPClient is built inside the
 * constructor, so a missing API key fails at construction rather than on the first call.
 */
package ai.syvoria.wsap;

import ai.syvoria.wsap.exceptions.APIException;
import ai.syvoria.wsap.models.CreateEntityRequest;
import ai.syvoria.wsap.models.DisclosureLevel;
import ai.syvoria.wsap.models.Entity;
import ai.syvoria.wsap.models.EntityListResponse;
import ai.syvoria.wsap.models.HealthResponse;
import ai.syvoria.wsap.models.ListParams;
import ai.syvoria.wsap.models.PaginatedResponse;
import ai.syvoria.wsap.models.UpdateEntityRequest;
import ai.syvoria.wsap.models.User;
import ai.syvoria.wsap.models.Verification;
import ai.syvoria.wsap.models.VerificationResponse;
import ai.syvoria.wsap.models.WSAPConfig;
import ai.syvoria.wsap.models.WSAPData;

import java.io.IOException;

/**
 * Primary LTFI WSAP Client
 * 
 * Simplified client for common WSAP operations.
 * Wraps WSAPClient for entity management, verification, and WSAP generation.
 */
public class Client {
    /**
     * Performs every HTTP call for this wrapper; it is created once in the constructor and never
     * replaced.
     */
    private final WSAPClient wsapClient;
    /**
     * Reported by getApiKey exactly as passed in; when it is null or empty, the wrapped client may
     * instead be using a key read from the LTFI_WSAP_API_KEY environment variable.
     */
    private final String apiKey;
    /**
     * Reported by getBaseUrl only; requests go to whatever address the WSAPConfig built in the
     * constructor gives the wrapped client.
     */
    private final String baseUrl;
    
    public Client(String apiKey) {
        this.apiKey = apiKey;
        this.baseUrl = "https://api.ltfi.ai";
        
        WSAPConfig config = new WSAPConfig(apiKey);
        // Throws AuthenticationException if apiKey is null or empty and the environment variable
        // is unset as well.
        this.wsapClient = new WSAPClient(config);
    }
    
    public Client(String apiKey, String baseUrl) {
        this.apiKey = apiKey;
        // Stored as given, so a null baseUrl makes getBaseUrl return null.
        this.baseUrl = baseUrl;
        
        WSAPConfig config = new WSAPConfig(apiKey, baseUrl, 30, true);
        this.wsapClient = new WSAPClient(config);
    }
    
    public String getApiKey() {
        return apiKey;
    }
    
    public String getBaseUrl() {
        return baseUrl;
    }
    
    // Entity operations
    public EntityListResponse listEntities(ListParams params) throws IOException, APIException {
        // WSAPClient already deserializes listings into EntityListResponse; copying count, links
        // and results into a new one gives the declared return type without a cast.
        PaginatedResponse<Entity> response = wsapClient.listEntities(params);
        return new EntityListResponse(response.getCount(), response.getNext(), 
                                    response.getPrevious(), response.getResults());
    }
    
    public Entity getEntity(String id) throws IOException, APIException {
        return wsapClient.getEntity(id);
    }
    
    public Entity createEntity(CreateEntityRequest entityRequest) throws IOException, APIException {
        return wsapClient.createEntity(entityRequest);
    }
    
    public Entity updateEntity(String id, UpdateEntityRequest entityRequest) throws IOException, APIException {
        return wsapClient.updateEntity(id, entityRequest);
    }
    
    public void deleteEntity(String id) throws IOException, APIException {
        wsapClient.deleteEntity(id);
    }
    
    // Verification operations
    public VerificationResponse initiateVerification(String domain) throws IOException, APIException {
        // Copies eleven fields one by one from Verification, so a field added to Verification is
        // not carried into the response until a matching setter call is added here.
        Verification verification = wsapClient.initiateVerification(domain);
        VerificationResponse response = new VerificationResponse();
        response.setId(verification.getId());
        response.setEntity(verification.getEntity());
        response.setDomain(verification.getDomain());
        response.setVerificationToken(verification.getVerificationToken());
        response.setTxtRecordName(verification.getTxtRecordName());
        response.setTxtRecordValue(verification.getTxtRecordValue());
        response.setVerificationMethod(verification.getVerificationMethod());
        response.setStatus(verification.getStatus());
        response.setVerifiedAt(verification.getVerifiedAt());
        response.setAttempts(verification.getAttempts());
        response.setMaxAttempts(verification.getMaxAttempts());
        return response;
    }
    
    public boolean verifyDomain(String domain) throws IOException, APIException {
        // A non-success status comes back as false instead of an exception, but network failures
        // still throw IOException.
        return wsapClient.verifyDomain(domain);
    }
    
    // WSAP operations
    public WSAPData generateWSAP(String entityId, DisclosureLevel level) throws IOException, APIException {
        // The level travels as its lowercase wire value, for example STANDARD is sent as standard.
        return wsapClient.generateWSAP(entityId, level);
    }
    
    public WSAPData fetchWSAP(String domain) throws IOException, APIException {
        // Reads a domain's published document through the public path, although the request still
        // carries the bearer header added by the interceptor.
        return wsapClient.fetchWSAP(domain);
    }
    
    // User operations
    public User getCurrentUser() throws IOException, APIException {
        return wsapClient.getCurrentUser();
    }
    
    // Health check
    public HealthResponse healthCheck() throws IOException, APIException {
        return wsapClient.healthCheck();
    }
}
