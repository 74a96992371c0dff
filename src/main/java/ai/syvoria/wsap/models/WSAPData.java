/*
 * Gathers one disclosure payload: an entity id, domain, disclosure level and format version, plus
 * generation and expiry times. It also links the related Entity, a Domain list and a Verification,
 * along with several free-form maps of info sections. Only the two-argument constructor stamps
 * generatedAt; the no-argument form leaves it null. The helpers derive state without changing it:
 * expiry compares expiresAt with the current clock, and entity verification delegates to the
 * Entity. toString summarises the domain list by its size.
 */
package ai.syvoria.wsap.models;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

public class WSAPData {
    
    /**
     * Starts as "2.0" for every instance until setVersion replaces it.
     */
    private String version = "2.0";
    
    private String entityId;
    
    private String domain;
    
    private String disclosureLevel;
    
    /**
     * Set to the creation time by the two-argument constructor; it stays null after the
     * no-argument constructor unless set.
     */
    private LocalDateTime generatedAt;
    
    /**
     * Null means no expiry, and isExpired then always returns false.
     */
    private LocalDateTime expiresAt;
    
    private Entity entity;
    
    private List<Domain> domains;
    
    private Verification verification;
    
    // WSAP specific data sections
    private Map<String, Object> data;
    
    /**
     * The section maps are kept as the same objects passed to their setters, and toString prints
     * each through its own toString.
     */
    private Map<String, Object> basicInfo;
    
    private Map<String, Object> contactInfo;
    
    private Map<String, Object> legalInfo;
    
    private Map<String, Object> businessInfo;
    
    // Default constructor
    public WSAPData() {
    }
    
    public WSAPData(String entityId, String disclosureLevel) {
        this();
        this.entityId = entityId;
        this.disclosureLevel = disclosureLevel;
        // The no-argument constructor chained above does not set this field, so only this path
        // records a generation time.
        this.generatedAt = LocalDateTime.now();
    }
    
    // Getters
    public String getVersion() {
        return version;
    }
    
    public String getEntityId() {
        return entityId;
    }
    
    public String getDomain() {
        return domain;
    }
    
    public String getDisclosureLevel() {
        return disclosureLevel;
    }
    
    public LocalDateTime getGeneratedAt() {
        return generatedAt;
    }
    
    public LocalDateTime getExpiresAt() {
        return expiresAt;
    }
    
    public Entity getEntity() {
        return entity;
    }
    
    public List<Domain> getDomains() {
        return domains;
    }
    
    public Verification getVerification() {
        return verification;
    }
    
    public Map<String, Object> getData() {
        return data;
    }
    
    public Map<String, Object> getBasicInfo() {
        return basicInfo;
    }
    
    public Map<String, Object> getContactInfo() {
        return contactInfo;
    }
    
    public Map<String, Object> getLegalInfo() {
        return legalInfo;
    }
    
    public Map<String, Object> getBusinessInfo() {
        return businessInfo;
    }
    
    // Setters
    public void setVersion(String version) {
        this.version = version;
    }
    
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
    
    public void setDomain(String domain) {
        this.domain = domain;
    }
    
    public void setDisclosureLevel(String disclosureLevel) {
        this.disclosureLevel = disclosureLevel;
    }
    
    public void setGeneratedAt(LocalDateTime generatedAt) {
        this.generatedAt = generatedAt;
    }
    
    public void setExpiresAt(LocalDateTime expiresAt) {
        this.expiresAt = expiresAt;
    }
    
    public void setEntity(Entity entity) {
        this.entity = entity;
    }
    
    public void setDomains(List<Domain> domains) {
        this.domains = domains;
    }
    
    public void setVerification(Verification verification) {
        this.verification = verification;
    }
    
    public void setData(Map<String, Object> data) {
        this.data = data;
    }
    
    public void setBasicInfo(Map<String, Object> basicInfo) {
        this.basicInfo = basicInfo;
    }
    
    public void setContactInfo(Map<String, Object> contactInfo) {
        this.contactInfo = contactInfo;
    }
    
    public void setLegalInfo(Map<String, Object> legalInfo) {
        this.legalInfo = legalInfo;
    }
    
    public void setBusinessInfo(Map<String, Object> businessInfo) {
        this.businessInfo = businessInfo;
    }
    
    // Convenience methods
    public boolean isExpired() {
        // Strictly after: at the exact expiry instant the payload is not yet expired; it reads
        // true only once the clock has passed expiresAt.
        return expiresAt != null && LocalDateTime.now().isAfter(expiresAt);
    }
    
    public boolean isEntityVerified() {
        // A null entity counts as unverified; otherwise the answer comes from Entity.isVerified.
        return entity != null && entity.isVerified();
    }
    
    @Override
    public String toString() {
        // Domains appear as a count, for example "3 domains", instead of the full list. The
        // entity, verification and maps are printed through their own toString.
        return "WSAPData{" +
                "version='" + version + '\'' +
                ", entityId='" + entityId + '\'' +
                ", domain='" + domain + '\'' +
                ", disclosureLevel='" + disclosureLevel + '\'' +
                ", generatedAt=" + generatedAt +
                ", expiresAt=" + expiresAt +
                ", entity=" + entity +
                ", domains=" + (domains != null ? domains.size() + " domains" : "null") +
                ", verification=" + verification +
                ", data=" + data +
                ", basicInfo=" + basicInfo +
                ", contactInfo=" + contactInfo +
                ", legalInfo=" + legalInfo +
                ", businessInfo=" + businessInfo +
                '}';
    }
}
