package ai.syvoria.wsap.models;

/**
 * WSAP disclosure level enumeration
 * Defines the amount of information to include in WSAP documents.
 */
public enum DisclosureLevel {
    /**
     * Each constant carries the lowercase string sent to the API.
     */
    BASIC("basic"),
    
    STANDARD("standard"),
    
    DETAILED("detailed"),
    
    COMPLETE("complete");
    
    private final String value;
    
    DisclosureLevel(String value) {
        this.value = value;
    }
    
    /**
     * Get the string value of the disclosure level
     * @return String representation
     */
    public String getValue() {
        return value;
    }
    
    /**
     * Get DisclosureLevel from string value
     * @param value String value to parse
     * @return DisclosureLevel enum value
     * @throws IllegalArgumentException if value is not recognized
     */
    public static DisclosureLevel fromValue(String value) {
        for (DisclosureLevel level : values()) {
            // Case-insensitive, so "Basic" yields BASIC; null matches nothing and reaches the
            // exception.
            if (level.value.equalsIgnoreCase(value)) {
                return level;
            }
        }
        throw new IllegalArgumentException("Unknown disclosure level: " + value);
    }
    
    @Override
    public String toString() {
        // Returns the wire value rather than the constant name, and generateWSAP relies on this.
        return value;
    }
}
