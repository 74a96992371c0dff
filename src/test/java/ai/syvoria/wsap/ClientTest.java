/*
 * Checks each Client call against a local MockWebServer. Every test queues a canned JSON reply and
 * makes one call. It then takes the recorded request to check its method, path, bearer header and
 * body, and checks what the reply was turned into. Replies are served in the order queued, one per
 * request, and each test gets a fresh server and client.
 */
package ai.syvoria.wsap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import ai.syvoria.wsap.exceptions.APIException;
import ai.syvoria.wsap.exceptions.AuthenticationException;
import ai.syvoria.wsap.models.CreateEntityRequest;
import ai.syvoria.wsap.models.DisclosureLevel;
import ai.syvoria.wsap.models.Entity;
import ai.syvoria.wsap.models.EntityListResponse;
import ai.syvoria.wsap.models.EntityType;
import ai.syvoria.wsap.models.HealthResponse;
import ai.syvoria.wsap.models.ListParams;
import ai.syvoria.wsap.models.UpdateEntityRequest;
import ai.syvoria.wsap.models.VerificationResponse;
import ai.syvoria.wsap.models.WSAPConfig;
import ai.syvoria.wsap.models.WSAPData;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job of Client against a MockWebServer: the request that goes out and what the call returns.
 */
class ClientTest {
    
    /**
     * A shared entity reply. updated_at, 12:50:42+02:00, is the same instant as created_at,
     * 10:50:42Z, so after conversion both must give one local time.
     */
    private static final String ENTITY = "{\"id\": 7, \"entity_id\": \"ent_7\", \"entity_type\": \"company\","
            + " \"display_name\": \"Acme\", \"legal_name\": \"Acme Ltd\", \"is_active\": false,"
            + " \"created_by\": 3, \"created_at\": \"2026-12-17T10:50:42.123456Z\","
            + " \"updated_at\": \"2026-12-17T12:50:42.123456+02:00\"}";
    
    private MockWebServer server;
    private Client client;
    
