package ai.syvoria.wsap.models;

/**
 * Entity type enumeration for LTFI WSAP
 * Defines the supported entity types.
 */
public enum EntityType {
    // Traditional Business
    COMPANY("company"),
    /**
     * The values are the lowercase strings sent to the API; CreateEntityRequest.setEntityType
     * stores these.
     */
    SOLE_PROP("sole_prop"),
    PARTNERSHIP("partnership"),
    FRANCHISE("franchise"),
    SUBSIDIARY("subsidiary"),
    
    // Non-Profits & Organizations
    NONPROFIT("nonprofit"),
    GOVERNMENT("government"),
    EDUCATION("education"),
    HEALTHCARE("healthcare"),
    RELIGIOUS("religious"),
    ASSOCIATION("association"),
    COMMUNITY("community"),
    
    // Digital Era Entities
    PERSONAL("personal"),
    CREATOR("creator"),
    OPENSOURCE("opensource"),
    ONLINE_COMMUNITY("online_community"),
    SAAS("saas"),
    DAO("dao"),
    AI_AGENT("ai_agent"),
    
    // Digital Assets & Projects
    PORTFOLIO("portfolio"),
    MARKETPLACE("marketplace"),
    PLATFORM("platform"),
    
    // Event-Based
    EVENT("event"),
    CAMPAIGN("campaign"),
    PROJECT("project"),
    
    // Generic catch-all
    OTHER("other");
    
    private final String value;
    
    EntityType(String value) {
        this.value = value;
    }
    
    /**
     * Get the string value of the entity type
     * @return String representation
     */
    public String getValue() {
        return value;
    }
    
    /**
     * Get EntityType from string value
     * @param value String value to parse
     * @return EntityType enum value
     * @throws IllegalArgumentException if value is not recognized
     */
    public static EntityType fromValue(String value) {
        for (EntityType type : values()) {
            // Case-insensitive match; null or an unknown string throws IllegalArgumentException.
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown entity type: " + value);
    }
    
    /**
     * Check if this entity type is commercial/business related
     * @return true if commercial type
     */
    public boolean isCommercial() {
        // The categories overlap: SAAS and PLATFORM are also digital, and OPENSOURCE is both
        // non-profit and digital.
        return this == COMPANY || this == SOLE_PROP || this == PARTNERSHIP ||
               this == FRANCHISE || this == SUBSIDIARY ||
               this == SAAS || this == MARKETPLACE || this == PLATFORM;
    }
    
    /**
     * Check if this entity type is non-profit or organizational
     * @return true if non-profit type
     */
    public boolean isNonProfit() {
        // GOVERNMENT, PORTFOLIO, EVENT, CAMPAIGN, PROJECT and OTHER fall in no category, so all
        // three checks return false for them.
        return this == NONPROFIT || this == EDUCATION || this == HEALTHCARE ||
               this == RELIGIOUS || this == ASSOCIATION || this == COMMUNITY ||
               this == OPENSOURCE;
    }
    
    /**
     * Check if this entity type is digital-native
     * @return true if digital-native type
     */
    public boolean isDigital() {
        return this == PERSONAL || this == CREATOR || this == OPENSOURCE ||
               this == ONLINE_COMMUNITY || this == SAAS || this == DAO ||
               this == AI_AGENT || this == PLATFORM;
    }
    
    @Override
    public String toString() {
        // Returns the wire value, not the constant name, so string concatenation gives "sole_prop"
        // rather than SOLE_PROP.
        return value;
    }
}
