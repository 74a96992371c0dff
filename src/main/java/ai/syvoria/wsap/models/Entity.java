/*
 * Models an entity as returned by the WSAP API, filled by WSAPClient's Gson from snake_case JSON,
 * so legalName is read from legal_name and createdAt from created_at through the LocalDateTime
 * adapter. Because a public no-arg constructor exists, Gson runs the field initializers, and a
 * flag missing from the JSON keeps its default: active, unpublished, unverified and not
 * inheriting. The same class is returned by get, create and update calls.
 */
package ai.syvoria.wsap.models;

import java.time.LocalDateTime;
import java.util.Map;

/**
 * Core Entity model for LTFI WSAP
 * Represents an entity and its WSAP data.
 */
public class Entity {
    
    /**
     * Numeric key, separate from the string entityId; the constructors here leave it null, so it
     * is set only by deserialization or setId.
     */
    private Integer id;
    
    private String entityId;
    
    private String entityType;
    
    private String legalName;
    
    private String displayName;
    
    private String slug;
    
    /**
     * A numeric reference rather than a nested Entity; Gson reads it from a JSON number.
     */
    private Integer parentEntity;
    
    private Integer createdBy;
    
    /**
     * These initializers take effect for instances built through the constructors, including those
     * Gson creates, whenever the JSON has no is_active key.
     */
    private boolean isActive = true;
    
    private boolean isPublished = false;
    
    private boolean isVerified = false;
    
    private String templateId;
    
    private boolean inheritsFromParent = false;
    
    /**
     * Free-form JSON object held as a map; Gson fills it with its default types, so a whole number
     * such as 3 arrives as the Double 3.0 and nested objects arrive as maps.
     */
    private Map<String, Object> wsapData;
    
    /**
     * Read through WSAPClient's LocalDateTime adapter, so a timestamp with an offset is stored as
     * local time in the system zone.
     */
    private LocalDateTime createdAt;
    
    private LocalDateTime updatedAt;
    
    // Constructors
    public Entity() {
    }
    
    /**
     * Takes display name first and type second, the reverse of CreateEntityRequest's constructor;
     * both are Strings, so swapped arguments compile without complaint.
     */
    public Entity(String displayName, String entityType) {
        this();
        this.displayName = displayName;
        this.entityType = entityType;
    }
    
    // Getters
    public Integer getId() {
        return id;
    }
    
    public String getEntityId() {
        return entityId;
    }
    
    public String getEntityType() {
        return entityType;
    }
    
    public String getLegalName() {
        return legalName;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public String getSlug() {
        return slug;
    }
    
    public Integer getParentEntity() {
        return parentEntity;
    }
    
    public Integer getCreatedBy() {
        return createdBy;
    }
    
    public boolean isActive() {
        return isActive;
    }
    
    public boolean isPublished() {
        return isPublished;
    }
    
    public boolean isVerified() {
        return isVerified;
    }
    
    public String getTemplateId() {
        return templateId;
    }
    
    public boolean isInheritsFromParent() {
        return inheritsFromParent;
    }
    
    public Map<String, Object> getWsapData() {
        return wsapData;
    }
    
    public LocalDateTime getCreatedAt() {
        return createdAt;
    }
    
    public LocalDateTime getUpdatedAt() {
        return updatedAt;
    }
    
    // Setters
    public void setId(Integer id) {
        this.id = id;
    }
    
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
    
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }
    
    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }
    
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    public void setSlug(String slug) {
        this.slug = slug;
    }
    
    public void setParentEntity(Integer parentEntity) {
        this.parentEntity = parentEntity;
    }
    
    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }
    
    /**
     * Setter names drop the is prefix, so setActive writes isActive; Gson ignores them and sets
     * the fields directly.
     */
    public void setActive(boolean active) {
        this.isActive = active;
    }
    
    public void setPublished(boolean published) {
        this.isPublished = published;
    }
    
    public void setVerified(boolean verified) {
        this.isVerified = verified;
    }
    
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
    
    public void setInheritsFromParent(boolean inheritsFromParent) {
        this.inheritsFromParent = inheritsFromParent;
    }
    
    public void setWsapData(Map<String, Object> wsapData) {
        this.wsapData = wsapData;
    }
    
    public void setCreatedAt(LocalDateTime createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setUpdatedAt(LocalDateTime updatedAt) {
        this.updatedAt = updatedAt;
    }
    
    @Override
    public String toString() {
        return "Entity{" +
                "id=" + id +
                ", entityId='" + entityId + '\'' +
                ", entityType='" + entityType + '\'' +
                ", legalName='" + legalName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", slug='" + slug + '\'' +
                ", parentEntity=" + parentEntity +
                ", createdBy=" + createdBy +
                ", isActive=" + isActive +
                ", isPublished=" + isPublished +
                ", isVerified=" + isVerified +
                ", templateId='" + templateId + '\'' +
                ", inheritsFromParent=" + inheritsFromParent +
                ", wsapData=" + wsapData +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
