/*
 * Holds the fields sent as the JSON body of an entity-creation POST, which WSAPClient's Gson
 * serializes with snake_case names. The domain list starts empty and the setter keeps it from
 * becoming null, while the entity type can be set from a raw string or from an EntityType, which
 * is stored as its lowercase value.
 */
package ai.syvoria.wsap.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Create entity request model
 * Contains data for creating a new entity.
 */
public class CreateEntityRequest {
    
    private String entityType;
    
    private String legalName;
    
    private String displayName;
    
    /**
     * Initialized so that addDomain and serialization start from an empty list; Gson writes it as
     * an empty JSON array.
     */
    private List<String> domains = new ArrayList<>();
    
    private String description;
    
    // Constructors
    public CreateEntityRequest() {}
    
    public CreateEntityRequest(String entityType, String displayName) {
        this();
        this.entityType = entityType;
        this.displayName = displayName;
    }
    
    // Getters
    public String getEntityType() {
        return entityType;
    }
    
    public String getLegalName() {
        return legalName;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public List<String> getDomains() {
        return domains;
    }
    
    public String getDescription() {
        return description;
    }
    
    // Setters
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }
    
    /**
     * Stores the wire value, so EntityType.SOLE_PROP becomes sole_prop; a null argument throws
     * NullPointerException.
     */
    public void setEntityType(EntityType entityType) {
        this.entityType = entityType.getValue();
    }
    
    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }
    
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    public void setDomains(List<String> domains) {
        // Null is replaced with a fresh empty list; any other list is kept by reference, so later
        // changes the caller makes to it show up here.
        this.domains = domains != null ? domains : new ArrayList<>();
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    // Helper methods
    public void addDomain(String domain) {
        if (this.domains == null) {
            this.domains = new ArrayList<>();
        }
        this.domains.add(domain);
    }
    
    public void removeDomain(String domain) {
        if (this.domains != null) {
            // List.remove drops only the first equal entry, so a domain added twice needs two
            // calls to disappear.
            this.domains.remove(domain);
        }
    }
    
    @Override
    public String toString() {
        return "CreateEntityRequest{" +
                "entityType='" + entityType + '\'' +
                ", legalName='" + legalName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", domains=" + domains +
                ", description='" + description + '\'' +
                '}';
    }
}
