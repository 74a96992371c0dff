/*
 * Carries the changeable fields of an entity update: three strings and two flags. The flags are
 * Boolean objects, so each field starts as null until it is set, and toString prints null for
 * unset ones. The flag setters come in two forms that write the same fields.
 */
package ai.syvoria.wsap.models;

public class UpdateEntityRequest {
    
    private String legalName;
    private String displayName;
    private String description;
    /**
     * Nullable; getIsActive returns null until one of the two active setters runs, and isPublished
     * behaves the same way.
     */
    private Boolean isActive;
    private Boolean isPublished;
    
    // Default constructor
    public UpdateEntityRequest() {
    }
    
    /**
     * Sets only the display name; every other field stays null.
     */
    public UpdateEntityRequest(String displayName) {
        this.displayName = displayName;
    }
    
    // Getters
    public String getLegalName() {
        return legalName;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public String getDescription() {
        return description;
    }
    
    public Boolean getIsActive() {
        return isActive;
    }
    
    public Boolean getIsPublished() {
        return isPublished;
    }
    
    // Setters
    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }
    
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
    
    public void setIsPublished(Boolean isPublished) {
        this.isPublished = isPublished;
    }
    
    // Primitive-typed setter aliases
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
    
    public void setPublished(boolean isPublished) {
        this.isPublished = isPublished;
    }
    
    @Override
    public String toString() {
        return "UpdateEntityRequest{" +
                "legalName='" + legalName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", description='" + description + '\'' +
                ", isActive=" + isActive +
                ", isPublished=" + isPublished +
                '}';
    }
}
