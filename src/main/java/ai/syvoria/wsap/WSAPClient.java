/*
 * Sends authenticated JSON requests to the WSAP REST API over OkHttp and turns the responses into
 * model objects with Gson. The constructor resolves the API key, first from the config and then
 * from the LTFI_WSAP_API_KEY environment variable, and picks the base URL. It then builds one HTTP
 * client whose interceptor adds a bearer token and a user agent to every request. Each public
 * method builds a Request for one endpoint path, JSON-encodes any body with the shared Gson, and
 * hands it to executeRequest. That method throws APIException on a non-success status and
 * otherwise deserializes the body into the requested type.
 */
package ai.syvoria.wsap;

import ai.syvoria.wsap.exceptions.APIException;
import ai.syvoria.wsap.exceptions.AuthenticationException;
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
import ai.syvoria.wsap.models.WSAPConfig;
import ai.syvoria.wsap.models.WSAPData;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Low-level LTFI WSAP API Client
 * 
 * Provides direct access to LTFI WSAP API endpoints.
 * For most use cases, consider using Client for simplified operations.
 */
public class WSAPClient {
    private final String apiKey;
    private final String baseUrl;
    /**
     * Built once, so its timeouts, interceptor and TLS settings apply to every call this instance
     * makes.
     */
    private final OkHttpClient httpClient;
    /**
     * Uses snake_case field naming, so a Java field such as entityType is written and read as
     * entity_type in JSON bodies.
     */
    private final Gson gson;
    
    public WSAPClient() {
        // With a default config the key must come from LTFI_WSAP_API_KEY unless that config
        // already supplies one.
        this(new WSAPConfig());
    }
    
    public WSAPClient(WSAPConfig config) {
        // An empty key counts as missing, and a key found in the environment is written back into
        // the caller's config object.
        if (config.getApiKey() == null || config.getApiKey().isEmpty()) {
            config.setApiKey(System.getenv("LTFI_WSAP_API_KEY"));
        }
        
        // Checked again after the fallback so construction fails with AuthenticationException
        // instead of sending requests without a key.
        if (config.getApiKey() == null || config.getApiKey().isEmpty()) {
            throw new AuthenticationException("API key required: set LTFI_WSAP_API_KEY or provide in config");
        }
        
        this.apiKey = config.getApiKey();
        // Endpoint paths are appended to this string as is, so a health check requests the base
        // followed by /api/health/.
        this.baseUrl = config.getBaseUrl() != null ? config.getBaseUrl() : "https://api.ltfi.ai";
        
        // Configure OkHttp client with timeout
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
            .connectTimeout(config.getTimeout(), TimeUnit.SECONDS)
            .readTimeout(config.getTimeout(), TimeUnit.SECONDS)
            .addInterceptor(new AuthInterceptor(this.apiKey));
        if (!config.isVerifySSL()) {
            trustAnyServer(httpBuilder);
        }
        this.httpClient = httpBuilder.build();
            
        // The pattern treats Z as a literal character, so it governs java.util.Date fields only.
        // LocalDateTime fields read ISO-8601 date-times; one with an offset is moved into the
        // system clock's zone.
        this.gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(LocalDateTime.class, (JsonDeserializer<LocalDateTime>) (json, type, context) -> {
                // A string that fits neither the zoned nor the local form makes parseBest throw,
                // which fails deserialization of the whole response.
                TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(
                    json.getAsString(), ZonedDateTime::from, LocalDateTime::from);
                return parsed instanceof ZonedDateTime zoned
                    ? zoned.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
                    : (LocalDateTime) parsed;
            })
            .create();
    }
    
