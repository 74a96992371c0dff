/*
 * Runs one pass through the client against a live server: a health check, creating a company
 * entity with one domain, a filtered search, starting DNS verification of that domain, generating
 * a standard WSAP document for the new entity and fetching the published one by domain.
 */
import ai.syvoria.wsap.Client;
import ai.syvoria.wsap.models.CreateEntityRequest;
import ai.syvoria.wsap.models.DisclosureLevel;
import ai.syvoria.wsap.models.Entity;
import ai.syvoria.wsap.models.EntityListResponse;
import ai.syvoria.wsap.models.EntityType;
import ai.syvoria.wsap.models.HealthResponse;
import ai.syvoria.wsap.models.ListParams;
import ai.syvoria.wsap.models.VerificationResponse;
import ai.syvoria.wsap.models.WSAPData;

/**
 * Example: a few calls of Client in order. Arguments: the API's base URL and the API key.
 */
public class Example {
    
    public static void main(String[] args) throws Exception {
        // Client takes the API key first and the base URL second, so the two command-line
        // arguments are passed in swapped order.
        Client client = new Client(args[1], args[0]);
        
        HealthResponse health = client.healthCheck();
        System.out.println("Health: " + health.getStatus() + ", version " + health.getVersion()
                + ", up " + health.getUptimeFormatted());
        
        CreateEntityRequest request = new CreateEntityRequest();
        request.setEntityType(EntityType.COMPANY);
        request.setDisplayName("Example Widgets Co");
        request.setLegalName("Example Widgets Company Ltd");
        request.addDomain("widgets.example");
        Entity entity = client.createEntity(request);
        System.out.println("Created: " + entity);
        
        ListParams params = new ListParams();
        params.setSearch("widgets");
        params.setPageSize(5);
        // With a page size of 5, getCount is the total number matched, while getEntityCount counts
        // only the entities on this page.
        EntityListResponse page = client.listEntities(params);
        System.out.println("Found " + page.getCount() + " matching 'widgets'; this page: " + page.getEntityCount());
        
        // initiateVerification is given only the domain; the reply carries the TXT record name and
        // value to publish.
        VerificationResponse verification = client.initiateVerification("widgets.example");
        System.out.println("Add this TXT record: " + verification.getTxtRecordName() + " "
                + verification.getTxtRecordValue());
        
        // Passes the entity_id string of the created entity, not its numeric id.
        WSAPData generated = client.generateWSAP(entity.getEntityId(), DisclosureLevel.STANDARD);
        System.out.println("Generated: " + generated.getDisclosureLevel() + " WSAP for " + generated.getDomain()
                + ", expires " + generated.getExpiresAt() + ", legal info " + generated.getLegalInfo());
        
        WSAPData fetched = client.fetchWSAP("widgets.example");
        System.out.println("Fetched: " + fetched.getEntityId() + " " + fetched.getBasicInfo());
    }
}