    @BeforeEach
    void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        // The trailing slash of the server URL is dropped, so the client gets a base without it
        // and the paths checked in sent begin with /api.
        client = new Client("key-1", server.url("").toString().replaceAll("/$", ""));
    }
    
    @AfterEach
    void tearDown() throws IOException {
        server.shutdown();
    }
    
    private void reply(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }
    
    /**
     * takeRequest blocks until the next recorded request, so sent can be called after the call it
     * checks. It also checks that every call carries the key as a bearer token.
     */
    private RecordedRequest sent(String method, String path) throws InterruptedException {
        RecordedRequest request = server.takeRequest();
        assertEquals(method, request.getMethod());
        assertEquals(path, request.getPath());
        assertEquals("Bearer key-1", request.getHeader("Authorization"));
        return request;
    }
    
    private static void assertAcme(Entity entity) {
        assertEquals(7, entity.getId());
        assertEquals("ent_7", entity.getEntityId());
        assertEquals("Acme", entity.getDisplayName());
        assertEquals("Acme Ltd", entity.getLegalName());
        assertFalse(entity.isActive());
        assertEquals(3, entity.getCreatedBy());
        // The Z timestamp is expected in the JVM's default zone, so the check holds whatever zone
        // the tests run in; the microseconds must be kept.
        assertEquals(LocalDateTime.ofInstant(Instant.parse("2026-12-17T10:50:42.123456Z"), ZoneId.systemDefault()),
                entity.getCreatedAt());
        assertEquals(entity.getCreatedAt(), entity.getUpdatedAt());
    }
    
    @Test
    void listEntitiesSendsPagingAndFiltersAndReadsEntities() throws Exception {
        // count is the total over all pages; a previous of null must come through as null.
        reply(200, "{\"count\": 3, \"next\": \"http://x/api/entities/?page=3\", \"previous\": null,"
                + " \"results\": [" + ENTITY + "]}");
        ListParams params = new ListParams();
        params.setPage(2);
        params.setPageSize(1);
        params.setEntityType("company");
        params.setIsVerified(true);
        params.setIsActive(false);
        params.setSearch("acme co");
        
        EntityListResponse page = client.listEntities(params);
        
        // All six filters appear in a fixed order. The space in acme co is sent as %20, not +, and
        // false values are sent rather than left out.
        sent("GET", "/api/entities/?page=2&page_size=1&entity_type=company&is_verified=true&is_active=false"
                + "&search=acme%20co");
        assertEquals(3, page.getCount());
        assertEquals("http://x/api/entities/?page=3", page.getNext());
        assertNull(page.getPrevious());
        // getEntityCount counts the results on this page (1), not count (3).
        assertEquals(1, page.getEntityCount());
        assertAcme(page.getEntities().get(0));
    }
    
    @Test
    void getEntity() throws Exception {
        reply(200, ENTITY);
        assertAcme(client.getEntity("7"));
        sent("GET", "/api/entities/7/");
    }
    
    @Test
    void createEntitySendsSnakeCaseBody() throws Exception {
        reply(201, ENTITY);
        CreateEntityRequest request = new CreateEntityRequest();
        request.setEntityType(EntityType.SOLE_PROP);
        request.setDisplayName("Acme");
        request.addDomain("acme.test");
        
        assertAcme(client.createEntity(request));
        // Only fields that were set appear, in snake_case, with SOLE_PROP sent as sole_prop; the
        // unset legal_name is left out rather than sent as null.
        assertEquals("{\"entity_type\":\"sole_prop\",\"display_name\":\"Acme\",\"domains\":[\"acme.test\"]}",
                sent("POST", "/api/entities/").getBody().readUtf8());
    }
    
    @Test
    void updateEntitySendsSetFields() throws Exception {
        reply(200, ENTITY);
        // The constructor argument becomes display_name, and setActive(false) is sent as
        // is_active.
        UpdateEntityRequest request = new UpdateEntityRequest("Acme");
        request.setActive(false);
        
        assertAcme(client.updateEntity("7", request));
        assertEquals("{\"display_name\":\"Acme\",\"is_active\":false}",
                sent("PUT", "/api/entities/7/").getBody().readUtf8());
    }
    
    @Test
    void deleteEntity() throws Exception {
        // A 204 with no body; deleteEntity must return without trying to read an entity.
        server.enqueue(new MockResponse().setResponseCode(204));
        client.deleteEntity("7");
        sent("DELETE", "/api/entities/7/");
    }
    
    @Test
    void initiateVerificationCopiesTheReply() throws Exception {
        // verified_at has no zone here, unlike the entity dates, and is read as that local time
        // unchanged, as the last check below shows.
        reply(200, "{\"id\": \"v1\", \"entity\": 7, \"domain\": \"acme.test\", \"verification_token\": \"tok\","
                + " \"txt_record_name\": \"_wsap-verify.acme.test\", \"txt_record_value\": \"wsap-verify=tok\","
                + " \"verification_method\": \"dns_txt\", \"status\": \"failed\", \"attempts\": 2,"
                + " \"max_attempts\": 5, \"verified_at\": \"2026-12-17T10:50:42\"}");
        
        VerificationResponse response = client.initiateVerification("acme.test");
        
        String body = sent("POST", "/api/verification/initiate/").getBody().readUtf8();
        // Uses contains, not equals, so the order of fields in the body is not fixed. The method
        // dns_txt is sent even though the call gives only the domain.
        assertTrue(body.contains("\"domain\":\"acme.test\"") && body.contains("\"method\":\"dns_txt\""));
        assertEquals("v1", response.getId());
        assertEquals(7, response.getEntity());
        assertEquals("acme.test", response.getDomain());
        assertEquals("tok", response.getVerificationToken());
        assertEquals("_wsap-verify.acme.test", response.getTxtRecordName());
        assertEquals("wsap-verify=tok", response.getTxtRecordValue());
        assertEquals("dns_txt", response.getVerificationMethod());
        assertTrue(response.isFailed());
        assertEquals(2, response.getAttempts());
        assertEquals(5, response.getMaxAttempts());
        assertEquals(LocalDateTime.of(2026, 12, 17, 10, 50, 42), response.getVerifiedAt());
    }
    
    @Test
    void verifyDomainReadsVerifiedAndAnErrorAsFalse() throws Exception {
        reply(200, "{\"verified\": true}");
        // Two replies are queued, so the second call gets the 404.
        reply(404, "{\"error\": \"no verification\"}");
        
        assertTrue(client.verifyDomain("acme.test"));
        assertEquals("{\"domain\":\"acme.test\"}", sent("POST", "/api/verification/verify/").getBody().readUtf8());
        // Unlike getEntity below, verifyDomain turns an error reply into false instead of throwing
        // APIException.
        assertFalse(client.verifyDomain("acme.test"));
    }
    
    @Test
    void generateWSAPSendsLowerCaseLevel() throws Exception {
        // The nested entity is the shared ENTITY, so it is checked with the same rules as a
        // top-level one.
        reply(200, "{\"version\": \"2.0\", \"entity_id\": \"ent_7\", \"disclosure_level\": \"standard\","
                + " \"entity\": " + ENTITY + ", \"domains\": [{\"domain\": \"acme.test\", \"is_primary\": true}],"
                + " \"basic_info\": {\"display_name\": \"Acme\"}, \"legal_info\": {\"legal_name\": \"Acme Ltd\"}}");
        
        WSAPData data = client.generateWSAP("ent_7", DisclosureLevel.STANDARD);
        
        String body = sent("POST", "/api/wsap/generate/").getBody().readUtf8();
        // DisclosureLevel.STANDARD goes out as lower-case standard, beside the entity_id string.
        assertTrue(body.contains("\"disclosure_level\":\"standard\"") && body.contains("\"entity_id\":\"ent_7\""));
        assertEquals("standard", data.getDisclosureLevel());
        assertAcme(data.getEntity());
        assertTrue(data.getDomains().get(0).isPrimary());
        // basic_info and legal_info are read as maps keyed by their JSON names.
        assertEquals("Acme", data.getBasicInfo().get("display_name"));
        assertEquals("Acme Ltd", data.getLegalInfo().get("legal_name"));
    }
    
    @Test
    void fetchWSAP() throws Exception {
        // An expires_at in 2000 lies in the past, so isExpired must be true.
        reply(200, "{\"entity_id\": \"ent_7\", \"domain\": \"acme.test\","
                + " \"expires_at\": \"2000-01-01T00:00:00Z\"}");
        
        WSAPData data = client.fetchWSAP("acme.test");
        
        // The domain is put in the path, not in the query.
        sent("GET", "/api/wsap/public/acme.test/");
        assertEquals("ent_7", data.getEntityId());
        assertEquals("acme.test", data.getDomain());
        assertTrue(data.isExpired());
    }
    
    @Test
    void getCurrentUser() throws Exception {
        reply(200, "{\"id\": 3, \"username\": \"ada\", \"email\": \"ada@acme.test\"}");
        assertEquals("User{id=3, username='ada', email='ada@acme.test'}", client.getCurrentUser().toString());
        sent("GET", "/api/auth/me/");
    }
    
    @Test
    void healthCheckReadsDatesAndUptime() throws Exception {
        // An uptime of 3605 seconds is 1 hour, 0 minutes and 5 seconds; the zero minutes are
        // dropped, giving 1h 5s. A cache status of down makes isCacheHealthy false, while the
        // healthy database stays true.
        reply(200, "{\"status\": \"healthy\", \"version\": \"2.0\", \"timestamp\": \"2026-12-17T10:50:42.123Z\","
                + " \"uptime\": 3605, \"database\": {\"status\": \"healthy\"}, \"cache\": {\"status\": \"down\"},"
                + " \"environment\": \"test\"}");
        
        HealthResponse health = client.healthCheck();
        
        sent("GET", "/api/health/");
        assertTrue(health.isHealthy() && health.isDatabaseHealthy() && !health.isCacheHealthy());
        assertEquals(LocalDateTime.ofInstant(Instant.parse("2026-12-17T10:50:42.123Z"), ZoneId.systemDefault()),
                health.getTimestamp());
        assertEquals("1h 5s", health.getUptimeFormatted());
        assertEquals("test", health.getEnvironment());
    }
    
    @Test
    void errorReplyReachesCallerWithStatusCode() {
        reply(401, "{\"error\": \"invalid key\"}");
        // A 401 reaches the caller as an APIException with that code and the raw error body as its
        // message.
        APIException e = assertThrows(APIException.class, () -> client.getEntity("7"));
        assertEquals(401, e.getStatusCode());
        assertEquals("{\"error\": \"invalid key\"}", e.getMessage());
    }
    
    @Test
    void missingKeyFailsAtConstruction() {
        // Skipped, not failed, when LTFI_WSAP_API_KEY is set; the empty-key check is made only
        // when it is unset.
        assumeTrue(System.getenv("LTFI_WSAP_API_KEY") == null);
        assertThrows(AuthenticationException.class, () -> new Client(""));
    }
    
    @Test
    void verifySSLDecidesWhetherASelfSignedServerIsAccepted() throws Exception {
        // A self-signed certificate for wsap.invalid: no default trust store accepts it, and the
        // name does not match the mock server's host.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("wsap.invalid").build();
        // false means the server does not ask for a client certificate.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(),
                false);
        reply(200, "{\"status\": \"healthy\"}");
        String url = server.url("").toString().replaceAll("/$", "");
        
        // The fourth WSAPConfig argument switches certificate checking. With it off, the handshake
        // succeeds and the one queued reply is read.
        assertEquals("healthy", new WSAPClient(new WSAPConfig("key-1", url, 5, false)).healthCheck().getStatus());
        // With it on, the handshake fails as an IOException before any reply is taken, which is
        // why only one reply was queued.
        assertThrows(IOException.class, () -> new WSAPClient(new WSAPConfig("key-1", url, 5, true)).healthCheck());
    }
}