    // With verifySSL off, any certificate and host name are accepted.
    private static void trustAnyServer(OkHttpClient.Builder httpBuilder) {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }
            
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }
            
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] {trustAll}, null);
            httpBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                .hostnameVerifier((hostname, session) -> true);
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception so the constructor does not have to declare it.
            throw new IllegalStateException(e);
        }
    }
    
    // Entity operations
    public PaginatedResponse<Entity> listEntities(ListParams params) throws IOException, APIException {
        // HttpUrl.parse returns null for a base URL it cannot parse, and the chained newBuilder
        // call then throws NullPointerException.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl + "/api/entities/").newBuilder();
        
        // A null params adds no query string, and each null field is left out, so only the filters
        // that were set reach the server; addQueryParameter percent-encodes values, so a search of
        // "a b" is sent as a%20b.
        if (params != null) {
            if (params.getPage() != null) {
                urlBuilder.addQueryParameter("page", params.getPage().toString());
            }
            if (params.getPageSize() != null) {
                urlBuilder.addQueryParameter("page_size", params.getPageSize().toString());
            }
            if (params.getEntityType() != null) {
                urlBuilder.addQueryParameter("entity_type", params.getEntityType());
            }
            if (params.getIsVerified() != null) {
                urlBuilder.addQueryParameter("is_verified", params.getIsVerified().toString());
            }
            if (params.getIsActive() != null) {
                urlBuilder.addQueryParameter("is_active", params.getIsActive().toString());
            }
            if (params.getSearch() != null) {
                urlBuilder.addQueryParameter("search", params.getSearch());
            }
        }
        
        Request request = new Request.Builder()
            .url(urlBuilder.build())
            .get()
            .build();
            
        // Deserialized as EntityListResponse, a subclass of PaginatedResponse<Entity>, so the
        // declared return type holds and callers may downcast.
        return executeRequest(request, EntityListResponse.class);
    }
    
    public Entity getEntity(String id) throws IOException, APIException {
        // The id is concatenated into the path without encoding, so it must already be a valid
        // path segment; a null id becomes the text null.
        Request request = new Request.Builder()
            .url(baseUrl + "/api/entities/" + id + "/")
            .get()
            .build();
            
        return executeRequest(request, Entity.class);
    }
    
    public Entity createEntity(CreateEntityRequest entityRequest) throws IOException, APIException {
        // Gson leaves null fields out because serializeNulls is not set, and field names go out in
        // snake_case, for example displayName as display_name.
        RequestBody body = RequestBody.create(
            gson.toJson(entityRequest),
            MediaType.parse("application/json")
        );
        
        Request request = new Request.Builder()
            .url(baseUrl + "/api/entities/")
            .post(body)
            .build();
            
        return executeRequest(request, Entity.class);
    }
    
    public Entity updateEntity(String id, UpdateEntityRequest entityRequest) throws IOException, APIException {
        // Fields left null are omitted from this PUT body, so how the server treats absent keys
        // decides whether they are cleared.
        RequestBody body = RequestBody.create(
            gson.toJson(entityRequest),
            MediaType.parse("application/json")
        );
        
        Request request = new Request.Builder()
            .url(baseUrl + "/api/entities/" + id + "/")
            .put(body)
            .build();
            
        return executeRequest(request, Entity.class);
    }
    
    public void deleteEntity(String id) throws IOException, APIException {
        Request request = new Request.Builder()
            .url(baseUrl + "/api/entities/" + id + "/")
            .delete()
            .build();
            
        // Void.class makes executeRequest skip the body, so any content in a successful delete
        // response is discarded; error statuses still throw.
        executeRequest(request, Void.class);
    }
    
    // Verification operations
    public Verification initiateVerification(String domain) throws IOException, APIException {
        // Map.of throws NullPointerException for a null domain before any request is sent; the
        // verification method is fixed to dns_txt.
        Map<String, String> requestData = Map.of("domain", domain, "method", "dns_txt");
        
        RequestBody body = RequestBody.create(
            gson.toJson(requestData),
            MediaType.parse("application/json")
        );
        
        Request request = new Request.Builder()
            .url(baseUrl + "/api/verification/initiate/")
            .post(body)
            .build();
            
        return executeRequest(request, Verification.class);
    }
    
    public boolean verifyDomain(String domain) throws IOException, APIException {
        // A null domain throws NullPointerException here, before the call.
        Map<String, String> requestData = Map.of("domain", domain);
        
        RequestBody body = RequestBody.create(
            gson.toJson(requestData),
            MediaType.parse("application/json")
        );
        
        Request request = new Request.Builder()
            .url(baseUrl + "/api/verification/verify/")
            .post(body)
            .build();
            
        try {
            // Gson reads the JSON into a generic Map, so verified is a Boolean only when the
            // server sent a JSON boolean.
            Map<String, Object> response = executeRequest(request, Map.class);
            return (Boolean) response.get("verified");
        } catch (APIException e) {
            return false;
        }
    }
    
    // WSAP operations
    public WSAPData generateWSAP(String entityId, DisclosureLevel disclosureLevel) throws IOException, APIException {
        // DisclosureLevel.toString yields the lowercase wire value, so DETAILED is sent as
        // detailed; a null level throws NullPointerException while this map is built.
        Map<String, String> requestData = Map.of(
            "entity_id", entityId,
            "disclosure_level", disclosureLevel.toString()
        );
        
        RequestBody body = RequestBody.create(
            gson.toJson(requestData),
            MediaType.parse("application/json")
        );
        
        Request request = new Request.Builder()
            .url(baseUrl + "/api/wsap/generate/")
            .post(body)
            .build();
            
        return executeRequest(request, WSAPData.class);
    }
    
    public WSAPData fetchWSAP(String domain) throws IOException, APIException {
        // The domain is placed in the path without encoding.
        Request request = new Request.Builder()
            .url(baseUrl + "/api/wsap/public/" + domain + "/")
            .get()
            .build();
            
        return executeRequest(request, WSAPData.class);
    }
    
    // User operations
    public User getCurrentUser() throws IOException, APIException {
        Request request = new Request.Builder()
            .url(baseUrl + "/api/auth/me/")
            .get()
            .build();
            
        return executeRequest(request, User.class);
    }
    
    // Health check
    public HealthResponse healthCheck() throws IOException, APIException {
        Request request = new Request.Builder()
            .url(baseUrl + "/api/health/")
            .get()
            .build();
            
        return executeRequest(request, HealthResponse.class);
    }
    
    // Generic request execution
    private <T> T executeRequest(Request request, Class<T> responseType) throws IOException, APIException {
        // try-with-resources closes the response and releases its connection on every exit,
        // including the APIException thrown for error statuses.
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // The error body is read before the response closes and travels with the status
                // code, so a 404 produces an APIException holding 404 and the server's body text.
                throw new APIException(response.code(), response.body().string());
            }
            
            // Checked before the body is read so responses to deletes, which may be empty, never
            // reach Gson.
            if (responseType == Void.class) {
                return null;
            }
            
            String responseBody = response.body().string();
            // Gson returns null for an empty body string, so a successful response with no content
            // also yields null for non-Void types.
            return gson.fromJson(responseBody, responseType);
        }
    }
    
    // Authentication interceptor
    private static class AuthInterceptor implements Interceptor {
        private final String apiKey;
        
        public AuthInterceptor(String apiKey) {
            this.apiKey = apiKey;
        }
        
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            
            // header replaces any existing Authorization or User-Agent value instead of adding a
            // second one, so each request carries one of each.
            Request request = original.newBuilder()
                .header("Authorization", "Bearer " + apiKey)
                .header("User-Agent", "LTFI-WSAP-Java/2.0.0")
                .build();
                
            return chain.proceed(request);
        }
    }
}
